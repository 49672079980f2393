package com.views.medias;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.Map;

import model.Settings;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The video view of the player layouts: plays a path through an IjkMediaPlayer on its surface, with the
 * data header sent along with the stream request, the playback speed and the decoder choice. start() before
 * the stream is prepared starts it once prepared; a path that can't be opened is reported as an error.
 */
public class IjkVideoView extends FrameLayout implements SurfaceHolder.Callback {
    private IjkMediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private Map<String, String> dataHeader;
    private float speed = 1.0f;
    private boolean decoder = true;
    private boolean prepared, targetPlaying;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDataHeader(Map<String, String> dataHeader) {
        this.dataHeader = dataHeader;
    }

    /** true allows hardware decoding (MediaCodec), as far as the player settings turn it on too. */
    public void setDecoder(boolean decoder) {
        this.decoder = decoder;
    }

    public void setVideoPath(String path) {
        release();
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            mediaPlayer.setSpeed(speed);
            if (targetPlaying) mediaPlayer.start();
            if (onPreparedListener != null) onPreparedListener.onPrepared(mp);
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> onErrorListener != null && onErrorListener.onError(mp, what, extra));
        mediaPlayer.setOnInfoListener((mp, what, extra) -> onInfoListener != null && onInfoListener.onInfo(mp, what, extra));
        mediaPlayer.setOnCompletionListener(mp -> {
            if (onCompletionListener != null) onCompletionListener.onCompletion(mp);
        });
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec",
                decoder && Settings.getInstance().getUsingMediaCodec() ? 1 : 0);
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(path), dataHeader);
            if (surfaceHolder != null) mediaPlayer.setSurface(surfaceHolder.getSurface());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (onErrorListener != null) onErrorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (prepared) mediaPlayer.setSpeed(speed);
    }

    public void start() {
        targetPlaying = true;
        if (prepared) mediaPlayer.start();
    }

    public void stop() {
        targetPlaying = false;
        if (prepared) mediaPlayer.stop();
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) mediaPlayer.setSurface(holder.getSurface());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) mediaPlayer.setSurface(null);
    }
}
