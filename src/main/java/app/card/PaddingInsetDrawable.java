/*
 * Wraps a drawable with fixed insets on each side while reporting a minimum width and height of -1
 * and no padding; getPadding returns false and never writes into the rect.
 */
package app.card;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

public final class PaddingInsetDrawable	extends InsetDrawable
{
	public PaddingInsetDrawable(Drawable drawable, int insetLeft, int insetTop, int insetRight, int insetBottom)
	{
		super(drawable, insetLeft, insetTop, insetRight, insetBottom);
	}

	@Override
	public int getMinimumHeight()
	{
		return -1;
	}

	@Override
	public int getMinimumWidth()
	{
		return -1;
	}

	@Override
	public boolean getPadding(Rect rect)
	{
		return false;
	}
}
