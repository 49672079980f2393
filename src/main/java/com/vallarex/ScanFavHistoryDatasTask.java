/*
 * Pages favorite and history rows through the base class and adds a background delete. delData
 * removes one record from the favorite or history store, chosen by comparing a kind name with two
 * string resources. It then lowers the base counters by one item so paging continues without a
 * reload. Delete results reach the main thread through their own consumer and disposable, so a
 * delete may overlap a page load, but two deletes may not. release stops both.
 */
package com.vallarex;

import android.content.Context;

import com.cherry.cr.R;
import com.data.db.cls.DBMgr;

import java.util.Objects;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.greendao.query.QueryBuilder;

public class ScanFavHistoryDatasTask extends AbsScanMoviesTask<FavHisBean>{
    private static final String TAG = "ScanFavDatasTask";

    /**
     * Separate from the page-load subscription, so delDataTaskIsRunning ignores page loads.
     */
    private Disposable delDataTask;
    private Scheduler delDataObservableScheduler = AndroidSchedulers.mainThread();
    private Consumer<FavHisBean> delDataTaskConsumer = Functions.emptyConsumer();
    private Consumer<? super Throwable> delDataError = Functions.ERROR_CONSUMER;
    private Action delDataAction = Functions.EMPTY_ACTION;

    @Override
    public void release() {
        // Nulls the delete consumer, so setDelDataTaskConsumer must supply one again before
        // another delData.
        super.release();
        delDataTaskConsumer = null;
        stopDelDataTask();
    }

    public void setDelDataTaskConsumer(Consumer<FavHisBean> take) {
        // A null consumer is replaced by the no-op one.
        delDataTaskConsumer  = take == null ? Functions.emptyConsumer():take;
    }

    /**
     * Returns false while a previous delete is undisposed; otherwise returns true before the
     * delete has run.
     */
    public synchronized boolean delData(final Context context, final String kindNameForData,final FavHisBean data) {
        Objects.toString(data);
        if (delDataTaskIsRunning()) {
            return false;
        }
        ObservableOnSubscribe<FavHisBean> source = new ObservableOnSubscribe<FavHisBean>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<FavHisBean> emitter) {
                // Before the first page load the counters are not set up, so nothing is deleted.
                if (newQuery) {
                    if (!emitter.isDisposed()) {
                        emitter.onComplete();
                    }
                    return;
                }

                System.currentTimeMillis();

                if (kindNameForData.equals(context.getString(R.string.fav_jl))) {
                    DBMgr.Ins().delFavMovie(data);
                } else if (kindNameForData.equals(context.getString(R.string.history_jl))) {
                    DBMgr.Ins().delHistoryMovie(data);
                } else {
                    // A kind matching neither resource completes without deleting or emitting.
                    if (!emitter.isDisposed()) {
                        emitter.onComplete();
                    }
                    return;
                }

                toBottom = toTop = false;

                // Assumes the deleted row was counted in the current result.
                --itemCount;

                // Example: itemCount 2001 becomes 2000, and with limit 1000 that gives 2 pages
                // instead of 3.
                pageCount = itemCount / limit;
                if (itemCount % limit != 0) {
                    ++pageCount;
                }

                //limit 不变，重新计算上限
                if (uiItemCountEachLine > 0) {
                    float itemOnePageEachLineCount = (float) limit / uiItemCountEachLine;
                    if (0 != limit % uiItemCountEachLine) {
                        itemOnePageEachLineCount += 1;
                    }
                    loadNextPageThreshold = (int) (itemOnePageEachLineCount * loadNextPagePercentage);

                    //compute line count data
                    uiLineCount = itemCount / uiItemCountEachLine;
                    if (0 != itemCount % uiItemCountEachLine) {
                        ++uiLineCount;
                    }
                }

                //重复计算当前显示总内容
                if (loadPagePos >= pageCount) {
                    // Example: with loadPagePos 2 and pageCount now 2, the position drops to 1.
                    loadPagePos = pageCount - 1;
                }

                //删除了一条已加载的数据
                int loadedNum = loadItemCount - 1;
                // Assumes the deleted row had been loaded; loadPage's next start is then min(pos *
                // limit, loadItemCount).
                loadItemCount = loadedNum;

                if (uiItemCountEachLine > 0) {
                    uiCurLineCount = loadItemCount / uiItemCountEachLine;        //depend on ui line's item
                    if (0 != loadItemCount % uiItemCountEachLine) {
                        ++uiCurLineCount;
                    }

                    // Like loadPage, this flag counts lines: those before the current page, plus
                    // the threshold.
                    loadNextPageFlagPos = loadPagePos * limit / uiItemCountEachLine + loadNextPageThreshold;
                }

                System.currentTimeMillis();

                if (!emitter.isDisposed()) {
                    // Emits the deleted bean so the UI can remove that item.
                    emitter.onNext(data);
                    emitter.onComplete();
                }

                return;
            }
        };

        delDataTask =
                new ObservableCreate<>(source)
                        .subscribeOn(Schedulers.io())
                        .observeOn(delDataObservableScheduler)
                        .subscribe(delDataTaskConsumer, delDataError, delDataAction);
        return true;
    }

    public synchronized void stopDelDataTask() {
        if (null != delDataTask) {
            delDataTask.dispose();
            delDataTask = null;
        }
    }

    public boolean delDataTaskIsRunning() {
        if (null != delDataTask && !delDataTask.isDisposed()) {
            return true;
        }

        return false;
    }

    @Override
    public QueryBuilder<FavHisBean> makeQueryBuilder(int start) {
        // Passes the shared conditions, ordering and the start offset from loadPage to the
        // database manager.
        QueryBuilder<FavHisBean> builder = DBMgr.Ins().createFavHisMovieQueryBuilder(cond, condMore, orderDescProperties, orderAscProperties,start);
        return builder;
    }
}
