/*
 * Forwards task, media, screen and login events to a bridge class that is loaded by name at run
 * time. The private constructor, run once through getInstance, loads
 * com.tencent.nbf.unitycore.UniuniBridge, fetches its singleton through the static getInstance
 * method, and registers this proxy as a device observer. Each forwarding method looks up the
 * target method by name and parameter types on every call and invokes it on that singleton. When
 * the class or the instance is missing, the call does nothing. Reflection errors are printed, not
 * rethrown.
 */
package com.tencent.nbf.unitycore;

import com.tencent.nbf.basecore.api.deviceservice.DeviceOptRet;
import com.tencent.nbf.basecore.api.deviceservice.IObserver;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.unitycore.task.ISpeechActionTask;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UniUniBridgeProxy implements IObserver {
    public final String TAG = "UniUniBridgeProxy";

    /**
     * volatile for the double-checked locking in getInstance.
     */
    private volatile static UniUniBridgeProxy sInstance;

    /**
     * The fully qualified name given to Class.forName; if the bridge class is renamed or moved
     * without updating this, every forwarding method does nothing.
     */
    public final String mUniuniBridgeClassName = "com.tencent.nbf.unitycore.UniuniBridge"; // classpath
    /**
     * Both bridge fields stay null when loading fails, and every method checks them before
     * calling.
     */
    private Class sUniuniBridgeClazz = null;
    private Object sUniuniBridge = null;


    private UniUniBridgeProxy() {

        try {
            sUniuniBridgeClazz = Class.forName(mUniuniBridgeClassName);
            if (sUniuniBridgeClazz != null) {
                Method declaredMethod = sUniuniBridgeClazz.getDeclaredMethod("getInstance");
                // getInstance is static, so invoke ignores the receiver argument, and the returned
                // object becomes the bridge instance.
                sUniuniBridge = declaredMethod.invoke(sUniuniBridgeClazz);
            }
            // This sits inside the same try, so if loading or getInstance throws, the observer is
            // never registered.
            NBFDeviceService.registerObserver(this);
        } catch (Exception e) {
            NBFLog.e(TAG, e.getMessage());
        }
    }

    /**
     * The first call runs the reflective loading; later calls reuse its result, so a failed load
     * is never retried.
     */
    public static UniUniBridgeProxy getInstance() {
        if (sInstance == null) {
            synchronized (UniUniBridgeProxy.class) {
                if (sInstance == null) {
                    sInstance = new UniUniBridgeProxy();
                }
            }
        }
        return sInstance;
    }

    public void triggerUnityLoadAvatar() {

        if (sUniuniBridgeClazz != null) {
            try {
                // getDeclaredMethod finds only methods declared on the bridge class itself, not
                // inherited ones, and the lookup is repeated on each call.
                Method method = sUniuniBridgeClazz.getDeclaredMethod("triggerUnityLoadAvatar");
                // The target must return a boolean. Only the three reflection exceptions are
                // caught, so a ClassCastException, or a NullPointerException from unboxing a null
                // result, would reach the caller. A false result only skips the log.
                if (sUniuniBridge != null && (Boolean)method.invoke(sUniuniBridge)) {
                    NBFLog.d(TAG, " triggerUnityLoadAvatar success");
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                // InvocationTargetException wraps whatever the bridge method itself threw.
                e.printStackTrace();
            }
        }
    }

    public void onTaskStop(ISpeechActionTask task) {
        if (sUniuniBridgeClazz != null) {
            try {
                // The lookup succeeds only when the bridge declares onTaskStop with exactly one
                // ISpeechActionTask parameter.
                Method method = sUniuniBridgeClazz.getDeclaredMethod("onTaskStop", ISpeechActionTask.class);
                if (sUniuniBridge != null && (boolean) method.invoke(sUniuniBridge, task)) {
                    NBFLog.d(TAG, " onTaskStop success");
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    public void onTaskPause(ISpeechActionTask task) {
        if (sUniuniBridgeClazz != null) {
            try {
                Method method = sUniuniBridgeClazz.getDeclaredMethod("onTaskPause", ISpeechActionTask.class);
                if (sUniuniBridge != null && (boolean) method.invoke(sUniuniBridge, task)) {
                    NBFLog.d(TAG, " onTaskPause success");
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    public void onTaskStart(ISpeechActionTask task) {
        if (sUniuniBridgeClazz != null) {
            try {
                Method method = sUniuniBridgeClazz.getDeclaredMethod("onTaskStart", ISpeechActionTask.class);
                if (sUniuniBridge != null && (boolean) method.invoke(sUniuniBridge, task)) {
                    NBFLog.d(TAG, " onTaskStart success");
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    public void onTaskResume(ISpeechActionTask task) {
        if (sUniuniBridgeClazz != null) {
            try {
                Method method = sUniuniBridgeClazz.getDeclaredMethod("onTaskResume", ISpeechActionTask.class);
                if (sUniuniBridge != null && (boolean) method.invoke(sUniuniBridge, task)) {
                    NBFLog.d(TAG, " onTaskResume success");
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    public void submitTask(ISpeechActionTask task) {
        if (sUniuniBridgeClazz != null) {
            try {
                Method method = sUniuniBridgeClazz.getDeclaredMethod("submitTask", ISpeechActionTask.class);
                if (sUniuniBridge != null && (boolean) method.invoke(sUniuniBridge, task)) {
                    NBFLog.d(TAG, " submitTask success");
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    public void clearAllTasks() {
        if (sUniuniBridgeClazz != null) {
            try {
                Method method = sUniuniBridgeClazz.getDeclaredMethod("clearAllTasks");
                if (sUniuniBridge != null) {
                    // The return value is ignored here, so a void bridge method is accepted.
                    method.invoke(sUniuniBridge);
                    NBFLog.d(TAG, " clearAllTasks success");
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Receives device events because the constructor registered this proxy; it takes no action on
     * them.
     */
    @Override
    public void onDeviceOptEvent(DeviceOptRet evt) {

    }

    /**
     * Called by MediaPlayerManagerForUnity when a track finishes; it forwards to the bridge's
     * onFinish method.
     */
    public void onFinishMediaPlayerAudio() {
        NBFLog.d(TAG, " onFinishMediaPlayerAudio start, " + "sUniuniBridgeClazz is " + (sUniuniBridgeClazz == null ? "null" : " not null"));
        if (sUniuniBridgeClazz != null) {
            try {
                Method method = sUniuniBridgeClazz.getDeclaredMethod("onFinish");
                if (sUniuniBridge != null && (boolean) method.invoke(sUniuniBridge)) {
                    NBFLog.d(TAG, " onFinish success");
                }
            } catch (NoSuchMethodException e) {
                NBFLog.d(TAG, " onFinish NoSuchMethodException");
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                NBFLog.d(TAG, " onFinish IllegalAccessException");
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                NBFLog.d(TAG, " onFinish InvocationTargetException");
                e.printStackTrace();
            }
        }
    }

    public void onScreenStateChanged(boolean isScreenOn) {
        NBFLog.d(TAG, " onScreenStateChanged start, " + "sUniuniBridgeClazz is " + (sUniuniBridgeClazz == null ? "null" : " not null"));
        if (sUniuniBridgeClazz != null) {
            try {
                // boolean.class matches a primitive boolean parameter, and invoke unboxes the
                // Boolean argument.
                Method method = sUniuniBridgeClazz.getDeclaredMethod("onScreenStateChanged", boolean.class);
                if (sUniuniBridge != null) {
                    method.invoke(sUniuniBridge, isScreenOn);
                }
            } catch (NoSuchMethodException e) {
                NBFLog.d(TAG, " onScreenStateChanged NoSuchMethodException");
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                NBFLog.d(TAG, " onScreenStateChanged IllegalAccessException");
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                NBFLog.d(TAG, " onScreenStateChanged InvocationTargetException");
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the login argument through unchanged, including null.
     */
    public void onLogin(String arg) {
        NBFLog.d(TAG, " onLogin start, " + "sUniuniBridgeClazz is " + (sUniuniBridgeClazz == null ? "null" : " not null"));
        if (sUniuniBridgeClazz != null) {
            try {
                Method method = sUniuniBridgeClazz.getDeclaredMethod("onLogin", String.class);
                if (sUniuniBridge != null) {
                    method.invoke(sUniuniBridge, arg);
                }
            } catch (NoSuchMethodException e) {
                NBFLog.d(TAG, " onLogin NoSuchMethodException");
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                NBFLog.d(TAG, " onLogin IllegalAccessException");
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                NBFLog.d(TAG, " onLogin InvocationTargetException");
                e.printStackTrace();
            }
        }
    }

}
