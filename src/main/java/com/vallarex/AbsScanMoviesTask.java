/*
 * Pages the rows of a greenDAO query on an io thread and delivers each page to a consumer on the
 * Android main thread. It also keeps counters that map the loaded items onto grid lines of
 * uiItemCountEachLine items each. Subclasses supply makeQueryBuilder(start), and the caller sets
 * conditions, ordering, limit and line width before calling loadPage. The first run with newQuery
 * set counts all rows, derives pageCount, uiLineCount and loadNextPageThreshold, then clears
 * newQuery; later runs step loadPagePos forward or back. checkAndLoadNext compares the current
 * line with loadNextPageFlagPos to start the next page, and loadPage returns false while the
 * previous subscription is undisposed.
 */
package com.vallarex;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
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

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public abstract class AbsScanMoviesTask<T> {
    private static final String TAG = "AbsScanMoviesTask" ;

    /**
     * Set from builder.count() only on a new query; ScanFavHistoryDatasTask lowers it by one per
     * delete.
     */
    public int itemCount = 0;    //此信息用于存储总记录数量(不分大于或小于limit),用以知道何时扫描完毕
    public int pageCount = 0;    //此信息用于存储总页数

    public int loadItemCount = 0; //已经load的记录
    /**
     * Index of the page last loaded, -1 before any load; a new query always sets it to 0.
     */
    public int loadPagePos = -1;
    public int uiPageSelPos = -1;
    public int uiItemSelPos = -1;
    public int uiItemCountEachLine = 0; //表示具体展示多少项
    public int uiLineCount = 0;   //行总数
    public int uiCurLineCount ;   //当前显示的总行数

    /**
     * Fraction of one page's line count that becomes loadNextPageThreshold; with 1 the threshold
     * is a whole page of lines.
     */
    public float loadNextPagePercentage = 1;
    public int   loadNextPageThreshold = 0;   //当前item的位置+此数即是加载下一页的触发线。
    /**
     * Line number at which checkAndLoadNext starts the next load; each load that adds rows moves
     * it to the previous uiCurLineCount plus the threshold.
     */
    public int   loadNextPageFlagPos   = 1;

    /**
     * A value of 0 or below is replaced by itemCount (at least 1) on a new query, so the whole
     * result becomes one page.
     */
    public Integer      limit     = 1000;    //通过此设置每页最大数量
    public WhereCondition cond;
    public WhereCondition[] condMore;
    public Property[]  orderDescProperties;
    public Property[]  orderAscProperties;
    /**
     * Set true to restart from page 0 with fresh counts; loadPage clears it after counting, and
     * delData does nothing while it is true.
     */
    public boolean newQuery = true;
    /**
     * Set by loadPage when stepping past the last page or before the first; in those cases
     * completion arrives with no onNext.
     */
    public boolean toBottom;
    public boolean toTop;

    private Disposable queryTask;  //利用此来保存，从而防止并发的加载page

    /**
     * 此类用于扫描数据库，返回扫描的数据
     */
    private Scheduler observableScheduler = AndroidSchedulers.mainThread();
    /**
     * The shared no-op consumer stands in until setTaskConsumer supplies a real
     * one.
     */
    private Consumer<List<T>> onNext = Functions.emptyConsumer();
    /**
     * With these defaults a failing query goes to RxJava's global error handling and completion
     * does nothing.
     */
    private Consumer<? super Throwable> onError = Functions.ERROR_CONSUMER;
    private Action onComplete = Functions.EMPTY_ACTION;

    /**
     * Takes effect only for loads started afterwards, because loadPage hands the current consumer
     * to subscribe.
     */
    public void setTaskConsumer(Consumer<List<T>> take) {
        onNext = take;
    }

    //true loads the next page, false loads the previous page
    public synchronized boolean loadPage(final boolean nextPage) {
        return loadPage(nextPage, 0L, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns true as soon as the load is subscribed, before the query finishes. The lock covers
     * only this start; the subscribe body updates the shared counters later on the io thread.
     */
    public synchronized boolean loadPage(final boolean loadNextPage,final long timeout, final TimeUnit unit) {
        if (queryTaskIsRunning()) {
            return false;
        }

        ObservableOnSubscribe<List<T>> source = new ObservableOnSubscribe<List<T>>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<List<T>> emitter) {
                Objects.toString(Thread.currentThread());
                System.currentTimeMillis();

                // Cleared first so an end marker from an earlier call does not survive a
                // successful load.
                toBottom = false;
                toTop = false;

                int pos = 0;
                // A new query always starts at page 0, whatever nextPage is, with nothing loaded.
                if (newQuery) {
                    loadItemCount = uiCurLineCount = 0;
                } else {
                    if (loadNextPage == true) { //next Page,正常情况往下加载
                        // Example: pageCount 3 and loadPagePos 2 give pos 3, so toBottom is set
                        // and the stream completes with loadPagePos unchanged.
                        pos = loadPagePos + 1;
                        toBottom = pos >= pageCount;
                        if (toBottom) {
                            if (!emitter.isDisposed()) {
                                emitter.onComplete();
                            }
                            return;
                        }
                    } else {  //前页，用于向上加载
                        // Example: loadPagePos 0 gives pos -1, so toTop is set and nothing is
                        // queried.
                        pos = loadPagePos - 1;
                        toTop = pos < 0;  //一进来就是上一页，则表示top
                        if (toTop) {
                            if (!emitter.isDisposed()) {
                                emitter.onComplete();
                            }
                            return;
                        }
                    }
                }
                // Stored only after the bounds checks pass, so a refused step leaves the position
                // as it was.
                loadPagePos = pos;

                // A page already loaded is read again at its position; the page after the loaded
                // end starts at loadItemCount, which stays right after a delete.
                int start = Math.min(pos * limit, loadItemCount);
                // Example: limit 1000, pos 2 and loadItemCount 1999 after one delete give start =
                // min(2000, 1999) = 1999.
                QueryBuilder<T> builder = makeQueryBuilder(start);
                if (newQuery) {
                    // Counted only on a new query; later pages reuse this total.
                    itemCount = (int) builder.count();

                    if (limit <= 0) {
                        limit = Math.max(itemCount, 1);
                    }

                    // Ceiling division. Example: 2500 items with limit 1000 gives 2 plus 1, so 3
                    // pages.
                    pageCount = itemCount / limit;
                    if (itemCount % limit != 0) {
                        ++pageCount;
                    }

                    if (uiItemCountEachLine > 0) {
                        // Example: limit 1000 with 6 items per line gives 166.67, plus 1 for the
                        // remainder of 4, so 167.67; with percentage 1 the threshold is 167 lines.
                        float itemOnePageEachLineCount = (float) limit / uiItemCountEachLine;
                        if (0 != limit % uiItemCountEachLine) {
                            itemOnePageEachLineCount += 1;
                        }
                        loadNextPageThreshold = (int) (itemOnePageEachLineCount*loadNextPagePercentage);

                        //compute line count data
                        uiLineCount = itemCount / uiItemCountEachLine;
                        if (0 != itemCount % uiItemCountEachLine) {
                            ++uiLineCount;
                        }
                    }

                    newQuery = false;
                }

                // Caps this page at limit rows; any offset comes from makeQueryBuilder(start).
                builder.limit(limit);
                List<T> tasks = builder.list();

                // Only rows past the loaded end are new; a page read again is already counted.
                int loadedNum = Math.max(0, start + tasks.size() - loadItemCount);
                // Example: start 1000 with 1000 rows and loadItemCount 1000 adds 1000; reading
                // page 0 again with 2000 loaded gives max(0, 1000 - 2000) = 0.
                loadItemCount += loadedNum;   //重新计算当前已经加载的item数

                if (loadedNum > 0 && uiItemCountEachLine > 0) {
                    // Uses uiCurLineCount before it is updated. Example: on the first page it is
                    // 0, so with threshold 167 the flag is 167; after 1000 items at 6 per line,
                    // uiCurLineCount becomes 167.
                    loadNextPageFlagPos = uiCurLineCount + loadNextPageThreshold;
                    uiCurLineCount = loadItemCount / uiItemCountEachLine;        //depend on ui line's item
                    if (0 != loadItemCount % uiItemCountEachLine) {
                        ++uiCurLineCount;
                    }
                }

                System.currentTimeMillis();

                // Skipped when stopLoadPage disposed the subscription during the query.
                if (!emitter.isDisposed()) {
                    emitter.onNext(tasks);
                    emitter.onComplete();
                }

                return;
            }
        };

        Observable<List<T>> o = new ObservableCreate<>(source);

        if (timeout > 0) {
            // delay postpones delivery of the page and its completion; the query itself runs as
            // soon as it is subscribed.
            o = o.delay(timeout, unit);
        }

        // Kept so queryTaskIsRunning and stopLoadPage can see it; once the observer completes or
        // fails it reports disposed, so a new load may start.
        queryTask =
                o
                .subscribeOn(Schedulers.io())
                .observeOn(observableScheduler)
                .subscribe(
                        onNext,
                        onError,
                        onComplete);
        return true;
    }

    /**
     * The subscribe body checks isDisposed only before emitting, so a query already running still
     * updates the counters but delivers nothing.
     */
    public synchronized void stopLoadPage() {
        if (null != queryTask) {
            queryTask.dispose();
            queryTask = null;
        }
    }

    public static void releaseTask(AbsScanMoviesTask task) {
        if (null != task) {
            task.release();
        }
    }

    /**
     * Subclasses extend this to stop their own work as well.
     */
    public void release() {
        stopLoadPage();
    }

    public boolean queryTaskIsRunning() {
        if (null != queryTask && !queryTask.isDisposed()) {
            return true;
        }

        return false;
    }

    /**
     * Must return a builder already filtered, ordered and starting at start; loadPage calls count
     * on it for a new query and then applies limit itself.
     */
    public abstract QueryBuilder<T> makeQueryBuilder(int start);

    public boolean checkIsTop(int pos) {
        int lineNum = pos/uiItemCountEachLine;
        if (0 == lineNum) {
            return true;
        }
        return false;
    }

    public boolean checkIsBottom(int pos) {
        int lineNum = pos/uiItemCountEachLine;
        if (uiCurLineCount - lineNum == 1) {
            return true;
        }
        return false;
    }

    /**
     * True while the result has more lines than have been loaded.
     */
    public boolean haveFreeDatas() {
        if (uiCurLineCount < uiLineCount) {
            return true;
        }
        return false;
    }

    //if need frash,frash it
    public boolean checkAndLoadNext(int currentPos) {
        if (haveFreeDatas() == false) {
            return false;
        }

        int lineNum = currentPos/uiItemCountEachLine;       //getCurLineNum

        if (loadNextPageFlagPos-lineNum <= 1) {
            loadPage(true);
            return true;
        }

        return false;
    }

    public WhereCondition getCond() {
        return cond;
    }

    public WhereCondition[] getCondMore() {
        return condMore;
    }

    public long getItemCount() {
        return itemCount;
    }

    public int getLimit() {
        return limit;
    }

    public int getLoadNextPageFlagPos() {
        return loadNextPageFlagPos;
    }

    public float getLoadNextPagePercentage() {
        return loadNextPagePercentage;
    }

    public int getLoadNextPageThreshold() {
        return loadNextPageThreshold;
    }

    public Property[] getOrderAscProperties() {
        return orderAscProperties;
    }

    public Property[] getOrderDescProperties() {
        return orderDescProperties;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getUiCurLineCount() {
        return uiCurLineCount;
    }

    public int getUiItemCountEachLine() {
        return uiItemCountEachLine;
    }

    public int getUiItemSelPos() {
        return uiItemSelPos;
    }

    public int getUiPageSelPos() {
        return uiPageSelPos;
    }

    public boolean isNewQuery() {
        return newQuery;
    }

    public boolean isToBottom() {
        return toBottom;
    }

    public boolean isToTop() {
        return toTop;
    }

    /**
     * pageCount and the line thresholds are recomputed only on a new query, so change this
     * together with setNewQuery(true).
     */
    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setLoadNextPageFlagPos(int loadNextPageFlagPos) {
        this.loadNextPageFlagPos = loadNextPageFlagPos;
    }

    public void setLoadNextPagePercentage(float loadNextPagePercentage) {
        this.loadNextPagePercentage = loadNextPagePercentage;
    }

    public void setLoadNextPageThreshold(int loadNextPageThreshold) {
        this.loadNextPageThreshold = loadNextPageThreshold;
    }

    public void setNewQuery(boolean newQuery) {
        this.newQuery = newQuery;
    }

    public void setOrderAscProperties(Property... orderAscProperties) {
        this.orderAscProperties = orderAscProperties;
    }

    public void setOrderDescProperties(Property... orderDescProperties) {
        this.orderDescProperties = orderDescProperties;
    }

    public void setUiItemCountEachLine(int uiItemCountEachLine) {
        this.uiItemCountEachLine = uiItemCountEachLine;
    }

    public void setUiItemSelPos(int uiItemSelPos) {
        this.uiItemSelPos = uiItemSelPos;
    }

    public void setUiPageSelPos(int uiPageSelPos) {
        this.uiPageSelPos = uiPageSelPos;
    }

    /**
     * condMore arrives as an empty array when no further conditions are passed.
     */
    public void setWhereCondition(WhereCondition cond, WhereCondition... condMore){
        this.cond = cond;
        this.condMore = condMore;
    }
}
