/*
 * Turns deep-link URLs under the AvatarAva host into launches of activities inside this plugin
 * package. onLink reads the page query parameter to choose the target activity, and
 * handleUrlParameters first copies every query parameter into the Bundle that the activity
 * receives. A missing, empty or unmatched page value launches nothing.
 */
package com.tencent.nbf.robot.ava;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.nbf.basecore.link.LinkReceiver;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 插件的uri中转
 */

public class PluginLinkReceiver implements LinkReceiver {
    /**
     * The values of these page constants are matched exactly and case-sensitively against the page
     * query parameter in onLink.
     */
    public static String AVA_PAGE_BEL_AUTHEN = "belauthen";
    public static String AVA_PAGE_BATTLE_GUIDE = "battleguide";
    public static String AVA_PAGE_BATTLE_PUSH = "battlepush";//推送时间选择页面
    public static String AVA_PAGE_SACN_CODE = "scancode";
    public static String AVA_PAGE_BATTLE_VIDEO_PLAY = "battlevideoplay";
    public static String AVA_PAGE_MUSIC_COLLETION = "musiccolletion";//展示自己歌单的页面
    public static String AVA_PAGE_STANDBY_LOGIN = "standbylogin";

    @Override
    public List<String> getLinkHost() {
        // Only URLs whose host is this single name are delivered to onLink by the link framework.
        List<String> linkHost = new ArrayList<>(1);
        linkHost.add("AvatarAva");
        return linkHost;
    }

    @Override
    public void onLink(Context context, String url, Bundle bundle) {
        NBFLog.d("PluginLinkReceiver", "onLink..., bundle is null = " + (bundle == null));
        Uri uri = Uri.parse(url);
        String page = uri.getQueryParameter("page");
        // Without a page there is no target, so the incoming bundle is ignored and nothing is
        // started.
        if (page == null || page.isEmpty()) {
            return;
        }
        NBFLog.d("PluginLinkReceiver", "onLink...page | " + page);
        //直接跳转指定的插件的包的指定页面
        String pkgName = "com.tencent.nbf.robot.ava";
        // The bundle is built before branching so that every target gets the same parameters,
        // including the page key itself.
        Bundle param = handleUrlParameters(uri, bundle);

        // The branches are exclusive and checked in order; a page value that matches none of them
        // falls through without starting anything.
        if (page.equals(AVA_PAGE_BEL_AUTHEN)) {
            NBFLog.d("PluginLinkReceiver", "onLink...AVA_PAGE_BEL_AUTHEN");
            BasePluginActivity.startPluginActivity(context, pkgName, "com.tencent.nbf.robot.ava.ui.activity" +
                    ".BleActivationTipActivity", param);

        } else if (page.equals(AVA_PAGE_BATTLE_GUIDE)) {  //进入连线流程
            NBFLog.d("PluginLinkReceiver", "onLink...AVA_PAGE_BATTLE_GUIDE");
            BasePluginActivity.startPluginActivity(context, pkgName, "com.tencent.nbf.robot.ava.ui.activity" +
                    ".ConnectGuideAct", param);

        } else if (page.equals(AVA_PAGE_SACN_CODE)) { // 扫描二维码页面
            NBFLog.d("PluginLinkReceiver", "onLink...AVA_PAGE_SACN_CODE");
            BasePluginActivity.startPluginActivity(context, pkgName, "com.tencent.nbf.robot.ava.ui.activity" +
                    ".CameraActivity", param);

        } else if (page.equals(AVA_PAGE_BATTLE_PUSH)) {
            NBFLog.d("PluginLinkReceiver", "onLink...AVA_PAGE_BATTLE_PUSH");
            BasePluginActivity.startPluginActivity(context, pkgName, "com.tencent.nbf.robot.ava.ui.activity" +
                    ".BattleTimeGuideActivity", param);

        } else if (page.equals("battlevideo")) {  // 挑战视频列表
            // Unlike the other targets, this page is matched by a literal and opened with NEW_TASK
            // and CLEAR_TOP, so an existing BattleVideoActivity instance in the task is brought
            // forward rather than stacked.
            BasePluginActivity.startPluginActivity(context, pkgName, "com.tencent.nbf.robot.ava.ui.activity" +
                    ".BattleVideoActivity", param, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        } else if (page.equals(AVA_PAGE_MUSIC_COLLETION)) { // 我的歌单
            BasePluginActivity.startPluginActivity(context, pkgName, "com.tencent.nbf.robot.ava.ui.activity" +
                    ".MusicCollectAct", param);
        } else if (page.equals(AVA_PAGE_BATTLE_VIDEO_PLAY)) {
            BasePluginActivity.startPluginActivity(context, pkgName, "com.tencent.nbf.robot.ava.ui.activity.BattleVideoPlayActivity", param);
        } else if (page.equals(AVA_PAGE_STANDBY_LOGIN)) { // 待机登录页面
            BasePluginActivity.startPluginActivity(context, pkgName, "com.tencent.nbf.robot.ava.ui.activity" +
                    ".StandbyLoginAct", param);
        }
    }


    /**
     * 处理页面跳转时相关的参数
     */
    private Bundle handleUrlParameters(Uri uri, Bundle param) {
        // With no URI or no query parameters, the caller's bundle is returned unchanged, and it
        // may be null.
        if (uri == null) {
            return param;
        }

        Set<String> nameSet = uri.getQueryParameterNames();
        if (nameSet == null || nameSet.size() == 0) {
            return param;
        }

        // A bundle is created only when there is at least one parameter to store.
        if (param == null) {
            param = new Bundle();
        }

        Iterator<String> iterator = nameSet.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Each key stores its first decoded value, and it overwrites any existing entry with
            // the same name. For "?page=battlevideo&id=7" the bundle gains page="battlevideo" and
            // id="7".
            String value = uri.getQueryParameter(key);
            param.putString(key, value);
        }
        return param;
    }
}
