/*
 * Runs greenDAO insert, query, delete, update and count operations for callers that name a table
 * only by a path alias string and pass their arguments in a Bundle. registerDBCfgInfo stores a
 * DBCfgInfo per alias and one DaoMaster per database name, so several aliases can share a master.
 * doAction resolves alias to config to master and then picks the operation by its name. Each
 * operation opens a new session and gets the DAO for the config's daoClass. Query, delete and
 * count turn an optional DBCondition into raw WHERE, ORDER BY and LIMIT clauses, and results come
 * back as a Pair of a type and a value.
 */
package com.tencent.cgcore.db.manager;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import com.tencent.cgcore.db.util.Singleton;
import com.tencent.ngg.utils.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DbOperationManager {

    /**
     * getInstance returns whatever this holder's get() yields; create() supplies the object it
     * hands out.
     */
    private static Singleton<DbOperationManager> instanceHolder;
    static {

        instanceHolder = new Singleton<DbOperationManager>() {
            @Override
            protected DbOperationManager create() {
                return new DbOperationManager();
            }
        };
    }

    /**
     * Keyed by DBCfgInfo.name, not by alias, so aliases whose configs share a name reach the same
     * master.
     */
    private HashMap<String, AbstractDaoMaster> masters = new HashMap<>();// 所有操作的DaoMaster

    private Map<String, DBCfgInfo> cfgInfos; // 键为pathAlais,值是DBCfgInfo

    /**
     * masters is already set by its field initializer, so only cfgInfos is actually created here.
     */
    private DbOperationManager() {
        if (null == masters) {
            masters = new HashMap<>();
        }
        if (null == cfgInfos) {
            cfgInfos = new ConcurrentHashMap<>();
        }

    }

    public static DbOperationManager getInstance() {
        return instanceHolder.get();
    }

    /**
     * 注销指定pathAlias的DbOperation
     *
     * @param pathAlias 注册路径别名
     */
    public void unregister(String pathAlias) {
        // The config is removed first so that isNameInUse only sees the aliases that remain. Its
        // name's master is dropped only when no remaining alias uses that name: with aliases a and
        // b both on database d, d's master stays until both are gone.
        DBCfgInfo cfg = null;
        if (null != cfgInfos && cfgInfos.size() > 0) {
            cfg = cfgInfos.remove(pathAlias);
        }

        if (null != masters && masters.size() > 0) {
            masters.remove(pathAlias);
            if (null != cfg && !TextUtils.isEmpty(cfg.name) && !isNameInUse(cfg.name)) {
                masters.remove(cfg.name);
            }
        }
    }

    /**
     * Linear scan over the configs still registered.
     */
    private boolean isNameInUse(String name) {
        for (DBCfgInfo info : cfgInfos.values()) {
            if (null != info && name.equals(info.name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 执行具体的数据库操作 。返回:Pair.first:描述first元素的类型，second:描述 返回的结果。如果结果没有，则类型和值都为空。
     *
     * @param operate   操作类型
     * @param pathAlias 注册路径别名
     * @param args      操作参数
     */
    public Pair<Class<?>, Object> doAction(String operate, String pathAlias, Bundle args) {
        // Returns null for an empty operation or alias, null args, an unknown alias, a config with
        // no name, or a name with no master. operate must equal an enum constant name exactly,
        // such as INSERT.
        if (TextUtils.isEmpty(operate) || TextUtils.isEmpty(pathAlias) || null == args) {
            return null;
        }

        DBCfgInfo cfg = cfgInfos.get(pathAlias);
        if (null == cfg) {
            return null;
        }

        if (TextUtils.isEmpty(cfg.name)) {
            return null;
        }

        AbstractDaoMaster master = masters.get(cfg.name);
        if (null == master) {
            return null;
        }

        // 执行插入操作
        if (DBOperation.Type.INSERT.name().equals(operate)) {
            return doInsert(master, cfg, args);
        } else if (DBOperation.Type.DELETE.name().equals(operate)) {
            // doDelete returns nothing, so a delete always ends in the final null whether or not
            // rows were removed.
            doDelete(master, cfg, args);
        } else if (DBOperation.Type.UPDATE.name().equals(operate)) { // 执行更新操作
            return doUpdate(master, cfg, args);
        } else if (DBOperation.Type.QUERY.name().equals(operate)) { // 执行查询操作
            return doQuery(master, cfg, args);
        } else if (DBOperation.Type.COUNT.name().equals(operate)) { // 执行符合条件的COUNT操作
            return doCount(master, cfg, args);
        } else {
            log("doAction Error, not match action!!!");
        }

        return null;
    }

    /**
     * 执行插入操作
     *
     * @param daoMaster GreenDao核心对象
     * @param dbCfgInfo 数据库配置信息
     */
    private Pair<Class<?>, Object> doInsert(AbstractDaoMaster daoMaster, DBCfgInfo dbCfgInfo, Bundle args) {
        // Returns (long.class, row id) for one object under "parcel_obj" and (long.class, 0) after
        // a batch under "parcel_obj_array". It returns (long.class, -1) when the stored value is
        // null, and null when neither key is present or greenDAO throws. The single-object key is
        // checked first, so it wins when both are present.
        if (null != daoMaster) {
            try {
                AbstractDaoSession dbSession = daoMaster.newSession();
                AbstractDao dao = (AbstractDao) dbSession.getDao(dbCfgInfo.daoClass);
                // The Bundle must unparcel entity objects, so it needs a class loader that can see
                // the DAO's classes; otherwise reading the Parcelable may fail to find the class.
                args.setClassLoader(dbCfgInfo.daoClass.getClassLoader());
                if (args.containsKey("parcel_obj")) {
                    Parcelable parcel = args.getParcelable("parcel_obj");
                    if (null != parcel) {
                        log("doInsert -> parcel : " + parcel.toString());
                        long rowID = dao.insert(parcel);
                        return new Pair<>((Class<?>) long.class, rowID);
                    } else {
                        log("doInsert -> parcel is null, can not execute insert");
                        return new Pair<>((Class<?>) long.class, (Object) (-1L));
                    }
                } else if (args.containsKey("parcel_obj_array")) {
                    ArrayList listParcel = args.getParcelableArrayList("parcel_obj_array");
                    if (null != listParcel) {
                        log("doInsert -> listParcel : " + listParcel.toString());
                        // insertInTx writes the whole list in one transaction and yields no row
                        // ids, hence the fixed 0.
                        dao.insertInTx(listParcel);
                        return new Pair<>((Class<?>) long.class, (Object) (0L));
                    } else {
                        log("doInsert -> listParcel is null, can not execute insertInTx");
                        return new Pair<>((Class<?>) long.class, (Object) (-1L));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                log("doInsert -> error : " + e.getMessage());
            }
        }

        log("doInsert failed!");
        return null;
    }

    /**
     * 执行查询操作
     *
     * @param daoMaster GreenDao核心对象
     * @param dbCfgInfo 数据库配置信息
     */
    private Pair<Class<?>, Object> doQuery(AbstractDaoMaster daoMaster, DBCfgInfo dbCfgInfo, Bundle args) {
        // Unlike the other operations, the pair's first element is the configured daoClass and the
        // second is the result list.
        if (null != daoMaster) {
            try {
                AbstractDaoSession dbSession = daoMaster.newSession();
                AbstractDao dao = (AbstractDao) dbSession.getDao(dbCfgInfo.daoClass);
                QueryBuilder qb = dao.queryBuilder();
                qb = assembleQueryBuilder(qb, args);
                Query query = qb.build();
                // greenDAO binds a Query to the thread that built it; forCurrentThread gives the
                // instance usable on the calling thread.
                List list = query.forCurrentThread().list();
                log("doQuery -> list : " + (null != list ? list.toString() : "null"));
                return new Pair<>(dbCfgInfo.daoClass, (Object) list);
            } catch (Exception e) {
                e.printStackTrace();
                log("doQuery -> error : " + e.getMessage());
            }

        }

        return null;
    }

    /**
     * 执行删除操作
     *
     * @param master    GreenDao核心对象
     * @param dbCfgInfo 数据库配置信息
     */
    private void doDelete(AbstractDaoMaster master, DBCfgInfo dbCfgInfo, Bundle args) {
        // Errors are printed and swallowed. Without a condition in args no WHERE clause is added,
        // so every row of the DAO's table is deleted.
        if (null != master) {
            try {
                log("doDelete");
                AbstractDaoSession dbSession = master.newSession();
                AbstractDao dao = (AbstractDao) dbSession.getDao(dbCfgInfo.daoClass);
                QueryBuilder qb = dao.queryBuilder();
                qb = assembleQueryBuilder(qb, args);
                DeleteQuery query = qb.buildDelete();
                // Rows are removed in SQL without detaching cached entities; the session was
                // created for this call, so its cache holds nothing from earlier calls.
                query.executeDeleteWithoutDetachingEntities();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 执行更改操作
     *
     * @param master    GreenDao核心对象
     * @param dbCfgInfo 数据库配置信息
     */
    private Pair<Class<?>, Object> doUpdate(AbstractDaoMaster master, DBCfgInfo dbCfgInfo, Bundle args) {
        // Same key handling and return values as doInsert, but through insertOrReplace, which
        // inserts a row when its key is absent and replaces it otherwise.
        if (null != master) {
            try {
                AbstractDaoSession dbSession = master.newSession();
                AbstractDao dao = (AbstractDao) dbSession.getDao(dbCfgInfo.daoClass);
                args.setClassLoader(dbCfgInfo.daoClass.getClassLoader());
                if (args.containsKey("parcel_obj")) {
                    Parcelable parcel = args.getParcelable("parcel_obj");
                    if (null != parcel) {
                        log("doUpdate -> parcel : " + parcel.toString());
                        long rowId = dao.insertOrReplace(parcel);
                        return new Pair<>((Class<?>) long.class, (Object) rowId);
                    } else {
                        log("doUpdate -> parcel is null, can not execute insert");
                        return new Pair<>((Class<?>) long.class, (Object) (-1L));
                    }
                } else if (args.containsKey("parcel_obj_array")) {
                    ArrayList listParcel = args.getParcelableArrayList("parcel_obj_array");
                    if (null != listParcel) {
                        log("doUpdate -> listPaecel : " + listParcel.toString());
                        dao.insertOrReplaceInTx(listParcel);
                        return new Pair<>((Class<?>) long.class, (Object) (0L));
                    } else {
                        log("doUpdate -> listPaecel is null, can not execute insertInTx");
                        return new Pair<>((Class<?>) long.class, (Object) (-1L));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                log("doUpdate -> error : " + e.getMessage());
            }
        }

        log("doUpdate failed!");
        return null;
    }

    /**
     * 获取符合条件的总数量操作
     *
     * @param master    GreenDao核心对象
     * @param dbCfgInfo 数据库配置信息
     */
    private Pair<Class<?>, Object> doCount(AbstractDaoMaster master, DBCfgInfo dbCfgInfo, Bundle args) {
        // Counts the rows that match the assembled conditions, or the whole table when there are
        // none; an exception gives null. doAction never passes a null master, so the final
        // (long.class, 0) only covers a direct call with one.
        if (null != master) {
            try {
                AbstractDaoSession dbSession = master.newSession();
                AbstractDao dao = (AbstractDao) dbSession.getDao(dbCfgInfo.daoClass);
                QueryBuilder qb = dao.queryBuilder();
                qb = assembleQueryBuilder(qb, args);
                long count = qb.count();
                log("doCount -> count : " + count);

                return new Pair<>((Class<?>) long.class, (Object) count);
            } catch (Exception e) {
                e.printStackTrace();
                log("doQuery -> error : " + e.getMessage());
                return null;
            }
        }
        return new Pair<>((Class<?>) long.class, (Object) (0L));
    }

    /**
     * 组装查询条件
     */
    @SuppressWarnings("unchecked")
    private QueryBuilder assembleQueryBuilder(QueryBuilder qb, Bundle args) {
        // The class loader is set so DBCondition can be unparcelled. Each non-null clause under
        // "db_conditon" is added as raw SQL text, and greenDAO joins them with AND. For example,
        // clauses "age > 18" and "name = 'x'" with order "age DESC" and limit 10 build WHERE age >
        // 18 AND name = 'x' ORDER BY age DESC LIMIT 10. Without the key the builder comes back
        // unchanged.
        args.setClassLoader(DBCondition.class.getClassLoader());
        if (args.containsKey("db_conditon") && qb != null) {
            log("assembleQueryBuilder -> fount DB_CONDITON");
            // A key holding null leaves dbCondition null; the toString call on the next line then
            // throws, and the calling do* method catches it.
            DBCondition dbCondition = (DBCondition) args.getParcelable("db_conditon");
            log("assembleQueryBuilder -> dbCondition : " + dbCondition.toString());
            List<DBCondition.Condition> listCondition = dbCondition.getConditions();
            if (null != listCondition) {
                for (DBCondition.Condition condition : listCondition) {
                    if (null != condition) {
                        log("assembleQueryBuilder -> condition : " + condition.getClause());
                        qb.where(new WhereCondition.StringCondition(condition.getClause()));
                    }
                }
            }

            String orderAscOrDesc = dbCondition.getOrderBy();
            log("assembleQueryBuilder -> orderAscOrDesc : " + orderAscOrDesc);
            if (!TextUtils.isEmpty(orderAscOrDesc)) {
                qb.orderRaw(orderAscOrDesc);
            }

            int limit = dbCondition.getLimit();
            log("assembleQueryBuilder -> limit : " + limit);
            // A limit of 0 or less adds no LIMIT, so the query stays unbounded.
            if (limit > 0) {
                qb.limit(limit);
            }
        } else {
            log("assembleQueryBuilder -> not found DB_CONDITON");
        }

        return qb;
    }

    /**
     * Returns true only when the alias is non-empty, the config non-null and its name non-empty.
     * The config is stored under the alias before the name is checked, so a config with an empty
     * name stays registered while doAction rejects it. A master is stored only when none exists
     * for that name, so a second daoMaster for the same name is ignored; a stored null is replaced
     * by the next registration.
     */
    public boolean registerDBCfgInfo(String pathAlias, DBCfgInfo dbCfgInfo, AbstractDaoMaster daoMaster) {
        log("registerDBCfgInfo --- > pathAlias:" + pathAlias + ",dbCfgInfo:" + dbCfgInfo + " ,daoMaster:" + daoMaster);
        boolean result = false;
        if (null == cfgInfos) {
            cfgInfos = new ConcurrentHashMap<String, DBCfgInfo>();
        }


        if (!TextUtils.isEmpty(pathAlias) && null != dbCfgInfo) {
            cfgInfos.put(pathAlias, dbCfgInfo);
            result = true;
        }
        if (null == masters) {
            masters = new HashMap<String, AbstractDaoMaster>();
        }
        if (null != dbCfgInfo) {
            if (!TextUtils.isEmpty(dbCfgInfo.name)) {
                AbstractDaoMaster master = masters.get(dbCfgInfo.name);
                if (null == master) {
                    masters.put(dbCfgInfo.name, daoMaster);
                }
            } else {
                return false;
            }
        }


        return result;
    }

    /**
     * 输出日志
     *
     * @param message 日志内容
     */
    private void log(String message) {
        // Every message goes out at info level under TAG.
        Logger2.logInfoTagged(TAG, message);
    }

    private static final String TAG = "b";
}
