// Stand-in for com.coorchice.library.SuperTextView (not served by the registry): a TextView that can also draw a
// "state" drawable at a given size. Members as the code calls them; of the library's drawable modes only the
// centred one is used.
package com.coorchice.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {
    public enum DrawableMode {
        CENTER
    }

    private Drawable drawable;
    private float drawableWidth;
    private float drawableHeight;
    private DrawableMode stateDrawableMode;
    private boolean showState;

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTextView setShowState(boolean showState) {
        this.showState = showState;
        invalidate();
        return this;
    }

    public SuperTextView setDrawable(int drawableRes) {
        this.drawable = getContext().getDrawable(drawableRes);
        invalidate();
        return this;
    }

    public SuperTextView setDrawableWidth(float width) {
        this.drawableWidth = width;
        invalidate();
        return this;
    }

    public SuperTextView setDrawableHeight(float height) {
        this.drawableHeight = height;
        invalidate();
        return this;
    }

    public SuperTextView setStateDrawableMode(DrawableMode mode) {
        this.stateDrawableMode = mode;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showState && drawable != null && stateDrawableMode == DrawableMode.CENTER) {
            int left = (int) ((getWidth() - drawableWidth) / 2);
            int top = (int) ((getHeight() - drawableHeight) / 2);
            drawable.setBounds(left, top, left + (int) drawableWidth, top + (int) drawableHeight);
            drawable.draw(canvas);
        }
    }
}
