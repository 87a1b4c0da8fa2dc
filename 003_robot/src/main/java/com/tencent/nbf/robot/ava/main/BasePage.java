package com.tencent.nbf.robot.ava.main;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.nbf.basecore.api.deviceservice.DeviceOptRet;

/**
 * 页面基类
 * 主要用于管理 View 相关的生命周期
 */
public abstract class BasePage {
    /**
     * 页面的容器，负责管理 View 的添加和移除
     */
    public ViewGroup container;

    /**
     * 页面名字
     */
    public String name;

    public String title;
    public String subtitle;

    /**
     * 根据 container 创建一个 BasePage 对象
     */
    public BasePage(ViewGroup container, String name) {
        this.container = container;
        this.name = name;
        // This runs from the base constructor, before a subclass's own field initializers, so an
        // overriding init sees those fields unset.
        init();
    }

    public void init(){

    }
    /**
     * 将 Page 内部的 View 添加到容器中去
     * 默认会调用 createView 来生成 View 对象
     */
    public void attachView() {
        // createView is called on every attach and detach, so it has to return the same View each
        // time. Otherwise detachView removes nothing that was added.
        View view = createView();
        // Skips adding when the view is already in this container. A view held by another parent
        // would make addView throw.
        if (container != null && view != null && view.getParent() != container) {
            container.addView(view);
        }
    }

    /**
     * 将 Page 内部的 View 从容器移除
     * 默认会调用 createView 来生成 View 对象
     */
    public void detachView() {
        View view = createView();
        if (container != null && view != null) {
            container.removeView(view);
        }
    }

    /**
     * 页面的 View 生命周期
     */
    public abstract View createView();

    /**
     * 可见性改变通知
     */
    public void onVisibilityChanged(boolean visible) {
    }

    /**
     * 页面显示，用户可见
     */
    public void onShow() {
    }

    /**
     * 页面隐藏，用户不可见
     */
    public void onHide() {
    }

    /**
     * 页面销毁
     */
    public void onDestroy() {
    }

    public void onDeviceOptResult(DeviceOptRet ret) {

    }

    /**
     * 处理返回按钮事件
     *
     * @return 是否消费
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 处理按键按下事件
     *
     * @return 是否消费
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * 处理按键抬起事件
     *
     * @return 是否消费
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public String getName() {
        // Fills an empty name from the class name and stores it. PageManager keys pages by this
        // value.
        if (TextUtils.isEmpty(name) || name.length() == 0) {
            name = this.getClass().getSimpleName();
        }
        return name;
    }

    public void setTitles(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }
}
