/*
 * Animation listener that writes the animated alpha of one segment into the button's array and
 * requests a redraw.
 */
package app.payment;

import android.animation.ValueAnimator;

import com.views.DownloadProgressButton;

public final class SegmentAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final DownloadProgressButton button;
    public final int index;

    public SegmentAlphaListener(DownloadProgressButton button, int index) {
        this.button = button;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        button.segmentAlphas[index] = (float) animation.getAnimatedValue();
        // postInvalidate can be called from any thread, unlike invalidate.
        button.postInvalidate();
    }
}
