package app.payment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.cherry.cr.R;

import java.io.File;

/**
 * Update prompt: the confirm button installs the APK and the cancel button exits the process.
 */
public final class UpdateDialog extends Dialog {
    public Button confirmButton, cancelButton;
    public TextView descriptionView;
    /**
     * Set in the constructor; onStop sets it to null, so the dialog cannot be shown again after
     * that.
     */
    public Context context;
    public File apkFile;
    public String description;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirmwindowfordescription);
        confirmButton = findViewById(R.id.ok);
        cancelButton = findViewById(R.id.cancel);
        descriptionView = findViewById(R.id.updateDes);
        descriptionView.setText(description);
        if (!TextUtils.isEmpty(description)) {
            descriptionView.setText(description);
        }
        // Falls back to the stock prompt when the description is null or empty.
        if (TextUtils.isEmpty(descriptionView.getText())) {
            descriptionView.setText(context.getString(R.string.update_or_not));
        }
        confirmButton.setOnClickListener(new InstallClickListener(this));
        cancelButton.setOnClickListener(ExitClickListener.instance);
    }

    @Override
    public final void onStop() {
        // Listeners are detached before fields are nulled, so a late click cannot use a null
        // apkFile.
        confirmButton.setOnClickListener(null);
        cancelButton.setOnClickListener(null);
        descriptionView.setText(null);
        confirmButton = null;
        cancelButton = null;
        apkFile = null;
        context = null;
        descriptionView = null;
        description = null;
        super.onStop();
    }

    public UpdateDialog(Context context) {
        super(context, R.style.updatewindow);
        this.context = context;
    }
}
