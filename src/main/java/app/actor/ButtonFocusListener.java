/*
 * Recolors a button's text as its focus changes. The text takes one color resource while the
 * button has focus and another once focus leaves, and both are resolved through the stored
 * context.
 */
package app.actor;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.cherry.cr.R;

/**
 * 按钮焦点变化监听器
 */
public final class ButtonFocusListener implements View.OnFocusChangeListener {
    public final Button button;
    public final Context context;
    public final int mode;
    public ButtonFocusListener(Button button,Context context,int mode){
        this.mode = mode;
        this.button = button;
        this.context = context;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int color = hasFocus ? R.color.color_660099 : R.color.black_color;
        button.setTextColor(androidx.core.content.ContextCompat.getColor(context, color));
    }
}
