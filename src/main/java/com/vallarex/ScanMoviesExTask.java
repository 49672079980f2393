/*
 * Loads MovieBean rows from the database page by page, using the stored where conditions and sort
 * orders, and hands each page to a consumer. loadPage runs a query on an io thread and delivers
 * the list on observableScheduler. The first run after newQuery counts every matching row to fix
 * the page count and the line counts of a grid with uiItemCountEachLine items per line. Later runs
 * step loadPagePos forward or back. checkAndLoadNext maps a scrolled item position to a line to
 * decide when to fetch the next page, and while a query is running loadPage starts no other;
 * stopLoadPage or release cancels it.
 */
package com.vallarex;

import com.data.db.cls.DBMgr;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.Property;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;

import org.greenrobot.greendao.query.WhereCondition;

import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.greendao.query.QueryBuilder;

public class ScanMoviesExTask {
    private static final String TAG = "ScanMoviesTask";
    /**
     * Filters and sort orders passed to DBMgr whenever a page query is built; set them before a
     * newQuery load so the count and the pages agree.
     */
    private WhereCondition cond;
    private WhereCondition[] condMore;
    private Property[] orderAscProperties, orderDescProperties;

    /**
     * Total matching rows, number of pages of limit rows, and rows loaded so far counted from the
     * start of the result.
     */
    private int itemCount = 0, pageCount = 0, loadItemCount = 0;
    /**
     * Index of the last loaded page; -1 before any load.
     */
    private int loadPagePos = -1;
    private int uiPageSelPos = -1, uiItemSelPos = -1;
    /**
     * Lines that the whole result and the loaded rows fill at uiItemCountEachLine items per line.
     */
    private int uiItemCountEachLine = 0,
            uiLineCount = 0, uiCurLineCount = 0;//当前滚动到的那行
    /**
     * Scales the lines per page into loadNextPageThreshold; the default 1 keeps one full page's
     * worth of lines.
     */
    private float loadNextPagePercentage = 1f;
    private int loadNextPageThreshold = 0;
    /**
     * Line near which checkAndLoadNext asks for the next page; it is recomputed after each load
     * that adds rows.
     */
    private int loadNextPageFlagPos = 1;//从第几行开始

    private Integer limit = 1000;
    /**
     * newQuery forces a recount and a restart at page 0; toBottom and toTop record that the last
     * request ran past either end.
     */
    private boolean newQuery = true, toBottom, toTop;

    private Disposable queryTask;
    private Scheduler observableScheduler = AndroidSchedulers.mainThread();
    /**
     * No-op defaults, so loadPage can subscribe before any callbacks are set.
     */
    private Consumer<List<MovieBean>> onNext = Functions.emptyConsumer();
    private Consumer<? super Throwable> onError = Functions.ERROR_CONSUMER;
    private Action onComplete = Functions.EMPTY_ACTION;

    public void release() {
        stopLoadPage();
    }

    public QueryBuilder<MovieBean> makeQueryBuilder(int offset) {
        return DBMgr.Ins().createMovieQueryBuilder(cond, condMore, orderDescProperties, orderAscProperties, offset);
    }

    public void setWhereCondition(WhereCondition cond, WhereCondition... condMore) {
        this.cond = cond;
        this.condMore = condMore;
    }

    public void setOrderDescProperties(Property... orderDescProperties) {
        this.orderDescProperties = orderDescProperties;
    }

    public void setOrderAscProperties(Property... orderAscProperties) {
        this.orderAscProperties = orderAscProperties;
    }

    public void setUiPageSelPos(int uiPageSelPos) {
        this.uiPageSelPos = uiPageSelPos;
    }

    public void setUiItemSelPos(int uiItemSelPos) {
        this.uiItemSelPos = uiItemSelPos;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setTaskConsumer(Consumer<List<MovieBean>> onNext) {
        this.onNext = onNext;
    }

    public void setNewQuery(boolean newQuery) {
        this.newQuery = newQuery;
    }

    public boolean isNewQuery() {
        return newQuery;
    }

    public int getUiPageSelPos() {
        return uiPageSelPos;
    }

    public int getUiItemSelPos() {
        return uiItemSelPos;
    }

    public boolean queryTaskIsRunning() {
        return this.queryTask != null && !this.queryTask.isDisposed();
    }

    public Property[] getOrderDescProperties() {
        return orderDescProperties;
    }

    public Property[] getOrderAscProperties() {
        return orderAscProperties;
    }

    public long getItemCount() {
        return itemCount;
    }

    public WhereCondition getCond() {
        return cond;
    }

    public WhereCondition[] getCondMore() {
        return condMore;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getLimit() {
        return limit;
    }

    public int getUiItemCountEachLine() {
        return uiItemCountEachLine;
    }

    public int getLoadNextPageThreshold() {
        return loadNextPageThreshold;
    }

    public void setLoadNextPageThreshold(int loadNextPageThreshold) {
        this.loadNextPageThreshold = loadNextPageThreshold;
    }

    public float getLoadNextPagePercentage() {
        return loadNextPagePercentage;
    }

    public void setLoadNextPagePercentage(float loadNextPagePercentage) {
        this.loadNextPagePercentage = loadNextPagePercentage;
    }

    public void setUiItemCountEachLine(int uiItemCountEachLine) {
        this.uiItemCountEachLine = uiItemCountEachLine;
    }

    /**
     * uiItemCountEachLine must be above zero or the division throws; true when the position lies
     * on the first line.
     */
    public boolean checkIsTop(int posOff) {
        return posOff / uiItemCountEachLine == 0;
    }

    public boolean checkIsBottom(int posOff) {
        return uiCurLineCount - posOff / uiItemCountEachLine == 1;
    }

    public boolean isToBottom() {
        return toBottom;
    }

    public boolean isToTop() {
        return toTop;
    }

    public boolean haveFreeDatas() {
        return uiCurLineCount < uiLineCount;
    }

    public boolean checkAndLoadNext(int posOff) {
        if (!haveFreeDatas()) {
            //没有东西能加载
            return false;
        }
        int line = posOff / uiItemCountEachLine;
        if (loadNextPageFlagPos - line <= 1) {
            loadPage(true);
            return true;
        }
        return false;
    }

    public int getLoadNextPageFlagPos() {
        return loadNextPageFlagPos;
    }

    public void setLoadNextPageFlagPos(int loadNextPageFlagPos) {
        this.loadNextPageFlagPos = loadNextPageFlagPos;
    }

    public synchronized boolean loadPage(boolean isNextPage) {
        return loadPage(isNextPage, 0, TimeUnit.MILLISECONDS);
    }

    public synchronized boolean loadPage(boolean isNextPage, long delayTime, TimeUnit timeUnit) {
        // A call made while a load is still running starts no other load, so pages never overlap.
        if (queryTaskIsRunning()) return false;
        ObservableOnSubscribe<List<MovieBean>> task = new ObservableOnSubscribe<List<MovieBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MovieBean>> emitter) {
                // Runs on the io thread at subscription; the edge flags are cleared per request
                // and set only when stepping runs off an end, in which case only onComplete is
                // sent.
                toTop = toBottom = false;
                // A new query always starts at page 0.
                int pagePos = 0;
                if (!newQuery) {
                    if (isNextPage) {
                        pagePos = loadPagePos + 1;
                        if (toBottom = pagePos >= pageCount) {
                            if (!emitter.isDisposed()) emitter.onComplete();
                            return;
                        }
                    } else {
                        pagePos = loadPagePos - 1;
                        if (toTop = pagePos < 0) {
                            if (!emitter.isDisposed()) emitter.onComplete();
                            return;
                        }
                    }
                }
                loadPagePos = pagePos;
                // Page 2 with limit 1000 reads from row 2000.
                int offset = loadPagePos * limit;
                QueryBuilder<MovieBean> builder = makeQueryBuilder(offset);
                if (newQuery) {
                    // Offset is 0 here because a new query is always page 0. With 2500 rows and
                    // limit 1000, pageCount is 2 and the remainder raises it to 3.
                    itemCount = (int) builder.count();
                    loadItemCount = uiCurLineCount = 0;
                    pageCount = itemCount / limit;
                    if (itemCount % limit != 0) pageCount++;
                    if (uiItemCountEachLine > 0) {
                        // Lines per page, plus one when a page does not fill its last line: 1000 /
                        // 6 = 166.67 plus 1 gives 167.67, so with percentage 1 the threshold is
                        // 167, and 2500 rows give 417 lines.
                        float f = (float) limit / uiItemCountEachLine;
                        if (limit % uiItemCountEachLine != 0) f++;
                        loadNextPageThreshold = (int) (loadNextPagePercentage * f);
                        uiLineCount = itemCount / uiItemCountEachLine;
                        if (itemCount % uiItemCountEachLine != 0) uiLineCount++;
                    }
                    newQuery = false;
                }
                builder.limit(limit);
                List<MovieBean> movies = builder.list();
                // Only rows past the loaded end are new; a page read again is already counted.
                int curCount = Math.max(0, offset + movies.size() - loadItemCount);
                loadItemCount += curCount;
                if (curCount > 0 && uiItemCountEachLine > 0) {
                    // The flag is taken from the line count before this page, so after the first
                    // page it is 0 + 167 = 167; uiCurLineCount then becomes 1000 / 6 rounded up,
                    // 167.
                    loadNextPageFlagPos = uiCurLineCount + loadNextPageThreshold;
                    uiCurLineCount = loadItemCount / uiItemCountEachLine;
                    if (loadItemCount % uiItemCountEachLine != 0) uiCurLineCount++;
                }
                // Nothing is delivered once stopLoadPage has disposed the task.
                if (!emitter.isDisposed()) {
                    emitter.onNext(movies);
                    emitter.onComplete();
                }
            }
        };
        Observable<List<MovieBean>> taskObserver =
                new ObservableCreate<>(task);
        // A positive delay postpones the emitted result by that time.
        if (delayTime > 0) taskObserver = taskObserver.delay(delayTime, timeUnit);
        // The query runs on the scheduler from Schedulers.io(), and results are delivered on
        // observableScheduler.
        queryTask = taskObserver.subscribeOn(Schedulers.io()).observeOn(observableScheduler)
                .subscribe(onNext, onError, onComplete);
        return true;
    }

    /**
     * Disposing stops delivery of any pending result to the consumers and lets loadPage start
     * again.
     */
    public synchronized void stopLoadPage() {
        if (this.queryTask != null) {
            queryTask.dispose();
            this.queryTask = null;
        }
    }

    public int getUiCurLineCount() {
        return uiCurLineCount;
    }

    /**
     * Accepts null, so callers holding an optional task need no check.
     */
    public static void releaseTask(ScanMoviesExTask task) {
        if (task != null) task.release();
    }
}
