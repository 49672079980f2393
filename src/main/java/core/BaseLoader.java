package core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.linklib.data.UsrInfo;
import com.linklib.interfaces.OnActListener;
import com.linklib.interfaces.OnSpeedListener;
import com.linklib.utils.JsonHelper;
import com.linklib.utils.OKHttpUtils;
import com.linklib.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import app.loader.HomeDataLoader;
import app.threads.NamedThreadFactory;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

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

    // The launcher's start task, waiting for the start answer, and the account server's word on
    // this app: activated only by an answer of the server.
    public Future<?> startFuture;
    public StartTask startTask;
    private boolean activated;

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

    public synchronized boolean isActivated() {
        return activated;
    }

    /**
     * Ends the start task's wait for the start answer and drops it.
     */
    public void cancelStartTask() {
        if (startFuture != null) {
            startFuture.cancel(true);
            startFuture = null;
        }
        if (startTask != null) {
            startTask.clear();
            startTask = null;
        }
    }

    /**
     * Sends the start request: the account and token of this app, and an offered update.
     */
    public void requestStart(Context ctx) {
        Map<String, String> params = accountParams(ctx, UsrInfo.Ins().getUsrSN(), UsrInfo.Ins().getUsrPS());
        try {
            params.put("ver", String.valueOf(ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        submit(new AccountTask(this, ctx, "start", params));
    }

    /**
     * Activates the app with the account (after a pay).
     */
    public void activate(Context ctx) {
        submit(new AccountTask(this, ctx, "activate", accountParams(ctx, UsrInfo.Ins().getUsrSN(), UsrInfo.Ins().getUsrPS())));
    }

    /**
     * Activates the app with a card.
     */
    public void activate(Context ctx, String cardId, String cardPs) {
        submit(new AccountTask(this, ctx, "activate", cardParams(ctx, cardId, cardPs)));
    }

    /**
     * Pays for the account with a card.
     */
    public void load(Context ctx, String cardNum, String cardPs) {
        submit(new AccountTask(this, ctx, "pay", cardParams(ctx, cardNum, cardPs)));
    }

    public void login(String sn, String ps) {
        submit(new AccountTask(this, initHelper.app, "login", accountParams(initHelper.app, sn, ps)));
    }

    public void register(String sn, String ps) {
        submit(new AccountTask(this, initHelper.app, "register", accountParams(initHelper.app, sn, ps)));
    }

    private Map<String, String> accountParams(Context ctx, String sn, String ps) {
        Map<String, String> params = getRequestParams(ctx, false);
        params.put("sn", sn == null ? "" : sn);
        params.put("ps", ps == null ? "" : ps);
        return params;
    }

    private Map<String, String> cardParams(Context ctx, String card, String cardPs) {
        Map<String, String> params = accountParams(ctx, UsrInfo.Ins().getUsrSN(), UsrInfo.Ins().getUsrPS());
        params.put("card", card);
        params.put("card_ps", cardPs);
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
     * HomeDataLoader's speed measuring, giving the text to every speed listener on its own thread,
     * until reset() interrupts it.
     */
    public static class SpeedTask extends HomeDataLoader.NetSpeedTask {
        public BaseLoader loader;

        public SpeedTask(BaseLoader loader) {
            super(null);
            this.loader = loader;
        }

        @Override
        public void send(String speed) {
            for (OnSpeedListener listener : loader.speedListeners) {
                listener.onSpeed(speed);
            }
        }
    }

    /**
     * One request to the account server, config.innerHost + "/" + path, and its answer: a JSON
     * object with ok and msg, the account (sn, ps) and token (token, expire in ms) when it gives
     * them and, to the start, an offered update (update: url, info), which is fetched to a file.
     * The answer reaches every listener: the start as onToken (the start task learns whether the
     * app is activated, and the loader is enabled again), an activation as onAct and onToken, a
     * pay, login or register as onPay. A request that gets no answer counts as refused.
     */
    public static final class AccountTask implements Runnable {
        public BaseLoader loader;
        public Context context;
        public final String path;
        public final Map<String, String> params;

        public AccountTask(BaseLoader loader, Context context, String path, Map<String, String> params) {
            this.loader = loader;
            this.context = context.getApplicationContext();
            this.path = path;
            this.params = params;
        }

        @Override
        public void run() {
            try {
                JsonObject answer = new JsonObject();
                String body = OKHttpUtils.getIns().getUrlStr(loader.config.innerHost + "/" + path, params);
                try {
                    answer = JsonParser.parseString(body).getAsJsonObject();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                boolean ok = answer.has("ok") && answer.get("ok").getAsBoolean();
                String msg = JsonHelper.getAsString(answer, "msg");
                UsrInfo usr = UsrInfo.Ins();
                if (answer.has("sn")) {
                    usr.usrSN = JsonHelper.getAsString(answer, "sn");
                    usr.usrPS = JsonHelper.getAsString(answer, "ps");
                }
                if (answer.has("token")) {
                    usr.token = JsonHelper.getAsString(answer, "token");
                    usr.tokenExpireTs = answer.get("expire").getAsLong();
                }
                switch (path) {
                    case "start":
                        synchronized (loader) {
                            loader.activated = ok;
                            loader.enabled.set(true);
                        }
                        for (OnActListener listener : loader.listeners) {
                            listener.onToken();
                        }
                        StartTask task = loader.startTask;
                        if (task != null) {
                            task.answer(ok);
                        }
                        JsonElement update = answer.get("update");
                        if (update != null && update.isJsonObject()) {
                            File file = new File(context.getCacheDir(), "update.apk");
                            if (download(JsonHelper.getAsString(update.getAsJsonObject(), "url"), file)) {
                                for (OnActListener listener : loader.listeners) {
                                    listener.onUpdate(file, JsonHelper.getAsString(update.getAsJsonObject(), "info"));
                                }
                            }
                        }
                        break;
                    case "activate":
                        synchronized (loader) {
                            loader.activated = ok;
                        }
                        for (OnActListener listener : loader.listeners) {
                            listener.onAct(ok, msg);
                            listener.onToken();
                        }
                        break;
                    default:
                        for (OnActListener listener : loader.listeners) {
                            listener.onPay(ok, msg);
                        }
                        break;
                }
            } finally {
                loader = null;
                context = null;
            }
        }

        /**
         * Writes the body of the url to the file; false when the url gives none.
         */
        public static boolean download(String url, File file) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            Request request = new Request.Builder().url(url).build();
            try (Response response = new OkHttpClient().newCall(request).execute();
                 InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(file)) {
                if (!response.isSuccessful()) {
                    return false;
                }
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return true;
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * The launcher's start task: waits for the start answer and, when it leaves the app not
     * activated, sends message 22 (the card dialog) to the launcher's handler. cancelStartTask
     * ends the wait.
     */
    public static final class StartTask implements Runnable {
        public Context context;
        public Handler handler;
        private boolean answered, activated;

        public StartTask(Context context, Handler handler) {
            this.context = context;
            this.handler = handler;
        }

        public synchronized void answer(boolean activated) {
            this.activated = activated;
            answered = true;
            notifyAll();
        }

        public synchronized void clear() {
            context = null;
            handler = null;
        }

        @Override
        public void run() {
            try {
                synchronized (this) {
                    while (!answered) {
                        wait();
                    }
                    if (!activated) {
                        Utils.sendMsg(handler, 22);
                    }
                }
            } catch (InterruptedException e) {
                // cancelStartTask ends the wait here
            } finally {
                clear();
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
