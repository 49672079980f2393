package com.zalvetor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import app.actor.ViewFocusTask;
import app.loader.HomeDataLoader;
import app.payment.IntroPopup;
import app.ui.binding.ActivityDetailBinding;
import app.ui.binding.DetailPageBinding;
import app.util.AppUtils;

import com.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.cherry.cr.R;
import com.data.db.cls.DBMgr;
import com.linklib.utils.HostUtil;
import com.linklib.utils.Utils;
import com.vallarex.FavHisBean;
import com.vallarex.MovieBean;
import com.views.medias.IjkVideoView;

import java.util.ArrayList;
import java.util.concurrent.Future;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Detail page of one movie, opened with the MovieBean in the extra "data": its image, title and
 * information, the description in a popup, the favourite toggle, and playing in the page's video
 * view with the control bar under it. Playing a movie puts it in the history.
 */
public class DetailActivity extends BaseActivity {
    /** Seek step of the rewind and forward buttons, in ms. */
    public static final int SEEK_STEP = 10000;

    private ActivityDetailBinding binding;
    public DetailPageBinding pageBinding;
    public MovieBean movie;
    /** Length of the movie playing, in ms; 0 until the player is prepared. */
    private int totalTimestamp;
    /** The video view's player, once prepared. */
    public IMediaPlayer player;

    public DetailHandler handler;
    public ControlClickListener clickListener;
    public SeekBarListener seekBarListener;
    public PlayerListener playerListener;

    public View detailRoot, playRoot, loadRoot;
    public ImageView iconView;
    public TextView titleView, actorView, typeView, infoView, playView, favView;
    public TextView movieTitleView, statusView, pauseView, totalTimeView;
    public SeekBar seekBar;
    public IjkVideoView videoView;

    public static ActivityDetailBinding getBinding(DetailActivity activity) {
        return activity.binding;
    }

    public static int getTotalTimestamp(DetailActivity activity) {
        return activity.totalTimestamp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBase();
        binding = (ActivityDetailBinding) DataBindingUtil.setContentView(this, R.layout.activity_detail);
        pageBinding = (DetailPageBinding) DataBindingUtil.bind(findViewById(R.id.detail_page_v), R.layout.details_page_layout);

        handler = new DetailHandler(this);
        clickListener = new ControlClickListener(this);
        seekBarListener = new SeekBarListener(this);
        playerListener = new PlayerListener(this);

        detailRoot = findViewById(R.id.detail_root_v);
        playRoot = findViewById(R.id.detail_page_play_root_v);
        loadRoot = findViewById(R.id.detail_load_root_v);
        iconView = findViewById(R.id.main_icon_v);
        titleView = findViewById(R.id.main_title_v);
        actorView = findViewById(R.id.main_title_v2);
        typeView = findViewById(R.id.app_type);
        infoView = findViewById(R.id.main_info_title_v);
        playView = findViewById(R.id.play_btn_v);
        favView = findViewById(R.id.main_fav_v);
        movieTitleView = findViewById(R.id.movie_title_v);
        statusView = findViewById(R.id.oper_status);
        pauseView = findViewById(R.id.vod_pause);
        totalTimeView = findViewById(R.id.total_time_v);
        seekBar = findViewById(R.id.ui_seekbar);
        videoView = findViewById(R.id.video_view);

        infoView.setOnClickListener(clickListener);
        playView.setOnClickListener(clickListener);
        favView.setOnClickListener(clickListener);
        pauseView.setOnClickListener(clickListener);
        findViewById(R.id.fast_back).setOnClickListener(clickListener);
        findViewById(R.id.fast_forward).setOnClickListener(clickListener);
        findViewById(R.id.last_movie).setOnClickListener(clickListener);
        findViewById(R.id.next_movie).setOnClickListener(clickListener);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        videoView.setOnPreparedListener(playerListener);
        videoView.setOnCompletionListener(playerListener);
        videoView.setOnErrorListener(playerListener);

        movie = getIntent().getParcelableExtra("data");
        showMovie();
    }

    /** Shows the movie's image, title and information, and whether it is a favourite. */
    public void showMovie() {
        titleView.setText(movie.getTitle());
        actorView.setText(movie.getActor());
        typeView.setText(movie.getCategory_name());
        infoView.setText(getDescription());
        String url = movie.getImg();
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http")) {
                url = HostUtil.Ins().getCurDataHost() + url;
            }
            Glide.with(this).load(url).placeholder(R.drawable.home_img_placeholder)
                    .error(R.drawable.home_img_placeholder)
                    .into(iconView);
        }
        favView.setText(isFav() ? R.string.home_unfav : R.string.binding_fav);
    }

    /** The text after "###" in the content; what comes before it is about the actor. */
    public String getDescription() {
        String content = movie.getContent();
        if (content == null) {
            return "";
        }
        int pos = content.indexOf("###");
        return pos < 0 ? content : content.substring(pos + 3);
    }

    public boolean isFav() {
        FavHisBean bean = DBMgr.Ins().queryFavMovie(movie);
        return bean != null && bean.isFaved();
    }

    public void toggleFav() {
        if (isFav()) {
            DBMgr.Ins().delFavMovie(movie);
        } else {
            DBMgr.Ins().insertFavMovie(movie);
        }
        favView.setText(isFav() ? R.string.home_unfav : R.string.binding_fav);
    }

    /** Plays the movie in the video view over the page and records it in the history. */
    public void play() {
        detailRoot.setVisibility(View.GONE);
        playRoot.setVisibility(View.VISIBLE);
        loadRoot.setVisibility(View.VISIBLE);
        statusView.setText("");
        movieTitleView.setText(movie.getTitle());
        pauseView.setText(R.string.binding_pause);
        String url = movie.getUrl();
        if (!url.startsWith("http")) {
            url = HostUtil.Ins().getCurDataHost() + url;
        }
        videoView.setVideoPath(url);
        videoView.start();
        pauseView.requestFocus();

        HomeDataLoader loader = HomeDataLoader.getInstance();
        Future<?> future = loader.historyFuture;
        if (future != null) {
            future.cancel(true);
        }
        loader.historyFuture = loader.submit(new HomeDataLoader.HistoryInsertTask(this, movie, handler));
    }

    /** Stops playing and shows the page again. */
    public void stopPlay() {
        handler.removeMessages(1);
        videoView.release();
        player = null;
        totalTimestamp = 0;
        playRoot.setVisibility(View.GONE);
        detailRoot.setVisibility(View.VISIBLE);
        playView.requestFocus();
    }

    /** Moves the playing position by offset ms, within the movie. */
    public void seekBy(int offset) {
        if (player == null) {
            return;
        }
        long pos = player.getCurrentPosition() + offset;
        player.seekTo(Math.max(0, Math.min(pos, totalTimestamp)));
        Utils.sendMsg(handler, 1);
    }

    /** Opens the movie before (step -1) or after (step 1) this one in its category. */
    public void playNeighbour(int step) {
        ArrayList<MovieBean> movies = DBMgr.Ins().queryMoviesByCid(movie.getCid());
        for (int i = 0; i < movies.size(); i++) {
            if (movies.get(i).getId() == movie.getId()) {
                int next = i + step;
                if (next >= 0 && next < movies.size()) {
                    movie = movies.get(next);
                    showMovie();
                    play();
                }
                return;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while playing returns to the page; from the page it closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && playRoot.getVisibility() == View.VISIBLE) {
            stopPlay();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        handler.activity = null;
        clickListener.activity = null;
        seekBarListener.activity = null;
        playerListener.activity = null;
        videoView.release();
        player = null;
    }

    public static final class ControlClickListener implements View.OnClickListener {
        public DetailActivity activity;

        public ControlClickListener(DetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            DetailActivity act = this.activity;
            if (act == null) {
                return;
            }
            int id = v.getId();
            if (id == R.id.play_btn_v) {
                act.play();
            } else if (id == R.id.main_fav_v) {
                act.toggleFav();
            } else if (id == R.id.main_info_title_v) {
                IntroPopup popup = new IntroPopup(act, v, act.getDescription());
                popup.popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            } else if (id == R.id.vod_pause) {
                if (act.player == null) {
                    return;
                }
                if (act.player.isPlaying()) {
                    act.player.pause();
                    act.pauseView.setText(R.string.binding_play);
                } else {
                    act.player.start();
                    act.pauseView.setText(R.string.binding_pause);
                }
            } else if (id == R.id.fast_back) {
                act.seekBy(-SEEK_STEP);
            } else if (id == R.id.fast_forward) {
                act.seekBy(SEEK_STEP);
            } else if (id == R.id.last_movie) {
                act.playNeighbour(-1);
            } else if (id == R.id.next_movie) {
                act.playNeighbour(1);
            }
        }
    }

    /**
     * The seek bar counts in percent of the movie. Moved by the remote's keys or by touch, it shows
     * the time it points at and the player seeks there; the position updates wait while it is
     * dragged.
     */
    public static final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        public DetailActivity activity;

        public SeekBarListener(DetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            DetailActivity act = this.activity;
            if (act == null || !fromUser || act.player == null) {
                return;
            }
            seekBar.post(new ViewFocusTask(this, progress, 2));
            act.player.seekTo((long) act.totalTimestamp * progress / 100);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (activity != null) {
                activity.handler.removeMessages(1);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (activity != null) {
                Utils.sendMsg(activity.handler, 1);
            }
        }
    }

    public static final class PlayerListener implements IMediaPlayer.OnPreparedListener,
            IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener {
        public DetailActivity activity;

        public PlayerListener(DetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPrepared(IMediaPlayer mp) {
            DetailActivity act = this.activity;
            if (act == null) {
                return;
            }
            act.player = mp;
            act.totalTimestamp = (int) mp.getDuration();
            act.loadRoot.setVisibility(View.GONE);
            act.totalTimeView.setText(AppUtils.formatDuration(act.totalTimestamp));
            Utils.sendMsg(act.handler, 1);
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            if (activity != null) {
                activity.stopPlay();
            }
        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            if (activity != null) {
                activity.loadRoot.setVisibility(View.GONE);
                activity.statusView.setText(R.string.home_play_error);
            }
            return true;
        }
    }

    /**
     * Message 1 shows the playing position on the seek bar and the time, once a second while a
     * movie plays. Message 8, the stored history record, needs nothing more here.
     */
    public static final class DetailHandler extends Handler {
        public DetailActivity activity;

        public DetailHandler(DetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            DetailActivity act = this.activity;
            if (act == null || msg.what != 1 || act.player == null) {
                return;
            }
            int pos = (int) act.player.getCurrentPosition();
            if (act.totalTimestamp > 0) {
                act.seekBar.setProgress((int) ((long) pos * 100 / act.totalTimestamp));
            }
            act.binding.timeView.setText(AppUtils.formatDuration(pos) + "/");
            removeMessages(1);
            sendEmptyMessageDelayed(1, 1000);
        }
    }
}
