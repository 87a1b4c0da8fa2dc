/*
 * Starts the app's services and keeps them in step with server configuration and account events.
 * start2 wires up a link receiver, push, an account bind request and a network event listener, and
 * fetches remote config only when privacy permission is granted. A config callback decodes the
 * returned setting entries on a temporary thread and copies each value into NBFSettings; a failed
 * fetch raises a flag that retryNetworkConfigIfPending checks. The auth listener handles code -100
 * by logging out and reopening the login screen, and code -200 by saving a refreshed token and
 * logging in to smart home again.
 */
package com.tencent.nbf.aimda;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.aimda.bind.BindAccountEngine;
import com.tencent.nbf.aimda.link.AimdaLinkReceiver;
import com.tencent.nbf.aimda.login.LoginActivity;
import com.tencent.nbf.aimda.push.AppPushReceiver;
import com.tencent.nbf.aimda.smarthome.SmartHomeManager;
import com.tencent.nbf.basecore.api.auth.INBFCallback;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.config.INBFConfigCallback;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.IEventListener;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.api.stat.NBFStatLog;
import com.tencent.nbf.basecore.api.stat.TimeStat;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.utils.ActivityUtils;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.leaf.utils.JceUtils;
import com.tencent.nbf.basecore.utils.NBFTemporaryThreadManager;
import com.tencent.nbf.basecore.utils.PermissionHelper;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.pluginframework.core.LinkStub;
import com.tencent.nbf.pluginframework.core.NBFAuthStub;
import com.tencent.nbf.pluginframework.core.NBFConfigStub;
import com.tencent.nbf.pluginframework.core.NBFStatLogStub;
import com.tencent.ngg.wupdata.jce.CommonCfg;
import com.tencent.ngg.wupdata.jce.NGGRetMsg;
import com.tencent.ngg.wupdata.jce.SettingCfg;
import com.tencent.ngg.wupdata.jce.TicketWXOAuth2;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Eager singleton: the only instance is built when the class loads, so getInstance needs no lock.
 * Its state is the registered link receiver and the retry flag set by the config callback.
 */
public class AimdaManager {
    private static final String TAG = "a";

    private static final AimdaManager INSTANCE = new AimdaManager();

    /**
     * Stays null until the first start2 call, so the link receiver is registered under "aimda"
     * only once per process, however many times start2 runs.
     */
    private AimdaLinkReceiver linkReceiver;

    /**
     * Set to true by NetworkConfigCallback when a fetch returns a non-zero result code. Only
     * retryNetworkConfigIfPending reads it.
     */
    private boolean configRetryPending = false;

    private AimdaManager() {}

    public static AimdaManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only the link receiver is guarded; push registration, the bind request and the
     * AuthEventListener registration repeat on every call. The stat trigger is applied last from
     * stored settings, so values saved by an earlier config response take effect before a new
     * fetch returns.
     */
    public void start2() {
        if (linkReceiver == null) {
            linkReceiver = new AimdaLinkReceiver();
            LinkStub.getInstance().registerLinkReceiver("aimda", linkReceiver);
        }

        AppPushReceiver.getInstance().registerPush();

        // Without privacy consent no config is requested here; a caller can call
        // requestNetworkConfig later, once consent is given.
        if(PermissionHelper.hasAllowedPrivacyPerm()) {
            requestNetworkConfig();
        }

        BindAccountEngine.getInstance().sendBindRequest();

        NBFNetwork.registerEventListener(new AuthEventListener());

        applyStatReportParams();
    }

    /**
     * The result is delivered to a new NetworkConfigCallback; null is passed as the first
     * argument, as in the retry path.
     */
    public void requestNetworkConfig() {
        NBFConfigStub.getInstance().getNetworkConfig(null, new NetworkConfigCallback());
    }

    /**
     * Does nothing unless an earlier fetch failed. The flag is not cleared here, so each call made
     * while it is set starts another fetch.
     */
    public void retryNetworkConfigIfPending() {
        if(configRetryPending) {
            NBFConfigStub.getInstance().getNetworkConfig(null, new NetworkConfigCallback());
        }
    }

    /**
     * Both settings default to 0 when missing, and any value of 0 or below falls back to 5 cached
     * records and 60 for the interval. For example, a stored count of 0 and interval of 30 give a
     * trigger of 5 and 30. It runs from start2 and again whenever saveReportParams stores new
     * values.
     */
    private void applyStatReportParams() {
        int reportDelayCount = NBFSettings.getInt("report_cache_count", 0);
        int reportInterval = NBFSettings.getInt("report_interval", 0);
        if(reportDelayCount <= 0) {
            reportDelayCount = 5;
        }
        if(reportInterval <= 0) {
            reportInterval = 60;
        }
        NBFLog.i(TAG, "[orlin] setStatReportParams count: " + reportDelayCount + ", interval: " + reportInterval);
        NBFStatLog.setDelayReportTriggerParams(reportDelayCount, reportInterval);
    }

    /**
     * Inner, not static, so it can set the outer configRetryPending flag and call
     * applyStatReportParams on the singleton.
     */
    class NetworkConfigCallback implements INBFConfigCallback {

        /**
         * A non-zero result code only marks a retry as pending and returns, so no settings change.
         * On success, the list is saved on a temporary thread, off the callback thread.
         */
        @Override
        public void onReceiveConfig(int resultCode, ArrayList<SettingCfg> cfgArrayList) {
            NBFLog.d(TAG, "onReceiveConfig >>> code : " + resultCode);
            if(resultCode != 0) {
                // config failed, can retry.
                configRetryPending = true;
                return;
            }
            final String TAG_ONE_KEY_CONFIG = "onReceiveConfig";
            // The timing wraps only the hand-off to the temporary thread, not the save itself,
            // which finishes later.
            TimeStat.begin(TAG, TAG_ONE_KEY_CONFIG);
            NBFLog.d(TAG, "onReceiveConfig");
            // A successful response with a null list is only logged; the retry flag is left as it
            // is.
            if (cfgArrayList != null) {
                NBFTemporaryThreadManager.getInstance().start(new Runnable() {
                    @Override
                    public void run() {
                        saveConfigList(cfgArrayList);
                    }
                });
            } else {
                NBFLog.d(TAG, "cfgArrayList is null");
            }
            TimeStat.end(TAG, TAG_ONE_KEY_CONFIG);
        }

        /**
         * Walks each entry by its type: type 0 holds a CommonCfg key/value map whose values are
         * copied into NBFSettings, type 2 holds raw bytes for the stat log, and any other type is
         * skipped.
         */
        private void saveConfigList(ArrayList<SettingCfg> cfgArrayList) {
            for (int index = 0; index < cfgArrayList.size(); index++) {
                int type = cfgArrayList.get(index).type;
                byte[] contents = cfgArrayList.get(index).cfg;
                CommonCfg commonCfg;
                String config;
                NBFLog.d(TAG, "config type = " + type);
                switch (type) {
                    case 0:
                        // Decodes the entry bytes into a CommonCfg. Map lookups below give null
                        // for absent keys, and most keys are written to settings exactly as
                        // received, null included.
                        commonCfg = (CommonCfg) JceUtils.bytes2JceObj(contents, CommonCfg.class);
                        Map<String,String> cfgList = commonCfg.mpCfg;

                        config = cfgList.get("more_func");
                        NBFLog.d(TAG, "network setting:" + config);
                        NBFSettings.set("key_more_func_list", config);

                        config = cfgList.get("key_robot_role");
                        NBFLog.d(TAG, "role select get:" + config);
                        NBFSettings.set("key_robot_role", config);

                        config = cfgList.get("robotSuitBoxName");
                        NBFLog.d(TAG, "robotSuitBoxName:" + config);
                        NBFSettings.set("key_robot_suitbox_name", config);

                        config = cfgList.get("robotBoxName");
                        NBFLog.d(TAG, "robotBoxName:" + config);
                        NBFSettings.set("key_robot_box_name", config);

                        config = cfgList.get("robotSuitBoxBkg");
                        NBFLog.d(TAG, "robotSuitBoxBkg:" + config);
                        NBFSettings.set("key_robot_suitbox_bg", config);

                        config = cfgList.get("robotBoxBkg");
                        NBFLog.d(TAG, "robotBoxBkg:" + config);
                        NBFSettings.set("key_robot_box_bg", config);

                        config = cfgList.get("more_func_ssx");
                        NBFLog.d(TAG, "more_func_ssx:" + config);
                        NBFSettings.set("more_func_ssx", config);

                        config = cfgList.get("aiGuideLink");
                        NBFLog.d(TAG, "aiGuideLink:" + config);
                        NBFSettings.set("aiGuideLink", config);

                        config = cfgList.get("aiGuideLink_ssx");
                        NBFLog.d(TAG, "aiGuideLink_ssx:" + config);
                        NBFSettings.set("aiGuideLink_ssx", config);

                        config = cfgList.get("chatGroupNo");
                        NBFLog.d(TAG, "chatGroupNo:" + config);
                        NBFSettings.set("chatGroupNo", config);

                        config = cfgList.get("robotCardsInfo");
                        NBFLog.d(TAG, "robotCardsInfo: " + config);
                        NBFSettings.set("key_robot_cards_info", config);

                        config = cfgList.get("robotRolesInfo");
                        NBFLog.d(TAG, "robotRolesInfo: " + config);
                        NBFSettings.set("robotRolesInfo", config);

                        config = cfgList.get("robotAbilityInfo");
                        NBFLog.d(TAG, "robotAbilityInfo: " + config);
                        NBFSettings.set("robotAbilityInfo", config);

                        config = cfgList.get("robotConfiguration");
                        NBFLog.d(TAG, "robotConfiguration:" + config);
                        NBFSettings.set("robotConfiguration", config);

                        config = cfgList.get("battle_video_more_url");
                        NBFLog.d(TAG, "[orlin] battle video more url: " + config);
                        // Unlike most keys, the two battle video values are stored as an empty
                        // string when the server leaves them out.
                        if(config == null) {
                            config = "";
                        }
                        NBFSettings.set("battle_video_more_url", config);

                        config = cfgList.get("battle_video_more_text");
                        NBFLog.d(TAG, "battle video more text: " + config);
                        if(config == null) {
                            config = "";
                        }
                        NBFSettings.set("battle_video_more_text", config);

                        config = cfgList.get("contactPrivilege");
                        NBFLog.d(TAG, "contactPrivilege:" + config);
                        NBFSettings.set("contactPrivilege", config);

                        //问答帮助h5
                        config = cfgList.get("aiGuideLink");
                        NBFLog.d(TAG, "[orlin] ability h5: " + config);
                        NBFSettings.set("aiGuideLink", config);

                        config = cfgList.get("feed_no_more");
                        NBFLog.d(TAG, "feed_no_more:" + config);
                        NBFSettings.set("feed_no_more", config);

                        config = cfgList.get("feed_header_pic_url");
                        NBFLog.d(TAG, "feed_header_pic_url:" + config);
                        NBFSettings.set("feed_header_pic_url", config);

                        config = cfgList.get("feed_video_pic_url");
                        NBFLog.d(TAG, "feed_video_pic_url:" + config);
                        NBFSettings.set("feed_video_pic_url", config);

                        config = cfgList.get("feed_music_pic_url");
                        NBFLog.d(TAG, "feed_music_pic_url:" + config);
                        NBFSettings.set("feed_music_pic_url", config);

                        config = cfgList.get("feed_after_game_pic_url");
                        NBFLog.d(TAG, "feed_after_game_pic_url:" + config);
                        NBFSettings.set("feed_after_game_pic_url", config);

                        config = cfgList.get("comment_words_length");
                        NBFLog.d(TAG, "comment_words_length:" + config);
                        NBFSettings.set("comment_words_length", config);

                        //红点数据
                        //服务器下发，可能会是空字段，空字段时忽略
                        config = cfgList.get("common_red_dot");
                        NBFLog.d(TAG, "key_common_red_dot:" + config);
                        // A missing or empty value leaves the stored red dot data untouched. Only
                        // a changed value is saved: the flag is raised, the old value is kept as
                        // last_common_red_dot before being replaced, and a UI event is dispatched.
                        // For example, stored "a" and received "a" does nothing; received "b"
                        // stores "b", keeps "a" as last and fires the event.
                        if(!TextUtils.isEmpty(config)) {
                            String currentConfig = NBFSettings.getString("common_red_dot", "");
                            //有更新才存储
                            if(!currentConfig.equals(config)) {
                                //标识位
                                NBFSettings.set("common_red_dot_update", true);
                                //上次数据存储，可用来对比
                                NBFSettings.set("last_common_red_dot", currentConfig);
                                //新数据存储
                                NBFSettings.set("common_red_dot", config);
                                //发送红点更新的广播通知
                                Message message = NBFEventDispatcher.getInstance().obtainMessage(NBFEventDispatcherEnum.UI_EVENT_COMMON_RED_DOT_UPDATE);
                                NBFEventDispatcher.getInstance().dispatchMessage(message);
                            }
                        }

                        //应用内通用开关
                        config = cfgList.get("common_switch");
                        NBFLog.d(TAG, "KEY_COMMON_SWITCH:" + config);
                        NBFSettings.set("common_switch", config);

                        //附近联接开关
                        config = cfgList.get("nearby_connect_switch");
                        NBFLog.i(TAG, "nearby_connect_switch:" + config);
                        NBFSettings.set("nearby_connect_switch", config);

                        config = cfgList.get("contentCardHeaderPic_v2");
                        NBFLog.i(TAG, "KEY_HEADER_PIC:" + config);
                        NBFSettings.set("contentCardHeaderPic_v2", config);

                        //智能家居服务链接
                        config = cfgList.get("smart_home_url");
                        NBFLog.i(TAG, "KEY_SMART_HOME_URL:" + config);
                        NBFSettings.set("smart_home_url", config);

                        // 朋友圈
                        config = cfgList.get("friend_circle_h5_switch");
                        NBFLog.i(TAG, "KEY_FRIEND_CIRCLE_H5_SWITCH:" + config);
                        // Only the exact string "true" turns the switch on; a missing value or any
                        // other text, such as "True", stores false.
                        if("true".equals(config)) {
                            NBFSettings.set("friend_circle_h5_switch", true);
                        } else {
                            NBFSettings.set("friend_circle_h5_switch", false);
                        }

                        // Both helpers read their own JSON string from the same map;
                        // saveReportParams also re-applies the stat report trigger.
                        saveBoxAddParams(commonCfg);
                        saveReportParams(commonCfg); //延时上报

                        config = cfgList.get("virtual_robot_entry");
                        NBFLog.i(TAG, "virtual_robot_entry: " + config);
                        // These two keys are written only when present, so an absent key keeps the
                        // value from an earlier response.
                        if(config != null) {
                            NBFSettings.set("virtual_robot_entry", config);
                        }

                        config = cfgList.get("my_video_guest_mode_url");
                        if(config != null) {
                            NBFSettings.set("my_video_guest_mode_url", config);
                        }

                        config = cfgList.get("after_game_guest_mode_alert_switch");
                        if(config != null) {
                            // Stored as an int; text that is not a number is logged and the
                            // earlier stored value stays.
                            try {
                                NBFSettings.set("after_game_guest_mode_alert_switch", Integer.parseInt(config));
                            } catch (NumberFormatException e) {
                                NBFLog.w(TAG, "[orlin] KEY_BATTLE_REVIEW_GUEST_ALERT e: " + e.getMessage());
                            }
                        }

                        //购买会员链接
                        config = cfgList.get("buy_more_url_params");
                        NBFLog.i(TAG, "[orlin] key_buy_more_url_params: " + config);
                        // The presence check keeps JSON parsing off a null value;
                        // saveBuyMoreUrlParams reads the same key again from the map.
                        if(config != null) {
                            saveBuyMoreUrlParams(commonCfg);
                        }

                        //FM下发的banner
                        config = cfgList.get("fm_home_banner");
                        NBFLog.d(TAG, "KEY_FM_HOME_BANNER:" + config);
                        NBFSettings.set("fm_home_banner", config);

                        break;
                    case 2:
                        {
                            NBFLog.d(TAG, "DyeCfg receive");
                            // Type 2 bytes are passed on without decoding.
                            NBFStatLogStub.getInstance().setDYLogConfig(contents);
                        }
                        break;
                }
            }
        }

        /**
         * Parses the value as a JSON object and stores the v1 and v2 links. org.json's getString
         * throws JSONException for a missing key, so a missing v1 also leaves v2 unstored; the
         * exception only prints a stack trace.
         */
        private void saveBuyMoreUrlParams(CommonCfg commonCfg) {
            Map<String, String> cfgList = commonCfg.mpCfg;
            String jsonUrls = cfgList.get("buy_more_url_params");

            try {
                JSONObject jo = new JSONObject(jsonUrls);

                String urlV1 = jo.getString("buy_more_url_v1");
                if(urlV1 != null) {
                    NBFSettings.set("buy_more_url_v1", urlV1);
                }

                String urlV2 = jo.getString("buy_more_url_v2");
                if(urlV2 != null) {
                    NBFSettings.set("buy_more_url_v2", urlV2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Expects JSON such as {"report_cache_count":10,"report_interval":0}. Both numbers are
         * stored as given, then applyStatReportParams turns any value of 0 or below into its
         * default, so this example applies 10 and 60. getInt throws on a missing key, so the count
         * may be saved without the interval and the trigger not re-applied.
         */
        private void saveReportParams(CommonCfg commonCfg) {
            Map<String, String> cfgList = commonCfg.mpCfg;
            String paramsStr = cfgList.get("report_params");
            NBFLog.d(TAG, "[orlin] stat report params:" + paramsStr);
            if (TextUtils.isEmpty(paramsStr)) {
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(paramsStr);
                int reportCount = jsonObject.getInt("report_cache_count");
                NBFLog.d(TAG, "[orlin] delay report count:" + reportCount);
                NBFSettings.set("report_cache_count", reportCount);

                int reportInterval = jsonObject.getInt("report_interval");
                NBFLog.d(TAG, "[orlin] delay report interval:" + reportInterval);
                NBFSettings.set("report_interval", reportInterval);
                applyStatReportParams();
            } catch (JSONException e) {
                NBFLog.e(TAG, "initDelayReportSettings e.", e);
            }
        }

        /**
         * Reads four URLs in a fixed order from a JSON string; an empty or missing value returns
         * at once. getString throws on a missing key, so every URL after the first missing one
         * keeps its earlier setting.
         */
        private void saveBoxAddParams(CommonCfg commonCfg) {
            Map<String, String> cfgList = commonCfg.mpCfg;
            String paramsStr = cfgList.get("box_add_params");
            NBFLog.d(TAG, "[orlin] box add params:" + paramsStr);
            if (TextUtils.isEmpty(paramsStr)) {
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(paramsStr);
                String url = jsonObject.getString("box_suit_url");
                NBFLog.d(TAG, "[orlin] box suit url:" + url);
                NBFSettings.set("box_suit_url", (url == null) ? "": url);

                url = jsonObject.getString("box_speaker_url");
                NBFLog.d(TAG, "[orlin] box speaker url:" + url);
                NBFSettings.set("box_speaker_url", (url == null) ? "": url);

                url = jsonObject.getString("box_pay_url");
                NBFLog.d(TAG, "[orlin] box pay url:" + url);
                NBFSettings.set("box_pay_url", (url == null) ? "": url);

                url = jsonObject.getString("box_daji_url");
                NBFLog.d(TAG, "[orlin] daji suit url:" + url);
                NBFSettings.set("box_daji_url", (url == null) ? "": url);
            } catch (JSONException e) {
                NBFLog.e(TAG, "initBoxSettings e.", e);
            }
        }
    }

    /**
     * Static nested listener. toastShown belongs to each instance, and start2 registers a new
     * instance on each call.
     */
    static class AuthEventListener implements IEventListener {
        /**
         * Keeps a second -100 event from showing the same tip again while a logout is still
         * running; the logout callback clears it.
         */
        private boolean toastShown = false;

        /**
         * Handles two codes and ignores any others. -100 forces a logout; -200 carries a refreshed
         * WeChat OAuth ticket.
         */
        @Override
        public void onReceiveEvent(int bizCmd, JceStruct data) {
            NBFLog.i(TAG, "IDataChangeCallback.onReceiveEvent invoked, errorCode = " + bizCmd);
            switch (bizCmd) {
                case -100:
                    // If the user is already logged out, the event is ignored, so repeated -100
                    // events after logout do nothing.
                    final boolean isLogin = NBFAuthStub.getInstance().isLogin();
                    NBFLog.d(TAG, "isLogin = " + isLogin + ", isShowToastAlready = " + toastShown);
                    if (!isLogin) {
                        NBFLog.d(TAG, "is already logout!");
                        break;
                    }

                    // For -100, the data is cast to NGGRetMsg. With null data the toast is skipped
                    // but the logout still runs.
                    NGGRetMsg msg = (NGGRetMsg) data;
                    if (msg != null) {
                        final String tips = msg.getMsg();
                        NBFLog.d(TAG, "tips = " + tips);
                        if(!TextUtils.isEmpty(tips) && !toastShown) {
                            toastShown = true;
                            // Posting to the main handler shows the toast on the UI thread,
                            // whatever thread delivered the event.
                            android.os.Handler handler = HandlerUtils.getMainHandler();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    NBFToast.makeText(AppContextHolder.getAppContext(), tips, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                    // The callback ignores errorCode and resultCode and runs the same steps every
                    // time. It clears the toast flag, broadcasts the logout, unbinds the account
                    // when user info is available, closes activities, opens the login screen and
                    // resets the main page flag so the welcome page shows again.
                    NBFAuthStub.getInstance().logout(new INBFCallback() {
                        @Override
                        public void onResult(int errorCode, int resultCode, String errMsg) {
                            NBFLog.d(TAG, "ERROR_NEED_LOGIN, logout succeed");
                            toastShown = false;
                            //logout success

                            // 当收到需要登录的通知后，给事件分发中心发送消息。
                            Message message = NBFEventDispatcher.getInstance().obtainMessage();
                            message.what = NBFEventDispatcherEnum.EVENT_LOGIN_OUT;
                            NBFEventDispatcher.getInstance().sendMessage(message);

                            // 退出登录时取消绑定
                            BizUserInfo bizUserInfo = NBFAuthStub.getInstance().getBizUserInfo();
                            if (bizUserInfo != null) {
                                BindAccountEngine.getInstance().sendUnBindRequest(bizUserInfo.uid);
                            }

                            ActivityUtils.getInstance().exit();

                            Intent intent = new Intent(AppContextHolder.getAppContext(), LoginActivity.class);
                            intent.putExtra("isLogOut", true);
                            // The intent is started from the application context, not an activity,
                            // so NEW_TASK is needed to launch it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppContextHolder.getAppContext().startActivity(intent);
                            //退出登录|token失效后欢迎页再次出现
                            NBFSettings.set("key_has_enter_main_page", false);
                        }
                    });
                    break;

                case -200:
                    // Anything other than a TicketWXOAuth2, null included, is only logged.
                    if (data instanceof TicketWXOAuth2) {
                        TicketWXOAuth2 ticketWXOAuth2 = (TicketWXOAuth2) data;
                        // The access token bytes become a String using the platform default
                        // charset. Saving them comes before the smart home login, which runs with
                        // the refreshed auth.
                        String refresh_token = new String(ticketWXOAuth2.accessToken);

                        NBFLog.i(TAG, "wx refreshAccessToken received");

                        NBFAuth.saveRefreshAccessToken(refresh_token);
                        SmartHomeManager.getInstance().loginWithNbfAuth();
                    } else {
                        NBFLog.i(TAG, "ticket is null and wx refreshAccessToken fail");
                    }

                    break;
            }
        }
    }
}
