/*
 * Maps ActorBean entities to the ACTOR_BEAN table for greenDAO. The name string is the primary
 * key, and the other four columns are nullable: year, height, isWithCode and img. AbstractDao
 * calls bindValues to fill insert and update statements, readEntity to build or refresh an entity
 * from a cursor row, and the key methods to track entities by name. The ordinals 0–4 in
 * Properties, the bind indexes 1–5 and the cursor offsets must all agree with the column order in
 * createTable.
 */
package com.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vallarex.ActorBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ActorBeanDao extends AbstractDao<ActorBean, String> {

    public static final String TABLENAME = "ACTOR_BEAN";

    /**
     * Properties of entity ActorBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals match column positions in createTable. Only Name is flagged as the primary key,
         * and IsWithCode is stored in an INTEGER column.
         */
        public final static Property Name = new Property(0, String.class, "name", true, "NAME");
        public final static Property Year = new Property(1, String.class, "year", false, "YEAR");
        public final static Property Height = new Property(2, String.class, "height", false, "HEIGHT");
        public final static Property IsWithCode = new Property(3, Boolean.class, "isWithCode", false, "IS_WITH_CODE");
        public final static Property Img = new Property(4, String.class, "img", false, "IMG");

    }

    /**
     * Standard basic ctor.
     */
    public ActorBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Constructor to be used with identity scope. Within a session, the same
     * entity objects will be used (persistent).
     */
    public ActorBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * The key is the name itself, so a null entity or a null name gives a null key.
     */
    @Override
    public String getKey(ActorBean entity) {
        if (entity != null) {
            return entity.getName();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the row, and the key sits at offset
        // + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public boolean hasKey(ActorBean entity) {
        // An entity without a name counts as having no key. Unlike getKey, this dereferences
        // entity directly, so it must not be null here.
        return entity.getName() != null;
    }

    @Override
    public final String updateKeyAfterInsert(ActorBean entity, long rowId) {
        // The caller supplies the string key, so the SQLite row id from the insert is ignored and
        // the existing name is returned.
        return entity.getName();
    }

    /** @inheritdoc */
    @Override
    public ActorBean readEntity(Cursor cursor, int offset) {
        // isWithCode is read as a short: a stored 1 gives true, 0 gives false, and SQL NULL stays
        // a null Boolean, so all three states survive a round trip.
        ActorBean entity = new ActorBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // year
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // height
                cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isWithCode
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // img
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ActorBean entity, int offset) {
        // Overwrites every field of an existing entity, including its key, using the same column
        // layout as the constructor form above.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setYear(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHeight(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsWithCode(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setImg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, ActorBean entity) {
        // Clearing first ensures that a field which is null now does not keep a value bound for an
        // earlier entity. A parameter left unbound is NULL in SQLite.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(2, year);
        }
 
        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(3, height);
        }
 
        Boolean isWithCode = entity.getIsWithCode();
        if (isWithCode != null) {
            // true binds 1 and false binds 0, which readEntity decodes back through its nonzero
            // test.
            stmt.bindLong(4, isWithCode ? 1L: 0L);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(5, img);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ActorBean entity) {
        // Binds the same values as the SQLiteStatement version, through greenDAO's Database
        // statement abstraction.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(2, year);
        }
 
        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(3, height);
        }
 
        Boolean isWithCode = entity.getIsWithCode();
        if (isWithCode != null) {
            stmt.bindLong(4, isWithCode ? 1L: 0L);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(5, img);
        }
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be updated in place.
        return true;
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is missing. DevOpenHelper's
        // upgrade passes true through dropAllTables.
        String sql = new StringBuilder("DROP TABLE ").append(ifExists ? "IF EXISTS " : "")
                .append("\"ACTOR_BEAN\"").toString();
        db.execSQL(sql);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NAME is TEXT PRIMARY KEY NOT NULL, so inserting an entity with a null name fails, and a
        // second plain insert with the same name conflicts with the first.
        db.execSQL("CREATE TABLE " + constraint + "\"ACTOR_BEAN\" (" + //
                "\"NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: name
                "\"YEAR\" TEXT," + // 1: year
                "\"HEIGHT\" TEXT," + // 2: height
                "\"IS_WITH_CODE\" INTEGER," + // 3: isWithCode
                "\"IMG\" TEXT);"); // 4: img
    }
}
