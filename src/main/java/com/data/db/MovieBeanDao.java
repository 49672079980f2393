package com.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vallarex.MovieBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MOVIE_BEAN".
 * The catalogue's movies, keyed by the catalogue's movie id.
 */
public class MovieBeanDao extends AbstractDao<MovieBean, Long> {

    public static final String TABLENAME = "MOVIE_BEAN";

    /**
     * Properties of entity MovieBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Cid = new Property(1, long.class, "cid", false, "CID");
        public final static Property Category_name = new Property(2, String.class, "category_name", false, "CATEGORY_NAME");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Letter = new Property(4, String.class, "letter", false, "LETTER");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property Img = new Property(6, String.class, "img", false, "IMG");
        public final static Property Url = new Property(7, String.class, "url", false, "URL");
        public final static Property Actor = new Property(8, String.class, "actor", false, "ACTOR");
        public final static Property Content = new Property(9, String.class, "content", false, "CONTENT");
        public final static Property Ctime = new Property(10, long.class, "ctime", false, "CTIME");
    }


    public MovieBeanDao(DaoConfig config) {
        super(config);
    }
    
    public MovieBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MOVIE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"CID\" INTEGER NOT NULL ," + // 1: cid
                "\"CATEGORY_NAME\" TEXT," + // 2: category_name
                "\"NAME\" TEXT," + // 3: name
                "\"LETTER\" TEXT," + // 4: letter
                "\"TITLE\" TEXT," + // 5: title
                "\"IMG\" TEXT," + // 6: img
                "\"URL\" TEXT," + // 7: url
                "\"ACTOR\" TEXT," + // 8: actor
                "\"CONTENT\" TEXT," + // 9: content
                "\"CTIME\" INTEGER NOT NULL);"); // 10: ctime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MOVIE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MovieBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCid());
 
        String category_name = entity.getCategory_name();
        if (category_name != null) {
            stmt.bindString(3, category_name);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String letter = entity.getLetter();
        if (letter != null) {
            stmt.bindString(5, letter);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(7, img);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }
 
        String actor = entity.getActor();
        if (actor != null) {
            stmt.bindString(9, actor);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(10, content);
        }
        stmt.bindLong(11, entity.getCtime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MovieBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCid());
 
        String category_name = entity.getCategory_name();
        if (category_name != null) {
            stmt.bindString(3, category_name);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String letter = entity.getLetter();
        if (letter != null) {
            stmt.bindString(5, letter);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(7, img);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }
 
        String actor = entity.getActor();
        if (actor != null) {
            stmt.bindString(9, actor);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(10, content);
        }
        stmt.bindLong(11, entity.getCtime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public MovieBean readEntity(Cursor cursor, int offset) {
        MovieBean entity = new MovieBean( //
                cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // cid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // category_name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // letter
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // img
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // url
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // actor
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // content
                cursor.getLong(offset + 10) // ctime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MovieBean entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setCid(cursor.getLong(offset + 1));
        entity.setCategory_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLetter(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImg(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setActor(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setContent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCtime(cursor.getLong(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MovieBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MovieBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MovieBean entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
