/*
 * Pages MovieBean rows newest first by Ctime through the inherited AbsScanMoviesTask paging,
 * building each page query with DBMgr from the inherited conditions and sort orders.
 */
package com.vallarex;

import com.data.db.MovieBeanDao;
import com.data.db.cls.DBMgr;

import org.greenrobot.greendao.query.QueryBuilder;

public class ScanMoviesTask extends AbsScanMoviesTask<MovieBean> {
    private static final String TAG = "ScanMoviesTask";

    public ScanMoviesTask() {
        setOrderDescProperties(MovieBeanDao.Properties.Ctime);
    }

    @Override
    public QueryBuilder<MovieBean> makeQueryBuilder(int offset) {
        return DBMgr.Ins().createMovieQueryBuilder(cond, condMore, orderDescProperties, orderAscProperties, offset);
    }
}
