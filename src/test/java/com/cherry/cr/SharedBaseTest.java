package com.cherry.cr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.Fragment;

import com.base.BaseActivity;
import com.linklib.interfaces.OnSpeedListener;
import com.linklib.utils.AppAdapter;
import com.linklib.utils.Utils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.base.BaseFragment;
import app.util.FragmentSet;
import core.BaseLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class SharedBaseTest {

    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
        }
    }

    public static class Page extends BaseFragment {
        int released;

        @Override
        public void release() {
            released++;
        }
    }

    static Fragment top() {
        FragmentSet set = FragmentSet.getInstance();
        return (Fragment) ((List<?>) set.items).get(set.size - 1);
    }

    @Test
    public void pagesStackOnTheBackStackAndTheLastRegisteredIsOnTop() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Page home = new Page(), browse = new Page();
        host.changeFragment(home);
        host.changeFragment(browse);
        StartApp.idle(100);
        assertEquals(browse, top());
        assertTrue(home.isHidden());
        assertEquals(2, host.getSupportFragmentManager().getBackStackEntryCount());

        host.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(home, top());
        assertFalse(home.isHidden());
        assertEquals(1, browse.released);
        assertEquals(0, home.released);
    }

    @Test
    public void speedTaskTellsEachSpeedListenerOnceARoundUntilReset() throws Exception {
        BaseLoader loader = new BaseLoader() {
        };
        List<String> heard = new CopyOnWriteArrayList<>();
        CountDownLatch round = new CountDownLatch(2);
        OnSpeedListener a = speed -> { heard.add("a"); round.countDown(); };
        OnSpeedListener b = speed -> { heard.add("b"); round.countDown(); };
        loader.addSpeedListener(a);
        loader.addSpeedListener(a);
        loader.addSpeedListener(b);

        loader.speedFuture = loader.submit(new BaseLoader.SpeedTask(loader));
        assertTrue(round.await(2, TimeUnit.SECONDS));
        assertEquals(List.of("a", "b"), heard.subList(0, 2));
        Future<?> speed = loader.speedFuture;
        loader.reset();
        assertTrue(speed.isCancelled());
        assertNull(loader.speedFuture);
    }

    @Test
    public void settingsComeBackAsSaved() {
        AppAdapter prefs = AppAdapter.getInstance();
        prefs.saveStr("CUR-KIND", "News");
        prefs.saveObj("FAV-LIST", new ArrayList<>(List.of("CCTV1", "CCTV5")));
        assertEquals("News", prefs.getStr("CUR-KIND"));
        assertEquals("", prefs.getStr("CUR-CHAL"));
        assertEquals(List.of("CCTV1", "CCTV5"), prefs.getObj("FAV-LIST"));
        prefs.remove("FAV-LIST");
        assertNull(prefs.getObj("FAV-LIST"));
    }

    @Test
    public void everyMessageFormReachesTheHandler() {
        List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        };
        Bundle data = new Bundle();
        data.putString("speed", "12KB/S");
        Utils.sendMsg(handler, 1);
        Utils.sendMsg(handler, 14, 3000L);
        Utils.sendMsg(handler, data, 15);
        Utils.sendMsg(handler, "tip", 33);
        Utils.sendMsg(null, "tip", 33);
        Utils.sendMsg(handler, 6);
        Utils.removeMsg(handler, 6);

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, got.size());
        assertEquals(1, got.get(0).what);
        assertEquals("12KB/S", got.get(1).getData().getString("speed"));
        assertEquals("tip", got.get(2).obj);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(14, got.get(3).what);
    }
}
