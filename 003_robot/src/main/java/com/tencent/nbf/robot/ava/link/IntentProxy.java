/*
 * Routes in-app links to pages. onLink maps a fixed set of action names to uniavatar URIs and
 * passes each to linkToCommonPage. That method reads the target page from the URI's page
 * parameter, blocks users without any device from some pages, and runs per-page checks. It then
 * adds extras and forwards the link through LinkProxy. Both methods share the caller's Bundle, and
 * keys are written into it before forwarding. A page that fails a check shows a toast or opens
 * another screen, and that link is not forwarded.
 */
package com.tencent.nbf.robot.ava.link;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.basecore.link.LinkConstants;
import com.tencent.nbf.basecore.link.LinkProxy;
import com.tencent.nbf.basecore.link.LinkReceiver;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.utils.RobotConfigurationCache;
import com.tencent.nbf.basecore.utils.RoleUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.comment.DeviceHelper;
import com.tencent.nbf.robot.ava.friendcircle.BuyMoreLauncher;
import com.tencent.nbf.robot.ava.main.MainFrameActivity;

import java.util.List;

public class IntentProxy implements LinkReceiver {

    /**
     * Returns what LinkProxy.forward returns, or false when the URI is empty, the page is blocked
     * for tourists, or a page check fails. A null extras is replaced by a new Bundle; a non-null
     * one is filled in place, so the caller sees the added keys.
     */
    public static boolean linkToCommonPage(Context context, String uri, String fromPageId, Bundle extras) {
        boolean isToast = false;
        NBFLog.d("IntentProxy", "linkToCommonPageWithCheck:" + uri);
        if (!TextUtils.isEmpty(uri)) {
            if (extras == null) {
                extras = new Bundle();
            }

            // Only the page query parameter picks the branch. A URI without it gives null, which
            // matches no branch, so the link is forwarded with only key_pre_page_id added.
            String pageName = Uri.parse(uri).getQueryParameter("page");
            // The page name goes in as the host argument. The tourist rule runs before any page
            // check, so a blocked page never reaches the checks below.
            if (isTouristBlocked(context, pageName)) {
                NBFLog.i("IntentProxy", "[robin] linkToCommonPageWithCheck tourist cannot access page: " + pageName);
                return isToast;
            }

            // The page checks exclude each other; at most one runs, chosen by the page name.
            if("musiccolletion".equals(pageName)) {
                // At least one box must be among the user's devices; a null info, a null list or
                // an empty list shows a toast and stops the link.
                UserDeviceInfo info = NBFDeviceService.getAllDevice();
                if (info == null || info.boxs == null || info.boxs.size() <= 0) {
                    NBFToast.makeText(context, 822673834, Toast.LENGTH_SHORT).show();
                    return isToast;
                }
            }
            else if("custom_speak".equals(pageName) || "custom_play".equals(pageName)) {
                // A switch state of 0 means off and stops the link with a toast. Any other value
                // lets the page open, and UI_EVENT_PLUGIN_DISMISS_NEW_FEATURE is dispatched first.
                boolean isEnable = RobotConfigurationCache.getInstance().getCustomizedSwitchState() != 0;
                if (!isEnable) {
                    NBFToast.makeText(context, 822673642, Toast.LENGTH_SHORT).show();
                    return isToast;
                } else {
                    Message msg = NBFEventDispatcher.getInstance().obtainMessage();
                    msg.what = NBFEventDispatcherEnum.UI_EVENT_PLUGIN_DISMISS_NEW_FEATURE;
                    NBFEventDispatcher.getInstance().dispatchMessage(msg);
                }
            }
            else if ("battlepush".equals(pageName)){
                DeviceHelper mDeviceHelper = new DeviceHelper(NBFDeviceService.getAllDevice());
                // key_guide_mode is 1 only when battle push is off and a supported device exists,
                // otherwise 0, so this page always gets the extra.
                if(!mDeviceHelper.isBattlePushOpened() && mDeviceHelper.hasSupportedDevice()) {
                    //guide mode
                    extras.putInt("key_guide_mode", 1);
                } else {
                    extras.putInt("key_guide_mode", 0);
                }


            }
            else if ("JumpVideoSquarePage".equals(pageName)) {
                extras.putInt("intent_type", 1);
            }
            else if (LinkConstants.AVA_PAGE_SKILL_BOOK.equals(pageName)) {
                // The skill book page is swapped for the web browser page, whose URL comes from
                // the aiGuideLink setting, or a built-in default when that is unset; the tourist
                // check has already run on the original page name.
                uri = "uniavatar://aimda?page=web_browser";
                extras.putString("com.tencent.nuclearcore.BROWSER_URL", NBFSettings.getString("aiGuideLink", "http://robot-guide.example/index.html"));
            }
            // Added for every forwarded page; a null fromPageId is stored as null.
            extras.putString("key_pre_page_id", fromPageId);
            isToast = LinkProxy.getInstance().forward(context, uri, extras);
        }

        return isToast;
    }

    public static boolean linkToCommonPage(Context context, String uri, String fromPageId) {
        return linkToCommonPage(context, uri, fromPageId, null);
    }

    /**
     * Users who have, or ever had, a device are never blocked. Otherwise "uniavatar" opens the
     * host browser instead, and the listed pages show a toast. Both cases return true, so the link
     * is dropped, and every other page returns false.
     */
    private static boolean isTouristBlocked(Context context, String host) {
        if (RoleUtils.hasDevicesNowOrEver()) {
            return false;
        }
        if ("uniavatar".equals(host)) {
            boolean hasDevice = RoleUtils.hasDevicesNowOrEver();
            if (!hasDevice) {
                MainFrameActivity.openHostBrowser(context);
                return true;
            }
        } else {
            if ("custom_speak".equals(host)
                    || "custom_play".equals(host)
                    || "contacts".equals(host)
                    || "alarm_main".equals(host)
                    || "order_list".equals(host)
                    || "service_auth_list".equals(host)
                    || "smart_home".equals(host)
                    || "config_cat_eye".equals(host) //猫眼设置
                    || "music_authorize".equals(host)
                    || "voice_pay_open".equals(host) //开通声刷
                    || "voice_pay".equals(host) //声刷管理
            ) {
                NBFToast.showToast(AppContextHolder.getAppContext(), "游客无法访问该页面");
                return true;
            }
        }
        return false;
    }

    @Override
    public List<String> getLinkHost() {
        return null;
    }

    @Override
    public void onLink(Context context, String action, Bundle extras) {
        String uri = "";
        // A null action throws NullPointerException here, because a switch on a String calls its
        // methods; PageRouter passes the parsed host, which can be null.
        switch (action) {
            case "JumpBattleVideoPage": {
                uri = "uniavatar://AvatarAva?page=battlevideo";
                break;
            }
            case "JumpMusicCollectionPage": {
                uri = "uniavatar://AvatarAva?page=musiccolletion";
                break;
            }
            case "JumpCustomSpeakPage": {
                uri = "uniavatar://AvatarAva?page=custom_speak";
                break;
            }
            case "JumpCustomPlayPage": {
                uri = "uniavatar://AvatarAva?page=custom_play";
                break;
            }
            case "JumpDeviceAddPage": {
                uri = "uniavatar://AvatarAva?page=deviceAdd";
                break;
            }
            case "JumpSkillBookPage": {
                String x5CoreEntryUrl = "uniavatar://AvatarAva?page=skillBook";
                uri = x5CoreEntryUrl;
                break;
            }
            case "JumpContractsPage": {
                uri = "uniavatar://AvatarAva?page=contacts";
                break;
            }
            case "JumpBattlePushPage": {
                uri = "uniavatar://AvatarAva?page=battlepush";
                break;
            }
            case "JumpAlarmMainPage": {
                uri = "uniavatar://AvatarAva?page=alarm_main";
                break;
            }
            case "JumpSettingsPage": {
                uri = "uniavatar://aimda?page=settings";
                break;
            }
            case "JumpFeedbackPage": {
                uri = "uniavatar://AvatarAva?page=feedback";
                break;
            }
            case "JumpDeviceManagerPage": {
                uri = "uniavatar://AvatarAva?page=devicemanager";
                break;
            }
            case "JumpSilencePage": {
                uri = "uniavatar://AvatarAva?page=silence";
                break;
            }
            case "JumpMusicAuthorizePage": {
                uri = "uniavatar://AvatarAva?page=music_authorize";
                break;
            }
            case "JumpPersonalPage": {
                // JumpPersonalPage and JumpPersonalCenterPage build the same URI.
                uri = LinkUtils.generateURI("AvatarAva", "personal_center");
                break;
            }
            case "JumpAboutPage": {
                uri = "uniavatar://aimda?page=about";
                break;
            }
            case "JumpVideoSquarePage": {
                uri = "uniavatar://AvatarAva?page=JumpVideoSquarePage";
                break;
            }
            case "JumpCatEyeConfigPage": {
                uri = "uniavatar://AvatarAva?page=config_cat_eye";
                break;
            }
            case "JumpHomePage": {
                uri = "uniavatar://AvatarAva?page=mainframe";
                break;
            }
            case "JumpVirtualRobotPage": {
                uri = "uniavatar://AvatarAva?page=uniavatar";
                break;
            }
            case "JumpBattleListPage": {
                uri = LinkUtils.generateURI("AvatarAva", "battle_review");
                break;
            }
            case "JumpSmartHomePage": {
                uri = "uniavatar://aimda?page=smart_home";
                break;
            }
            case "JumpMessageCenterPage": {
                uri = LinkUtils.generateURI("AvatarAva", "message_center");
                break;
            }
            case "JumpMissionCenterPage": {
                uri = LinkUtils.generateURI("AvatarAva", "mission_center");
                break;
            }
            case "JumpVoicePayPage": {
                uri = LinkUtils.generateURI("AvatarAva", "voice_pay");
                break;
            }
            case "JumpServiceListPage": {
                uri = LinkUtils.generateURI("AvatarAva", "service_auth_list");
                break;
            }
            case "JumpOrderListPage": {
                uri = LinkUtils.generateURI("AvatarAva", "order_list");
                break;
            }
            case "JumpPersonalCenterPage": {
                uri = LinkUtils.generateURI("AvatarAva", "personal_center");
                break;
            }
            case "JumpFlutterBattlePushPage": {
                uri = LinkUtils.generateURI("AvatarAva", "flutter_battle_push");
                break;
            }
            case "JumpPhoneChargePage": {
                uri = LinkUtils.generateURI("AvatarAva", "PhoneCharge");
                break;
            }
            case "JumpSetTelephoneNumberPage" : {
                uri = LinkUtils.generateURI("AvatarAva", "SetPhoneNumber");
                break;
            }

            // Opens the buy-more screen directly and leaves uri empty, so the linkToCommonPage
            // call below returns false at its empty check and forwards nothing.
            case "JumpBuyMorePage": {
                BuyMoreLauncher.openBuyMore(context);
                break;
            }
            case "JumpFmHomePage": {
                uri = LinkUtils.generateURI("AvatarAva", "FmHome");
                break;
            }
            case "JumpCityFmPage": {
                uri = LinkUtils.generateURI("AvatarAva", "FmCity");
                break;
            }
            case "JumpNormalTypeFmPage": {
                uri = LinkUtils.generateURI("AvatarAva", "FmNormalType");
                break;
            }
            case "JumpWebPage": {
                uri = LinkUtils.generateURI("aimda", "web_browser");
                break;
            }
            // An unknown action does nothing: no page check runs and no link is forwarded.
            default: {
                return;
            }
        }
        // fromPageId is empty for every link from here, so key_pre_page_id is an empty string.
        // Example: JumpBattlePushPage gives page battlepush, which sets key_guide_mode before
        // forwarding.
        linkToCommonPage(context, uri, "", extras);
    }
}
