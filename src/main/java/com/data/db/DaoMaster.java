package com.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.appcompat.app.r_2;

import p5.b_2;

import s5.c_2;

public class DaoMaster extends b_2 {
    /**
     * Passed to both OpenHelper constructors; with DevOpenHelper, a version change drops and
     * recreates every table below.
     */
    public static final int SCHEMA_VERSION = 52;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(r5.a_2 db, boolean ifNotExists) {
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
    public static void dropAllTables(r5.a_2 db, boolean ifExists) {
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
    
    public static abstract class OpenHelper extends r5.b_2 {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(r5.a_2 db) {
            // false gives a plain CREATE TABLE, which fails if a table already exists.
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
        public void onUpgrade(r5.a_2 db, int oldVersion, int newVersion) {
            // oldVersion and newVersion are ignored and every stored row is lost; ifExists is true
            // so a table absent from the old schema does not stop the upgrade.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new r_2(db, 11));
    }

    public DaoMaster(r5.a_2 db) {
        super(db, SCHEMA_VERSION);
        // Each registered class supplies an entry in daoConfigMap, which DaoSession looks up for
        // every DAO it builds.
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
        // Opened through DevOpenHelper, so a schema version change wipes this database.
        r5.a_2 db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, c_2.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(c_2 type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
