package app.actor;

import com.data.db.cls.DBMgr;
import com.vallarex.Record;

import java.util.List;

public final class RecordsSource implements s3.d_2<List<Record>> {
    public final SearchFragment fragment;

    public RecordsSource(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void subscribe(s3.c_2<List<Record>> emitter) {
        z3.b_2.a_2<List<Record>> createEmitter = (z3.b_2.a_2) emitter;
        // If the records are already loaded, or the adapter is gone, the source completes without
        // reading.
        if (fragment.recordAdapter == null || fragment.recordAdapter.size() > 0) {
            if (!createEmitter.c()) {
                createEmitter.a();
                return;
            }
        }

        List<Record> items = DBMgr.Ins().queryRecords(0, 100);
        // The first 100 records are emitted before trimming, so the emission is not delayed by the
        // delete.
        if (!createEmitter.c()) {
            createEmitter.f(items);
        }

        // Keeps only the newest 100 records.
        long count = DBMgr.Ins().queryRecordCount() - 100L;
        if (count > 0L) {
            List<Record> rs = DBMgr.Ins().queryRecords(100, (int) count);
            DBMgr.Ins().deleteRecords(rs);
        }

        if (!createEmitter.c()) {
            createEmitter.a();
        }
    }
}
