/*
 * Closes the dialog when cancel is pressed. It keeps no state, so the one shared INSTANCE can
 * serve any dialog.
 */
package app.actor;

import android.content.DialogInterface;

/**
 * 取消按钮点击监听器
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 点击取消，关闭对话框
        dialog.dismiss();
    }
}
