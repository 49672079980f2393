// Stand-in for the loading-view library's com.ldoublem.loadingviewlib.view.LVCircularRing (not served by the
// registry): a ring with an arc that turns once per animation cycle. setViewColor colours the ring.
package com.ldoublem.loadingviewlib.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.ldoublem.loadingviewlib.view.base.LVBase;

public class LVCircularRing extends LVBase {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float startAngle;

    public LVCircularRing(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(8);
        ringPaint.setColor(Color.argb(100, 255, 255, 255));
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(8);
        barPaint.setColor(Color.WHITE);
    }

    public void setViewColor(int color) {
        ringPaint.setColor(color);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float inset = ringPaint.getStrokeWidth();
        canvas.drawCircle(size / 2, size / 2, size / 2 - inset, ringPaint);
        canvas.drawArc(inset, inset, size - inset, size - inset, startAngle, 100, false, barPaint);
    }

    @Override
    public void OnAnimationUpdate(ValueAnimator valueAnimator) {
        startAngle = 360 * (float) valueAnimator.getAnimatedValue();
        invalidate();
    }

    @Override
    public void OnAnimationRepeat(Animator animation) {
    }
}
