/*
 * Dismiss callback for IntroPopup that releases the popup's window and content view and then gives
 * focus back to the view that opened it.
 */
package app.payment;

import android.view.View;
import android.widget.PopupWindow;

import app.util.AppUtils;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final IntroPopup popupHolder;
    public final View anchorView;

    public PopupDismissListener(IntroPopup popup, View anchor) {
        this.popupHolder = popup;
        this.anchorView = anchor;
    }

    @Override
    public void onDismiss() {
        PopupWindow popupWindow = popupHolder.popupWindow;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Cleared even when the window was already null, so the holder keeps no reference to the
        // closed popup.
        popupHolder.popupWindow = null;
        popupHolder.contentView = null;
        // A null anchor skips the focus step.
        if (anchorView != null) {
            AppUtils.focusView(anchorView);
        }
    }
}
