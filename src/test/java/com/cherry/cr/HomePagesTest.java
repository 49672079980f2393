package com.cherry.cr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.VerticalGridView;

import com.blankj.utilcode.util.SPUtils;
import com.data.db.cls.DBMgr;
import com.vallarex.MovieBean;
import com.zalvetor.DetailActivity;

import java.util.ArrayList;
import java.util.List;

import app.actor.ActorMoviesFragment;
import app.actor.ActorsFragment;
import app.actor.FavHistoryFragment;
import app.actor.MainFragment;
import app.actor.MovieBrowseFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The home page and the pages behind it (movie browse, actors, favourites/history, the detail page), driven by
 * remote keys after the catalogue sync has filled the database from its stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class HomePagesTest {

    /** A new start of the app: no database open and no sync time saved, so the catalogue sync runs. */
    @Before
    @After
    public void newProcess() {
        DBMgr.Ins().release();
        SPUtils.getInstance().clear();
    }

    /** The home page, once the sync has stored the stand-in's 12 movies, 4 kinds and 4 actors. */
    static FragmentActivity home() throws Exception {
        FragmentActivity activity = (FragmentActivity) StartApp.launchHome();
        StartApp.waitFor(() -> DBMgr.Ins().queryActorBeansByCode().size() == 4);
        return activity;
    }

    static Fragment top(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** The text a row shows, or the title of a card (its image and title are in its first child). */
    static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        return ((TextView) ((ViewGroup) ((ViewGroup) v).getChildAt(0)).getChildAt(1)).getText().toString();
    }

    /** The titles on the cards a grid has laid out, in order. */
    static List<String> cards(VerticalGridView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) titles.add(text(grid.getChildAt(i)));
        return titles;
    }

    static String focusedText(Activity activity) {
        return text(StartApp.front(activity).findFocus());
    }

    static void press(Activity activity, int... keys) {
        for (int key : keys) StartApp.press(activity, key);
    }

    /** The detail page the last click opened, started as the system would start it. */
    static ActivityController<DetailActivity> openedDetail(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<DetailActivity> detail = Robolectric.buildActivity(DetailActivity.class, intent);
        detail.setup().windowFocusChanged(true);
        StartApp.idle(100);
        return detail;
    }

    @Test
    public void clockTicksWhileTheHomePageShows() throws Exception {
        FragmentActivity activity = (FragmentActivity) StartApp.launchHome();
        MainFragment page = (MainFragment) top(activity);
        page.timeView.setText("");
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        StartApp.idle(100);
        assertTrue(page.timeView.getText().toString().matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void browsePageShowsKindsSwitchesAndPagesTheGrid() throws Exception {
        // a fifth kind of 1003 movies: more than the 1000 rows of a page
        List<MovieBean> many = new ArrayList<>();
        for (int i = 0; i < 1003; i++) {
            many.add(new MovieBean(100 + i, 1, "剧情", "m" + i, "m", "Movie " + i, "", "/play/m.mp4", "x", "", i));
        }
        FragmentActivity activity = home();
        DBMgr.Ins().insertMovieBeans(many);
        press(activity, KeyEvent.KEYCODE_ENTER);
        StartApp.waitFor(() -> top(activity) instanceof MovieBrowseFragment
                && ((MovieBrowseFragment) top(activity)).contentObjectAdapter.size() > 0);
        MovieBrowseFragment page = (MovieBrowseFragment) top(activity);
        assertEquals("剧情", focusedText(activity));
        assertEquals(4, page.kindList.getAdapter().getItemCount());
        assertEquals("剧情 1/1006", page.contentTitle.getText().toString());
        assertEquals(List.of("海边小屋", "雨夜来信", "春日旅行", "Movie 1002"), cards(page.contentList).subList(0, 4));

        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        StartApp.waitFor(() -> page.contentTitle.getText().toString().startsWith("喜剧"));
        assertEquals(List.of("周末大厨", "快乐邻居"), cards(page.contentList).subList(1, 3));

        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        StartApp.waitFor(() -> page.contentObjectAdapter.size() == 1000);
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("海边小屋", focusedText(activity));
        for (int i = 0; i < 170 && page.contentObjectAdapter.size() == 1000; i++) {
            press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        StartApp.waitFor(() -> page.contentObjectAdapter.size() == 1006);
    }
}
