package com.tencent.cgcore.db.manager;

import android.os.Bundle;
import android.util.Pair;

/**
 * The database operations on a registered path alias (see DbManagerFacade.register): the rows go in
 * a Bundle ("parcel_obj" or "parcel_obj_array"), the conditions as a DBCondition ("db_conditon").
 */
public class DBManager extends DbManagerBase {

    private static volatile DBManager instance;

    public static DBManager getInstance() {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new DBManager();
                }
            }
        }
        return instance;
    }

    /** True when the rows were written. */
    public boolean insert(String pathAlias, Bundle data) {
        Pair<Class<?>, Object> result = DbOperationManager.getInstance().doAction(DBOperation.Type.INSERT.name(), pathAlias, data);
        return result != null && (Long) result.second >= 0;
    }

    /** The matching rows (a List), or null when the alias is unknown or the query failed. */
    public Object query(String pathAlias, Bundle data) {
        Pair<Class<?>, Object> result = DbOperationManager.getInstance().doAction(DBOperation.Type.QUERY.name(), pathAlias, data);
        return result == null ? null : result.second;
    }

    /** Inserts or replaces the rows; true when they were written. */
    public boolean update(String pathAlias, Bundle data) {
        Pair<Class<?>, Object> result = DbOperationManager.getInstance().doAction(DBOperation.Type.UPDATE.name(), pathAlias, data);
        return result != null && (Long) result.second >= 0;
    }

    /** The number of matching rows; 0 when the alias is unknown. */
    public long count(String pathAlias, Bundle data) {
        Pair<Class<?>, Object> result = DbOperationManager.getInstance().doAction(DBOperation.Type.COUNT.name(), pathAlias, data);
        return result == null ? 0 : ((Number) result.second).longValue();
    }

    public void delete(String pathAlias, Bundle data) {
        DbOperationManager.getInstance().doAction(DBOperation.Type.DELETE.name(), pathAlias, data);
    }
}
