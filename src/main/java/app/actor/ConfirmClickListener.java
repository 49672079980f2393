/*
 * Handles the confirm button of the cache dialog. It starts a cache-clearing job with RxJava and
 * dismisses the dialog straight away, without waiting for the job to finish.
 */
package app.actor;

import android.content.DialogInterface;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.schedulers.Schedulers;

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
        // 清理缓存
        CacheClearTask task = new CacheClearTask(owner);
        // Two separate CacheClearTask objects are used: the first does the work on an I/O thread,
        // and the second receives the result on the main thread. Errors go to RxJava's default
        // error consumer.
        new ObservableCreate<>(task)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CacheClearTask(owner), Functions.ERROR_CONSUMER, Functions.EMPTY_ACTION);
        // 关闭对话框
        dialog.dismiss();
    }
}
