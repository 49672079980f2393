/*
 * Prepares the search page's keyboards in two steps. subscribe reads the keyboard titles and sets
 * selectedIndex to the saved keyboard's position, or to 0 when nothing is saved or no title
 * matches, then emits a single TRUE. apply ignores its input. It returns an empty stream when both
 * key lists are already cached, and otherwise builds the pinyin and zhuyin lists on the io
 * scheduler, each source filling its own keyLists slot.
 */
package app.actor;

import android.content.res.Resources;
import android.text.TextUtils;

import com.cherry.cr.R;
import com.linklib.utils.AppAdapter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.internal.operators.observable.ObservableEmpty;
import io.reactivex.internal.operators.observable.ObservableFromIterable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public final class KeyboardLoader implements Function, ObservableOnSubscribe {
    public final SearchFragment fragment;

    public KeyboardLoader(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object apply(Object t) {
        ObservableSource o;
        // Both lists must be cached to skip loading. If only one is cached, both are rebuilt.
        if (fragment.keyLists[0] != null && fragment.keyLists[1] != null) {
            o = ObservableEmpty.INSTANCE;
        } else {
            Resources r = fragment.getResources();
            // The capacity reads titles, so subscribe must have set them before apply runs.
            List sources = new ArrayList<>(fragment.titles.length);
            String[] pinyin = r.getStringArray(R.array.pinyin_arr);
            Scheduler scheduler = Schedulers.io();
            // Pinyin keys insert their own labels, so one array serves as both labels and values.
            // Zhuyin keys show zhuyin labels and insert from the parallel zhuyin_pinyin array.
            sources.add(new ObservableCreate<>(new KeyboardKeysSource(fragment
                    , pinyin
                    , pinyin
                    , 0)).subscribeOn(scheduler));
            sources.add(new ObservableCreate<>(new KeyboardKeysSource(fragment
                    , r.getStringArray(R.array.zhuyin_arr)
                    , r.getStringArray(R.array.zhuyin_pinyin_arr)
                    , 1)).subscribeOn(scheduler));
            // flatMap merges the two sources, so the lists arrive in whichever order they finish.
            // Each list still lands in the slot given by its index.
            o = new ObservableFromIterable<>(sources).flatMap(Functions.identity());
        }

        return o;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        Resources r = fragment.getResources();
        fragment.selectedIndex.set(0);
        fragment.titles = r.getStringArray(R.array.input_page_keyboard_type_arr);

        // The saved keyboard title is stored under the set_keyboard string as its key. An empty
        // result leaves the default of 0.
        final String saveTitle = AppAdapter.getInstance().getStr(fragment.getString(R.string.set_keyboard));
        if (!TextUtils.isEmpty(saveTitle)) {
            for (int i = 0, sz = fragment.titles.length; i < sz; i++) {
                if (fragment.titles[i].equals(saveTitle)) {
                    fragment.selectedIndex.set(i);
                    break;
                }
            }
        }

        if (emitter.isDisposed()) {
            return;
        }

        emitter.onNext(Boolean.TRUE);
        emitter.onComplete();
    }
}
