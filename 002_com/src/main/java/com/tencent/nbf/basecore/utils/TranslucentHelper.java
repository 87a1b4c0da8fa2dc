/*
 * Uses reflection on the Activity methods convertToTranslucent and convertFromTranslucent, which
 * are not public. To call convertToTranslucent it finds Activity's nested
 * TranslucentConversionListener interface by name and builds a dynamic proxy for it, and that
 * proxy forwards a true first argument to a PageTranslucentListener. One variant fetches the
 * activity's ActivityOptions through getActivityOptions and passes them along, the other uses the
 * one-argument overload. Each static method catches Throwable and only logs, so a failed lookup or
 * call leaves the activity as it was. The instance part holds only a flag.
 */
package com.tencent.nbf.basecore.utils;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;

import com.tencent.nbf.basecore.api.log.NBFLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class TranslucentHelper
{
    private static final String TAG = "TranslucentHelper";

    /**
     * The activity argument is not stored or used.
     */
    public TranslucentHelper(Activity activity)
    {

    }

    /**
     * activity的页面是否为透明界面
     */
    private boolean pageTranslucent = true;

    /**
     * Only stores the flag; no conversion happens here.
     */
    public void setPageTranslucent(boolean pageTranslucent)
    {
        this.pageTranslucent = pageTranslucent;
    }

    public boolean isPageTranslucent()
    {
        return pageTranslucent;
    }

    /**
     * 设置activity为透明。Android 5.0+ 适用
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static void convertActivityToTranslucentAfterL(Activity activity, PageTranslucentListener listener)
    {
        try
        {
            long s = SystemClock.elapsedRealtime();
            NBFLog.i(activity.getClass().getSimpleName(), "[zany] convert to translucent.");

            // getActivityOptions is not public, so it is looked up as a declared method and made
            // accessible.
            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);

            Object options = getActivityOptions.invoke(activity);

            Class<?> translucentConversionListenerClazz = null;
            // Matches by simple name and keeps the last match; if none matches, the class stays
            // null and the proxy creation below throws, which the catch only logs.
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            for (Class<?> clazz : classes)
            {
                if (clazz.getSimpleName().contains("TranslucentConversionListener"))
                {
                    translucentConversionListenerClazz = clazz;
                }
            }

            // The weak reference lets the listener be collected even while the framework still
            // holds the proxy; the callback is then skipped.
            MyInvocationHandler invocationHandler = new MyInvocationHandler(new WeakReference<>(listener));
            // Activity's class loader is used because it can resolve the hidden interface.
            Object proxyInstance = Proxy.newProxyInstance(Activity.class.getClassLoader(),
                    new Class[]{translucentConversionListenerClazz}, invocationHandler);

            // Looked up by exact parameter types (listener interface, ActivityOptions); a
            // different signature gives NoSuchMethodException, which is caught below.
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClazz,
                    ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            convertToTranslucent.invoke(activity, proxyInstance, options);

            // Elapsed milliseconds since entry, for the log only.
            long s1 = SystemClock.elapsedRealtime() - s;
            NBFLog.i(activity.getClass().getSimpleName(), "[zany] convert to translucent done. " + s1 + "ms");
        } catch (Throwable t)
        {
            NBFLog.e(activity.getClass().getSimpleName(),
                    "[zany] convert to translucent fail, " + t.getMessage());
        }
    }

    /**
     * 设置activity为透明。Android 5.0 以下适用
     */
    public static void convertActivityToTranslucentBeforeL(Activity activity, PageTranslucentListener listener)
    {
        try
        {
            long s = SystemClock.elapsedRealtime();
            NBFLog.i(activity.getClass().getSimpleName(), "[zany] convert to translucent.");

            Class<?> translucentConversionListenerClazz = null;
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            for (Class<?> clazz : classes)
            {
                if (clazz.getSimpleName().contains("TranslucentConversionListener"))
                {
                    translucentConversionListenerClazz = clazz;
                }
            }

            // The one-argument overload, taking only the listener.
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClazz);

            MyInvocationHandler invocationHandler = new MyInvocationHandler(new WeakReference<>(listener));
            Object proxyInstance = Proxy.newProxyInstance(Activity.class.getClassLoader(),
                    new Class[]{translucentConversionListenerClazz}, invocationHandler);

            convertToTranslucent.setAccessible(true);
            convertToTranslucent.invoke(activity, proxyInstance);

            long s1 = SystemClock.elapsedRealtime() - s;
            NBFLog.i(activity.getClass().getSimpleName(), "[zany] convert to translucent done. " + s1 + "ms");
        } catch (Throwable t)
        {
            NBFLog.e(activity.getClass().getSimpleName(),
                    "[zany] convert to translucent fail, " + t.getMessage());
        }
    }

    public static void convertActivityFromTranslucent(Activity activity)
    {
        try
        {
            long s = SystemClock.elapsedRealtime();
            NBFLog.i(activity.getClass().getSimpleName(), "[zany] convert from translucent.");

            // Takes no listener, so no callback follows this conversion.
            Method convertFromTranslucent = Activity.class.getDeclaredMethod("convertFromTranslucent");
            convertFromTranslucent.setAccessible(true);
            convertFromTranslucent.invoke(activity);

            long s1 = SystemClock.elapsedRealtime() - s;
            NBFLog.i(activity.getClass().getSimpleName(), "[zany] convert from translucent done. " + s1 + "ms");
        } catch (Throwable t)
        {
            NBFLog.e(activity.getClass().getSimpleName(),
                    "[zany] convert from translucent fail, " + t.getMessage());
        }

    }

    /**
     * Every method called on the proxy comes here and is treated the same way: its first argument
     * is read as the result of the conversion.
     */
    static class MyInvocationHandler implements InvocationHandler
    {
        private static final String TAG = "MyInvocationHandler";
        private WeakReference<PageTranslucentListener> listener;

        public MyInvocationHandler(WeakReference<PageTranslucentListener> listener)
        {
            this.listener = listener;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
        {
            NBFLog.i(TAG, "[zany] invoke method: " + method.getName());
            try
            {
                // A method with no arguments (args null) or a non-Boolean first argument throws,
                // and the catch below swallows it; the listener fires only for true while it is
                // still alive.
                if ((Boolean) args[0] && listener.get() != null)
                {
                    listener.get().onPageTranslucent();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            // Null suits the void callback of the listener interface.
            return null;
        }
    }

    /**
     * activity设置为透明，那么会回调此接口
     */
    public interface PageTranslucentListener
    {
        /**
         * Called at most once per proxy callback whose first argument is true.
         */
        void onPageTranslucent();
    }
}
