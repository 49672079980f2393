/*
 * Defines the database schema as a whole. It creates or drops the nine entity tables, registers
 * their DAO classes for schema version 52, and hands out DaoSession objects. OpenHelper creates
 * all tables when a database is first created. DevOpenHelper answers any version change by
 * dropping and recreating every table, so stored rows are lost. newDevSession chains helper,
 * master and session in that order.
 */
package com.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.StandardDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * The helpers pass this to Android's SQLite open helper. A database file stored with a lower
     * version triggers onUpgrade when opened.
     */
    public static final int SCHEMA_VERSION = 52;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // onCreate passes false, because it runs only on a newly created database where no table
        // exists yet.
        ActorBeanDao.createTable(db, ifNotExists);
        FavHisBeanDao.createTable(db, ifNotExists);
        KindBeanDao.createTable(db, ifNotExists);
        MovieBeanDao.createTable(db, ifNotExists);
        RecordDao.createTable(db, ifNotExists);
        VODKindDao.createTable(db, ifNotExists);
        VODMovieDao.createTable(db, ifNotExists);
        VODMovieDetailDao.createTable(db, ifNotExists);
        VODMovieUrlDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ActorBeanDao.dropTable(db, ifExists);
        FavHisBeanDao.dropTable(db, ifExists);
        KindBeanDao.dropTable(db, ifExists);
        MovieBeanDao.dropTable(db, ifExists);
        RecordDao.dropTable(db, ifExists);
        VODKindDao.dropTable(db, ifExists);
        VODMovieDao.dropTable(db, ifExists);
        VODMovieDetailDao.dropTable(db, ifExists);
        VODMovieUrlDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            DaoMaster.createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Drops use IF EXISTS so that a table missing from the old schema does not abort the
            // upgrade. onCreate then rebuilds all nine tables empty, and the old and new version
            // numbers are not consulted.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps Android's SQLiteDatabase in greenDAO's Database interface so that both
        // constructors share one path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registered class gets a DaoConfig entry in daoConfigMap, which newSession hands to
        // every DaoSession. DaoSession looks up each entry by DAO class, so a DAO must be
        // registered here before sessions can build it.
        registerDaoClass(ActorBeanDao.class);
        registerDaoClass(FavHisBeanDao.class);
        registerDaoClass(KindBeanDao.class);
        registerDaoClass(MovieBeanDao.class);
        registerDaoClass(RecordDao.class);
        registerDaoClass(VODKindDao.class);
        registerDaoClass(VODMovieDao.class);
        registerDaoClass(VODMovieDetailDao.class);
        registerDaoClass(VODMovieUrlDao.class);
    }

    /** Opens a session on a database created through a DevOpenHelper. */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file and runs onCreate or onUpgrade as needed before
        // the master is built.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope gives each DAO of the new session its own cache of loaded entities, keyed
        // by primary key.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
