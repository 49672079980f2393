/*
 * Pages favorite and history rows through the base class, building each query from the shared
 * conditions, ordering and start offset via DBMgr, with no delete support.
 */
package com.vallarex;

import com.data.db.cls.DBMgr;

import org.greenrobot.greendao.query.QueryBuilder;

public class ScanHistoryDatasTask extends AbsScanMoviesTask<FavHisBean>{
    private static final String TAG = "ScanHistoryDatasTask";

    @Override
    public QueryBuilder<FavHisBean> makeQueryBuilder(int start) {
        QueryBuilder<FavHisBean> builder = DBMgr.Ins().createFavHisMovieQueryBuilder(cond, condMore, orderDescProperties, orderAscProperties,start);
        return builder;
    }
}
