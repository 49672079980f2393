/*
 * Builds a full-screen popup that shows a description text, ready for the caller to display. When
 * the popup is dismissed, PopupDismissListener clears both fields and returns focus to the anchor
 * view.
 */
package app.payment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cherry.cr.R;

public final class IntroPopup {
    public PopupWindow popupWindow;
    public View contentView;

    public IntroPopup(Context context, View anchorView, String description) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent because the popup window, not a view tree, owns the content.
        contentView = inflater.inflate(R.layout.movies_details_intro_layout, null);

        TextView textView = contentView.findViewById(R.id.movies_details_intro_text_v);
        textView.setText(description);

        // Fills the whole screen in both directions.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // A background drawable is set, even one with no bitmap, so touches outside the content
        // reach the popup and can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));

        popupWindow.setOnDismissListener(new PopupDismissListener(this, anchorView));
    }
}
