/*
 * Gives the app one shared access point to two greenDAO databases: data.db holds catalogue rows
 * (movies, kinds, actors) and oth.db holds favourite and history entries plus search-text records.
 * Calls go through the writable session of the matching GeenDaoDB, except the record count and
 * paged record listing, which use the readable session. Favourites and history share one
 * FavHisBean row per movie id, told apart by favTs and historyTs, so inserts load the existing row
 * first and deletes drop the row only once the other timestamp is not set. After release or
 * delAllDataBese the old instance is unusable and Ins() must be called again.
 */
package com.data.db.cls;

import android.content.Context;
import android.text.TextUtils;

import com.data.db.FavHisBeanDao;
import com.data.db.KindBeanDao;
import com.data.db.MovieBeanDao;
import com.data.db.RecordDao;
import com.vallarex.ActorBean;
import com.vallarex.FavHisBean;
import com.vallarex.KindBean;
import com.vallarex.MovieBean;
import com.vallarex.Record;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class DBMgr {
    private static final String TAG = "DBMgr";
    /**
     * Created lazily by Ins() and reset to null by release(), so the next Ins() opens both
     * databases again.
     */
    public static DBMgr ins;
    private GeenDaoMovieOpCls othDB;
    private GeenDaoMovieOpCls vodDataDB;

    private DBMgr() {
        this.vodDataDB = new GeenDaoDB("data.db");
        this.othDB = new GeenDaoDB("oth.db");
    }

    /**
     * The outer test skips the lock once an instance exists; the inner test, inside the lock,
     * stops two threads that both saw null from each building one.
     */
    public static DBMgr Ins() {
        if (ins == null) {
            synchronized (DBMgr.class) {
                if (ins == null) {
                    ins = new DBMgr();
                }
            }
        }
        return ins;
    }

    public QueryBuilder<MovieBean> crateMovieQueryBuilder() {
        return this.vodDataDB.getWDaoSession().getMovieBeanDao().queryBuilder();
    }

    /**
     * Builds a query on oth.db's favourite/history table without running it. The where conditions
     * are combined with AND, and descending orderings are added before ascending ones so they sort
     * first. Only the offset is set, so the caller must set a limit before building the query.
     */
    public QueryBuilder<FavHisBean> createFavHisMovieQueryBuilder(WhereCondition whereCondition, WhereCondition[] moreConditions, Property[] descProperties, Property[] ascProperties, int offset) {
        QueryBuilder<FavHisBean> queryBuilder = this.othDB.getWDaoSession().getFavHisBeanDao().queryBuilder();
        if (whereCondition != null) {
            queryBuilder.where(whereCondition, moreConditions);
        }
        if (descProperties != null) {
            queryBuilder.orderDesc(descProperties);
        }
        if (ascProperties != null) {
            queryBuilder.orderAsc(ascProperties);
        }
        queryBuilder.offset(offset);
        return queryBuilder;
    }

    /**
     * Same steps as the favourite/history builder, but over data.db's movie table; again a limit
     * must be added before listing.
     */
    public QueryBuilder<MovieBean> createMovieQueryBuilder(WhereCondition whereCondition, WhereCondition[] moreConditions, Property[] descProperties, Property[] ascProperties, int offset) {
        QueryBuilder<MovieBean> queryBuilder = this.vodDataDB.getWDaoSession().getMovieBeanDao().queryBuilder();
        if (whereCondition != null) {
            queryBuilder.where(whereCondition, moreConditions);
        }
        if (descProperties != null) {
            queryBuilder.orderDesc(descProperties);
        }
        if (ascProperties != null) {
            queryBuilder.orderAsc(ascProperties);
        }
        queryBuilder.offset(offset);
        return queryBuilder;
    }

    /**
     * Deletes only the data.db file, so oth.db with favourites and records is kept. It then closes
     * both databases and drops the singleton, and the returned new instance reopens them, creating
     * data.db again with empty tables. Callers must switch to the returned object, since this
     * one's fields are null after release().
     */
    public DBMgr delAllDataBese(Context context) {
        final String databasePath = context.getDatabasePath(this.vodDataDB.getDBName()).getAbsolutePath();
        if (!TextUtils.isEmpty(databasePath)) {
            final File file = new File(databasePath);
            if (file.exists()) {
                file.delete();
            }
        }
        release();
        return Ins();
    }

    public void delFavMovie(MovieBean movieBean) {
        delFavMovie(movieBean.getId());
    }

    public void delHistoryMovie(MovieBean movieBean) {
        delHistoryMovie(movieBean.getId());
    }

    /**
     * Looks the record up by its text; a miss yields null, which deleteRecord(Record) ignores.
     */
    public synchronized void deleteRecord(final String text) {
       deleteRecord( queryRecord(text) );
    }

    public synchronized void deleteRecords(final List<Record> list) {
        if( null != list ){
            this.othDB.getWDaoSession().getRecordDao().deleteInTx( list );
        }
    }

    /**
     * Reuses an existing row for this id so a stored history timestamp survives: a row with
     * historyTs 1000 and favTs 0 ends with historyTs 1000 and favTs set to now. Title, image and
     * URL are refreshed from the movie each time.
     */
    public void insertFavMovie(MovieBean movieBean) {
        Objects.toString(movieBean);
        final long id = movieBean.getId();
        FavHisBean queryFavMovie = queryFavMovie(id);
        if (queryFavMovie == null) {
            queryFavMovie = new FavHisBean();
            queryFavMovie.setId(id);
        }
        queryFavMovie.setTitle(movieBean.getTitle());
        queryFavMovie.setImgUrl(movieBean.getImg());
        queryFavMovie.setUrl(movieBean.getUrl());
        queryFavMovie.setFavTs(System.currentTimeMillis());
        this.othDB.getWDaoSession().getFavHisBeanDao().insertOrReplace(queryFavMovie);
    }

    public void insertFavMovies(List<FavHisBean> list) {
        this.othDB.getWDaoSession().getFavHisBeanDao().insertOrReplaceInTx(list);
    }

    /**
     * Mirror of insertFavMovie: only historyTs is set, and an existing favTs is kept because the
     * stored row is loaded first.
     */
    public void insertHistoryMovie(MovieBean movieBean) {
        Objects.toString(movieBean);
        final long id = movieBean.getId();
        FavHisBean queryHistoryMovie = queryHistoryMovie(id);
        if (queryHistoryMovie == null) {
            queryHistoryMovie = new FavHisBean();
            queryHistoryMovie.setId(id);
        }
        queryHistoryMovie.setTitle(movieBean.getTitle());
        queryHistoryMovie.setImgUrl(movieBean.getImg());
        queryHistoryMovie.setUrl(movieBean.getUrl());
        queryHistoryMovie.setHistoryTs(System.currentTimeMillis());
        this.othDB.getWDaoSession().getFavHisBeanDao().insertOrReplace(queryHistoryMovie);
    }

    /**
     * Keeps one row per text: an existing record only gets a new timestamp, which moves it to the
     * front of queryRecords' newest-first order.
     */
    public void insertRecord(final String text) {
        Record r = queryRecord(text);
        if( null == r ){
            r = new Record();
            r.setText(text);
        }
        r.setTs(System.currentTimeMillis());
        this.othDB.getWDaoSession().getRecordDao().insertOrReplace(r);
    }

    public FavHisBean queryFavMovie(final MovieBean movieBean) {
        return queryFavMovie(movieBean.getId());
    }

    public FavHisBean queryHistoryMovie(final MovieBean movieBean) {
        return queryHistoryMovie(movieBean.getId());
    }

    /**
     * unique() gives null when no kind has this id and throws if several rows match.
     */
    public KindBean queryKindBean(int id) {
        QueryBuilder<KindBean> queryBuilder = this.vodDataDB.getWDaoSession().getKindBeanDao().queryBuilder();
        queryBuilder.where(KindBeanDao.Properties.Id.eq(id));
        return queryBuilder.unique();
    }

    /**
     * Unlike the builders above, this sets both limit and offset and runs the query at once;
     * offset is unboxed, so it must not be null.
     */
    public List<MovieBean> queryMovies(WhereCondition whereCondition, WhereCondition[] moreConditions, Property[] descProperties, Property[] ascProperties, int limit, Integer offset) {
        QueryBuilder<MovieBean> queryBuilder = this.vodDataDB.getWDaoSession().getMovieBeanDao().queryBuilder();
        if (whereCondition != null) {
            queryBuilder.where(whereCondition, moreConditions);
        }
        if (descProperties != null) {
            queryBuilder.orderDesc(descProperties);
        }
        if (ascProperties != null) {
            queryBuilder.orderAsc(ascProperties);
        }
        queryBuilder.limit(limit);
        queryBuilder.offset(offset);
        return queryBuilder.list();
    }

    public ArrayList<MovieBean> queryMoviesByActor(String actor) {
        QueryBuilder<MovieBean> queryBuilder = this.vodDataDB.getWDaoSession().getMovieBeanDao().queryBuilder();
        queryBuilder.where(MovieBeanDao.Properties.Actor.eq(actor));
        return (ArrayList) queryBuilder.list();
    }

    public ArrayList<MovieBean> queryMoviesByCid(long cid) {
        QueryBuilder<MovieBean> queryBuilder = this.vodDataDB.getWDaoSession().getMovieBeanDao().queryBuilder();
        queryBuilder.where(MovieBeanDao.Properties.Cid.eq(cid));
        queryBuilder.orderDesc(MovieBeanDao.Properties.Ctime);
        return (ArrayList) queryBuilder.list();
    }

    /**
     * Returns null for unknown text and throws if more than one record shares it.
     */
    public Record queryRecord(final String text) {
        QueryBuilder<Record> queryBuilder = this.othDB.getWDaoSession().getRecordDao().queryBuilder();
        queryBuilder.where(RecordDao.Properties.Text.eq(text));
        return queryBuilder.unique();
    }



    public long queryRecordCount() {
        return this.othDB.getRDaoSession().getRecordDao().queryBuilder().count();
    }

    /**
     * Newest records first. With limit 0 and offset 0 every record is returned; with limit 0 and
     * offset 20 the limit becomes -1, so all records after the first 20 are returned.
     */
    public List<Record> queryRecords(int offset, int limit) {
        QueryBuilder<Record> queryBuilder = this.othDB.getRDaoSession().getRecordDao().queryBuilder();
        queryBuilder.orderDesc(RecordDao.Properties.Ts);
        if (limit > 0 || offset > 0) {
            // An offset needs a limit; SQLite reads a negative limit as no bound.
            queryBuilder.limit(limit > 0 ? limit : -1);
        }
        if (offset > 0) {
            queryBuilder.offset(offset);
        }
        return queryBuilder.list();
    }

    /**
     * Closes the readable and writable connections of both databases and nulls the fields, so a
     * later call on this instance throws a NullPointerException; clearing ins makes the next Ins()
     * build a fresh manager.
     */
    public void release() {
        if (this.vodDataDB != null) {
            this.vodDataDB.release();
            this.vodDataDB = null;
        }
        if (this.othDB != null) {
            this.othDB.release();
            this.othDB = null;
        }
        ins = null;
    }

    public void delFavMovie(FavHisBean movieBean) {
        delFavMovie(movieBean.getId());
    }

    public void delHistoryMovie(FavHisBean movieBean) {
        delHistoryMovie(movieBean.getId());
    }

    /**
     * Matches on id alone, so it also returns a row that exists only as history; check favTs to
     * know whether the movie is a favourite.
     */
    public FavHisBean queryFavMovie(long id) {
        QueryBuilder<FavHisBean> queryBuilder = this.othDB.getWDaoSession().getFavHisBeanDao().queryBuilder();
        queryBuilder.where(FavHisBeanDao.Properties.Id.eq(id));
        return queryBuilder.unique();
    }

    /**
     * Same id-only query as queryFavMovie; a returned row may have historyTs 0 when it exists only
     * as a favourite.
     */
    public FavHisBean queryHistoryMovie(long id) {
        QueryBuilder<FavHisBean> queryBuilder = this.othDB.getWDaoSession().getFavHisBeanDao().queryBuilder();
        queryBuilder.where(FavHisBeanDao.Properties.Id.eq(id));
        return queryBuilder.unique();
    }

    /**
     * A row still used as history is kept with favTs cleared to 0; only a row whose historyTs is 0
     * or less is removed. Unknown ids are ignored.
     */
    public void delFavMovie(long id) {
        final FavHisBean bh = queryFavMovie(id);
        if (null != bh) {
            if ( bh.getHistoryTs() > 0) {
                bh.setFavTs(0L);
                this.othDB.getWDaoSession().getFavHisBeanDao().insertOrReplace(bh);
                return;
            }
            this.othDB.getWDaoSession().getFavHisBeanDao().delete( bh );
        }
    }

    /**
     * Counterpart of delFavMovie: clears historyTs when the row is still a favourite, otherwise
     * deletes the row.
     */
    public void delHistoryMovie(long id) {
        final FavHisBean bh = queryHistoryMovie(id);
        if (null != bh) {
            if ( bh.getFavTs() > 0) {
                bh.setHistoryTs(0L);
                this.othDB.getWDaoSession().getFavHisBeanDao().insertOrReplace(bh);
                return;
            }
            this.othDB.getWDaoSession().getFavHisBeanDao().delete( bh );
        }
    }

    /**
     * Null is ignored; after the delete the entity is also detached from the writable session's
     * identity scope.
     */
    public synchronized void deleteRecord(final Record r) {
        Objects.toString(r);
        if( null != r ) {
            final AbstractDao<Record, ?> dao = this.othDB.getWDaoSession().getRecordDao();
            dao.delete(r );
            dao.detach(r);
        }
    }

    /**
     * Stamps the given record with the current time and writes it as is; unlike
     * insertRecord(String), it does not look for an existing row with the same text.
     */
    public synchronized void insertRecord(Record r ) {
        r.setTs(System.currentTimeMillis());
        this.othDB.getWDaoSession().getRecordDao().insertOrReplace(r);
    }

    public ArrayList<KindBean> getKindBeansAll() {
        return (ArrayList) this.vodDataDB.getWDaoSession().getKindBeanDao().loadAll();
    }

    /**
     * Each batch is written in one transaction, replacing rows that share a primary key.
     */
    public void insertActorBeans(List<ActorBean> list) {
        this.vodDataDB.getWDaoSession().getActorBeanDao().insertOrReplaceInTx(list);
    }

    public void insertKindBeans(List<KindBean> list) {
        this.vodDataDB.getWDaoSession().getKindBeanDao().insertOrReplaceInTx(list);
    }

    public void insertMovieBeans(List<MovieBean> list) {
        this.vodDataDB.getWDaoSession().getMovieBeanDao().insertOrReplaceInTx(list);
    }

    /**
     * Stores the bean unchanged, replacing any row with the same id, so both timestamps come from
     * the caller.
     */
    public void insertPlayedMovieUrl(FavHisBean bh) {
        this.othDB.getWDaoSession().getFavHisBeanDao().insertOrReplace(bh);
    }

    /**
     * Loads every actor row with no filtering.
     */
    public ArrayList<ActorBean> queryActorBeansByCode() {
        return (ArrayList) this.vodDataDB.getWDaoSession().getActorBeanDao().loadAll();
    }

    public MovieBean queryMoviesById(long id) {
        QueryBuilder<MovieBean> queryBuilder = this.vodDataDB.getWDaoSession().getMovieBeanDao().queryBuilder();
        queryBuilder.where(MovieBeanDao.Properties.Id.eq(id));
        return queryBuilder.unique();
    }

}
