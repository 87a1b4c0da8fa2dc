/*
 * Keeps a registry of overlay views added to the system WindowManager, keyed first by Scene and
 * then by the delegate class's simple name. createView builds a view by reflection from a
 * FloatViewDelegate subclass, takes its layout params from a separate per-scene cache or from the
 * view itself, adds it to the window manager and records it. removeView2 undoes that, and can keep
 * the cached params so a later createView reuses them. updateView re-applies the cached params,
 * and getWindowType picks the overlay window type from permission state and SDK level.
 */
package com.tencent.ngg.permission.specialpermission;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.tencent.ngg.permission.specialpermission.util.PermissionUtil;
import com.tencent.ngg.permission.specialpermission.view.FloatViewDelegate;
import com.tencent.ngg.utils.ApplicationContextUtil;
import com.tencent.ngg.utils.Logger2;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * 悬浮窗管理类
 */
public class FloatingWindowManager {

    /**
     * Each scene has its own slot, so the same delegate class can be shown once per scene at the
     * same time.
     */
    public enum Scene {
        FLOAT_WINDOW,
        TOOLBAR,
        PERMISSION_GUIDE // 权限引导页
    }

    public static FloatingWindowManager instance;

    public WindowManager windowManager;

    public long lastUpdateTime = 0;

    /**
     * Inner keys are simple class names, so two delegate classes with the same simple name in
     * different packages share one slot.
     */
    public Map<Scene, Map<String, View>> viewsByScene = new HashMap<Scene, Map<String, View>>();

    /**
     * Kept apart from viewsByScene so params can outlive a removed view and be handed to the next
     * instance of the same class in that scene.
     */
    public Map<Scene, Map<String, WindowManager.LayoutParams>> layoutParamsByScene = new HashMap<Scene, Map<String, WindowManager.LayoutParams>>();

    public volatile boolean sceneReady = false;

    private Map<Scene, Integer> sceneCounts = new HashMap<Scene, Integer>();

    private boolean enabled = false;

    public FloatingWindowManager() {
        PermissionUtil.isFloatPermissionGranted(ApplicationContextUtil.getContext());

        setReady(false);
    }

    /**
     * Lazily creates the shared instance; the static lock makes concurrent first calls produce
     * only one manager.
     */
    public synchronized static FloatingWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatingWindowManager();
        }
        return instance;
    }

    public void setReady(boolean ready) {
    }

    public boolean hasView(Class<? extends FloatViewDelegate> clazz, Scene scene) {
        String className = clazz.getSimpleName();
        if (viewsByScene.get(scene) == null) {
            return false;
        }

        if (viewsByScene.get(scene).get(className) == null) {
            return false;
        }

        return true;
    }

    /**
     * Fetched lazily from the application context and cached for every later add, remove and
     * update.
     */
    public WindowManager getWindowManager() {
        if (windowManager == null) {
            windowManager = (WindowManager) ApplicationContextUtil.getContext().getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    public void showView(Class<? extends FloatViewDelegate> clazz, final Scene scene) {
        createView(clazz, null, scene);
    }

    /**
     * A second call for a class already shown in the scene returns at once, so duplicates are
     * never added.
     */
    public void createView(Class<? extends FloatViewDelegate> clazz, Bundle args, Scene scene) {
        final String tmpClassName = clazz.getSimpleName();
        View tmpView = null;

        try {
            if (this.viewsByScene.containsKey(scene) && this.viewsByScene.get(scene).containsKey(tmpClassName)) {
                return;
            }

            // With no args the class needs a public (Context) constructor, otherwise a public
            // (Context, Bundle) one; getConstructor finds only public ones, and a missing one
            // throws and is caught below.
            if (args == null) {
                Constructor<? extends FloatViewDelegate> constructor = clazz.getConstructor(new Class[] { Context.class });

                tmpView = (View) constructor.newInstance(ApplicationContextUtil.getContext());
            } else {
                Constructor<? extends FloatViewDelegate> constructor = clazz.getConstructor(new Class[] { Context.class,
                        Bundle.class });

                tmpView = (View) constructor.newInstance(ApplicationContextUtil.getContext(), args);
            }

            WindowManager.LayoutParams layoutParams = null;
            if (layoutParamsByScene.containsKey(scene)) {
                layoutParams = layoutParamsByScene.get(scene).get(tmpClassName);
            } else {
                layoutParamsByScene.put(scene, new HashMap<String, WindowManager.LayoutParams>());
            }

            // The first show caches the params the view builds itself; later shows push the cached
            // object into the new view instead. The object is stored by reference, so changes made
            // to it later are what updateView applies.
            if (layoutParams == null) {
                layoutParams = ((FloatViewDelegate) tmpView).getWindowParams(scene);
                layoutParamsByScene.get(scene).put(tmpClassName, layoutParams);
            } else {
                ((FloatViewDelegate) tmpView).setWindowParams(layoutParams, scene);
            }

            // The view is recorded only after addView succeeds; if addView throws, the view is not
            // registered but its params stay cached.
            getWindowManager().addView(tmpView, layoutParams);
            if (!this.viewsByScene.containsKey(scene)) {
                this.viewsByScene.put(scene, new HashMap<String, View>());
            }
            this.viewsByScene.get(scene).put(clazz.getSimpleName(), tmpView);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable tr) {
            Logger2.logErrorTagged("floatingwindow", "FloatingWindowManager >> <createView> 创建view失败：" + tmpClassName + "tr = "
                    + tr.getMessage());
        }
    }

    public void removeView2(Class<? extends FloatViewDelegate> clazz, Scene scene, boolean removeParams) {
        String clazzName = clazz.getSimpleName();
        View view;
        if (this.viewsByScene.containsKey(scene) && this.viewsByScene.get(scene).containsKey(clazzName)) {
            // The entry is taken out of the registry first, so it is gone even if removeView or
            // onDismiss then fails.
            view = this.viewsByScene.get(scene).remove(clazzName);
            try {
                try {
                    getWindowManager().removeView(view);
                } catch (Throwable localThrowable2) {
                    localThrowable2.printStackTrace();
                }
                ((FloatViewDelegate) view).onDismiss();

                // Passing false keeps the params, so the next createView for this class and scene
                // reuses them.
                if (removeParams && this.layoutParamsByScene.get(scene) != null) {
                    this.layoutParamsByScene.get(scene).remove(clazzName);
                }
            } catch (Throwable localThrowable1) {
                localThrowable1.printStackTrace();
                Logger2.logErrorTagged("floatingwindow", "FloatingWindowManager >> <removeView> 从WindowManager中移除view失败：" + clazzName);
            }
            System.gc();
        }
    }

    /**
     * Returns false only when updateViewLayout throws; if the view or its params are not
     * registered, nothing is done and true is returned.
     */
    public boolean updateView(Class<? extends FloatViewDelegate> clazz, Scene scene) {
        String tmpClassName = clazz.getSimpleName();
        if ((this.viewsByScene.containsKey(scene)) && (this.viewsByScene.get(scene).containsKey(tmpClassName)) && (this.layoutParamsByScene.containsKey(scene))
                && (this.layoutParamsByScene.get(scene).containsKey(tmpClassName))) {
            View view = this.viewsByScene.get(scene).get(tmpClassName);
            WindowManager.LayoutParams layoutParams = this.layoutParamsByScene.get(scene).get(tmpClassName);
            try {
                getWindowManager().updateViewLayout(view, layoutParams);
            } catch (Throwable localThrowable) {
                Logger2.logErrorTagged("floatingwindow", "FloatingWindowManager >> updateView exception");
                return false;
            }
        }
        return true;
    }

    public View getView(Class<? extends FloatViewDelegate> clazz, Scene scene) {
        if (this.viewsByScene.containsKey(scene) && this.viewsByScene.get(scene).containsKey(clazz.getSimpleName())) {
            return this.viewsByScene.get(scene).get(clazz.getSimpleName());
        }
        return null;
    }

    /**
     * Example with the permission not granted: API 23 gives TYPE_TOAST, API 25 gives
     * TYPE_SYSTEM_ALERT, API 26 or later gives TYPE_APPLICATION_OVERLAY. Below KitKat no branch
     * matches and the final TYPE_SYSTEM_ALERT is used.
     */
    public static int getWindowType() {
        if (SpecialPermissionManager.getInstance().getPermissionState(0) == SpecialPermissionManager.PermissionState.GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                return WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            return WindowManager.LayoutParams.TYPE_TOAST;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        return WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    }

}
