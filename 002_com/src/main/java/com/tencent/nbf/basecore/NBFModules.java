/*
 * Process-wide registry that resolves modules by class-name string. A lazily created singleton
 * loads the core service manager by reflection, asks it for each module and can cache the result
 * in a static map. If the manager cannot be loaded, lookups return null and every later lookup
 * retries the load.
 */
package com.tencent.nbf.basecore;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 *
 *
 *  统一使用Plugin的全路径名作为模块定位
 */

public class NBFModules {

    private final static String TAG = "NBFModules";

    /**
     * Static and guarded by the synchronized getModule(String, boolean); only non-null modules
     * requested with needCache true are stored, so a missing module is requested again on every
     * call.
     */
    private static HashMap<String, Object> mModules = new HashMap<String, Object>();

    /**
     * 运行时注入其他模块
     */
    private volatile INBFCoreServiceManager coreServiceManager = null;

    private NBFModules() {
        // 获取CoreModule
        initNBFCoreServiceManager();
    }

    /**
     * The holder class defers construction until getInstance first runs, and JVM class
     * initialisation makes that construction happen once.
     */
    private static final class Holder {
        static final NBFModules instance = new NBFModules();
    }

    /**
     * Double-checked under the class lock with a volatile field; a failed load leaves
     * coreServiceManager null so getModule can try again.
     */
    private void initNBFCoreServiceManager() {
        if (coreServiceManager == null) {
            synchronized (NBFModules.class) {
                if (coreServiceManager == null) {
                    try {
                        Class<?> clazz =
                                Class.forName(NBFModuleConfig.CORE_SERVICE_MANAGER_FULL_NAME);
                        Method method = clazz.getMethod("getInstance");
                        coreServiceManager = (INBFCoreServiceManager) method.invoke(null);
                    } catch (Exception e) {
                        // Only an InvocationTargetException with a cause is logged; a missing
                        // class, a missing getInstance or a failed cast is swallowed without a
                        // log.
                        if (e instanceof InvocationTargetException
                                && ((InvocationTargetException) e).getTargetException()
                                != null) {
                            Log.e(TAG, "target exception : "
                                    + ((InvocationTargetException) e).getTargetException()
                                    .getMessage());
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取NBFModules的单例
     */
    public static NBFModules getInstance() {
        return Holder.instance;
    }

    /**
     * 获取通用模块的入口函数，通过模块的class类型来获取
     *
     * @param clazz 需要的模块类
     * @return 获取的模块
     */
    public <T> T getChannelInstance(Class<?> clazz, String className) {
        return getChannelInstance(clazz, className, true);
    }


    /**
     * 获取通用模块的入口函数，通过模块的class类型来获取
     *
     * @param clazz 需要的模块类
     * @return 获取的模块
     */
    public <T> T getChannelInstance(Class<?> clazz, String className, boolean needCache) {
        T result = null;
        try {
            // A null module casts to null; a module of another type throws ClassCastException,
            // which is logged, and null is returned.
            result = (T) clazz.cast(getModule(className, needCache));
        } catch (ClassCastException e) {
            Log.e(TAG, "get '" + clazz.getName() + "' instance failed : "
                    + e.getMessage());
        }
        return result;
    }

    /**
     * 获取渠道模块的入口函数，通过模块的className字符串来获取
     *
     * @param className 模块名字符串
     * @param needCache 是否缓存,如果返回的是同一引用类型的对象，需要缓存，否则不缓存
     * @return 获取的模块，如果没有，返回null
     */
    public synchronized Object getModule(String className, boolean needCache) {
        Log.i(TAG, "try to get module : " + className);

        Object result = mModules.get(className);
        if (result == null) {
            if (coreServiceManager == null) {
                initNBFCoreServiceManager();
            }
            // Without a core service manager (its class failed to load) there is no module.
            if (coreServiceManager == null) {
                return null;
            }
            result = coreServiceManager.getCoreService(className);

            // With needCache false, each call goes back to the core service manager, which may
            // return a new object each time.
            if (result != null && needCache) {
                mModules.put(className, result);
            }
        }
        return result;
    }

    /**
     * 获取模块的入口函数，通过模块的clazz来获取
     *
     * @param clazz 模块类
     * @return 获取的模块，如果没有，返回null
     */
    public Object getModule(Class clazz) {
        // Keys by the class's fully qualified name and always caches.
        return getModule(clazz.getName(), true);
    }
}
