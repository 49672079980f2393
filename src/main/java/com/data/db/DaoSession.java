package com.data.db;

import com.vallarex.ActorBean;
import com.vallarex.FavHisBean;
import com.vallarex.KindBean;
import com.vallarex.MovieBean;
import com.vallarex.Record;
import com.vallarex.VODKind;
import com.vallarex.VODMovie;
import com.vallarex.VODMovieDetail;
import com.vallarex.VODMovieUrl;

import java.util.Map;

import p5.c_2;

import t5.a_2;

/**
 * Holds one config and one DAO per table, all built once in the constructor and fixed for the
 * session's lifetime.
 */
public class DaoSession extends c_2 {

    private final a_2 actorBeanDaoConfig;
    private final a_2 favHisBeanDaoConfig;
    private final a_2 kindBeanDaoConfig;
    private final a_2 movieBeanDaoConfig;
    private final a_2 recordDaoConfig;
    private final a_2 vODKindDaoConfig;
    private final a_2 vODMovieDaoConfig;
    private final a_2 vODMovieDetailDaoConfig;
    private final a_2 vODMovieUrlDaoConfig;

    private final ActorBeanDao actorBeanDao;
    private final FavHisBeanDao favHisBeanDao;
    private final KindBeanDao kindBeanDao;
    private final MovieBeanDao movieBeanDao;
    private final RecordDao recordDao;
    private final VODKindDao vODKindDao;
    private final VODMovieDao vODMovieDao;
    private final VODMovieDetailDao vODMovieDetailDao;
    private final VODMovieUrlDao vODMovieUrlDao;

    /**
     * daoConfigMap must hold an entry for every DAO class used below; those entries come from the
     * registerDaoClass calls in DaoMaster.
     */
    public DaoSession(r5.a_2 db, s5.c_2 type, Map<Class<? extends p5.a_2<?, ?>>, a_2>
            daoConfigMap) {
        super(db);

        // Each session builds its own a_2 from the master's entry, and b(type) is then applied to
        // that new object rather than to the map value.
        actorBeanDaoConfig = new a_2(daoConfigMap.get(ActorBeanDao.class));
        actorBeanDaoConfig.b(type);

        favHisBeanDaoConfig = new a_2(daoConfigMap.get(FavHisBeanDao.class));
        favHisBeanDaoConfig.b(type);

        kindBeanDaoConfig = new a_2(daoConfigMap.get(KindBeanDao.class));
        kindBeanDaoConfig.b(type);

        movieBeanDaoConfig = new a_2(daoConfigMap.get(MovieBeanDao.class));
        movieBeanDaoConfig.b(type);

        recordDaoConfig = new a_2(daoConfigMap.get(RecordDao.class));
        recordDaoConfig.b(type);

        vODKindDaoConfig = new a_2(daoConfigMap.get(VODKindDao.class));
        vODKindDaoConfig.b(type);

        vODMovieDaoConfig = new a_2(daoConfigMap.get(VODMovieDao.class));
        vODMovieDaoConfig.b(type);

        vODMovieDetailDaoConfig = new a_2(daoConfigMap.get(VODMovieDetailDao.class));
        vODMovieDetailDaoConfig.b(type);

        vODMovieUrlDaoConfig = new a_2(daoConfigMap.get(VODMovieUrlDao.class));
        vODMovieUrlDaoConfig.b(type);

        // All configs are finished before any DAO is built, since each DAO takes its config and
        // this session in its constructor.
        actorBeanDao = new ActorBeanDao(actorBeanDaoConfig, this);
        favHisBeanDao = new FavHisBeanDao(favHisBeanDaoConfig, this);
        kindBeanDao = new KindBeanDao(kindBeanDaoConfig, this);
        movieBeanDao = new MovieBeanDao(movieBeanDaoConfig, this);
        recordDao = new RecordDao(recordDaoConfig, this);
        vODKindDao = new VODKindDao(vODKindDaoConfig, this);
        vODMovieDao = new VODMovieDao(vODMovieDaoConfig, this);
        vODMovieDetailDao = new VODMovieDetailDao(vODMovieDetailDaoConfig, this);
        vODMovieUrlDao = new VODMovieUrlDao(vODMovieUrlDaoConfig, this);

        // Each entity class is passed with its DAO; adding an entity needs a config, a DAO, a
        // registration here, a getter and a line in clear().
        registerDao(ActorBean.class, actorBeanDao);
        registerDao(FavHisBean.class, favHisBeanDao);
        registerDao(KindBean.class, kindBeanDao);
        registerDao(MovieBean.class, movieBeanDao);
        registerDao(Record.class, recordDao);
        registerDao(VODKind.class, vODKindDao);
        registerDao(VODMovie.class, vODMovieDao);
        registerDao(VODMovieDetail.class, vODMovieDetailDao);
        registerDao(VODMovieUrl.class, vODMovieUrlDao);
    }
    
    /**
     * a() is called on every config; a DAO added to this session must be added here as well.
     */
    public void clear() {
        actorBeanDaoConfig.a();
        favHisBeanDaoConfig.a();
        kindBeanDaoConfig.a();
        movieBeanDaoConfig.a();
        recordDaoConfig.a();
        vODKindDaoConfig.a();
        vODMovieDaoConfig.a();
        vODMovieDetailDaoConfig.a();
        vODMovieUrlDaoConfig.a();
    }

    public ActorBeanDao getActorBeanDao() {
        return actorBeanDao;
    }

    public FavHisBeanDao getFavHisBeanDao() {
        return favHisBeanDao;
    }

    public KindBeanDao getKindBeanDao() {
        return kindBeanDao;
    }

    public MovieBeanDao getMovieBeanDao() {
        return movieBeanDao;
    }

    public RecordDao getRecordDao() {
        return recordDao;
    }

    public VODKindDao getVODKindDao() {
        return vODKindDao;
    }

    public VODMovieDao getVODMovieDao() {
        return vODMovieDao;
    }

    public VODMovieDetailDao getVODMovieDetailDao() {
        return vODMovieDetailDao;
    }

    public VODMovieUrlDao getVODMovieUrlDao() {
        return vODMovieUrlDao;
    }

}
