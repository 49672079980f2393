/*
 * Holds one DAO per entity for a single session, built from the DaoConfig map that DaoMaster
 * prepares. The constructor copies each master config, gives the copy the requested identity
 * scope, builds the DAO on it, and registers the DAO under its entity class so that the generic
 * AbstractDaoSession methods can find it. Afterward, the getters return those same DAO objects.
 * clear() empties the identity scopes held by the copies.
 */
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

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session config copies, whose identity scopes hold the entity caches that
     * clear() empties.
     */
    private final DaoConfig actorBeanDaoConfig;
    private final DaoConfig favHisBeanDaoConfig;
    private final DaoConfig kindBeanDaoConfig;
    private final DaoConfig movieBeanDaoConfig;
    private final DaoConfig recordDaoConfig;
    private final DaoConfig vODKindDaoConfig;
    private final DaoConfig vODMovieDaoConfig;
    private final DaoConfig vODMovieDetailDaoConfig;
    private final DaoConfig vODMovieUrlDaoConfig;

    /**
     * Each DAO is created once in the constructor and shared by every caller of its getter.
     */
    private final ActorBeanDao actorBeanDao;
    private final FavHisBeanDao favHisBeanDao;
    private final KindBeanDao kindBeanDao;
    private final MovieBeanDao movieBeanDao;
    private final RecordDao recordDao;
    private final VODKindDao vODKindDao;
    private final VODMovieDao vODMovieDao;
    private final VODMovieDetailDao vODMovieDetailDao;
    private final VODMovieUrlDao vODMovieUrlDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each session builds its own DaoConfig from the master's entry, and initIdentityScope(type) is then
        // applied to that new object rather than to the map value.
        actorBeanDaoConfig = new DaoConfig(daoConfigMap.get(ActorBeanDao.class));
        // With IdentityScopeType.None, no cache is created. With Session, loading the same key
        // twice through this session returns the same object.
        actorBeanDaoConfig.initIdentityScope(type);

        favHisBeanDaoConfig = new DaoConfig(daoConfigMap.get(FavHisBeanDao.class));
        favHisBeanDaoConfig.initIdentityScope(type);

        kindBeanDaoConfig = new DaoConfig(daoConfigMap.get(KindBeanDao.class));
        kindBeanDaoConfig.initIdentityScope(type);

        movieBeanDaoConfig = new DaoConfig(daoConfigMap.get(MovieBeanDao.class));
        movieBeanDaoConfig.initIdentityScope(type);

        recordDaoConfig = new DaoConfig(daoConfigMap.get(RecordDao.class));
        recordDaoConfig.initIdentityScope(type);

        vODKindDaoConfig = new DaoConfig(daoConfigMap.get(VODKindDao.class));
        vODKindDaoConfig.initIdentityScope(type);

        vODMovieDaoConfig = new DaoConfig(daoConfigMap.get(VODMovieDao.class));
        vODMovieDaoConfig.initIdentityScope(type);

        vODMovieDetailDaoConfig = new DaoConfig(daoConfigMap.get(VODMovieDetailDao.class));
        vODMovieDetailDaoConfig.initIdentityScope(type);

        vODMovieUrlDaoConfig = new DaoConfig(daoConfigMap.get(VODMovieUrlDao.class));
        vODMovieUrlDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, because each DAO reads its
        // config's identity scope when it is constructed.
        actorBeanDao = new ActorBeanDao(actorBeanDaoConfig, this);
        favHisBeanDao = new FavHisBeanDao(favHisBeanDaoConfig, this);
        kindBeanDao = new KindBeanDao(kindBeanDaoConfig, this);
        movieBeanDao = new MovieBeanDao(movieBeanDaoConfig, this);
        recordDao = new RecordDao(recordDaoConfig, this);
        vODKindDao = new VODKindDao(vODKindDaoConfig, this);
        vODMovieDao = new VODMovieDao(vODMovieDaoConfig, this);
        vODMovieDetailDao = new VODMovieDetailDao(vODMovieDetailDaoConfig, this);
        vODMovieUrlDao = new VODMovieUrlDao(vODMovieUrlDaoConfig, this);

        // registerDao maps an entity class to its DAO, which lets session-level calls such as
        // insert or load choose the DAO from an entity's class.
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
     * clearIdentityScope() is called on every config; a DAO added to this session must be added here as well.
     */
    public void clear() {
        // Only cached objects are dropped. Rows in the database are untouched, and entity objects
        // already held by callers keep their values.
        actorBeanDaoConfig.clearIdentityScope();
        favHisBeanDaoConfig.clearIdentityScope();
        kindBeanDaoConfig.clearIdentityScope();
        movieBeanDaoConfig.clearIdentityScope();
        recordDaoConfig.clearIdentityScope();
        vODKindDaoConfig.clearIdentityScope();
        vODMovieDaoConfig.clearIdentityScope();
        vODMovieDetailDaoConfig.clearIdentityScope();
        vODMovieUrlDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built in the constructor, not a new one.
     */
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
