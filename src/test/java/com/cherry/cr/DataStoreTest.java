package com.cherry.cr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.loader.HomeDataLoader;

import com.blankj.utilcode.util.SPUtils;
import com.data.db.FavHisBeanDao;
import com.data.db.MovieBeanDao;
import com.data.db.cls.DBMgr;
import com.vallarex.ActorBean;
import com.vallarex.FavHisBean;
import com.vallarex.MovieBean;
import com.vallarex.Record;
import com.vallarex.ScanFavHistoryDatasTask;
import com.vallarex.ScanMoviesExTask;
import com.vallarex.ScanMoviesTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two databases behind DBMgr and the paged scans over them. */
@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {

    @Before
    @After
    public void closeDatabases() {
        DBMgr.Ins().release();
    }

    static MovieBean movie(long id, long cid, long ctime) {
        return new MovieBean(id, cid, "kind" + cid, "movie " + id, "m" + id, "Movie " + id, "img/" + id + ".jpg",
                "http://vod.example/play/" + id + ".mp4", "actor" + id % 3, "1990|165###", ctime);
    }

    /** Runs the main looper until the scan's results, computed on the io thread, have arrived. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            StartApp.idle(0);
        }
        assertTrue("no answer from the io thread", done.getAsBoolean());
    }

    @Test
    public void favouriteAndHistoryShareOneRowUntilBothMarksAreGone() {
        DBMgr db = DBMgr.Ins();
        MovieBean m = movie(7, 1, 100);
        db.insertFavMovie(m);
        db.insertHistoryMovie(m);
        assertEquals(1, db.createFavHisMovieQueryBuilder(null, null, null, null, 0).count());
        FavHisBean row = db.queryHistoryMovie(7);
        assertTrue(row.isFaved() && row.isHistoryed());

        db.delFavMovie(m);
        row = db.queryHistoryMovie(7);
        assertFalse(row.isFaved());
        assertTrue(row.isHistoryed());

        db.delHistoryMovie(m);
        assertNull(db.queryFavMovie(7));
    }

    /** Waits for the load under way, then loads pages as the grid asks, from its last item, until none is left. */
    static void scrollToTheEnd(List<Long> shown, IntPredicate checkAndLoadNext, BooleanSupplier running)
            throws InterruptedException {
        await(() -> !running.getAsBoolean());
        for (int i = 0; i < 10 && checkAndLoadNext.test(shown.size() - 1); i++) await(() -> !running.getAsBoolean());
    }

    static void insertTenMovies() {
        List<MovieBean> movies = new ArrayList<>();
        for (long id = 1; id <= 10; id++) movies.add(movie(id, 1, 1000 + id));
        DBMgr.Ins().insertMovieBeans(movies);
    }

    @Test
    public void aNewQueryOnALoadedScanStartsOverAndPagesToTheEnd() throws Exception {
        insertTenMovies();
        List<Long> all = List.of(10L, 9L, 8L, 7L, 6L, 5L, 4L, 3L, 2L, 1L);
        List<Long> shown = new ArrayList<>();

        ScanMoviesTask task = new ScanMoviesTask();
        task.setLimit(4);
        task.setUiItemCountEachLine(2);
        task.setTaskConsumer(page -> { for (MovieBean b : page) shown.add(b.getId()); });
        task.loadPage(false);
        scrollToTheEnd(shown, task::checkAndLoadNext, task::queryTaskIsRunning);
        // the grid is emptied and the scan asked again, as after a change of filter
        shown.clear();
        task.setNewQuery(true);
        task.loadPage(false);
        scrollToTheEnd(shown, task::checkAndLoadNext, task::queryTaskIsRunning);
        task.release();
        assertEquals(all, shown);

        ScanMoviesExTask ex = new ScanMoviesExTask();
        ex.setLimit(4);
        ex.setUiItemCountEachLine(2);
        ex.setOrderDescProperties(MovieBeanDao.Properties.Ctime);
        ex.setTaskConsumer(page -> { for (MovieBean b : page) shown.add(b.getId()); });
        shown.clear();
        ex.loadPage(false);
        scrollToTheEnd(shown, ex::checkAndLoadNext, ex::queryTaskIsRunning);
        shown.clear();
        ex.setNewQuery(true);
        ex.loadPage(false);
        scrollToTheEnd(shown, ex::checkAndLoadNext, ex::queryTaskIsRunning);
        ex.release();
        assertEquals(all, shown);
    }

    @Test
    public void thePreviousPageIsReadAgainWithoutCountingItTwice() throws Exception {
        insertTenMovies();
        List<Long> page = new ArrayList<>();

        ScanMoviesTask task = new ScanMoviesTask();
        task.setLimit(4);
        task.setUiItemCountEachLine(2);
        task.setTaskConsumer(rows -> { page.clear(); for (MovieBean b : rows) page.add(b.getId()); });
        for (boolean next : new boolean[]{false, true, false}) {
            task.loadPage(next);
            await(() -> !task.queryTaskIsRunning());
        }
        task.release();
        assertEquals(List.of(10L, 9L, 8L, 7L), page);
        assertEquals(4, task.getUiCurLineCount());

        ScanMoviesExTask ex = new ScanMoviesExTask();
        ex.setLimit(4);
        ex.setUiItemCountEachLine(2);
        ex.setOrderDescProperties(MovieBeanDao.Properties.Ctime);
        ex.setTaskConsumer(rows -> { page.clear(); for (MovieBean b : rows) page.add(b.getId()); });
        for (boolean next : new boolean[]{false, true, false}) {
            ex.loadPage(next);
            await(() -> !ex.queryTaskIsRunning());
        }
        ex.release();
        assertEquals(List.of(10L, 9L, 8L, 7L), page);
        assertEquals(4, ex.getUiCurLineCount());
    }

    @Test
    public void aScanWithNoLimitOverNoRowsGivesAnEmptyPage() throws Exception {
        ScanMoviesTask task = new ScanMoviesTask();
        task.setLimit(0);
        List<List<MovieBean>> pages = new ArrayList<>();
        task.setTaskConsumer(pages::add);
        task.loadPage(false);
        await(() -> !task.queryTaskIsRunning());
        task.release();
        assertEquals(List.of(List.of()), pages);
        assertEquals(0, task.getPageCount());
    }

    @Test
    public void scanTaskPagesACategoryPastItsFirstPageWithoutRepeats() throws Exception {
        List<MovieBean> movies = new ArrayList<>();
        for (long id = 1; id <= 13; id++) movies.add(movie(id, id <= 10 ? 1 : 2, 1000 + id));
        DBMgr.Ins().insertMovieBeans(movies);

        // as MovieBrowseFragment sets it up, with a page of 4 instead of 1000
        ScanMoviesTask task = new ScanMoviesTask();
        task.setLimit(4);
        task.setUiItemCountEachLine(3);
        task.setLoadNextPagePercentage(0.5f);
        task.setWhereCondition(MovieBeanDao.Properties.Cid.eq(1L));
        List<Long> shown = new ArrayList<>();
        task.setTaskConsumer(page -> { for (MovieBean b : page) shown.add(b.getId()); });
        task.loadPage(false, 0, TimeUnit.MILLISECONDS);
        await(() -> shown.size() == 4);
        while (task.checkAndLoadNext(shown.size() - 1)) {
            int before = shown.size();
            await(() -> shown.size() > before && !task.queryTaskIsRunning());
        }
        task.release();

        assertEquals(List.of(10L, 9L, 8L, 7L, 6L, 5L, 4L, 3L, 2L, 1L), shown);
        assertEquals(3, task.getPageCount());
    }

    /** The favourites scan as FavHistoryFragment sets it up: three a line, newest first. */
    static ScanFavHistoryDatasTask favouritesScan(List<FavHisBean> shown, List<FavHisBean> deleted) {
        ScanFavHistoryDatasTask task = new ScanFavHistoryDatasTask();
        task.setUiItemCountEachLine(3);
        task.setWhereCondition(FavHisBeanDao.Properties.FavTs.gt(0));
        task.setOrderDescProperties(FavHisBeanDao.Properties.FavTs);
        task.setTaskConsumer(shown::addAll);
        task.setDelDataTaskConsumer(deleted::add);
        return task;
    }

    @Test
    public void deletingAFavouriteFromTheLoadedListAdjustsTheCounts() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        for (long id = 1; id <= 4; id++) DBMgr.Ins().insertFavMovie(movie(id, 1, id));
        List<FavHisBean> shown = new ArrayList<>();
        List<FavHisBean> deleted = new ArrayList<>();
        ScanFavHistoryDatasTask task = favouritesScan(shown, deleted);
        task.loadPage(false);
        await(() -> shown.size() == 4);

        assertTrue(task.delData(ctx, ctx.getString(R.string.fav_jl), shown.get(0)));
        await(() -> deleted.size() == 1);
        task.release();

        assertEquals(3, task.getItemCount());
        assertEquals(1, task.getUiCurLineCount());
        assertNull(DBMgr.Ins().queryFavMovie(shown.get(0).getId()));
    }

    @Test
    public void afterDeletingAFavouriteTheNextPageStillLoadsFromTheLastLine() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        for (long id = 1; id <= 20; id++) {
            DBMgr.Ins().insertFavMovie(movie(id, 1, id));
            Thread.sleep(2);
        }
        List<FavHisBean> shown = new ArrayList<>();
        List<FavHisBean> deleted = new ArrayList<>();
        ScanFavHistoryDatasTask task = favouritesScan(shown, deleted);
        task.setLimit(6);
        task.loadPage(false);
        await(() -> shown.size() == 6);
        assertTrue(task.checkAndLoadNext(5));
        await(() -> shown.size() == 12);

        // as FavHistoryFragment does on a long press: delete, then drop it from the grid
        task.delData(ctx, ctx.getString(R.string.fav_jl), shown.get(0));
        await(() -> deleted.size() == 1);
        shown.remove(0);
        assertTrue(task.checkAndLoadNext(shown.size() - 1));
        await(() -> shown.size() == 17);
        task.release();
        assertEquals(17, shown.stream().mapToLong(FavHisBean::getId).distinct().count());
    }

    @Test
    public void searchRecordsReadAgainShowTheirNewTimeAndPageWithNoLimit() throws Exception {
        DBMgr db = DBMgr.Ins();
        for (String text : new String[]{"abc", "xyz", "uvw"}) {
            db.insertRecord(text);
            Thread.sleep(2);
        }
        long ts = db.queryRecords(0, 0).get(2).getTs();
        // searching "abc" again brings it to the front with a new time
        db.insertRecord("abc");
        Record first = db.queryRecords(0, 0).get(0);
        assertEquals("abc", first.getText());
        assertTrue(first.getTs() > ts);
        // limit 0 is no bound: all after the first
        assertEquals(2, db.queryRecords(1, 0).size());
    }

    @Test
    public void searchRecordsKeepOneRowPerTextNewestFirst() throws Exception {
        DBMgr db = DBMgr.Ins();
        for (String text : new String[]{"abc", "xyz", "abc"}) {
            db.insertRecord(text);
            Thread.sleep(2);
        }
        assertEquals(2, db.queryRecordCount());
        // as RecordsSource reads them: offset 0, at most 100
        List<String> texts = new ArrayList<>();
        for (Record r : db.queryRecords(0, 100)) texts.add(r.getText());
        assertEquals(List.of("abc", "xyz"), texts);
    }

    @Test
    public void catalogueSyncFillsMoviesKindsAndActorsAtMostEvery12Hours() throws Exception {
        servers.VodCatalogueServer.start();
        Context ctx = RuntimeEnvironment.getApplication();
        SPUtils.getInstance().remove("SP_HOME_PLAY_TIME");
        HomeDataLoader loader = HomeDataLoader.getInstance();
        loader.submit(new HomeDataLoader.MovieSyncTask(ctx)).get();

        DBMgr db = DBMgr.Ins();
        assertEquals(12, db.crateMovieQueryBuilder().count());
        assertEquals("喜剧", db.queryKindBean(2).getName());
        assertEquals(4, db.getKindBeansAll().size());
        List<ActorBean> actors = db.queryActorBeansByCode();
        assertEquals(4, actors.size());
        ActorBean actor = actors.stream().filter(a -> a.getName().equals("周晴")).findFirst().get();
        assertEquals("1988", actor.getYear());
        assertEquals("170", actor.getHeight());
        assertEquals(3, db.queryMoviesByActor("周晴").size());

        // within 12 hours a second run fetches nothing: an emptied catalogue stays empty
        db = db.delAllDataBese(ctx);
        loader.submit(new HomeDataLoader.MovieSyncTask(ctx)).get();
        assertEquals(0, db.crateMovieQueryBuilder().count());

        SPUtils.getInstance().put("SP_HOME_PLAY_TIME", System.currentTimeMillis() - 13 * 3600 * 1000L);
        loader.submit(new HomeDataLoader.MovieSyncTask(ctx)).get();
        assertEquals(12, db.crateMovieQueryBuilder().count());
    }
}
