package com.cherry.cr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.VerticalGridView;

import com.base.BaseActivity;
import com.blankj.utilcode.util.SPUtils;
import com.data.db.cls.DBMgr;
import com.vallarex.ActorBean;
import com.vallarex.MovieBean;
import com.zalvetor.DetailActivity;

import java.util.ArrayList;
import java.util.List;

import app.actor.ActorMoviesFragment;
import app.actor.ActorsFragment;
import app.actor.FavHistoryFragment;
import app.actor.MainFragment;
import app.actor.MovieBrowseFragment;
import app.adapter.ActorPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        FragmentActivity activity = (FragmentActivity) StartApp.launchHome(true);
        StartApp.waitFor(() -> DBMgr.Ins().queryActorBeansByCode().size() == 4);
        return activity;
    }

    static Fragment top(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** The text a view shows: its own or its first TextView's (a card's title, an option's word). */
    static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            String t = text(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    /** The titles on the cards a grid has laid out, in order. */
    static List<String> cards(VerticalGridView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) titles.add(text(grid.getChildAt(i)));
        return titles;
    }

    /** The page's view is destroyed and made again while the page stays, as a detach and an attach do. */
    static void recreateView(FragmentActivity activity, Fragment page) {
        activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        StartApp.idle(100);
    }

    static String focusedText(Activity activity) {
        return text(StartApp.front(activity).findFocus());
    }

    static void press(Activity activity, int... keys) {
        for (int key : keys) StartApp.press(activity, key);
    }

    /** ENTER held down past the long-press time, as a remote's long press. */
    static void longPress(Activity activity) {
        ViewRootImpl root = StartApp.front(activity).getViewRootImpl();
        long now = SystemClock.uptimeMillis();
        root.dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 0));
        StartApp.idle(1000);
        root.dispatchInputEvent(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER, 0));
        StartApp.idle(100);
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
        FragmentActivity activity = (FragmentActivity) StartApp.launchHome(true);
        MainFragment page = (MainFragment) top(activity);
        page.timeView.setText("");
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        StartApp.idle(100);
        assertTrue(page.timeView.getText().toString().matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void browsePageShowsKindsSwitchesAndPagesTheGrid() throws Exception {
        // 1003 more movies in the first kind: more than the 1000 rows of a page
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

    @Test
    public void favouritedAndPlayedMovieIsInFavouritesAndHistoryUntilDeleted() throws Exception {
        FragmentActivity activity = home();
        press(activity, KeyEvent.KEYCODE_ENTER);
        StartApp.waitFor(() -> top(activity) instanceof MovieBrowseFragment
                && ((MovieBrowseFragment) top(activity)).contentObjectAdapter.size() == 3);
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_ENTER);

        ActivityController<DetailActivity> controller = openedDetail(activity);
        DetailActivity detail = controller.get();
        assertEquals("海边小屋", detail.titleView.getText().toString());
        assertEquals("夏天结束前的最后一周。", detail.infoView.getText().toString());
        press(detail, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_ENTER);  // the description
        assertEquals("夏天结束前的最后一周。", text(StartApp.front(detail)));
        press(detail, KeyEvent.KEYCODE_BACK);
        assertEquals(detail.infoView, StartApp.front(detail).findFocus());
        press(detail, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER);  // favourite
        assertEquals(detail.getString(R.string.home_unfav), detail.favView.getText().toString());
        press(detail, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_ENTER);  // play
        StartApp.waitFor(() -> detail.totalTimeView.getText().toString().equals("01:00:00")
                && DBMgr.Ins().queryHistoryMovie(3) != null);
        press(detail, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT);  // seek bar
        press(detail, KeyEvent.KEYCODE_DPAD_RIGHT);  // 1% of the hour on
        assertEquals("00:00:36/", DetailActivity.getBinding(detail).timeView.getText().toString());
        assertTrue(detail.player.getCurrentPosition() >= 36_000);
        press(detail, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK);
        assertTrue(detail.isFinishing());
        controller.pause().stop().destroy();

        press(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(top(activity) instanceof MainFragment);
        assertEquals(activity.getString(R.string.home_op_movies), focusedText(activity));
        press(activity, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER);
        StartApp.waitFor(() -> top(activity) instanceof FavHistoryFragment
                && ((FavHistoryFragment) top(activity)).contentItemAdapter.size() == 1);
        FavHistoryFragment page = (FavHistoryFragment) top(activity);
        assertEquals("收藏记录 1/1", page.titleView.getText().toString());
        assertEquals(List.of("海边小屋"), cards(page.contentListView));

        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        StartApp.waitFor(() -> page.titleView.getText().toString().equals("历史记录 1/1"));
        assertEquals(List.of("海边小屋"), cards(page.contentListView));
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        longPress(activity);
        StartApp.waitFor(() -> page.contentItemAdapter.size() == 0);
        assertFalse(DBMgr.Ins().queryHistoryMovie(3).isHistoryed());
        assertTrue(DBMgr.Ins().queryFavMovie(3).isFaved());
    }

    @Test
    public void actorsPageOpensAnActorsMoviesAndBackReturnsThroughThePages_thePageAddedAgainFillsItsGrid() throws Exception {
        FragmentActivity activity = home();
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(activity, KeyEvent.KEYCODE_ENTER);
        StartApp.waitFor(() -> top(activity) instanceof ActorsFragment
                && ((ActorsFragment) top(activity)).itemsAdapter.size() == 4);
        ActorsFragment actors = (ActorsFragment) top(activity);
        List<String> names = cards(actors.gridView);
        assertEquals(List.of("周晴", "林小雨", "许默", "陈安"), names.stream().sorted().toList());
        String first = names.get(0);
        assertEquals(first + " 1/4", actors.titleView.getText().toString());

        press(activity, KeyEvent.KEYCODE_ENTER);
        StartApp.waitFor(() -> top(activity) instanceof ActorMoviesFragment
                && ((ActorMoviesFragment) top(activity)).itemsAdapter.size() == 3);
        ActorMoviesFragment movies = (ActorMoviesFragment) top(activity);
        assertEquals(first + " 1/3", movies.titleView.getText().toString());
        List<String> titles = new ArrayList<>();
        for (MovieBean m : DBMgr.Ins().queryMoviesByActor(first)) titles.add(m.getTitle());
        assertEquals(titles.stream().sorted().toList(), cards(movies.gridView).stream().sorted().toList());

        press(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(top(activity) instanceof ActorsFragment);
        assertEquals(names, cards(actors.gridView));
        press(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(top(activity) instanceof MainFragment);
        assertEquals(activity.getString(R.string.home_op_actors), focusedText(activity));

        // the torn-down actors page, added again, fills the grid of its new layout
        ((BaseActivity) activity).changeFragment(actors);
        StartApp.waitFor(() -> top(activity) == actors && actors.itemsAdapter.size() == 4);
        assertSame(activity.findViewById(R.id.actors_content_list_v), actors.gridView);
        assertEquals(4, cards(actors.gridView).size());
    }

    @Test
    public void browsePageWhoseViewIsMadeAgainLoadsItsKindsAndMovies() throws Exception {
        FragmentActivity activity = home();
        press(activity, KeyEvent.KEYCODE_ENTER);
        StartApp.waitFor(() -> top(activity) instanceof MovieBrowseFragment
                && ((MovieBrowseFragment) top(activity)).contentObjectAdapter.size() == 3);
        MovieBrowseFragment page = (MovieBrowseFragment) top(activity);
        recreateView(activity, page);
        StartApp.waitFor(() -> page.kindList.getAdapter() != null && page.contentList.getAdapter() != null);
        assertEquals(4, page.kindList.getAdapter().getItemCount());
        assertEquals(List.of("海边小屋", "雨夜来信", "春日旅行"), cards(page.contentList));
    }

    @Test
    public void actorsMoviesPageIsRebuiltWithItsActorWhenTheActivityIs() throws Exception {
        DBMgr.Ins().insertMovieBeans(List.of(new MovieBean(7, 1, "剧情", "m7", "m", "Movie 7", "", "/play/m.mp4", "许默", "", 7)));
        ActivityController<SharedBaseTest.Host> host = Robolectric.buildActivity(SharedBaseTest.Host.class).setup();
        host.get().changeFragment(new ActorMoviesFragment(new ActorBean("许默", "", "", false, "")));
        StartApp.idle(100);
        host.recreate();
        ActorMoviesFragment page = (ActorMoviesFragment) top(host.get());
        StartApp.waitFor(() -> page.itemsAdapter.size() == 1);
        assertEquals("许默 1/1", page.titleView.getText().toString());
    }

    @Test
    public void aRecycledActorCardWithoutAnImageDropsThePreviousPicture() {
        Context context = RuntimeEnvironment.getApplication();
        ActorPresenter presenter = new ActorPresenter(context);
        ActorPresenter.ActorViewHolder card = (ActorPresenter.ActorViewHolder) presenter.onCreateViewHolder(new FrameLayout(context));
        card.icon.setImageBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)); // the actor bound before
        Drawable previous = card.icon.getDrawable();
        presenter.onBindViewHolder(card, new ActorBean("陈安", "", "", false, ""));
        assertNotSame(previous, card.icon.getDrawable());
    }
}
