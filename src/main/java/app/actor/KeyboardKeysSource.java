/*
 * Builds one keyboard's key list when subscribed: a text key for each label and value pair,
 * followed by space, back and clear icon keys. The finished list is stored in the fragment's
 * keyLists slot for this index, emitted once, and the stream completes. KeyboardLoader creates one
 * source per keyboard, and ContextActionTask later shows the cached list.
 */
package app.actor;

import android.content.res.Resources;

import com.cherry.cr.R;
import com.vallarex.InputKeyData;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public final class KeyboardKeysSource implements ObservableOnSubscribe<List<InputKeyData>> {
    public final SearchFragment fragment;
    public final int index;
    public final String[] keyLabels;
    public final String[] keyValues;

    public KeyboardKeysSource(SearchFragment fragment
            , String[] keyLabels
            , String[] keyValues
            , int index) {
        this.fragment = fragment;
        this.keyLabels = keyLabels;
        this.keyValues = keyValues;
        this.index = index;
    }

    @Override
    public void subscribe(ObservableEmitter<List<InputKeyData>> emitter) {
        Resources r = fragment.getResources();
        final int len = keyLabels.length;
        // Capacity covers every text key plus the three icon keys.
        ArrayList<InputKeyData> items = new ArrayList<>(len + 3);

        // Labels and values are read pairwise, so keyValues must be at least as long as keyLabels.
        // The loop stops early once the subscriber disposes.
        for (int i = 0; !emitter.isDisposed() && i < len; i++) {
            InputKeyData e = new InputKeyData();
            // uiType 0 marks a key shown by its label text, and contentType 0 marks a key that
            // inserts its content.
            e.setUiType(0);
            e.setUiContent(keyLabels[i]);
            e.setContentType(0);
            e.setContent(keyValues[i]);

            items.add(e);
        }

        // Space, back and clear keys follow the text keys.
        if (!emitter.isDisposed()) {
            // All three icon keys share one size taken from the dimension resources.
            int w = (int) r.getDimension(R.dimen.input_page_key_item_icon_w);
            int h = (int) r.getDimension(R.dimen.input_page_key_item_icon_h);

            InputKeyData x = new InputKeyData();
            x.setUiType(1);
            x.setUiIcon(R.drawable.icon_space);
            x.setUiIconWidth(w);
            x.setUiIconHeight(h);

            x.setContentType(0);
            x.setContent(" ");
            items.add(x);

            InputKeyData e = new InputKeyData();
            e.setUiType(1);
            e.setUiIcon(R.drawable.icon_back);
            e.setUiIconWidth(w);
            e.setUiIconHeight(h);

            // Back and clear both have contentType 1 and no content. flag tells them apart, with 0
            // for back and 1 for clear.
            e.setFlag(0);
            e.setContentType(1);
            items.add(e);

            e = new InputKeyData();
            e.setUiType(1);
            e.setUiIcon(R.drawable.icon_clear);
            e.setUiIconWidth(w);
            e.setUiIconHeight(h);

            e.setFlag(1);
            e.setContentType(1);
            items.add(e);
        }

        // Only a complete list is cached: one cut short by disposal would later be taken as whole.
        if (emitter.isDisposed()) {
            return;
        }
        fragment.keyLists[index] = items;

        emitter.onNext(items);
        emitter.onComplete();
    }
}
