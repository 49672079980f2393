package app.actor;

import android.content.DialogInterface;

/**
 * 确认按钮点击监听器
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final ConfirmDialogFragment owner;

    public ConfirmClickListener(ConfirmDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ConfirmDialogFragment thiz = owner;
        // 清理缓存
        CacheClearTask task = new CacheClearTask(thiz);
        // The same task type both does the work and receives the result on the main thread.
        new z3.b_2<>(task)
                .i(f4.a_2.c)
                .f(r3.b_2.b())
                .g(new CacheClearTask(thiz), x3.a_2.e, x3.a_2.c);
        // 关闭对话框
        dialog.dismiss();
    }
}
