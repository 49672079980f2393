package com.cherry.cr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.VerticalGridView;

import com.data.db.cls.DBMgr;
import com.linklib.utils.AppAdapter;
import com.vallarex.MovieBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Search, as a user drives it with the remote: home option 2 opens the results page ("All"), Up to its search icon
 * opens the input page with its on-screen keyboard, the search button or a record hands the query back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class SearchTest {

    @After
    public void closeDatabases() {
        DBMgr.Ins().release();
    }

    static MovieBean movie(long id, String name, String letter) {
        return new MovieBean(id, 1, "kind1", name, letter, name, "img/" + id + ".jpg", "http://vod.example/" + id + ".mp4",
                "actor", "", id);
    }

    /** Past the PIN to home, three movies of ours in the database, then option 2: the results page lists all. */
    static Activity openResults() throws Exception {
        Activity activity = StartApp.launchHome(true);
        DBMgr.Ins().insertMovieBeans(Arrays.asList(movie(101, "星河漫游", "xhmy"), movie(102, "银河星夜", "yhxy"),
                movie(103, "Xenon", "xn")));
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        StartApp.waitFor(() -> title(activity).startsWith(activity.getString(R.string.all) + " 1/"));
        return activity;
    }

    static String title(Activity activity) {
        TextView title = activity.findViewById(R.id.search_page_title_v);
        return title == null ? "" : title.getText().toString();
    }

    /** Waits for the results of a query ("query 1/n" in the title) and gives the names shown, sorted. */
    static List<String> results(Activity activity, String query) throws Exception {
        StartApp.waitFor(() -> title(activity).startsWith(query + " "));
        List<String> names = new ArrayList<>();
        texts(activity.findViewById(R.id.search_page_container_v), names);
        Collections.sort(names);
        return names;
    }

    static void texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Moves the key grid's selection to each key with the DPAD and presses OK on it. */
    static void type(Activity activity, String text) {
        VerticalGridView keys = activity.findViewById(R.id.input_page_key_rv);
        for (char c : text.toCharArray()) {
            int target = -1;
            for (int i = 0; i < keys.getChildCount(); i++) {
                if (((TextView) keys.getChildAt(i)).getText().toString().equals(String.valueOf(c))) {
                    target = keys.getChildAdapterPosition(keys.getChildAt(i));
                }
            }
            int from = keys.getSelectedPosition();
            for (int r = from / 10; r != target / 10; r += Integer.signum(target / 10 - r)) {
                StartApp.press(activity, target > from ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP);
            }
            for (int col = from % 10; col != target % 10; col += Integer.signum(target % 10 - col)) {
                StartApp.press(activity, target % 10 > col ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT);
            }
            StartApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        }
    }

    /** OK held down past the long-press time. */
    static void longPress(Activity activity) {
        View decor = StartApp.front(activity);
        long now = SystemClock.uptimeMillis();
        decor.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        StartApp.idle(ViewConfiguration.getLongPressTimeout() + 100);
        decor.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        StartApp.idle(100);
    }

    static VerticalGridView records(Activity activity, int count) throws Exception {
        StartApp.waitFor(() -> {
            VerticalGridView grid = activity.findViewById(R.id.input_page_records_rv);
            return grid != null && grid.getChildCount() == count;
        });
        return activity.findViewById(R.id.input_page_records_rv);
    }

    @Test
    public void typedQueryShowsItsMoviesAndIsStored_theRecordListReopensWithIt_longPressDeletesIt() throws Exception {
        Activity activity = openResults();
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_UP); // the search icon: the input page opens, the field focused
        assertSame(activity.findViewById(R.id.input_page_edit_v), StartApp.front(activity).findFocus());
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_UP); // into the keyboard
        type(activity, "HM");
        TextView field = activity.findViewById(R.id.input_page_edit_v);
        assertEquals("HM", field.getText().toString());
        while (StartApp.front(activity).findFocus() != field) StartApp.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT); // the search button
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);

        // two Latin letters: first-letter search, "hm" is in xhmy only
        assertEquals(Collections.singletonList("星河漫游"), results(activity, "HM"));
        assertEquals("HM 1/1", title(activity));
        assertNotNull(DBMgr.Ins().queryRecord("HM"));

        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_UP); // from the first result to the icon: input page again
        VerticalGridView records = records(activity, 1);
        assertEquals("HM", ((TextView) records.getChildAt(0)).getText().toString());
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT); // field, button, the record
        longPress(activity);
        records(activity, 0);
        assertNull(DBMgr.Ins().queryRecord("HM"));
    }

    @Test
    public void theSavedKeyboardTypeIsShown_anEmptyQueryIsRefusedWithItsMessage() throws Exception {
        // the keyboard type as the settings page saves it: the zhuyin keyboard, its symbols over the three icon keys
        AppAdapter.getInstance().saveStr(RuntimeEnvironment.getApplication().getString(R.string.set_keyboard), "Zhuyin");
        Activity activity = openResults();
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_UP);
        VerticalGridView keys = activity.findViewById(R.id.input_page_key_rv);
        StartApp.waitFor(() -> keys.getChildCount() == 40);
        assertEquals("ㄅ", ((TextView) keys.getChildAt(0)).getText().toString());
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER); // search with nothing typed

        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message); // ToastUtils' own view
        assertEquals(activity.getString(R.string.search_content_cannot_empty), toast.getText().toString());
        assertNotNull("the input page stays", activity.findViewById(R.id.input_page_edit_v));
        assertEquals(0, DBMgr.Ins().queryRecordCount());
    }

    @Test
    public void chineseTextOrOneCharacterMatchesNames_clickedRecordsRunTheirSearch() throws Exception {
        DBMgr.Ins().insertRecord("X");
        StartApp.idle(10);
        DBMgr.Ins().insertRecord("星"); // newest first: 星, X
        Activity activity = openResults();
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_UP);
        records(activity, 2);
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER); // the record 星

        // Chinese text: name search (no first letters hold it)
        assertEquals(Arrays.asList("星河漫游", "银河星夜"), results(activity, "星"));

        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_UP);
        records(activity, 2);
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER); // the record X

        // one character: name search too, though x starts xhmy, yhxy's third letter and xn
        assertEquals(Collections.singletonList("Xenon"), results(activity, "X"));
    }

    @Test
    public void resultsAndInputPagesWhoseViewsAreMadeAgainStillSearch() throws Exception {
        FragmentActivity activity = (FragmentActivity) openResults();
        HomePagesTest.recreateView(activity, HomePagesTest.top(activity));
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_UP); // the search icon: the input page opens
        StartApp.waitFor(() -> activity.findViewById(R.id.input_page_edit_v) != null);
        HomePagesTest.recreateView(activity, HomePagesTest.top(activity));
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_UP);
        type(activity, "HM");
        TextView field = activity.findViewById(R.id.input_page_edit_v);
        assertEquals("HM", field.getText().toString());
        while (StartApp.front(activity).findFocus() != field) StartApp.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Collections.singletonList("星河漫游"), results(activity, "HM"));
    }
}
