package com.cherry.cr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.TextView;

import com.linklib.data.UsrInfo;
import com.linklib.utils.HostUtil;
import com.live.cherrytv.MainActivity;

import java.util.ArrayList;
import java.util.List;

import app.channel.ChannelLoader;
import app.ui.binding.KindChallengeBaseBinding;
import servers.AccountServer;
import utils.AppMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Live TV (com.live.cherrytv.MainActivity) against the channel server stand-in, driven by remote keys and taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class LiveTvTest {
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void unpaid() {
        AccountServer.reset();
    }

    /**
     * A new start of the app: fresh live-TV state, the launcher's real start (PIN, the account server's start answer),
     * then home option 3 opens live TV, which shows its list for 1 s and then opens the stream.
     */
    private static MainActivity start(boolean paid) throws Exception {
        ChannelLoader.instance = null;
        AppMain.kindKeys = null;
        AppMain.kindVals = null;
        AppMain.curChal = null;
        Activity home = StartApp.launchHome(paid);
        String live = "com.live.cherrytv.MainActivity"; // unpaid, the card dialog is in front of home
        if (paid) {
            StartApp.waitFor(() -> !UsrInfo.Ins().tokenExpired());
            for (int key : new int[]{KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER}) {
                StartApp.press(home, key);
            }
            live = shadowOf(home).getNextStartedActivity().getComponent().getClassName();
        }
        MainActivity activity = (MainActivity) StartApp.launch(live);
        for (int i = 0; i < 100 && !MainActivity.isListOK(activity); i++) {
            Thread.sleep(20);
            StartApp.idle(10);
        }
        StartApp.idle(1200); // the list is shown full for 1 s, then the stream opens
        return activity;
    }

    private void assertPlaying(String stream) {
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals("now on " + AppMain.curChal.name, DataSource.toDataSource("http://lc.channels.example:26789/live/" + stream + ".ts"), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    /** The text of the last toast (ToastUtils shows it in its own view). */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void listLoadsAndPlays_upDownWrapOnKeyUp_digitsJumpAfter3s_backTwiceExits() throws Exception {
        MainActivity activity = start(true);
        StringBuilder kinds = new StringBuilder();
        for (int i = 0; i < AppMain.kindKeys.size(); i++) kinds.append(AppMain.kindKeys.get(i).label).append(' ');
        assertEquals("All News Sports Movies Kids Favourites ", kinds.toString());
        assertPlaying("news24");

        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertPlaying("cartoon"); // down from the first channel wraps to the last
        long now = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP, 0));
        StartApp.idle(200);
        assertPlaying("cartoon"); // nothing changes before the key comes up
        activity.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP, 0));
        StartApp.idle(200);
        assertPlaying("news24");

        StartApp.press(activity, KeyEvent.KEYCODE_3);
        StartApp.press(activity, KeyEvent.KEYCODE_0);
        StartApp.idle(3000);
        assertEquals(activity.getString(R.string.err_chal_id), toast());
        assertPlaying("news24");
        StartApp.press(activity, KeyEvent.KEYCODE_4);
        StartApp.idle(2500);
        assertPlaying("news24"); // the jump waits 3 s
        StartApp.idle(600);
        assertPlaying("sports1");

        StartApp.press(activity, KeyEvent.KEYCODE_BACK);
        assertEquals(activity.getString(R.string.exit_live_tips), toast());
        assertFalse(activity.isFinishing());
        StartApp.press(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void okOpensTheList_aChosenKindAndChannelPlays_listHidesAfter10s_andComesBackNextStart() throws Exception {
        MainActivity activity = start(true);
        StartApp.press(activity, KeyEvent.KEYCODE_ENTER);
        KindChallengeBaseBinding list = MainActivity.getListLayoutBinding(activity);
        assertTrue(list.chalList.isShown());
        list.mRoot.getViewRootImpl().windowFocusChanged(true); // the focusable popup has the window focus
        // from the playing channel: left to the kinds, down twice to Sports, right to its channels, the second one
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER}) {
            StartApp.press(activity, key);
        }
        assertPlaying("football");
        assertTrue(list.chalList.isShown());
        StartApp.idle(10000);
        assertFalse(list.chalList.isShown());

        int opened = players.size();
        start(true);
        assertTrue(players.size() > opened);
        assertPlaying("football");
        assertEquals("Sports", AppMain.kindKeys.get(AppMain.kindIndex).kind);
    }

    @Test
    public void aPlayerErrorSwitchesTheDataHostAndReplays() throws Exception {
        start(true);
        String host = HostUtil.Ins().getCurDataHost();
        int opened = players.size();
        players.get(opened - 1).invokeErrorListener(1, 0);
        assertNotEquals(host, HostUtil.Ins().getCurDataHost());
        StartApp.idle(3200);
        assertTrue(players.size() > opened);
        assertPlaying("news24");
    }

    @Test
    public void withTheTokenExpiredNothingPlays() throws Exception {
        MainActivity activity = start(false);
        assertFalse(MainActivity.isListOK(activity));
        assertTrue(players.isEmpty());
    }
}
