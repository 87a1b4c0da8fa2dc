package com.tencent.nbf.aimda.dao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/** Session of DaoMaster: holds the UserInfoManagerDao, found by its entity class. */
public class DaoSession extends AbstractDaoSession {

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        DaoConfig userInfoManagerDaoConfig = daoConfigMap.get(UserInfoManagerDao.class).clone();
        userInfoManagerDaoConfig.initIdentityScope(type);
        registerDao(UserInfoManager.class, new UserInfoManagerDao(userInfoManagerDaoConfig, this));
    }
}
