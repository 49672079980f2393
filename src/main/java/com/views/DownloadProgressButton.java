package com.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cherry.cr.R;

import app.payment.DownloadProgressUpdateListener;
import app.payment.SegmentAlphaListener;
import app.payment.SegmentScaleListener;

/**
 * A download button: a rounded bar filled to {@link #progress} percent, which moves toward the
 * target set with {@link #setProgress(float)}, and three dots that pulse while it is shown.
 */
public class DownloadProgressButton extends View {
    public float progress;
    public float toProgress;
    public final float[] segmentScales = {1f, 1f, 1f};
    public final float[] segmentAlphas = {1f, 1f, 1f};
    public final ValueAnimator progressAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(500);
    public final ValueAnimator[] segmentAnimators = new ValueAnimator[6];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public DownloadProgressButton(Context context) {
        this(context, null);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressAnimator.addUpdateListener(new DownloadProgressUpdateListener(this));
        // Each dot shrinks and fades, then comes back, a third of a cycle after the one before it.
        for (int i = 0; i < 3; i++) {
            ValueAnimator scale = ValueAnimator.ofFloat(1f, 0.3f, 1f).setDuration(750);
            scale.addUpdateListener(new SegmentScaleListener(this, i));
            ValueAnimator alpha = ValueAnimator.ofFloat(1f, 0.3f, 1f).setDuration(750);
            alpha.addUpdateListener(new SegmentAlphaListener(this, i));
            segmentAnimators[2 * i] = scale;
            segmentAnimators[2 * i + 1] = alpha;
        }
        for (int i = 0; i < segmentAnimators.length; i++) {
            segmentAnimators[i].setRepeatCount(ValueAnimator.INFINITE);
            segmentAnimators[i].setStartDelay(i / 2 * 250L);
        }
    }

    /** Moves the bar from where it is to target percent over the progress animation. */
    public void setProgress(float target) {
        toProgress = target;
        progressAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (ValueAnimator animator : segmentAnimators) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        progressAnimator.cancel();
        for (ValueAnimator animator : segmentAnimators) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        bounds.set(0, 0, getWidth(), getHeight());
        paint.setColor(getContext().getColor(R.color.dpb_background));
        canvas.drawRoundRect(bounds, radius, radius, paint);
        bounds.right = getWidth() * progress / 100f;
        paint.setColor(getContext().getColor(R.color.dpb_progress));
        canvas.drawRoundRect(bounds, radius, radius, paint);
        paint.setColor(getContext().getColor(R.color.dpb_dot));
        float dot = getHeight() / 8f;
        for (int i = 0; i < 3; i++) {
            paint.setAlpha((int) (segmentAlphas[i] * 255));
            canvas.drawCircle(getWidth() / 2f + (i - 1) * dot * 3, radius, dot * segmentScales[i], paint);
        }
    }
}
