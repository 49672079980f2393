/*
 * Moves a download progress button's drawn progress toward its target value on each animation
 * frame, then asks the button to redraw.
 */
package app.payment;

import android.animation.ValueAnimator;

import com.views.DownloadProgressButton;

public final class DownloadProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final DownloadProgressButton button;

    public DownloadProgressUpdateListener(DownloadProgressButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        float progress = button.progress;
        // Blends from the current value by the animated fraction: with progress 20, toProgress 80
        // and fraction 0.5, progress becomes 50, and the next frame starts from 50, not from 20.
        button.progress = (button.toProgress - progress) * value + progress;
        button.invalidate();
    }
}
