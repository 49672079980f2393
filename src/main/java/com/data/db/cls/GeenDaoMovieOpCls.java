/*
 * Exposes one database's name, its readable and writable DaoMaster and session, and closes them on
 * release.
 */
package com.data.db.cls;

import com.data.db.DaoMaster;
import com.data.db.DaoSession;

public interface GeenDaoMovieOpCls {
    String getDBName();
    DaoMaster getRDaoMaster();
    DaoSession getRDaoSession();
    DaoMaster getWDaoMaster();
    DaoSession getWDaoSession();
    void release();
}
