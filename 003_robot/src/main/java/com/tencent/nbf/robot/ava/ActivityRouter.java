package com.tencent.nbf.robot.ava;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.nbf.basecore.BaseActivity;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.plugin.NBFPlugin;

import java.util.HashMap;
import java.util.Map;

/**
 * The plug-in's page router: PluginLinkReceiver hands it each uniavatar://AvatarAva?page=NAME link
 * other than the main frame. A page maps to its activity by class name; the intent goes through
 * NBFPlugin, which starts the activity in its shell. A page with no activity, or whose activity
 * the plug-in does not hold, reports that it can't open.
 */
public class ActivityRouter {
    private static final String TAG = "ActivityRouter";
    private static final String PKG = "com.tencent.nbf.robot.ava.";
    private static final Map<String, String> PAGES = new HashMap<>();

    static {
        PAGES.put("FmCity", "fm.FlutterFmCityActivity");
        PAGES.put("FmHome", "fm.FlutterFmHomeActivity");
        PAGES.put("FmNormalType", "fm.FlutterFmNormalTypeActivity");
        PAGES.put("JumpVideoSquarePage", "battlevideo.VideoCircleActivity");
        PAGES.put("PhoneCharge", "o2o.phonecharge.PhoneChargeActivity");
        PAGES.put("SetPhoneNumber", "o2o.phonecharge.SetPhoneNumberActivity");
        PAGES.put("alarm_main", "alarm.activity.AlarmMainActivity");
        PAGES.put("awake", "awake.AwakeActivity");
        PAGES.put("battle_helper", "battlevideo.BattleHelperActivity");
        PAGES.put("battle_review", "battlereview.BattleListActivity");
        PAGES.put("battle_review_share", "battlereview.ShareHolderActivity");
        PAGES.put("battleguide", "ui.activity.ConnectGuideActivity");
        PAGES.put("battlepush", "ui.activity.BattleTimeGuideActivity");
        PAGES.put("battlevideo", "battlevideo.BattleVideoActivity");
        PAGES.put("battlevideodetal", "battlevideo.BattleVideoDetailActivity");
        PAGES.put("battlevideoplay", "ui.activity.BattleVideoPlayActivity");
        PAGES.put("belauthen", "ui.activity.BleActivationTipActivity");
        PAGES.put("bind_phone_number", "o2o.BindPhoneActivity");
        PAGES.put("config_cat_eye", "o2o.CatEyeConfigActivity");
        PAGES.put("contacts", "contact.ContactsActivity");
        PAGES.put("custom_play", "customizedplay.activity.CustomizedPlayMainActivity");
        PAGES.put("custom_speak", "customizedplay.activity.CustomizedPlayMainActivity");
        PAGES.put("deviceAdd", "device.DeviceAddActivity");
        PAGES.put("devicemanager", "device.manage.DeviceManagerActivity");
        PAGES.put("feed_detail", "feeddetail.FeedDetailActivity");
        PAGES.put("feedback", "ui.activity.FeedBackActivity");
        PAGES.put("flutter_battle_push", "battlepushservice.FlutterBattlePushActivity");
        PAGES.put("flutter_demo", "alarm.activity.FlutterDemoActivity");
        PAGES.put("like_list", "likelist.LikeListActivity");
        PAGES.put("media_player", "mediaplayer.MediaPlayerActivity");
        PAGES.put("message_center", "messagecenter.MessageCenterActivity");
        PAGES.put("mission_center", "missioncenter.MissionCenterActivity");
        PAGES.put("music_authorize", "ui.activity.MusicAuthActivity");
        PAGES.put("musiccolletion", "ui.activity.MusicListActivity");
        PAGES.put("order_detail", "o2o.OrderDetailActivity");
        PAGES.put("order_list", "o2o.OrderListActivity");
        PAGES.put("otaUpdate", "device.OTAUpdateActivity");
        PAGES.put("personal_center", "personal.PersonalCenterActivity");
        PAGES.put("personal_edit", "personal.PersonalEditActivity");
        PAGES.put("personal_edit_nick", "personal.PersonalNameEditActivity");
        PAGES.put("replace_phone_number", "o2o.ReplacePhoneActivity");
        PAGES.put("scancode", "ui.activity.CameraActivity");
        PAGES.put("service_auth_list", "o2o.ServiceListActivity");
        PAGES.put("silence", "ui.activity.SilenceActivity");
        PAGES.put("skillBook", "friendcircle.SkillRecommendActivity");
        PAGES.put("standbylogin", "ui.activity.StandbyLoginActivity");
        PAGES.put("switch_login", "ui.activity.SwitchLoginActivity");
        PAGES.put("uniavatar", "ui.activity.UniAvatarActivity");
        PAGES.put("video_list", "battlevideo.BattleVideoFlowActivity");
        PAGES.put("voice_collect", "voiceprint.VoiceCollectActivity");
        PAGES.put("voice_pay", "voiceprint.VoiceListActivity");
        PAGES.put("voice_pay_open", "voiceprint.VoicePaySetActivity");
    }

    /** The page's activity class name, or null for a page the plug-in has no screen for in this build. */
    public static String activityOf(String page) {
        String cls = PAGES.get(page);
        if (cls == null) {
            return null;
        }
        try {
            return Class.forName(PKG + cls, false, ActivityRouter.class.getClassLoader()).getName();
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Tells the opened page where it was opened from (BaseActivity reads both). */
    public void putSourceExtras(Intent intent, String pageId, String scene) {
        intent.putExtra(BaseActivity.KEY_PRE_PAGE_ID, pageId);
        intent.putExtra(BaseActivity.KEY_SOURCE_SCENE, scene);
    }

    /** Opens the page's activity with the link's parameters; false when it can't be opened. */
    public boolean navigate(Context context, String page, String pageId, String scene, Bundle bundle) {
        String cls = activityOf(page);
        if (cls != null) {
            Intent intent = new Intent();
            intent.setClassName(context, cls);
            putSourceExtras(intent, pageId, scene);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            if (NBFPlugin.startActivity(intent)) {
                return true;
            }
        }
        NBFLog.w(TAG, "page can't open: " + page);
        Toast.makeText(context, context.getString(R.string.page_cannot_open, page), Toast.LENGTH_SHORT).show();
        return false;
    }
}
