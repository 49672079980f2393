package app.actor;

import com.blankj.utilcode.util.CleanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cherry.cr.R;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

/**
 * Clears the app's caches (internal and external, the image cache with them) on the thread it is
 * subscribed on, then, as the consumer on the main thread, tells the user on the settings page.
 */
public final class CacheClearTask implements ObservableOnSubscribe<Object>, Consumer<Object> {
    public final ConfirmDialogFragment fragment;

    public CacheClearTask(ConfirmDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) {
        CleanUtils.cleanInternalCache();
        CleanUtils.cleanExternalCache();
        if (!emitter.isDisposed()) {
            emitter.onNext(Boolean.TRUE);
            emitter.onComplete();
        }
    }

    @Override
    public void accept(Object o) {
        if (fragment.isAdded()) {
            ToastUtils.showShort(fragment.getString(R.string.settings_cache_cleared));
        }
    }
}
