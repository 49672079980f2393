package dialogs;

import android.content.Context;

import app.payment.BaseDialog;

/**
 * The login error tips: the launcher only holds and dismisses it.
 */
public final class PayLoginErrTipsDialog extends BaseDialog {

    public PayLoginErrTipsDialog(Context context) {
        super(context);
    }
}
