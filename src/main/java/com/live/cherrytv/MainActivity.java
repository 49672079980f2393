/*
 * Plays live TV channels in a video view and runs the screen through one message switch in
 * MessageHandler. Player callbacks, loader callbacks, touch gestures and remote keys all post
 * numbered messages to it. The handler shows or hides three popups (a center loading spinner, a
 * bottom channel banner and a kind/channel list), picks the channel from the shared AppMain kind
 * and channel tables, and starts playback. Playback begins only once the channel list, the home
 * data and the translator all report ready (message 3). Each listener object keeps a
 * back-reference to the activity, and clearListeners nulls it so that late callbacks return
 * without acting.
 */
package com.live.cherrytv;

import android.animation.ValueAnimator;
import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.base.BaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.cherry.cr.R;
import com.googletranslationer.db.GoogleTranslationer;
import com.ldoublem.loadingviewlib.view.base.LVBase;
import com.linklib.data.UsrInfo;
import com.linklib.interfaces.OnSpeedListener;
import com.linklib.listeners.OnSimpleActListener;
import com.linklib.utils.AppAdapter;
import com.linklib.utils.HostUtil;
import com.linklib.utils.MLog;
import com.linklib.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import adapter.ChalAdapter;
import adapter.KindAdapter;
import anim.LoadingAnimListener;
import anim.LoadingUpdateListener;
import app.ui.binding.BottomLayoutBinding;
import app.ui.binding.CenterLoadLayoutBinding;
import app.ui.binding.KindChallengeBaseBinding;
import app.ui.binding.LoadingBaseBinding;
import app.ui.binding.PlayerBaseBinding;
import app.ui.binding.ScrollBaseBinding;
import kind.KindItem;
import androidx.core.view.GestureDetectorCompat;
import listener.ListSelectHelper;
import app.loader.HomeDataLoader;
import chal.ChalItem;
import model.Settings;
import app.channel.ChannelLoader;
import core.BaseLoader;
import ui.MainTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import utils.AppMain;

/**
 * Acts as its own gesture and double-tap listener for the GestureDetectorCompat built in onCreate.
 * The nested static listener classes reach its private state through the static accessors further
 * down.
 */
public class MainActivity extends BaseActivity implements  GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    /**
     * Used as the adapter start position, a popup offset and a fallback kind or channel index.
     */
    public static final int ZERO = 0;
    /**
     * Collects the digits typed on number keys until message 9 parses them; message 9 empties it
     * after every attempt, whether or not the number was valid.
     */
    private final StringBuilder keyBuilder = new StringBuilder();
    private PopupWindow centerWindow;
    private CenterLoadLayoutBinding centerLoadLayoutBinding;
    /**
     * True while the center popup is not showing. The show and hide paths check this flag before
     * calling showAtLocation or dismiss, and update it afterwards, so it tracks the window state.
     */
    private boolean centerhide = true;

    private PopupWindow bottomWindow;
    private BottomLayoutBinding bottomLayoutBinding;
    /**
     * True while the bottom banner is not showing; message 14 sets it back and showBottomInfo
     * clears it.
     */
    private boolean bottomhide = true;

    private PopupWindow listWindow;
    /**
     * True while the channel list popup is not showing. Many paths check it: showCenterLoad and
     * showBottomInfo do nothing while it is false, and fling and D-pad volume changes are ignored
     * while the list is open.
     */
    private boolean listhide = true;

    private PlayerBaseBinding binding;
    private ViewDataBinding loginBind;
    private LoadingBaseBinding loginLayoutBinding;
    private ScrollBaseBinding scrollTextBinding;
    private PopupWindow scrollTextWindow;
    private KindChallengeBaseBinding listLayoutBinding;
    private KindAdapter kindAdapter;
    private ChalAdapter chalAdapter;

    private ListSelectHelper listSelectHelper;
    private boolean psOk = false;
    /**
     * Set by ActListener.onGetDataOver once both AppMain tables exist. Until then the key, fling
     * and tap handlers skip channel logic.
     */
    private boolean listOK;
    private boolean loadList;
    private boolean isPlaying;
    /**
     * Captured from the base-class execStoped in onStart; checkTokenAndPlay consumes it once by
     * clearing it and posting message 6.
     */
    private boolean waitTokenPlay;
    /**
     * Only the first digit of a sequence schedules message 9, which resets this flag, so every
     * digit typed within 3000 ms of the first joins one number.
     */
    private boolean firstPressNumKey = true;
    /**
     * Time of the back press that last showed the exit toast; a second press within 2000 ms of it
     * finishes the activity.
     */
    private long exitTime = 0;

    private LinearLayoutManager linearLayoutManager;
    private LinearLayoutManager chalListLayoutManager;
    private LinearLayoutManager kindListLayoutManager;
    public View mSelKind;
    public TextView mSelKindtext;
    private AudioManager audioManager;
    /**
     * Minimum vertical travel in pixels, and minimum vertical speed, that onFling needs before it
     * changes channel.
     */
    private int verticalMinDistance = 50;
    private int minVelocity = 10;
    /**
     * Screen width in pixels, read once in onCreate; a tap at or left of its midpoint opens the
     * channel list.
     */
    private float screenWidth;
    private ConnectivityManager mConnectivityManager;
    private NetworkInfo mNetworkInfo;
    /**
     * Starts false in onCreate. It lets only the first ActListener.onToken call post message 3.
     */
    private AtomicBoolean tokenInited;
    private GestureDetectorCompat mDetector;

    private PreparedListener mOnPreparedListener;
    private SpeedListener mOnSpeedListener;
    private ErrorListener mOnErrorListener;
    private InfoListener mOnInfoListener;
    private CompletionListener mOnCompletionListener;
    private ActListener mOnExActListener;
    private MessageHandler mHandler;

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * The loader is reset here only when the bottom banner is already hidden, and message 14
     * resets it only when this popup is hidden, so whichever of the two popups closes last resets
     * the loader. The animation is stopped unconditionally, but dismiss is called only if the
     * window is showing.
     */
    public static void hideCenterLoad(MainActivity activity) {
        if (activity.bottomhide) {
            ChannelLoader.getInstance().reset();
        }
        activity.centerLoadLayoutBinding.loadingView.stopAnim();
        if (!activity.centerhide) {
            activity.centerWindow.dismiss();
        }
        activity.centerhide = true;
    }

    /**
     * findViewByPosition returns null for a row that is not laid out, such as one scrolled off
     * screen, so the highlight is skipped in that case instead of failing.
     */
    public static void highlightSelKind(MainActivity activity) {
        activity.mSelKind = activity.kindListLayoutManager.findViewByPosition(AppMain.selKindIndex);
        if (activity.mSelKind == null) return;
        activity.mSelKindtext = activity.mSelKind.findViewById(R.id.kind_name);
        activity.mSelKind.setBackgroundResource(R.drawable.changecolor);
        activity.mSelKindtext.setTextColor(Color.parseColor("#2abde6"));
    }

    /**
     * Scrolls the kind column to kindIndex and clears the colours on the previously selected
     * channel row, then posts MainTask to run after layout. If the current kind has channels,
     * focus moves to the channel column at curChalIndex; if it has none, the kind column keeps
     * focus at kindIndex.
     */
    public static void refreshListState(MainActivity activity) {
        activity.listLayoutBinding.kindList.scrollToPosition(AppMain.kindIndex);
        TextView selText = activity.listSelectHelper.selText;
        if (selText != null)
            selText.setTextColor(Color.parseColor("#ffffff"));
        View mSelChal = activity.listSelectHelper.selView;
        if (mSelChal != null)
            mSelChal.setBackgroundColor(Color.parseColor("#00000000"));
        activity.listLayoutBinding.kindList.post(new MainTask(activity, 1));
        if (AppMain.chalNum > 0) {
            activity.listLayoutBinding.kindLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            Utils.changeViewFocus(activity.listLayoutBinding.kindLayout, false, false);
            Utils.changeViewFocus(activity.listLayoutBinding.chalLayout, true, false);
            activity.listLayoutBinding.chalLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            activity.chalAdapter.setSelection(AppMain.curChalIndex);
        } else {
            activity.listLayoutBinding.kindLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            Utils.changeViewFocus(activity.listLayoutBinding.chalLayout, true, true);
            activity.kindAdapter.setSelection(AppMain.kindIndex);
        }
    }

    /**
     * With a live token, pushes the loader's request parameters into the video view as request
     * headers. A play deferred by waitTokenPlay starts only when home data and the list are both
     * ready, and the flag is cleared first so it fires once. Without a view or with an expired
     * token, the player is released.
     */
    public static void checkTokenAndPlay(MainActivity activity) {
        if (activity.binding.videoView != null && !UsrInfo.Ins().tokenExpired()) {
            activity.binding.videoView.setDataHeader(ChannelLoader.getInstance().getRequestParams(activity, true));
            if (activity.waitTokenPlay && HomeDataLoader.getInstance().isReady() && activity.listOK) {
                activity.waitTokenPlay = false;
                Utils.sendMsg(activity.mHandler, 6);
            }
        } else {
            activity.releasePlayer();
        }
    }

    /**
     * Does nothing while the channel list is open. The loader animator is rebuilt on every call
     * with a 500 ms infinite linear loop, after stopAnim() stops the old one.
     */
    public static void showCenterLoad(MainActivity activity) {
        if (activity.listhide) {
            // The speed task is resubmitted on the loader's executor each time the spinner is
            // shown, and its Future is kept in speedFuture on the loader.
            BaseLoader channelLoader = ChannelLoader.getInstance();
            channelLoader.reset();
            channelLoader.speedFuture = channelLoader.executor.submit(new BaseLoader.SpeedTask(channelLoader));
            LVBase mLoadingView = activity.centerLoadLayoutBinding.loadingView;
            mLoadingView.stopAnim();
            mLoadingView.valueAnimator = ValueAnimator.ofFloat(0f, 1.0f);
            mLoadingView.valueAnimator.setDuration(500L);
            mLoadingView.valueAnimator.setInterpolator(new LinearInterpolator());
            mLoadingView.valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mLoadingView.valueAnimator.setRepeatMode(ValueAnimator.RESTART);
            mLoadingView.valueAnimator.addUpdateListener(new LoadingUpdateListener(mLoadingView));
            mLoadingView.valueAnimator.addListener(new LoadingAnimListener(mLoadingView));
            // Always true for the animator just built above; the check only guards against
            // starting it twice.
            if (!mLoadingView.valueAnimator.isRunning()) {
                mLoadingView.valueAnimator.start();
            }
            // The centerhide flag keeps showAtLocation from being called while the window is
            // already up.
            if (activity.centerhide)
                activity.centerWindow.showAtLocation(activity.binding.mRoot, Gravity.CENTER, ZERO, ZERO);
            activity.centerhide = false;
        }
    }

    @Override
    public final void stopPlayback() {
        // Detaches from the shared loader singleton so that it stops calling into this activity.
        // onStart adds both listeners back.
        ChannelLoader.getInstance().delActListener(mOnExActListener);
        ChannelLoader.getInstance().delSpeedListener(mOnSpeedListener);
        releasePlayer();
        if (mHandler != null) {
            // A null token removes every pending message and callback, so no delayed replay, hide
            // or number-jump runs after playback stops.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Static, with an explicit activity field that clearListeners nulls. It is constructed in
     * onCreate without a Looper, so it binds to that thread's looper, and every case below runs on
     * the UI thread.
     */
    public static final class MessageHandler extends Handler {
        public MainActivity activity;

        public MessageHandler(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted 3000 ms after prepare, 10000 ms after the banner is shown, and
                // immediately when the list opens.
                case 14: // hide bottom info
                    if (MainActivity.isCenterHidden(activity)) {
                        ChannelLoader.getInstance().reset();
                    }
                    if (!MainActivity.isBottomHidden(activity))
                        MainActivity.getBottomWindow(activity).dismiss();
                    MainActivity.setBottomHidden(activity);
                    break;
                // Moves to the next data host, then replays; relative channel URLs pick up the new
                // host in playUrl.
                case 27: // switch data host and replay
                    HostUtil.Ins().switchNextDataHost();
                    Utils.sendMsg(activity.mHandler, 6);
                    break;
                // Posted from onGetDataOver (1000 ms later) and from the first onToken. A post
                // that arrives before all three sources are ready falls through and does nothing.
                // The first one that finds them ready clears the startup views, applies the
                // decoder choice and starts playing.
                case 3: // list ready, start playing
                    if (activity.listOK && HomeDataLoader.getInstance().isReady() && GoogleTranslationer.Ins().isInited()) {
                        activity.binding.rootLayout.removeAllViews();
                        Utils.sendMsg(activity.mHandler, 21);
                        activity.changeDec();
                        activity.binding.videoView.setVisibility(View.VISIBLE);
                        Utils.sendMsg(activity.mHandler, 6);
                    }
                    break;
                case 1: // act result
                    if (HomeDataLoader.getInstance().isReady()) {
                        MainActivity.checkTokenAndPlay(activity);
                        // Startup progress moves 20 in onStart, 40 if a network was connected at
                        // creation, 60 here, and 100 when the list arrives.
                        activity.binding.startProgressBar.setProgress(60);
                    } else {
                        activity.releasePlayer();
                    }
                    break;
                // Posted only by PreparedListener; the banner stays 3000 ms after the stream
                // starts and the spinner goes at once.
                case 5: // prepared
                    MainActivity.setPlaying(activity, true);
                    Utils.sendMsg(activity.mHandler, 14, 3000L);
                    Utils.sendMsg(activity.mHandler, 16);
                    break;
                // Main play path. It clamps curChalIndex into the current kind: with 5 channels, 7
                // becomes 4 and -2 becomes 0. If the kind is empty, the previous curChal is
                // replayed, or nothing happens if there was none. The spinner and banner are
                // posted before playUrl, and the speed task starts here only when both popups are
                // already hidden.
                case 6: // play current channel
                    MainActivity.setPlaying(activity, false);
                    if (MainActivity.isCenterHidden(activity) && MainActivity.isBottomHidden(activity)) {
                        BaseLoader channelLoader = ChannelLoader.getInstance();
                        channelLoader.reset();
                        channelLoader.speedFuture = channelLoader.executor.submit(new BaseLoader.SpeedTask(channelLoader));
                    }
                    List<ChalItem> chalList = AppMain.kindVals.getOrDefault(AppMain.kindKeys.get(AppMain.kindIndex).kind, null);
                    AppMain.chalNum = chalList.size();
                    if (AppMain.chalNum <= 0) {
                        if (AppMain.curChal == null) {
                            break;
                        }
                    } else {
                        if (AppMain.curChalIndex < 0) {
                            AppMain.curChalIndex = 0;
                        } else if (AppMain.curChalIndex >= AppMain.chalNum) {
                            AppMain.curChalIndex = AppMain.chalNum - 1;
                        }
                        AppMain.curChal = chalList.get(AppMain.curChalIndex);
                    }
                    Utils.sendMsg(activity.mHandler, 17);
                    Utils.sendMsg(activity.mHandler, 18);
                    AppAdapter instance = AppAdapter.getInstance();
                    // The previous channel name is saved before CUR-CHAL is overwritten, so
                    // PREV-CHAL always lags one switch behind; a replay of the same channel keeps it.
                    if (!TextUtils.equals(instance.getStr("CUR-CHAL"), AppMain.curChal.name))
                        instance.saveStr("PREV-CHAL", instance.getStr("CUR-CHAL"));
                    instance.saveStr("CUR-CHAL", AppMain.curChal.name);
                    MainActivity.playUrl(activity, AppMain.curChal.url);
                    break;
                // Posted 10000 ms after the list opens, by the list's dismiss listener, and on
                // each digit key. If the current kind is empty, it falls back to kind 0 and looks
                // up curChal there; when it is absent, indexOf gives -1, so with 12 channels the
                // index becomes 11.
                case 10: // hide channel list
                    MainActivity.hideListWindow(activity);
                    AppMain.chalNum = AppMain.kindVals.getOrDefault(AppMain.kindKeys.get(AppMain.kindIndex).kind, null).size();
                    if (AppMain.chalNum == 0) {
                        AppMain.kindIndex = ZERO;
                        List<ChalItem> chalList2 = AppMain.kindVals.getOrDefault(AppMain.kindKeys.get(AppMain.kindIndex).kind, null);
                        AppMain.chalNum = chalList2.size();
                        if (AppMain.curChal != null) {
                            AppMain.curChalIndex = chalList2.indexOf(AppMain.curChal);
                        } else {
                            AppMain.curChalIndex = ZERO;
                        }
                        if (AppMain.curChalIndex < 0) {
                            AppMain.curChalIndex = AppMain.chalNum - 1;
                        }
                    }
                    // After closing, the list selection is snapped back to what is playing, and
                    // both columns block focus while the popup is hidden.
                    AppMain.selChalIndex = AppMain.curChalIndex;
                    AppMain.selKindIndex = AppMain.kindIndex;
                    Utils.changeViewFocus(MainActivity.getListLayoutBinding(activity).kindLayout, false, false);
                    MainActivity.getListLayoutBinding(activity).kindLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    Utils.changeViewFocus(MainActivity.getListLayoutBinding(activity).chalLayout, false, false);
                    MainActivity.getListLayoutBinding(activity).chalLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    // If nothing is playing yet, the spinner and banner are shown again because
                    // the open list suppressed them.
                    if (!MainActivity.isPlaying(activity)) {
                        Utils.sendMsg(MainActivity.getHandler(activity), 17, 0L);
                        Utils.sendMsg(MainActivity.getHandler(activity), 18, 0L);
                    }
                    break;
                // Fires 3000 ms after the first digit. The typed number is a 1-based position in
                // the first kind: "12" gives index 11, which is valid only if that kind has at
                // least 12 channels. A parse failure, including a number too long for an int,
                // leaves index at -1 and shows the error toast.
                case 9: // jump to the channel number typed with the number keys
                    MainActivity.resetFirstPressNumKey(activity);
                    int index = -1;
                    try {
                        index = Integer.parseInt(MainActivity.getKeyBuilder(activity).toString()) - 1;
                    } catch (Exception ignore) {
                    }
                    int firstKindSize = AppMain.kindVals.getOrDefault(AppMain.kindKeys.get(0).kind, null).size();//第一个分类
                    if (index < 0 || index >= firstKindSize) {
                        ToastUtils.make().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, SizeUtils.dp2px(70.0F)).show(activity.getString(R.string.err_chal_id));
                    } else {
                        AppMain.curChalIndex = index;
                        AppMain.selChalIndex = index;
                        AppMain.chalNum = firstKindSize;
                        AppMain.kindIndex = ZERO;
                        AppMain.selKindIndex = ZERO;
                        AppAdapter appAdapter = AppAdapter.getInstance();
                        // A jump always switches to kind 0, so the previous kind name is stored
                        // before CUR-KIND is overwritten.
                        appAdapter.saveStr("PREV-KIND", appAdapter.getStr("CUR-KIND"));
                        appAdapter.saveStr("CUR-KIND", AppMain.kindKeys.get(AppMain.kindIndex).kind);
                        Utils.sendMsg(MainActivity.getHandler(activity), 18);
                        Utils.sendMsg(MainActivity.getHandler(activity), 6);
                    }
                    MainActivity.getKeyBuilder(activity).setLength(0);
                    MainActivity.getBinding(activity).loadText.setVisibility(View.GONE);
                    break;
                case 17:
                    MainActivity.showCenterLoad(activity);
                    break;
                case 16:
                    MainActivity.hideCenterLoad(activity);
                    break;
                // Carries the text that SpeedListener packed under "speed"; it is dropped while
                // the spinner is hidden.
                case 15: // speed text
                    Bundle bundle = msg.getData();
                    String speed = bundle.getString("speed");
                    if (!MainActivity.isCenterHidden(activity)) {
                        MainActivity.getCenterLoadLayoutBinding(activity).speedText.setText(speed);
                    }
                    break;
                case 18:
                    activity.showBottomInfo();
                    break;
                case 19:
                    activity.showListWindow();
                    break;
                case 23:
                    if (MainActivity.getScrollTextWindow(activity) != null) {
                        MainActivity.getScrollTextWindow(activity).dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public static void hideListWindow(MainActivity activity) {
        activity.listhide = true;
        // Removing the pending auto-hide stops a queued message 10 from reopening this path after
        // a manual close.
        activity.mHandler.removeMessages(10);
        activity.listWindow.dismiss();
    }

    /**
     * Each opening re-arms a 10000 ms auto-hide and replaces the kind adapter's data with paired
     * remove and insert notifications. It then finds curChal's position in the current kind by
     * equals; if curChal is not in the list, curChalIndex is left unchanged. A missing kind counts
     * as 0 channels.
     */
    public final void showListWindow() {
        this.listWindow.setFocusable(true);
        this.listWindow.showAtLocation(binding.mRoot, Gravity.LEFT, ZERO, ZERO);
        this.listhide = false;
        this.mHandler.removeMessages(10);
        Utils.sendMsg(this.mHandler, 10, 10000L);
        ArrayList<KindItem> kindKeys = AppMain.kindKeys;
        int itemCount = kindAdapter.getItemCount();
        kindAdapter.notifyItemRangeRemoved(ZERO, itemCount);
        kindAdapter.kinds = kindKeys;
        kindAdapter.notifyItemRangeInserted(ZERO, kindAdapter.getItemCount());
        List<ChalItem> chalList = AppMain.kindVals.getOrDefault(AppMain.kindKeys.get(AppMain.kindIndex).kind, null);
        AppMain.chalNum = chalList != null ? chalList.size() : 0;
        if (AppMain.curChal != null) {
            for (int i = 0; i < AppMain.chalNum; i++) {
                if (chalList.get(i).equals(AppMain.curChal)) {
                    AppMain.curChalIndex = i;
                    break;
                }
            }
        } else {
            AppMain.curChalIndex = ZERO;
        }
        this.chalAdapter.setData(chalList);
        // MainTask is posted so that it runs after the channel list has laid out the new data.
        this.listLayoutBinding.chalList.post(new MainTask(this, 0));
    }

    public final void releasePlayer() {
        binding.videoView.stop();
        binding.videoView.release();
    }

    /**
     * Breaks each listener's back-reference so that callbacks already queued by the player or the
     * loader hit the null check and return. The handler object stays, but with no activity.
     */
    @Override
    public final void clearListeners() {
        if (mOnPreparedListener != null) {
            mOnPreparedListener.activity = null;
            mOnPreparedListener = null;
        }
        if (mOnSpeedListener != null) {
            mOnSpeedListener.activity = null;
            mOnSpeedListener = null;
        }
        if (mOnInfoListener != null) {
            mOnInfoListener.activity = null;
            mOnInfoListener = null;
        }
        if (mOnCompletionListener != null) {
            mOnCompletionListener.activity = null;
            mOnCompletionListener = null;
        }
        if (mOnErrorListener != null) {
            mOnErrorListener.activity = null;
            mOnErrorListener = null;
        }
        if (mOnExActListener != null) {
            mOnExActListener.activity = null;
            mOnExActListener = null;
        }
        if (mHandler != null) {
            mHandler.activity = null;
        }
    }

    /**
     * Reads the music stream level and sets it one step higher, for example from 7 to 8 when the
     * maximum is 15. FLAG_SHOW_UI shows the system volume bar.
     */
    public final void raiseVolume() {
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 获取系统最大音量
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int targetVolume = currentVolume + 1;
        if (currentVolume <= streamMaxVolume) {
            // 后一个参数代表是否在调整音量的同时显示系统自带的音量控制条
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    targetVolume, AudioManager.FLAG_SHOW_UI);
        }

    }

    /**
     * Skipped while the list is open. Reads the channel at curChalIndex, so the index must already
     * be in range for the current kind. Auto-hides 10000 ms after the latest showing.
     */
    public void showBottomInfo() {
        if (!listhide) return;
        ChalItem chal = AppMain.kindVals.getOrDefault(AppMain.kindKeys.get(AppMain.kindIndex).kind, null).get(AppMain.curChalIndex);
        // Shows the channel's own index field, not its position in the list.
        bottomLayoutBinding.chalNumText.setText(String.valueOf(chal.index));

        bottomLayoutBinding.chalNameText.setText(chal.name);
        if (listhide)
            bottomWindow.showAtLocation(binding.mRoot, Gravity.TOP, ZERO, 25);
        bottomhide = false;
        // Removing the message before re-sending it restarts the 10000 ms timer each time the
        // banner is shown again.
        mHandler.removeMessages(14);
        Utils.sendMsg(mHandler, 14, 10000L);
    }


    /**
     * dec_index may only be 0 or 1, and any other stored value is rewritten to 0. A value of 0
     * turns the media-codec preference on and 1 turns it off.
     */
    public void changeDec() {
        int dec = AppAdapter.getInstance().getInt("dec_index");
        if (dec != 0 && dec != 1) {
            AppAdapter.getInstance().saveInt("dec_index", 0);
            dec = 0;
        }

        // Called only for its effect; the returned instance is discarded before the static editor
        // is used.
        Settings.getInstance();
        String key = AppMain.res().getString(R.string.pref_key_using_media_codec);
        Settings.editor.putBoolean(key, dec == 0).commit();
    }

    /**
     * These static accessors are what the nested handler and listener classes use to read and
     * write the activity's private state.
     */
    public static boolean isBottomHidden(MainActivity activity) {
        return activity.bottomhide;
    }

    public static boolean isCenterHidden(MainActivity activity) {
        return activity.centerhide;
    }

    public static void setBottomHidden(MainActivity activity) {
        activity.bottomhide = true;
    }

    public static PopupWindow getBottomWindow(MainActivity activity) {
        return activity.bottomWindow;
    }

    public static PlayerBaseBinding getBinding(MainActivity activity) {
        return activity.binding;
    }

    /**
     * Stores the flag and returns the same value.
     */
    public static boolean setListOK(MainActivity activity, boolean listOK) {
        activity.listOK = listOK;
        return listOK;
    }

    public static boolean setPlaying(MainActivity activity, boolean isPlaying) {
        activity.isPlaying = isPlaying;
        return isPlaying;
    }

    public static KindChallengeBaseBinding getListLayoutBinding(MainActivity activity) {
        return activity.listLayoutBinding;
    }

    public static PopupWindow getScrollTextWindow(MainActivity activity) {
        return activity.scrollTextWindow;
    }

    public MessageHandler getMessageHandler() {
        return mHandler;
    }

    public boolean getlistOK() {
        return listOK;
    }

    /**
     * An empty URL is ignored. A URL that does not start with "http" (https also matches) is
     * appended to the current data host with no separator: host H and "ch/1" give "Hch/1".
     */
    public static void playUrl(MainActivity activity, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http")) {
                String curDataHost = HostUtil.Ins().getCurDataHost();
                if (!TextUtils.isEmpty(url))
                    url = String.format("%s%s", curDataHost, url);
            }
            activity.binding.videoView.setVideoPath(url);
            // The stored speed such as "1.5X" has its X stripped and is parsed as 1.5. With no
            // stored value, the second entry of player_speed_arrays is used.
            String speedPrefs = AppAdapter.getInstance().getStr(activity.getString(R.string.set_player_speed));
            if (TextUtils.isEmpty(speedPrefs)) {
                speedPrefs = activity.getResources().getStringArray(R.array.player_speed_arrays)[1];
            }
            activity.binding.videoView.setSpeed(Float.parseFloat(speedPrefs.replace("X", "")));
            activity.binding.videoView.start();
        }
    }

    public static StringBuilder getKeyBuilder(MainActivity activity) {
        return activity.keyBuilder;
    }

    public static boolean isPlaying(MainActivity activity) {
        return activity.isPlaying;
    }

    public static AtomicBoolean getTokenInited(MainActivity activity) {
        return activity.tokenInited;
    }

    public static boolean isListOK(MainActivity activity) {
        return activity.listOK;
    }

    public static MessageHandler getHandler(MainActivity activity) {
        return activity.mHandler;
    }

    public static CenterLoadLayoutBinding getCenterLoadLayoutBinding(MainActivity activity) {
        return activity.centerLoadLayoutBinding;
    }

    public static void resetFirstPressNumKey(MainActivity activity) {
        activity.firstPressNumKey = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch on the activity goes to the detector; the gesture callbacks below decide
        // what happens.
        return mDetector.onTouchEvent(event);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        // Taps do nothing until the list and home data are ready, and the method returns false in
        // every case.
        if (listOK && HomeDataLoader.getInstance().isReady()) {
            float x = event.getRawX();
            float y = event.getRawY();
            if (x <= (screenWidth / 2)) {//单击屏幕左半区域,唤醒频道列表
                AppMain.selKindIndex = AppMain.kindIndex;
                AppMain.selChalIndex = AppMain.curChalIndex;
                // The selection is copied from what is playing before the list opens, and the
                // spinner and banner are hidden at once with zero delay.
                showListWindow();
                Utils.sendMsg(mHandler, 16, 0L);
                Utils.sendMsg(mHandler, 14, 0L);
            } else {
                //menu
                onKeyDown(KeyEvent.KEYCODE_MENU, null);
            }
            String.format("onSingleTapConfirmed x=%f y=%f", x, y);
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on while the player is in front.
        super.onCreate(savedInstanceState);
        // 屏幕保持常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The native player libraries must be loaded before the video view creates a player.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        tokenInited = new AtomicBoolean(false);
        // The handler and the loader listeners are created first because later setup and the
        // loader can post to them.
        mHandler = new MessageHandler(this);
        final BaseLoader channelLoader = ChannelLoader.getInstance();
        mOnExActListener = new ActListener(this);
        channelLoader.addActListener(mOnExActListener);
        mOnSpeedListener = new SpeedListener(this);
        channelLoader.addSpeedListener(mOnSpeedListener);
        LayoutInflater inflater = LayoutInflater.from(this);

        binding = (PlayerBaseBinding) DataBindingUtil.setContentView(this, R.layout.my_anim);

        listLayoutBinding = (KindChallengeBaseBinding) DataBindingUtil.inflate(inflater, R.layout.list_layout, null);

        centerLoadLayoutBinding = (CenterLoadLayoutBinding) DataBindingUtil.bind(inflater.inflate(R.layout.center_load_layout, null, false), R.layout.center_load_layout);

        bottomLayoutBinding = (BottomLayoutBinding) DataBindingUtil.bind(inflater.inflate(R.layout.bottom_layout, null, false), R.layout.bottom_layout);

        loginLayoutBinding = (LoadingBaseBinding) DataBindingUtil.bind(inflater.inflate(R.layout.login_layout, null, false), R.layout.login_layout);

        // The three popups are built once and reused; show and hide only toggle them and their
        // flags.
        this.listWindow = new PopupWindow(listLayoutBinding.mRoot, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        listWindow.setFocusable(true);
        listWindow.setTouchable(true);
        listWindow.setOutsideTouchable(false);
        listWindow.setBackgroundDrawable(new BitmapDrawable());
        // Any dismissal of the list, including one the popup makes itself, posts message 10 so the
        // closing steps run.
        listWindow.setOnDismissListener(() -> Utils.sendMsg(mHandler, 10, 0L));

        this.centerWindow = new PopupWindow(centerLoadLayoutBinding.mRoot, SizeUtils.dp2px(200.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
        centerWindow.setTouchable(true);
        centerWindow.setOutsideTouchable(false);

        this.bottomWindow = new PopupWindow(bottomLayoutBinding.mRoot, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomWindow.setTouchable(true);
        bottomWindow.setOutsideTouchable(false);

        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        chalListLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        kindListLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        chalAdapter = new ChalAdapter();
        listLayoutBinding.chalList.setAdapter(chalAdapter);
        kindAdapter = new KindAdapter();
        listLayoutBinding.kindList.setAdapter(kindAdapter);
        listLayoutBinding.chalList.setLayoutManager(chalListLayoutManager);
        listLayoutBinding.kindList.setLayoutManager(kindListLayoutManager);
        listLayoutBinding.kindList.setItemAnimator(null);

        // The decoder flag comes from the stored preference, defaulting to true.
        binding.videoView.setDecoder(AppAdapter.getInstance().getB(getString(R.string.set_player_decoder), true));
        mOnPreparedListener = new PreparedListener(this);
        binding.videoView.setOnPreparedListener(mOnPreparedListener);
        mOnErrorListener = new ErrorListener(this);
        binding.videoView.setOnErrorListener(mOnErrorListener);
        mOnInfoListener = new InfoListener(this);
        binding.videoView.setOnInfoListener(mOnInfoListener);
        mOnCompletionListener = new CompletionListener(this);
        binding.videoView.setOnCompletionListener(mOnCompletionListener);

        // The activity serves as both listeners; onTouchEvent feeds the detector.
        this.mDetector = new GestureDetectorCompat(this,this);
        this.mDetector.setOnDoubleTapListener(this);
        this.audioManager = (AudioManager) getSystemService(Service.AUDIO_SERVICE);

        centerLoadLayoutBinding.loadingView.setViewColor(Color.parseColor("#ffff622d"));

        // The helper is given both adapters and both list views, and each adapter reports item
        // events back to it.
        listSelectHelper = new ListSelectHelper(this,chalAdapter,kindAdapter);
        listSelectHelper.kindListView = listLayoutBinding.kindList;
        kindAdapter.addAdapterItemListener(new ListSelectHelper.KindItemListener(listSelectHelper));
        listSelectHelper.chalListView = listLayoutBinding.chalList;
        listSelectHelper.chalAdapter.addAdapterItemListener(new ListSelectHelper.ChalItemListener(listSelectHelper));
        mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Network state is read once here; onStart reuses this snapshot rather than checking
        // again.
        mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

        // The translator, which message 3 waits for, is initialised alongside the list load.
        HomeDataLoader homeDataLoader = HomeDataLoader.getInstance();
        // Any earlier translator task is cancelled before a new one is submitted with this
        // handler.
        homeDataLoader.cancelTranslation();
        homeDataLoader.translatorFuture = homeDataLoader.submit(homeDataLoader.translatorTask = new HomeDataLoader.TranslatorInitTask(AppMain.ctx(), mHandler));
        // If home data is already ready, startup goes straight to the token path. Otherwise onAct
        // posts message 1, which releases the player until the data arrives.
        if (mOnExActListener != null) {
            if (HomeDataLoader.getInstance().isReady()) {
                mOnExActListener.onToken();
            } else {
                mOnExActListener.onAct(HomeDataLoader.getInstance().isReady(), "");
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStart() {
        // Read before super.onStart(), so it reflects the state the base class left at the last
        // stop.
        waitTokenPlay = execStoped;
        super.onStart();
        // Re-registers what stopPlayback removed.
        ChannelLoader.getInstance().addActListener(mOnExActListener);
        ChannelLoader.getInstance().addSpeedListener(mOnSpeedListener);
        binding.startProgressBar.setProgress(20);
        if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
            binding.startProgressBar.setProgress(40);
        }

    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Ignored before the list loads and while the list is open.
        if (!listOK || !listhide) {
            return false;
        }
        float oldX = e1.getX(), oldY = e1.getY();
        float newX = e2.getX(), newY = e2.getY();
        float deltaX = newX - oldX;
        float deltaY = newY - oldY;
        double tan = deltaX / deltaY;
        // The swipe angle is atan(dx/dy) folded into [0,180), then combined with the swipe
        // direction to choose one of eight sectors: 3 is right, 7 is left, 5 and its neighbours
        // are down, 1 and its neighbours are up. A straight right swipe of dx=100, dy=-10 gives
        // -84.3, folded to 95.7, so sector 3 and volume up. A down-right swipe of dx=30, dy=100
        // gives 16.7, so sector 5.
        int sector = -1;

        // When dy is 0, the float division gives infinity, and atan gives 90 degrees, so a pure
        // sideways swipe lands in sector 3 or 7.
        double atan = Math.atan(tan);
        double degrees = Math.toDegrees(atan);
        if (degrees < 0) {
            degrees = degrees + 180;
        }
        // Moves under 15 px on both axes leave sector at -1, and no action is taken; this also
        // keeps the 0/0 angle case from mattering.
        if (Math.abs(deltaX) >= 15f || Math.abs(deltaY) >= 15f) {
            if (newX > oldX) {//向右滑动
                if (degrees < 22.5) {
                    sector = 5;
                } else if (degrees >= 22.5 && degrees < 67.5) {
                    sector = 4;
                } else if (degrees >= 67.5 && degrees < 112.5) {
                    sector = 3;
                } else if (degrees >= 112.5 && degrees < 157.5) {
                    sector = 2;
                } else if (degrees >= 157.5) {
                    sector = 1;
                }
            } else if (newX < oldX) {  //向左滑动
                if (degrees < 22.5) {
                    sector = 1;
                } else if (degrees >= 22.5 && degrees < 67.5) {
                    sector = 8;
                } else if (degrees >= 67.5 && degrees < 112.5) {
                    sector = 7;
                } else if (degrees >= 112.5 && degrees < 157.5) {
                    sector = 6;
                } else if (degrees >= 157.5) {
                    sector = 5;
                }
            } else if (newY > oldY) { //向下滑动
                sector = 5;
            } else if (newY < oldY) { //向上滑动
                sector = 1;
            }
        }
        // Channel changes also need more than verticalMinDistance (50 px) of vertical travel and
        // more than minVelocity of speed. Down moves back a channel and up moves forward, wrapping
        // around at both ends.
        switch (sector) {
            case 5:
            case 4:
            case 6:
                if ((e2.getY() - e1.getY() > verticalMinDistance) && (Math.abs(velocityY) > minVelocity)) {//下  从上往下滑动
                    if (listhide && listOK) {
                        AppMain.curChalIndex--;
                        if (AppMain.curChalIndex < 0) {
                            AppMain.curChalIndex = AppMain.chalNum - 1;
                        }
                        showBottomInfo();
                        Utils.sendMsg(mHandler, 6);
                    }
                }
                break;
            case 1:
            case 2:
            case 8:
                if ((e1.getY() - e2.getY() > verticalMinDistance) && (Math.abs(velocityY) > minVelocity)) {//上  从下往上滑动
                    if (listhide && listOK) {
                        AppMain.curChalIndex++;
                        if (AppMain.curChalIndex >= AppMain.chalNum) {
                            AppMain.curChalIndex = 0;
                        }
                        showBottomInfo();
                        Utils.sendMsg(mHandler, 6);
                    }
                    //跳转下一个频道
                }
                break;
            case 7:
            {//vol down
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int targetVolume = currentVolume - 1;
                // Lowers the music stream one step and shows the system volume bar.
                if (currentVolume >= 0) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, AudioManager.FLAG_SHOW_UI);
                }
            }
            break;
            case 3:
            {//vol up
                raiseVolume();
            }
            break;
            default:
                break;
        }
        // A fling is reported as consumed even when no sector matched.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled before the listOK check. While the list is open, it is consumed with no
        // effect here. With presses at t and t+1500 ms the activity finishes; at t+2500 ms the
        // toast shows again instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键 4
            if (listhide) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - exitTime > 2000) {
                    ToastUtils.make().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, SizeUtils.dp2px(10.0F)).show(getString(R.string.exit_live_tips));
                    exitTime = currentTime;
                } else {
                    finish();
                }
            }
            return true;
        }
        if (!listOK) {
            return super.onKeyDown(keyCode, event);
        }
        // Left lowers the volume only while the list is hidden, and it is not consumed; it goes on
        // to super.onKeyDown. Right returns true here.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {//21
            if (listhide) {
                int cur = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int tar = cur - 1;
                if (cur >= 0) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, tar, AudioManager.FLAG_SHOW_UI);
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {//22
            if (listhide) {
                raiseVolume();
            }
            return true;
        }
        // Each digit also posts message 10 to close the list, and only the first digit schedules
        // message 9.
        if (KeyEvent.KEYCODE_0 <= keyCode && KeyEvent.KEYCODE_9 >= keyCode) {
            int num = keyCode - KeyEvent.KEYCODE_0;
            keyBuilder.append(num);
            if (!binding.loadText.isShown()) {
                binding.loadText.setVisibility(View.VISIBLE);
            }
            binding.loadText.setText(keyBuilder);
            Utils.sendMsg(mHandler, 10);
            if (firstPressNumKey) {
                firstPressNumKey = false;
                Utils.sendMsg(mHandler, 9, 3000L);
            }
        } else {
            switch (keyCode) {
                // Up and down only move the index, record the previous kind and channel names, and
                // show the banner. onKeyUp posts message 6, so a held key steps through banners
                // and playback starts on release.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_CHANNEL_DOWN:
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    AppMain.curChalIndex--;
                    if (AppMain.curChalIndex < 0) {
                        AppMain.curChalIndex = AppMain.chalNum - 1;
                    }
                    {
                        AppAdapter appAdapter = AppAdapter.getInstance();
                        appAdapter.saveStr("PREV-KIND", appAdapter.getStr("CUR-KIND"));
                        appAdapter.saveStr("PREV-CHAL", appAdapter.getStr("CUR-CHAL"));
                    }
                    Utils.sendMsg(mHandler, 18);
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_CHANNEL_UP:
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    AppMain.curChalIndex++;
                    if (AppMain.curChalIndex >= AppMain.chalNum) {
                        AppMain.curChalIndex = 0;
                    }
                    {
                        AppAdapter appAdapter = AppAdapter.getInstance();
                        appAdapter.saveStr("PREV-KIND", appAdapter.getStr("CUR-KIND"));
                        appAdapter.saveStr("PREV-CHAL", appAdapter.getStr("CUR-CHAL"));
                    }
                    Utils.sendMsg(mHandler, 18);
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER://是否显示列表  //电视由这里进入列表
                case KeyEvent.KEYCODE_ENTER:
                    // Any open banner or spinner is hidden before the list is shown through
                    // message 19.
                    if (!bottomhide)//隐藏底部通知
                        Utils.sendMsg(mHandler, 14);
                    if (!centerhide)
                        Utils.sendMsg(mHandler, 16);
                    AppMain.selKindIndex = AppMain.kindIndex;
                    AppMain.selChalIndex = AppMain.curChalIndex;
                    Utils.sendMsg(mHandler, 19);
                    break;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Runs the base-class stop hook after the platform stop.
        this.execStop();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Keys pass straight through before the list loads and while the channel list is visible.
        if (!listOK) {
            return super.onKeyUp(keyCode, event);
        }
        if (listLayoutBinding.chalList.isShown()) {
            return super.onKeyUp(keyCode, event);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_CHANNEL_UP:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                // Starts the channel chosen during onKeyDown and consumes the release.
                Utils.sendMsg(mHandler, 6);
                return true;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The base-class stop and destroy hooks run after the platform handles back.
        execStop();
        execDestroy();
    }

    /**
     * When the loader is ready and the list is loaded, resuming replays the current channel
     * and shows its info.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Before listOK, playback is started by message 3 instead.
        if (HomeDataLoader.getInstance().isReady() && listOK) {
            Utils.sendMsg(mHandler, 6);
            showBottomInfo();
        }
    }

    /**
     * Turns loader events into handler messages; each method returns at once once clearListeners
     * has nulled activity.
     */
    public static final class ActListener extends OnSimpleActListener {
        public MainActivity activity;

        public ActListener(MainActivity context) {
            this.activity = context;
        }

        @Override
        public final void onAct(boolean ok, String err) {
            if (activity == null) return;
            // Posts message 1 whatever the ok flag and error text are.
            Utils.sendMsg(MainActivity.getHandler(activity), 1);
        }

        @Override
        public final void onGetDataOver() {
            if (activity == null) return;
            // listOK becomes true only when both AppMain tables exist; the start message follows
            // 1000 ms later.
            if (AppMain.kindKeys == null || AppMain.kindVals == null) {
                MainActivity.setListOK(activity, false);
            } else {
                MLog.d(TAG, "onChalList ok");
                MainActivity.setListOK(activity, true);
                MainActivity.getBinding(activity).startProgressBar.setProgress(100);
                Utils.sendMsg(MainActivity.getHandler(activity), 3, 1000L);
            }
        }

        @Override
        public final void onToken() {
            if (activity == null) return;
            // With a valid token and no list yet, any running fetch is cancelled with interrupt
            // before a new one is submitted, so a single fetch is in flight.
            if (!UsrInfo.Ins().tokenExpired()) {
                if (!MainActivity.isListOK(activity)) {
                    ChannelLoader channelLoader = ChannelLoader.getInstance();
                    Future future = channelLoader.loadTask;
                    if (future != null) {
                        future.cancel(true);
                        channelLoader.loadTask = null;
                    }
                    channelLoader.loadTask = channelLoader.submit(new ChannelLoader.ListFetchTask(channelLoader));
                }
            }
            MainActivity.checkTokenAndPlay(activity);
            // Only the first token after onCreate posts message 3; later tokens only refresh the
            // headers through checkTokenAndPlay.
            if (!MainActivity.getTokenInited(activity).get()) {
                MainActivity.getTokenInited(activity).set(true);
                Utils.sendMsg(MainActivity.getHandler(activity), 3);
            }
        }
    }

    public static final class SpeedListener implements OnSpeedListener {
        public MainActivity activity;

        public SpeedListener(MainActivity context) {
            this.activity = context;
        }

        @Override
        public final void onSpeed(String speed) {
            if (activity == null) return;
            // The speed text goes into a Bundle under "speed" and is posted, so the label is
            // updated on the handler's thread by message 15.
            Bundle bundle = new Bundle();
            bundle.putString("speed", speed);
            Utils.sendMsg(MainActivity.getHandler(activity), bundle, 15);
        }
    }

    public static final class CompletionListener implements IMediaPlayer.OnCompletionListener {
        public MainActivity activity;

        public CompletionListener(MainActivity context) {
            this.activity = context;
        }

        @Override
        public final void onCompletion(IMediaPlayer mp) {
            if (activity == null) return;
            // When a stream ends, the current channel is replayed.
            Utils.sendMsg(MainActivity.getHandler(activity), 6);
        }
    }

    public static final class InfoListener implements IMediaPlayer.OnInfoListener {
        public MainActivity activity;

        public InfoListener(MainActivity context) {
            this.activity = context;
        }

        @Override
        public final boolean onInfo(IMediaPlayer mp, int what, int extra) {
            if (activity == null) return false;
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START: {
                    // Cancels a queued replay so that buffering is not cut short by a restart.
                    Utils.removeMsg(MainActivity.getHandler(activity), 6);
                    break;
                }
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END: {
                    MainActivity.setPlaying(activity, true);
                    break;
                }
                default:
                    break;
            }
            return false;
        }
    }

    public static final class ErrorListener implements IMediaPlayer.OnErrorListener {
        public MainActivity activity;

        public ErrorListener(MainActivity context) {
            this.activity = context;
        }

        @Override
        public final boolean onError(IMediaPlayer mp, int what, int extra) {
            if (activity == null) return false;
            // On any player error, it switches to the next data host and replays after 3000 ms,
            // which spaces the retries.
            HostUtil.Ins().switchNextDataHost();
            Utils.sendMsg(MainActivity.getHandler(activity), 6, 3000L);
            return false;
        }
    }


    public static final class PreparedListener implements IMediaPlayer.OnPreparedListener {
        public MainActivity activity;

        public PreparedListener(MainActivity context) {
            this.activity = context;
        }

        @Override
        public final void onPrepared(IMediaPlayer mp) {
            if (activity == null) return;
            // Marks playback as started and cancels any queued replay or host-switch message
            // before posting message 5.
            MainActivity.setPlaying(activity, true);
            Utils.removeMsg(MainActivity.getHandler(activity), 6);
            Utils.removeMsg(MainActivity.getHandler(activity), 27);
            Utils.sendMsg(MainActivity.getHandler(activity), 5);
        }
    }
}
