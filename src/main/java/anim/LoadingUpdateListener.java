package anim;

import android.animation.ValueAnimator;

import com.ldoublem.loadingviewlib.view.base.LVBase;

/**
 * Moves the loading view one step on each frame of its animator.
 */
public final class LoadingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final LVBase view;

    public LoadingUpdateListener(LVBase view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.OnAnimationUpdate(animation);
    }
}
