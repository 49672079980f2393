package app.ui;

import android.content.res.Resources;

import com.cherry.cr.R;
import com.zalvetor.MainActivity;

import java.io.File;

import io.reactivex.functions.Consumer;
import app.payment.UpdateDialog;

@SuppressWarnings("ALL")
public final class UpdateDialogConsumer implements Consumer {
    
    public final MainActivity activity;
    public final File file;
    public final String title;
    
    @Override
    public final void accept(Object o) {
        Boolean result = (Boolean) o;
    
        Resources r = activity.getResources();
        UpdateDialog updateDialog = new UpdateDialog(activity);
        // Back presses and outside touches do not dismiss the dialog.
        updateDialog.setCancelable(false);
        updateDialog.apkFile = file;
        updateDialog.description = title;
        updateDialog.show();
        // The size is applied after show so the shown window keeps it. getDimension yields pixels,
        // truncated by the cast.
        updateDialog.getWindow().setLayout((int) r.getDimension(R.dimen.update_dialog_w), (int) r.getDimension(R.dimen.update_dialog_h));
    }
    
    public UpdateDialogConsumer(MainActivity activity, final File file, final String title) {
        this.activity = activity;
        this.file = file;
        this.title = title;
    }
}
