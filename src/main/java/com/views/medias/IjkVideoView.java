package com.views.medias;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The video view of the player layouts. So far only inflated and bound; the playing is still to come.
 */
public class IjkVideoView extends FrameLayout {
    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
