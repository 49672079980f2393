/*
 * Emits the first 100 search records from the database as one list, then trims the stored records
 * to 100. When the fragment has no record adapter, or the adapter already holds items, and the
 * subscriber is still attached, the source completes without querying.
 */
package app.actor;

import com.data.db.cls.DBMgr;
import com.vallarex.Record;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public final class RecordsSource implements ObservableOnSubscribe<List<Record>> {
    public final SearchFragment fragment;

    public RecordsSource(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void subscribe(ObservableEmitter<List<Record>> emitter) {
        if (fragment.recordAdapter == null || fragment.recordAdapter.size() > 0) {
            if (!emitter.isDisposed()) {
                emitter.onComplete();
                return;
            }
        }

        List<Record> items = DBMgr.Ins().queryRecords(0, 100);
        if (!emitter.isDisposed()) {
            emitter.onNext(items);
        }

        // Keeps only the newest 100 records.
        long count = DBMgr.Ins().queryRecordCount() - 100L;
        if (count > 0L) {
            List<Record> rs = DBMgr.Ins().queryRecords(100, (int) count);
            DBMgr.Ins().deleteRecords(rs);
        }

        if (!emitter.isDisposed()) {
            emitter.onComplete();
        }
    }
}
