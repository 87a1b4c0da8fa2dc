/*
 * Declares the one callback a wallpaper bridge implementation must provide.
 */
package com.tencent.nbf.pluginframework.bridge.wallpaper;

public interface WallpaperUnityInterface {

    /**
     * 换机器人和场景, 通知Unity切换
     */
    void changeRole();
}
