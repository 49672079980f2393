package core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Bundle;

import com.linklib.data.UsrInfo;
import com.linklib.interfaces.OnActListener;
import com.linklib.interfaces.OnSpeedListener;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import app.threads.NamedThreadFactory;

/**
 * Base of the shared loaders (home data, channel list): runs their tasks on its own threads, keeps
 * the screens' act and speed listeners, measures the download speed for them, and holds the set-up
 * the launcher gives it (config, init flag, enabled flag).
 */
public abstract class BaseLoader {

    public final ExecutorService executor = Executors.newCachedThreadPool(new NamedThreadFactory(getClass().getSimpleName(), true));
    public Future<?> speedFuture;

    // listenerCount always equals listeners.size(); subclasses loop over both to tell every screen.
    public final List<OnActListener> listeners = new CopyOnWriteArrayList<>();
    public int listenerCount;
    public final List<OnSpeedListener> speedListeners = new CopyOnWriteArrayList<>();

    public boolean inited;
    public AtomicBoolean enabled = new AtomicBoolean(false);
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new LoaderLifecycle();
    public InitHelper initHelper = new InitHelper();
    public Config config = new Config();

    /**
     * Runs the task on the loader's threads; cancelling the Future with true interrupts it.
     */
    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }

    /**
     * A listener already added is not added twice.
     */
    public synchronized void addActListener(OnActListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            listenerCount = listeners.size();
        }
    }

    public synchronized void delActListener(OnActListener listener) {
        listeners.remove(listener);
        listenerCount = listeners.size();
    }

    public void addSpeedListener(OnSpeedListener listener) {
        if (listener != null && !speedListeners.contains(listener)) {
            speedListeners.add(listener);
        }
    }

    public void delSpeedListener(OnSpeedListener listener) {
        speedListeners.remove(listener);
    }

    /**
     * What every data request (and the player's stream request) carries: the package, the app id
     * and device type from the config, and with withToken the account number and token.
     */
    public Map<String, String> getRequestParams(Context ctx, boolean withToken) {
        Map<String, String> params = new HashMap<>();
        params.put("pkg", ctx.getPackageName());
        params.put("dev_type", String.valueOf(config.devType));
        if (config.appID != null) {
            params.put("app_id", config.appID);
        }
        UsrInfo usr = UsrInfo.Ins();
        if (withToken && usr.token != null) {
            params.put("sn", usr.getUsrSN());
            params.put("token", usr.token);
        }
        return params;
    }

    /**
     * Set up by the launcher and not stopped for a restart of its start request.
     */
    public boolean isReady() {
        return inited && enabled.get();
    }

    /**
     * Stops the speed measuring.
     */
    public void reset() {
        if (speedFuture != null) {
            speedFuture.cancel(true);
            speedFuture = null;
        }
    }

    public void release(Context ctx) {
        reset();
    }

    /**
     * Measures the download speed once a second and gives the text to every speed listener, until
     * reset() interrupts it. When nothing can be measured the previous text is given again.
     */
    public static class SpeedTask implements Runnable {
        public BaseLoader loader;

        public SpeedTask(BaseLoader loader) {
            this.loader = loader;
        }

        @Override
        public void run() {
            StringBuilder speed = new StringBuilder();
            long nowTotalRxBytes, downSpeed, nowTimeStamp, lastTotalRxBytes = 0, lastTimeStamp = 0;
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    nowTotalRxBytes = TrafficStats.getTotalRxBytes();
                    nowTimeStamp = System.currentTimeMillis();
                    if ((nowTotalRxBytes - lastTotalRxBytes) != 0 && (nowTimeStamp - lastTimeStamp) != 0) {
                        // bytes per ms * 1000 / 1024 is KB/s; from 1000 KB/s up it is shown in MB/s
                        downSpeed = (nowTotalRxBytes - lastTotalRxBytes) / (nowTimeStamp - lastTimeStamp) * 1000 / 1024;
                        speed.setLength(0);
                        if (downSpeed >= 1000) {
                            speed.append(new DecimalFormat("#.##").format(downSpeed / 1024.0d));
                            speed.append("MB/S");
                        } else {
                            speed.append(downSpeed);
                            speed.append("KB/S");
                        }
                    }
                    for (OnSpeedListener listener : loader.speedListeners) {
                        listener.onSpeed(speed.toString());
                    }
                    Thread.sleep(1000);
                    lastTimeStamp = nowTimeStamp;
                    lastTotalRxBytes = nowTotalRxBytes;
                }
            } catch (InterruptedException e) {
                // reset() ends the loop here
            } finally {
                loader = null;
            }
        }
    }

    /**
     * The set-up values the launcher gives the loader for its account requests.
     */
    public static final class Config {
        public String innerHost, appID, appKey, provider, contentTag, confFileName;
        public int devType;
        public boolean showTips;

        public void setInnerHost(String innerHost) {
            this.innerHost = innerHost;
        }

        public void setDevType(int devType) {
            this.devType = devType;
        }

        public void setAppID(String appID) {
            this.appID = appID;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public void setContentTag(String contentTag) {
            this.contentTag = contentTag;
        }

        public void setShowTips(boolean showTips) {
            this.showTips = showTips;
        }

        public void setConfFileName(String confFileName) {
            this.confFileName = confFileName;
        }
    }

    /**
     * Keeps the application the loader's requests run with.
     */
    public static final class InitHelper {
        public Application app;

        public void init(Application app) {
            this.app = app;
        }
    }

    /**
     * Keeps the activity in front, which the loader's tips (config.showTips) are shown over; it is
     * held weakly and dropped when that activity pauses.
     */
    public static final class LoaderLifecycle implements Application.ActivityLifecycleCallbacks {
        public WeakReference<Activity> current;

        @Override
        public void onActivityResumed(Activity activity) {
            current = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (current != null && current.get() == activity) {
                current = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
