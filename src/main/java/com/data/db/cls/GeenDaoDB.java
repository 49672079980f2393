package com.data.db.cls;

import com.data.db.DaoMaster;
import com.data.db.DaoSession;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import utils.AppMain;

/**
 * Opens a writable and a readable connection from one helper, and gives each its own DaoMaster and
 * session. Only W keeps an identity scope: R hands out fresh entities on every read, so rows that
 * W has changed or deleted are never served from a stale cache.
 */
public class GeenDaoDB implements GeenDaoMovieOpCls {
    private static final String TAG = "GeenDaoDB";
    private String dbName;
    private DaoMaster mRDaoMaster;
    private DaoSession mRDaoSession;
    private DaoMaster mWDaoMaster;
    private DaoSession mWDaoSession;

    public GeenDaoDB(String dbName) {
        this.dbName = dbName;
        // DevOpenHelper drops and recreates all tables when the schema version changes, so stored
        // data does not survive an upgrade.
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(AppMain.ctx(), dbName, null);
        this.mWDaoMaster = new DaoMaster(devOpenHelper.getWritableDatabase());
        this.mRDaoMaster = new DaoMaster(devOpenHelper.getReadableDatabase());
        this.mWDaoSession = this.mWDaoMaster.newSession();
        this.mRDaoSession = this.mRDaoMaster.newSession(IdentityScopeType.None);
    }

    @Override
    public void release() {
        if (this.mRDaoMaster != null) {
            this.mRDaoMaster.getDatabase().close();
        }
        if (this.mWDaoMaster != null) {
            this.mWDaoMaster.getDatabase().close();
        }
        this.mWDaoMaster = null;
        this.mRDaoMaster = null;
        this.mWDaoSession = null;
        this.mRDaoSession = null;
    }

    @Override
    public String getDBName() {
        return this.dbName;
    }

    @Override
    public DaoMaster getRDaoMaster() {
        return this.mRDaoMaster;
    }

    @Override
    public DaoSession getRDaoSession() {
        return this.mRDaoSession;
    }

    @Override
    public DaoMaster getWDaoMaster() {
        return this.mWDaoMaster;
    }

    @Override
    public DaoSession getWDaoSession() {
        return this.mWDaoSession;
    }

    @Override
    public String toString() {
        return String.format("GeenDaoDB[%s]", this.dbName);
    }
}
