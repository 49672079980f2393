package app.colors;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.StateSet;

import androidx.core.graphics.ColorUtils;

/**
 * Helper class for generating and manipulating {@link ColorStateList} instances.
 */
public final class ColorStates {

    /**
     * State sets matched by buildSelector and fixTransparentColor; a list entry matches when every
     * attribute it names is present.
     */
    public static final int[] PRESSED_STATE = {
            android.R.attr.state_pressed
    };
    public static final int[] SELECTED_PRESSED_STATE = {
            android.R.attr.state_selected,
            android.R.attr.state_pressed
    };
    public static final int[] SELECTED_STATE = {
            android.R.attr.state_selected
    };
    public static final int[] ENABLED_PRESSED_STATE = {
            android.R.attr.state_enabled,
            android.R.attr.state_pressed
    };

    /**
     * Builds a {@link ColorStateList} with a selected state and a default state.
     *
     * @param baseColor The source colors, may be null.
     * @return The new color state list.
     */
    public static ColorStateList buildSelector(ColorStateList baseColor) {
        int[][] states = new int[2][];
        int[] colors = new int[2];

        // Android uses the first matching item in the list; the selected state takes the
        // color of the selected and pressed state.
        states[0] = SELECTED_STATE;
        // The selected entry takes the base's selected-and-pressed color, alpha doubled. Example:
        // alpha 0x40 becomes 0x80; 0x90 would give 0x120 and is capped at 0xFF.
        colors[0] = getStateColor(baseColor, SELECTED_PRESSED_STATE);

        // The last item in the list is used when no other items match. It has an empty state
        // to make it the default.
        states[1] = StateSet.NOTHING;
        // The default entry takes the base's pressed color, so an unselected item shows the
        // pressed tint at all times.
        colors[1] = getStateColor(baseColor, PRESSED_STATE);

        // Entry order matters: StateSet.NOTHING matches every state, so placed first it would hide
        // the selected entry.
        return new ColorStateList(states, colors);
    }

    /**
     * Gets the color from a {@link ColorStateList} for a specific state, or its default color,
     * with its alpha doubled (at most 255).
     *
     * @param base  The color state list.
     * @param state The state.
     * @return The color for {@code state} with doubled alpha, or transparent when {@code base} is null.
     */
    public static int getStateColor(ColorStateList base, int[] state) {
        // With a null base the result is 0, fully transparent, and doubling a zero alpha keeps it
        // 0.
        int defaultColor = 0;
        if (base != null) {
            defaultColor = base.getColorForState(state, base.getDefaultColor());
        }
        // The cap stops an alpha above 127 from overflowing past one byte into the red channel.
        return ColorUtils.setAlphaComponent(defaultColor, Math.min(Color.alpha(defaultColor) * 2, 255));
    }

    /**
     * Returns the given colors unchanged, or a transparent list when they are null.
     *
     * @param colors Colors to check.
     * @return {@code colors}, or a transparent {@link ColorStateList} when {@code colors} is null.
     */
    public static ColorStateList fixTransparentColor(ColorStateList colors) {
        // A non-null list is returned as it was passed in, on every SDK level.
        if (colors != null) {
            int sdk = Build.VERSION.SDK_INT;
            // On these SDK levels the alpha of the default color, or of the enabled-pressed color
            // when it is 0, is computed but not used.
            if (sdk >= Build.VERSION_CODES.LOLLIPOP_MR1 && sdk <= Build.VERSION_CODES.O_MR1) {
                int defaultColor = colors.getDefaultColor();
                int alpha = Color.alpha(defaultColor);
                if (alpha == 0) {
                    int activeColor = colors.getColorForState(ENABLED_PRESSED_STATE, Color.TRANSPARENT);
                    alpha = Color.alpha(activeColor);
                }
            }
        } else {
            // A null list becomes a single transparent color, so callers never receive null.
            colors = ColorStateList.valueOf(Color.TRANSPARENT);
        }
        return colors;
    }

    /**
     * Checks whether both {@link android.R.attr#state_enabled} and an "active" state are present.
     * <p>This method checks against {@code state_focused}, {@code state_pressed}, {@code state_hovered}.
     *
     * @param state States to check active status against.
     * @return true if the states contain the enabled state and at least one active state.
     */
    public static boolean isEnabledAndActive(int[] state) {
        boolean isEnabled = false;
        boolean hasActiveState = false;
        // The order of the attributes does not matter. An empty array returns false.
        for (int i : state) {
            if (i == android.R.attr.state_enabled) {
                isEnabled = true;
            } else if (i == android.R.attr.state_focused
                    || i == android.R.attr.state_pressed
                    || i == android.R.attr.state_hovered) {
                hasActiveState = true;
            }
        }
        return isEnabled && hasActiveState;
    }
}
