package androidx.viewpager2.widget;

import android.view.View;

/**
 * App code that the build moved into this package (viewpager2 has no such class): the focus zoom of
 * a single view, shared by the search pages (the search button of the input page, the search icon of
 * the results page). The view grows a little while it has the focus and shrinks back when it loses
 * it.
 */
public final class FocusZoom {
    private static final FocusZoom INSTANCE = new FocusZoom();

    public static FocusZoom getInstance() {
        return INSTANCE;
    }

    public void zoom(View v, boolean hasFocus) {
        float scale = hasFocus ? 1.1f : 1.0f;
        v.animate().scaleX(scale).scaleY(scale).setDuration(150L).start();
    }
}
