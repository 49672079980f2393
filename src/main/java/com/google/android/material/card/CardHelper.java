/*
 * Builds and updates the drawables behind a MaterialCardView: a shape background from the card's
 * style with an optional corner-radius override, a foreground shape carrying the stroke, and, for
 * clickable cards, a layer stack of ripple, foreground shape and checked icon. Shape changes go
 * through setShapeAppearance, which pushes one model into every shape drawable that exists.
 * Background and foreground are wrapped in PaddingInsetDrawable, whose insets make room for
 * elevation and corner overlap only when the card uses compat padding, while updateContentPadding
 * shifts the card's content padding by the corner inset. The ripple and the checked layer stack
 * are created lazily on first need and reused afterwards.
 */
package com.google.android.material.card;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.google.android.material.R;
import com.google.android.material.card.MaterialCardView;

import java.util.Objects;
import app.card.PaddingInsetDrawable;

import androidx.core.graphics.drawable.DrawableCompat;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

public final class CardHelper
{
	/**
	 * Position of the checked-icon state list inside checkedLayerDrawable; it is given an id so
	 * setCheckedIcon can swap that layer later.
	 */
	public static final int CHECKED_ICON_LAYER_INDEX    = 2;

	/**
	 * About 0.7071; 1 - cos45, about 0.293, is the fraction of a rounded corner's size used as its
	 * inset.
	 */
	public final static double cos45                    = Math.cos(Math.toRadians(45.0d));
	public final static int[] CHECKED_STATE_SET         = new int[] { android.R.attr.state_checked };

	/**
	 * Content padding before corner adjustment; updateContentPadding adds the same offset to each
	 * side.
	 */
	public final Rect contentPadding                    = new Rect();

	public int checkedIconMargin;
	public int checkedIconPadding;
	public int cardStrokeWidth;

	public final MaterialShapeDrawable foregroundShape;
	public final MaterialShapeDrawable cardBackground;

	public Drawable checkedIcon;
	public MaterialShapeDrawable rippleShape;

    public boolean dirty;
    /**
     * When true, updateBackground leaves the card's background alone and only resets the
     * foreground.
     */
    public boolean backgroundDisabled                  = false;

	public ColorStateList checkedIconTint;
	public ColorStateList rippleColor;
	public ColorStateList strokeColor;

	public LayerDrawable checkedLayerDrawable;
	public RippleDrawable rippleDrawable;
	public Drawable foreground;

	@NonNull
	public ShapeAppearanceModel shapeAppearanceModel;
	@NonNull
	public final MaterialCardView card;

	public CardHelper(MaterialCardView cardView, AttributeSet attrs, int defStyleAttr )
	{
		card                = cardView;
		int defStyleRes     = R.style.Widget_MaterialComponents_CardView;

		cardBackground      = new MaterialShapeDrawable(card.getContext(), attrs, defStyleAttr, defStyleRes);
		cardBackground.initializeElevationOverlay(card.getContext());
		cardBackground.setShadowColor(android.graphics.Color.DKGRAY);

		ShapeAppearanceModel model  = cardBackground.getShapeAppearanceModel();

		Objects.requireNonNull(model);
		ShapeAppearanceModel.Builder builder       = new ShapeAppearanceModel.Builder(model);
		TypedArray array                            = card.getContext().obtainStyledAttributes(attrs, R.styleable.CardView, defStyleAttr, R.style.CardView);

		// A cardCornerRadius in the attributes replaces all four corner sizes of the styled model;
		// otherwise the model's own corners stay.
		int index = R.styleable.CardView_cardCornerRadius;
		if(array.hasValue(index))
		{
			builder.setAllCornerSizes(array.getDimension(index, 0.0F));
		}
		// Must exist before setShapeAppearance runs so that call can push the model into it.
		foregroundShape = new MaterialShapeDrawable();
		setShapeAppearance(builder.build());
		array.recycle();
	}

    // largest inset needed over the four corners
    public final float calculateMaxInset()
    {
        // Each corner pairs the model's treatment with the background's resolved size, so rounded
        // corners of 16, 16, 8 and 8 give a maximum of about 4.69.
        float topLeftInset = getEdgeInset(shapeAppearanceModel.getTopLeftCorner(), cardBackground.getTopLeftCornerResolvedSize());
        float topRightInset = getEdgeInset(shapeAppearanceModel.getTopRightCorner(), cardBackground.getTopRightCornerResolvedSize());
        float bottomRightInset = getEdgeInset(shapeAppearanceModel.getBottomRightCorner(), cardBackground.getBottomRightCornerResolvedSize());
        float bottomLeftInset = getEdgeInset(shapeAppearanceModel.getBottomLeftCorner(), cardBackground.getBottomLeftCornerResolvedSize());
        return Math.max(topLeftInset, Math.max(topRightInset, Math.max(bottomRightInset, bottomLeftInset)));
    }

	/**
	 * A RoundedCornerTreatment corner gives (1 - cos45) * size, so 16 gives about 4.69. A CutCornerTreatment corner gives half the
	 * size, so 16 gives 8. Any other treatment gives 0.
	 */
	public final float getEdgeInset(CornerTreatment cornerTreatment, float size)
	{
		if (cornerTreatment instanceof RoundedCornerTreatment)
			return (float)((1.0D - cos45) * size);
		if (cornerTreatment instanceof CutCornerTreatment)
			return size / 2.0F;
		return 0.0F;
	}

   /**
    * Elevation takes 1.5 times the max elevation, plus the corner inset when overlap is prevented:
    * elevation 8 and rounded 16 corners give 12 + 4.69 = 16.69.
    */
   public final float calculateElevationMargin()
   {
       float elevationMargin = 1.5F * this.card.getMaxCardElevation();
       float cornerInset = 0.0F;
       if (shouldPreventCornerOverlap())
       {
           cornerInset = calculateMaxInset();
       }
       return elevationMargin + cornerInset;
    }

	/**
	 * Built once and reused; layers draw bottom to top as ripple, stroke shape, checked icon, and
	 * the ripple uses rippleShape as its mask so it stays inside the card's shape.
	 */
	@NonNull
	public final Drawable getCheckedLayerDrawable()
	{
		if (rippleDrawable == null)
		{
			rippleShape = new MaterialShapeDrawable(shapeAppearanceModel);
			rippleDrawable = new RippleDrawable(rippleColor, null, rippleShape);
		}
		if (checkedLayerDrawable == null)
		{
			StateListDrawable stateListDrawable = new StateListDrawable();

			if (checkedIcon != null)
				stateListDrawable.addState(CHECKED_STATE_SET, checkedIcon);

			checkedLayerDrawable = new LayerDrawable(new Drawable[] { rippleDrawable, foregroundShape, stateListDrawable });
			checkedLayerDrawable.setId(CHECKED_ICON_LAYER_INDEX, R.id.mtrl_card_checked_layer_id);
		}
		return checkedLayerDrawable;
	}

	@NonNull
	public final Drawable wrapWithInset(Drawable drawable)
	{
		int verticalInset, horizontalInset;
		verticalInset = horizontalInset = 0;
	    // Without compat padding both insets stay 0 and the wrapper only drops padding and minimum
	    // size.
	    if (card.getUseCompatPadding())
		{
			verticalInset = (int)Math.ceil(calculateElevationMargin());
			// Horizontal uses 1× elevation against 1.5× vertically: elevation 8 and no corner
			// inset give 8 sideways and 12 above and below, rounded up with ceil.
			horizontalInset = (int)Math.ceil(card.getMaxCardElevation() + (shouldPreventCornerOverlap() ? calculateMaxInset() : 0.0F));
	    }
		return new PaddingInsetDrawable(drawable, horizontalInset, verticalInset, horizontalInset, verticalInset);
	}


	public final void setCheckedIcon(Drawable drawable)
	{
		StateListDrawable stateListDrawable;
		checkedIcon = drawable;
		if (drawable != null)
		{
			// Mutated before wrapping so the tint doesn't reach other users of the same drawable;
			// the tint applied is checkedIconTint as of this call.
			checkedIcon = DrawableCompat.wrap(drawable.mutate());
			checkedIcon.setTintList(checkedIconTint);
		}
		// If the layer stack doesn't exist yet, getCheckedLayerDrawable picks up the new icon when
		// it is built; a null icon leaves an empty state list.
		if (checkedLayerDrawable != null)
		{
			stateListDrawable = new StateListDrawable();
			drawable = checkedIcon;
			if (drawable != null)
				stateListDrawable.addState(CHECKED_STATE_SET, drawable);
			checkedLayerDrawable.setDrawableByLayerId(R.id.mtrl_card_checked_layer_id, stateListDrawable);
		}
	}

	public final void setShapeAppearance(ShapeAppearanceModel model)
	{
		shapeAppearanceModel	= model;
		cardBackground.setShapeAppearanceModel(model);
		boolean roundRect = cardBackground.isRoundRect();

		// This flag is recomputed on every shape change as the inverse of cardBackground.isRoundRect().
		cardBackground.setShadowBitmapDrawingEnable(!roundRect);

		if (foregroundShape != null)
		{
			foregroundShape.setShapeAppearanceModel(model);
		}


		// rippleShape stays null until the checked layer stack is first built, which then takes
		// the current model.
		if (rippleShape != null)
			rippleShape.setShapeAppearanceModel(model);
	}

    public final boolean shouldPreventCornerOverlap()
    {
        // All three must hold: the card asks to prevent overlap, the shape is a round rect, and
        // compat padding is on.
        return card.getPreventCornerOverlap() && cardBackground.isRoundRect() && card.getUseCompatPadding();
    }

	public final void updateForeground()
	{
		Drawable previousForeground = foreground;
		if (card.isClickable())
		{
			foreground = getCheckedLayerDrawable();
		}
		else
		{
			foreground = foregroundShape;
		}
		// Does nothing when the chosen drawable is unchanged; on API 23+ an existing InsetDrawable
		// foreground just gets its inner drawable swapped and keeps its current insets.
		if (previousForeground != foreground)
		{
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && ((card.getForeground() instanceof InsetDrawable)))
			{
				((InsetDrawable)card.getForeground()).setDrawable(foreground);
				return;
			}
			card.setForeground(wrapWithInset(foreground));
		}
	}

	public final void updateContentPadding()
	{
        // A non-round-rect shape with overlap prevention gets the corner inset even without compat
        // padding.
        boolean paddingInside = card.getPreventCornerOverlap() && !cardBackground.isRoundRect();

        float cornerPadding    =0.0F;

		if ((paddingInside) || (shouldPreventCornerOverlap()))
			cornerPadding = calculateMaxInset();

		float parentCornerPadding = 0.0F;
		// Subtracts (1 - cos45) × card radius, so rounded 16 corners with radius 16 give 4.69 -
		// 4.69 = 0, while cut 16 corners give 8 - 4.69 = 3.31, truncated to 3.
		if (card.getPreventCornerOverlap() && card.getUseCompatPadding())
		{
			double insetFactor = 1.0D - cos45;
			parentCornerPadding = (float)(insetFactor * card.getCardViewRadius());
		}
		// The int cast truncates toward zero, and a negative offset shrinks each side's padding.
		int paddingOffset = (int)(cornerPadding - parentCornerPadding);


        int padLeft                         = contentPadding.left + paddingOffset;
        int padTop                          = contentPadding.top + paddingOffset;
        int padRight                        = contentPadding.right + paddingOffset;
        int padBottom                       = contentPadding.bottom + paddingOffset;

        card.setAncestorContentPadding(padLeft, padTop, padRight, padBottom);

    }



	public final void updateBackground()
	{
		if (!backgroundDisabled)
			card.setBackgroundInternal(wrapWithInset(cardBackground));

		card.setForeground(wrapWithInset(foreground));
	}

	public final void updateRippleColor()
	{
		// Does nothing before the ripple exists; once built, the ripple takes rippleColor as it
		// was at creation.
		if (rippleDrawable != null)
		{
			rippleDrawable.setColor(rippleColor);
		}
	}

	public final void setCardBackgroundColor(ColorStateList color)
	{
		cardBackground.setFillColor(color);
	}

	public final void updateStrokeStyle()
	{
		// Width and colour are applied together to the foreground shape, which draws the stroke
		// over the content.
		foregroundShape.setStroke(cardStrokeWidth, strokeColor);
	}




}
