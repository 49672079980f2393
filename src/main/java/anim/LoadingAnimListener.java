package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ldoublem.loadingviewlib.view.base.LVBase;

/**
 * Tells the loading view when its animator starts another cycle.
 */
public final class LoadingAnimListener extends AnimatorListenerAdapter {
    public final LVBase view;

    public LoadingAnimListener(LVBase view) {
        this.view = view;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        view.OnAnimationRepeat(animation);
    }
}
