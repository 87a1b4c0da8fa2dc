/*
 * Singleton entry point for database work: it passes registration on to DbOperationManager and
 * wraps that class's generic doAction call in typed insert, query and update methods. Each call
 * names the operation by the enum constant's name string plus a registered path alias. It then
 * unwraps the second element of the returned pair, turning a null pair into -1 or null.
 */
package com.tencent.cgcore.db.manager;

import android.os.Bundle;
import android.util.Pair;

import org.greenrobot.greendao.AbstractDaoMaster;

public class DbManagerFacade extends DbManagerBase {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private volatile static DbManagerFacade instance;

    private DbManagerFacade() {
    }

    public static DbManagerFacade getInstance() {
        if (null == instance) {
            synchronized (DbManagerFacade.class) {
                if (null == instance) {
                    instance = new DbManagerFacade();
                }
            }
        }
        return instance;
    }

    /**
     * 注册数据库操作接口
     *
     * @param pathAlias 注册路径别名
     * @param cfgInfo  DBCfgInfo
     * @param daoMaster 数据库DaoMaster核心对象
     */
    public void register(String pathAlias, DBCfgInfo cfgInfo, AbstractDaoMaster daoMaster) {
        DbOperationManager.getInstance().registerDBCfgInfo(pathAlias, cfgInfo, daoMaster);
    }

    /**
     * Gives the row id for one object, 0 after a batch, and -1 when the stored value was null or
     * doAction returns null (unknown alias, neither Bundle key present, or an error).
     */
    public long insert(String pathAlias, Bundle data) {
        long rowId = -1;
        Pair<Class<?>, Object> pair = DbOperationManager.getInstance().doAction(DBOperation.Type.INSERT.name(), pathAlias, data);
        if (null != pair) {
            rowId = (Long) pair.second;
        }

        return rowId;
    }

    /**
     * Gives the entity list from doQuery, or null on any failure.
     */
    public Object query(String pathAlias, Bundle data) {
        Object pair = DbOperationManager.getInstance().doAction(DBOperation.Type.QUERY.name(), pathAlias, data);
        if (null == pair) {
            return null;
        } else {
            return ((Pair) pair).second;
        }
    }

    public long update(String pathAlias, Bundle data) {
        long rowId = -1;
        Pair<Class<?>, Object> pair = DbOperationManager.getInstance().doAction(DBOperation.Type.UPDATE.name(), pathAlias, data);
        if (null != pair) {
            rowId = (Long) pair.second;
        }

        return rowId;
    }

}
