package com.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vallarex.FavHisBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FAV_HIS_BEAN".
 * Favourites and history share this table: one row per movie id, marked by FAV_TS and HISTORY_TS.
 */
public class FavHisBeanDao extends AbstractDao<FavHisBean, Long> {

    public static final String TABLENAME = "FAV_HIS_BEAN";

    /**
     * Properties of entity FavHisBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property HistoryTs = new Property(1, long.class, "historyTs", false, "HISTORY_TS");
        public final static Property FavTs = new Property(2, long.class, "favTs", false, "FAV_TS");
        public final static Property IsFav = new Property(3, boolean.class, "isFav", false, "IS_FAV");
        public final static Property PlayProgress = new Property(4, int.class, "playProgress", false, "PLAY_PROGRESS");
        public final static Property PlayTotalProgress = new Property(5, int.class, "playTotalProgress", false, "PLAY_TOTAL_PROGRESS");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property ImgUrl = new Property(7, String.class, "imgUrl", false, "IMG_URL");
        public final static Property Url = new Property(8, String.class, "url", false, "URL");
    }


    public FavHisBeanDao(DaoConfig config) {
        super(config);
    }
    
    public FavHisBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FAV_HIS_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"HISTORY_TS\" INTEGER NOT NULL ," + // 1: historyTs
                "\"FAV_TS\" INTEGER NOT NULL ," + // 2: favTs
                "\"IS_FAV\" INTEGER NOT NULL ," + // 3: isFav
                "\"PLAY_PROGRESS\" INTEGER NOT NULL ," + // 4: playProgress
                "\"PLAY_TOTAL_PROGRESS\" INTEGER NOT NULL ," + // 5: playTotalProgress
                "\"TITLE\" TEXT," + // 6: title
                "\"IMG_URL\" TEXT," + // 7: imgUrl
                "\"URL\" TEXT);"); // 8: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAV_HIS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FavHisBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getHistoryTs());
        stmt.bindLong(3, entity.getFavTs());
        stmt.bindLong(4, entity.getIsFav() ? 1L: 0L);
        stmt.bindLong(5, entity.getPlayProgress());
        stmt.bindLong(6, entity.getPlayTotalProgress());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(8, imgUrl);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(9, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FavHisBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getHistoryTs());
        stmt.bindLong(3, entity.getFavTs());
        stmt.bindLong(4, entity.getIsFav() ? 1L: 0L);
        stmt.bindLong(5, entity.getPlayProgress());
        stmt.bindLong(6, entity.getPlayTotalProgress());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(8, imgUrl);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(9, url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public FavHisBean readEntity(Cursor cursor, int offset) {
        FavHisBean entity = new FavHisBean( //
                cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // historyTs
                cursor.getLong(offset + 2), // favTs
                cursor.getShort(offset + 3) != 0, // isFav
                cursor.getInt(offset + 4), // playProgress
                cursor.getInt(offset + 5), // playTotalProgress
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // imgUrl
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // url
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FavHisBean entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setHistoryTs(cursor.getLong(offset + 1));
        entity.setFavTs(cursor.getLong(offset + 2));
        entity.setIsFav(cursor.getShort(offset + 3) != 0);
        entity.setPlayProgress(cursor.getInt(offset + 4));
        entity.setPlayTotalProgress(cursor.getInt(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImgUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FavHisBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FavHisBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FavHisBean entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
