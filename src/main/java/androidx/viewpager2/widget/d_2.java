package androidx.viewpager2.widget;

import android.view.View;

/**
 * App code that the build moved into this package (viewpager2 has no such class): the focus zoom of
 * a single view, shared by the search pages (the search button of the input page, the search icon of
 * the results page). The view grows a little while it has the focus and shrinks back when it loses
 * it.
 */
public final class d_2 {
    private static final d_2 INSTANCE = new d_2();

    public static d_2 a() {
        return INSTANCE;
    }

    public void b(View v, boolean hasFocus) {
        float scale = hasFocus ? 1.1f : 1.0f;
        v.animate().scaleX(scale).scaleY(scale).setDuration(150L).start();
    }
}
