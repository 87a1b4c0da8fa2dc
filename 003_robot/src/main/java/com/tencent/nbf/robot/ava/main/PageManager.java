/*
 * Keeps pages in a map keyed by their names and forwards visibility, show, hide and device-result
 * events to every page. switchPage attaches the named page's view and records its name as current;
 * it does not detach the other pages. Adding or removing a page detaches the view of the page
 * taken out of the map.
 */
package com.tencent.nbf.robot.ava.main;

import com.tencent.nbf.basecore.api.deviceservice.DeviceOptRet;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面管理器
 */
public class PageManager {
    /**
     * The interface has no methods, but the public constructor still requires an instance of it.
     */
    public interface ControllerStrategy {
    }

    private ControllerStrategy strategy;
    private String currentName = "";
    private Map<String, BasePage> pages = new HashMap<>();

    /**
     * Being private, this constructor leaves the strategy-taking one as the only way to build a
     * manager from outside.
     */
    private PageManager() {
        super();
    }

    public PageManager(ControllerStrategy strategy) {
        super();
        // A null strategy fails at once with a RuntimeException.
        if (strategy == null) {
            throw new RuntimeException("controllerStrategy should't be null");
        }
        this.strategy = strategy;
    }

    /**
     * 添加页面
     */
    public void addPage(BasePage page) {
        // A page with an existing name replaces the old one and detaches its view.
        BasePage old = pages.put(page.getName(), page);
        // Adding the same instance again under its name keeps its view attached; only a different,
        // replaced page is detached.
        if (old != null && old != page) {
            old.detachView();
        }
    }

    public void dispatchVisibility(boolean visible) {
        // HashMap iteration order is unspecified, so pages get callbacks in no fixed order; the
        // same holds for the other dispatch methods.
        for (Map.Entry<String, BasePage> entry : pages.entrySet()) {
            entry.getValue().onVisibilityChanged(visible);
        }
    }

    public void dispatchShow(){
        for (Map.Entry<String, BasePage> entry : pages.entrySet()) {
            entry.getValue().onShow();
        }
    }

    public void dispatchHide(){
        for (Map.Entry<String, BasePage> entry : pages.entrySet()) {
            entry.getValue().onHide();
        }
    }

    public void dispatchDeviceOptResult(DeviceOptRet ret) {
        for (Map.Entry<String, BasePage> entry : pages.entrySet()) {
            entry.getValue().onDeviceOptResult(ret);
        }
    }

    /**
     * 删除页面
     * 将页面对应的 View 移除
     */
    public void removePage(String pageName) {
        // An unknown name removes nothing and detaches nothing.
        BasePage page = pages.remove(pageName);
        if (page != null) {
            page.detachView();
        }
    }

    public BasePage getPage(String pageName) {
        return pages.get(pageName);
    }

    /**
     * 将对应页的内容 View 显示出来
     */
    public void switchPage(String name) {
        // An unknown name leaves currentName unchanged. attachView skips adding a view that is
        // already in the container.
        BasePage page = pages.get(name);
        if (page != null) {
            page.attachView();
            currentName = name;
        }
    }


}
