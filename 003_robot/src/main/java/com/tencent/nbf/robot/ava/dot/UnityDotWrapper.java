/*
 * A dot driven by one global setting that defaults to visible, not by config or clicks; its show
 * and hide change only its own view, never its parent or state listener.
 */
package com.tencent.nbf.robot.ava.dot;

import android.view.View;

import com.tencent.nbf.basecore.api.dot.DotManagerProxy;
import com.tencent.nbf.basecore.api.dot.IDotController;
import com.tencent.nbf.basecore.api.settings.NBFSettings;

/**
 * unity入口的红点
 */

public class UnityDotWrapper extends DotWrapper {

    public UnityDotWrapper(String key) {
        super(key);
    }

    @Override
    public boolean isNeedShow() {
        return NBFSettings.getBoolean("UnityDotWrapper", true);
    }

    @Override
    protected void show() {
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void hide() {
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void clickDot() {

    }

    /**
     * Stores the flag and refreshes the controller registered under "unity"; when none is found,
     * only the setting changes and the next refreshRot applies it.
     */
    public static void setUnityDotEnabled(boolean enable) {
        NBFSettings.set("UnityDotWrapper", enable);
        IDotController controller = DotManagerProxy.getInstance().getDotControllerByKey("unity");
        if (controller != null) {
            controller.refreshRot();
        }
    }
}
