package app.payment;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class CardPsClickListener implements View.OnClickListener {
    public final CardInputDialog dialog;

    @Override
    public final void onClick(View v) {
        if (!dialog.focusLocked) {
            dialog.cardPsEdit.setText("");
            dialog.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        dialog.focusLocked = false;
    }

    public CardPsClickListener(CardInputDialog dialog) {
        this.dialog = dialog;
    }
}
