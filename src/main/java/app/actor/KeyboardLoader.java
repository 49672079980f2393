package app.actor;

import android.content.res.Resources;
import android.text.TextUtils;

import com.cherry.cr.R;
import com.linklib.utils.AppAdapter;

import java.util.ArrayList;
import java.util.List;

public final class KeyboardLoader implements v3.c_2, s3.d_2 {
    public final SearchFragment fragment;

    public KeyboardLoader(SearchFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * If both key lists are already built, nothing more is emitted. Otherwise pinyin (with labels
     * used as values) and zhuyin lists are built on the given scheduler and merged.
     */
    @Override
    public Object apply(Object t) {
        s3.b_2 o;
        if (fragment.keyLists[0] != null && fragment.keyLists[1] != null) {
            o = z3.d_2.a;
        } else {
            Resources r = fragment.getResources();
            List sources = new ArrayList<>(fragment.titles.length);
            String[] pinyin = r.getStringArray(R.array.pinyin_arr);
            a4.c_2 scheduler = f4.a_2.c;
            sources.add(new z3.b_2<>(new KeyboardKeysSource(fragment
                    , pinyin
                    , pinyin
                    , 0)).i(scheduler));
            sources.add(new z3.b_2<>(new KeyboardKeysSource(fragment
                    , r.getStringArray(R.array.zhuyin_arr)
                    , r.getStringArray(R.array.zhuyin_pinyin_arr)
                    , 1)).i(scheduler));
            o = new z3.f_2<>(sources).e(x3.a_2.a);
        }

        return o;
    }

    @Override
    public void subscribe(s3.c_2 emitter) {
        // The keyboard type starts at 0 and becomes the saved title's index if that title is still
        // in the array.
        Resources r = fragment.getResources();
        fragment.selectedIndex.set(0);
        fragment.titles = r.getStringArray(R.array.input_page_keyboard_type_arr);

        final String saveTitle = AppAdapter.getInstance().getStr(fragment.getString(R.string.set_keyboard));
        if (!TextUtils.isEmpty(saveTitle)) {
            for (int i = 0, sz = fragment.titles.length; i < sz; i++) {
                if (fragment.titles[i].equals(saveTitle)) {
                    fragment.selectedIndex.set(i);
                    break;
                }
            }
        }

        z3.b_2.a_2 createEmitter = (z3.b_2.a_2) emitter;
        // Nothing is emitted once the subscriber is disposed.
        if (createEmitter.c()) {
            return;
        }

        createEmitter.f(Boolean.TRUE);
        createEmitter.a();
    }
}
