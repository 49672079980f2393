package app.payment;

import android.view.View;

import com.linklib.utils.Utils;

/**
 * Installs the dialog's apkFile through the app's FileProvider authority.
 */
public final class InstallClickListener implements View.OnClickListener {
    public final UpdateDialog owner;

    @Override
    public final void onClick(View v) {
        final UpdateDialog dialog = owner;
        // Runs before onStop, since onStop nulls the context and the file.
        Utils.installAPKF(dialog.context, "com.cherry.cr.fileprovider", dialog.apkFile);
    }

    public InstallClickListener(UpdateDialog owner) {
        this.owner = owner;
    }
}
