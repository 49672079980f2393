// Stand-in for the loading-view library's com.ldoublem.loadingviewlib.view.base.LVBase (not served by the
// registry). Members as the library names them: valueAnimator, which the code builds and starts itself, and
// stopAnim(). The two animation callbacks, protected in the library, are public here
// so that the animator listeners the code attaches can reach them.
package com.ldoublem.loadingviewlib.view.base;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class LVBase extends View {
    public ValueAnimator valueAnimator;

    public LVBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stops the running animation, if any. */
    public void stopAnim() {
        if (valueAnimator != null) {
            valueAnimator.setRepeatCount(0);
            valueAnimator.cancel();
        }
    }

    /** One animation step: the animator's value runs from 0 to 1 over each cycle. */
    public abstract void OnAnimationUpdate(ValueAnimator valueAnimator);

    /** The animation starts another cycle. */
    public abstract void OnAnimationRepeat(Animator animation);
}
