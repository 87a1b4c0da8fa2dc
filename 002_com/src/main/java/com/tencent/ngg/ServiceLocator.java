package com.tencent.ngg;

import android.content.Context;

import com.tencent.ngg.utils.Logger2;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the implementation classes of the ngg services by name. A class is built with its
 * (Context) constructor when it has one, else with its no-argument one.
 * getImpl/getService keep one instance per class name; createInstance/loadImpl make a new one.
 */
public class ServiceLocator {

    private static final String TAG = "ServiceLocator";
    private static ServiceLocator sInstance;
    private final Context mContext;
    private final Map<String, Object> mInstances = new HashMap<String, Object>();

    private ServiceLocator(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public static synchronized ServiceLocator getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ServiceLocator(context);
        }
        return sInstance;
    }

    /**
     * A new instance of className, or null when the class is missing, can't be built or is not
     * a type.
     */
    @SuppressWarnings("unchecked")
    public <T> T createInstance(Class<T> type, String className) {
        if (className == null) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(className);
            Object instance;
            try {
                instance = clazz.getConstructor(Context.class).newInstance(mContext);
            } catch (NoSuchMethodException e) {
                instance = clazz.getConstructor().newInstance();
            }
            return type.isInstance(instance) ? (T) instance : null;
        } catch (Throwable e) {
            Logger2.logThrowableTagged(TAG, "create " + className + " failed. ", e);
            return null;
        }
    }

    public <T> T loadImpl(Class<T> type, String className) {
        return createInstance(type, className);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getImpl(Class<T> type, String className) {
        Object instance = mInstances.get(className);
        if (instance == null) {
            instance = createInstance(type, className);
            if (instance != null) {
                mInstances.put(className, instance);
            }
        }
        return type.isInstance(instance) ? (T) instance : null;
    }

    public <T> T getService(Class<T> type, String className) {
        return getImpl(type, className);
    }
}
