/*
 * Runs the home screen's background work as separate Runnable tasks: measuring download speed,
 * saving watch history, loading categories and an actor's movies from the local database, syncing
 * the movie catalogue from the server, and initialising the translator. Each task except the sync
 * reports back by posting to a Handler under its own message code (10 speed, 8 history, 1
 * categories, 3 actor movies, 30 translator ready), with list and record payloads in a Bundle
 * under the key from R.string.load_datas. Tasks drop their references in finally, and the
 * singleton keeps futures and task objects so the cancel methods can stop work in flight.
 */
package app.loader;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import core.BaseLoader;

import com.cherry.cr.R;
import com.data.db.cls.DBMgr;
import com.vallarex.ActorBean;
import com.vallarex.FavHisBean;
import com.vallarex.KindBean;
import com.vallarex.MovieBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.googletranslationer.db.GoogleTranslationer;
import com.linklib.utils.OKHttpUtils;
import com.linklib.utils.Utils;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Future;

public final class HomeDataLoader extends BaseLoader {

    public static HomeDataLoader instance = null;

    /**
     * Lazily creates the shared instance, taking the class lock only while it is still null.
     */
    public static HomeDataLoader getInstance() {
        if (HomeDataLoader.instance == null) {
            synchronized (HomeDataLoader.class) {
                if (HomeDataLoader.instance == null) {
                    HomeDataLoader.instance = new HomeDataLoader();
                }
            }
        }
        return HomeDataLoader.instance;
    }

    /**
     * Futures of submitted tasks, kept so they can be interrupted with cancel(true); each is
     * nulled once cancelled.
     */
    public Future<?> syncFuture, movieFuture, kindFuture, actorFuture, historyFuture, translatorFuture;

    public NetSpeedTask speedTask;

    public TranslatorInitTask translatorTask;

    /**
     * The speed loop has no future here and is stopped only through its running flag, so it ends
     * after its current one-second sleep.
     */
    public void cancelSpeedAndHistory() {
        if (speedTask != null) {
            speedTask.clear();
            speedTask = null;
        }
        if (historyFuture != null) {
            historyFuture.cancel(true);
            historyFuture = null;
        }
    }

    /**
     * Cancels the future before clearing the task, so an interrupted run and the clear both drop
     * the context and handler.
     */
    public void cancelTranslation() {
        if (translatorFuture != null) {
            translatorFuture.cancel(true);
            translatorFuture = null;
        }
        if (translatorTask != null) {
            translatorTask.clear();
            translatorTask = null;
        }
    }

    @Override
    public void release(Context context) {
        super.release(context);
        this.cancelTranslation();
    }

    /**
     * Samples total received bytes once a second and posts the rate as text such as "512KB/S" or
     * "1.95MB/S".
     */
    public static class NetSpeedTask implements Runnable {

        public Handler handler;
        public boolean running;

        public NetSpeedTask(Handler handler) {
            this.handler = handler;
        }

        /**
         * Also serves as the stop signal, because run checks running before each sample.
         */
        public void clear() {
            running = false;
            handler = null;
        }

        public void send(String speed) {
            Utils.sendMsg(this.handler, speed, 10);
        }

        @Override
        public void run() {
            this.running = true;
            StringBuilder speed = new StringBuilder();
            // The previous-sample values start at zero and are replaced after every pass.
            long nowTotalRxBytes, downSpeed, nowTimeStamp, lastTotalRxBytes = 0, lastTimeStamp = 0;
            try {
                try {
                    while (this.running) {
                        nowTotalRxBytes = TrafficStats.getTotalRxBytes();
                        nowTimeStamp = System.currentTimeMillis();
                        // the previous text is sent again when nothing can be measured
                        if ((nowTotalRxBytes - lastTotalRxBytes) != 0 && (nowTimeStamp - lastTimeStamp) != 0) {
                            // Bytes per millisecond is truncated first, then scaled to KB per
                            // second: 2,048,000 bytes over 1000 ms gives 2048 * 1000 / 1024 = 2000
                            // KB/s.
                            downSpeed = (nowTotalRxBytes - lastTotalRxBytes) / (nowTimeStamp - lastTimeStamp) * 1000 / 1024;
                            speed.setLength(0);
                            if (downSpeed >= 1000) {
                                // Rates of 1000 KB/s or more switch to MB with at most two
                                // decimals, so 2000 becomes 2000 / 1024.0 = 1.953125, shown as
                                // "1.95".
                                speed.append(new DecimalFormat("#.##").format(downSpeed / 1024.0d));
                                speed.append("MB/S");
                            } else {
                                speed.append(downSpeed);
                                speed.append("KB/S");
                            }
                        }
                        send(speed.toString());
                        Thread.sleep(1000);
                        // The previous sample is updated after the sleep, so the next delta spans
                        // roughly one second.
                        lastTimeStamp = nowTimeStamp;
                        lastTotalRxBytes = nowTotalRxBytes;
                    }
                } catch (InterruptedException e) {
                    // a cancelled future ends the loop here
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                // Runs however the loop ends, so the handler is released after an interrupt or an
                // error too.
                this.clear();
            }
        }


    }

    /**
     * Saves a movie to watch history and posts the stored record with code 8.
     */
    public static final class HistoryInsertTask implements Runnable {


        public Context context;
        public Handler handler;
        public MovieBean bean;

        public HistoryInsertTask(Context context, MovieBean bean, Handler handler) {
            this.bean = bean;
            this.handler = handler;
            this.context = context;
        }

        public void clear() {
            this.handler = null;
            this.bean = null;
            this.context = null;
        }

        @Override
        public void run() {
            try {
                DBMgr dbMgr = DBMgr.Ins();
                dbMgr.insertHistoryMovie(bean);
                // The record is read back after the insert, so the receiver gets what the database
                // holds rather than the bean passed in.
                FavHisBean record = dbMgr.queryHistoryMovie(bean);
                Bundle data = new Bundle();
                data.putParcelable(this.context.getString(R.string.load_datas), record);
                Utils.sendMsg(this.handler, data, 8);
                Thread.sleep(1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.clear();
            }
        }
    }

    /**
     * Loads every category from the database and posts the list with code 1.
     */
    public static final class KindLoadTask implements Runnable {

        public Handler handler;

        public Context context;

        public KindLoadTask(Handler handler, Context context) {
            this.handler = handler;
            this.context = context;
        }

        public void clear() {
            this.handler = null;
            this.context = null;
        }

        @Override
        public void run() {
            try {
                List<KindBean> beans = DBMgr.Ins().getKindBeansAll();
                // A null result becomes an empty list, so the receiver always gets a list.
                if (beans == null) beans = new ArrayList<>();
                Bundle data = new Bundle();
                // The cast requires the database to return an ArrayList; any other List type
                // throws and is only printed, and nothing is posted.
                data.putParcelableArrayList(this.context.getString(R.string.load_datas), (ArrayList<KindBean>) beans);
                Utils.sendMsg(this.handler, data, 1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.clear();
            }
        }
    }

    /**
     * Initialises the translator off the main thread and signals code 30 when it is ready.
     */
    public static final class TranslatorInitTask implements Runnable {

        public Handler handler;
        public Context context;

        public TranslatorInitTask(Context context, Handler handler) {
            this.handler = handler;
            this.context = context;
        }

        public void clear() {
            this.context = null;
            this.handler = null;
        }

        @Override
        public void run() {
            try {
                GoogleTranslationer.Ins().init(this.context, true, false);
                // The ready message goes out only if init succeeded and the task has not been
                // cleared meanwhile.
                if (GoogleTranslationer.Ins().isInited() && handler != null) {
                    handler.sendEmptyMessage(30);
                }
                Thread.sleep(1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.clear();
            }
        }
    }

    /**
     * Downloads the movie list and stores movies, categories and actors in the database; it posts
     * nothing to a handler.
     */
    public static final class MovieSyncTask implements Runnable {

        public Context context;

        public MovieSyncTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            try {
                com.blankj.utilcode.util.SPUtils prefs = com.blankj.utilcode.util.SPUtils.getInstance();
                long lastSyncTime = prefs.getLong("SP_HOME_PLAY_TIME", 0);
                // sync at most once every 12 hours
                if (lastSyncTime == 0 || (System.currentTimeMillis() / 1000 - (lastSyncTime / 1000)) > 12 * 60 * 60) {
                    int count = 0;
                    String json = "";
                    // failed attempts are only counted while the network is available
                    while (TextUtils.isEmpty(json = OKHttpUtils.getIns().getUrlStr(this.context.getString(R.string.cr_vod_host)))) {
                        if (Utils.isNetAvailable(this.context) && (count++ >= 3)) break;
                    }
                    if (!TextUtils.isEmpty(json)) {
                        Type listType = new TypeToken<List<MovieBean>>() {
                        }.getType();
                        List<MovieBean> movies = new Gson().fromJson(json, listType);
                        int size = movies.size();
                        DBMgr mgr = DBMgr.Ins();
                        // Movies are stored before the category and actor tables are derived from
                        // them, so a later parse error leaves the movies saved.
                        mgr.insertMovieBeans(movies);
                        // Sets drop repeats across movies, which depends on the equals and
                        // hashCode of the category and actor beans.
                        HashSet<KindBean> kinds = new HashSet<>();
                        HashSet<ActorBean> actors = new HashSet<>();
                        for (int i = 0; i < size; i++) {
                            MovieBean movie = movies.get(i);
                            KindBean kind = new KindBean();
                            kind.setId(movie.getCid());
                            kind.setName(movie.getCategory_name());
                            kinds.add(kind);
                            ActorBean actor = new ActorBean();
                            actor.setName(movie.getActor());
                            actor.setImg(movie.getImg());
                            // Content "1990|160###text" gives year "1990" and height "160"; a head
                            // without "|" throws on detail[1] and ends the whole sync in the
                            // catch.
                            if (movie.getContent().contains("###")) {
                                String content = movie.getContent().split("###")[0];
                                actor.setYear(content.split("\\|")[0]);
                                String[] detail = content.split("\\|");
                                actor.setHeight(detail[1]);
                                // The with-code flag is false only when the category name contains
                                // the literal marker text.
                                actor.setIsWithCode(!movie.getCategory_name().contains("无码"));
                                actors.add(actor);
                            }
                        }
                        mgr.insertKindBeans(new ArrayList<KindBean>(kinds));
                        mgr.insertActorBeans(new ArrayList<ActorBean>(actors));
                        // The timestamp is saved only after all inserts succeed, so a failed sync
                        // is tried again on the next run.
                        prefs.put("SP_HOME_PLAY_TIME", System.currentTimeMillis());
                    }
                }
                Thread.sleep(1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // There is no clear method here; only the context is dropped.
                this.context = null;
            }
        }
    }

    /**
     * Loads the movies of one actor by name and posts them with code 3.
     */
    public static final class ActorMoviesTask implements Runnable {


        public Context context;
        public Handler handler;
        public ActorBean actor;

        public ActorMoviesTask(Handler handler, Context context, ActorBean actor) {
            this.handler = handler;
            this.context = context;
            this.actor = actor;
        }

        public void clear() {
            this.handler = null;
            this.context = null;
            this.actor = null;
        }

        @Override
        public void run() {
            try {
                // Matching is by name only, and a null actor throws into the catch, so nothing is
                // posted.
                List<MovieBean> beans = DBMgr.Ins().queryMoviesByActor(this.actor.getName());
                if (beans == null) beans = new ArrayList<>();
                Bundle data = new Bundle();
                data.putParcelableArrayList(this.context.getString(R.string.load_datas), (ArrayList<MovieBean>) beans);
                Utils.sendMsg(this.handler, data, 3);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.clear();
            }
        }

    }
}
