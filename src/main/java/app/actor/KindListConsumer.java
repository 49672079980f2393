/*
 * Adds the loaded search records at the top of the fragment's record adapter and only then
 * attaches the bridge adapter, so the record grid gets its adapter once records arrive.
 */
package app.actor;

import com.vallarex.Record;

import java.util.List;

public final class KindListConsumer implements io.reactivex.functions.Consumer {
    public final SearchFragment fragment;

    public KindListConsumer(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object obj) {
        List<Record> items = (List<Record>) obj;
        fragment.recordAdapter.addAll(0, items);
        fragment.recordGrid.setAdapter(fragment.recordBridgeAdapter);
    }
}
