package com.tencent.nbf.robot.ava.main;

import com.tencent.nbf.basecore.api.deviceservice.DeviceOptRet;

import java.util.ArrayList;
import java.util.List;

/**
 * The main frame's pages (the drawer menu, the friend circle): MainFrameActivity registers them by
 * name and passes on its lifecycle, its window focus and device changes; the selected page's view
 * is shown in its container.
 */
public class ControllerManager implements PageManager.ControllerStrategy {

    /** What the main frame hears back from its pages. */
    public interface Callback {
    }

    private final Callback callback;
    private final PageManager pageManager = new PageManager(this);
    private final List<String> names = new ArrayList<>();
    private String selected = "";

    public ControllerManager(Callback callback) {
        this.callback = callback;
    }

    public void registerController(BasePage controller) {
        pageManager.addPage(controller);
        if (!names.contains(controller.getName())) {
            names.add(controller.getName());
        }
    }

    public BasePage getController(String name) {
        return pageManager.getPage(name);
    }

    /** Marks the page to show; it shows once it is registered and onPageSelected names it. */
    public void selectPage(String name) {
        selected = name;
    }

    public void onPageSelected(String name) {
        selected = name;
        pageManager.switchPage(name);
        BasePage page = pageManager.getPage(name);
        if (page != null) {
            page.onShow();
        }
    }

    public void onResume() {
        BasePage page = pageManager.getPage(selected);
        if (page != null) {
            page.onShow();
        }
    }

    public void onWindowFocus(boolean hasFocus) {
        pageManager.dispatchVisibility(hasFocus);
    }

    public void dispatchDeviceOpt(DeviceOptRet deviceOptRet) {
        pageManager.dispatchDeviceOptResult(deviceOptRet);
    }

    public void onDestroy() {
        for (String name : names) {
            BasePage page = pageManager.getPage(name);
            if (page != null) {
                page.onDestroy();
            }
        }
    }
}
