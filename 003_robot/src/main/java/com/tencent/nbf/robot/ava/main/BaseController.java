package com.tencent.nbf.robot.ava.main;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.nbf.basecore.api.deviceservice.DeviceOptRet;
import com.tencent.nbf.basecore.log.NBFSTInfo;

/**
 * A part of the main frame (the drawer menu, the friend circle, the avatar): it owns a view inside
 * its container, knows the page it reports for, and follows the main frame's lifecycle through
 * ControllerManager.
 */
public abstract class BaseController {
    protected ViewGroup container;
    protected ViewGroup parentView;
    protected String name;
    protected String sceneId = "";
    protected String pageId = "";

    public BaseController(ViewGroup container, String name) {
        this.container = container;
        this.parentView = container;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract View getView();

    /** The page the controller's reports name as their source (sceneId) and as themselves (pageId). */
    public void setPageIds(String sceneId, String pageId) {
        this.sceneId = sceneId;
        this.pageId = pageId;
    }

    /** Puts the controller's view into its container. */
    public void init() {
        View view = getView();
        if (container != null && view != null && view.getParent() == null) {
            container.addView(view);
        }
    }

    /** Names the page the controller shows in and reports it shown, as the pages do (action 100). */
    public void reportPage(String sceneId, String pageId) {
        setPageIds(sceneId, pageId);
        NBFSTInfo.reportAction(sceneId, pageId, "", "-1", "", "", 100);
    }

    public void refreshMenu() {
    }

    public void onStart() {
    }

    public void onShow() {
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
    }

    public void onDeviceOptResult(DeviceOptRet deviceOptRet) {
        onDeviceResult(deviceOptRet);
    }

    public void onDeviceResult(DeviceOptRet deviceOptRet) {
    }

    /** Whether back goes to the native screen rather than to the view. */
    public boolean isNativeBackHandled() {
        return false;
    }

    public boolean onKeyDown2(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp2(int keyCode, KeyEvent event) {
        return false;
    }

    public void onDestroy() {
    }
}
