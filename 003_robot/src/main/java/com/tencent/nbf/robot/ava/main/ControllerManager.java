package com.tencent.nbf.robot.ava.main;

import com.tencent.nbf.basecore.api.deviceservice.DeviceOptRet;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The main frame's controllers (the drawer menu, the friend circle): MainFrameActivity registers
 * them by name and passes on its lifecycle, its window focus and device changes.
 */
public class ControllerManager {

    /** What the main frame hears back from its controllers. */
    public interface Callback {
    }

    private final Callback callback;
    private final Map<String, BaseController> controllers = new LinkedHashMap<>();
    private String selected = "";

    public ControllerManager(Callback callback) {
        this.callback = callback;
    }

    public void registerController(BaseController controller) {
        controllers.put(controller.getName(), controller);
        controller.onStart();
    }

    public BaseController getController(String name) {
        return controllers.get(name);
    }

    /** Marks the page to show; it shows once it is registered and onPageSelected names it. */
    public void selectPage(String name) {
        selected = name;
    }

    public void onPageSelected(String name) {
        selected = name;
        BaseController controller = controllers.get(name);
        if (controller != null) {
            controller.onShow();
        }
    }

    public void onResume() {
        BaseController controller = controllers.get(selected);
        if (controller != null) {
            controller.onShow();
        }
    }

    public void onWindowFocus(boolean hasFocus) {
        for (BaseController controller : controllers.values()) {
            controller.onWindowFocusChanged(hasFocus);
        }
    }

    public void dispatchDeviceOpt(DeviceOptRet deviceOptRet) {
        for (BaseController controller : controllers.values()) {
            controller.onDeviceOptResult(deviceOptRet);
        }
    }

    public void onDestroy() {
        for (BaseController controller : controllers.values()) {
            controller.onDestroy();
        }
    }
}
