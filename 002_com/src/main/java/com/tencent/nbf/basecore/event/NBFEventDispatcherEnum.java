/*
 * Integer event IDs, grouped into numbered blocks with begin and end markers. Senders put them in
 * Message.what, and listeners register under them with NBFEventController. The controller keys its
 * listener lists by the raw int, so any two names with the same value reach the same listeners. UI
 * IDs lie above 100000 and below 101000, host IDs run from 101001 to 102000, and a plugin block
 * with its own markers follows from 102001. In the shown code, only the UI block is tested by
 * value, and only to add a log line.
 */
package com.tencent.nbf.basecore.event;

/**
 * Holds only static constants, read as NBFEventDispatcherEnum.NAME, and is never instantiated by
 * the shown code.
 */
public class NBFEventDispatcherEnum {

    //ui事件范围(100000~~101000)
    public static final int EVENT_CORE_BEGIN = 100000;
    /**
     * Equal to EVENT_CORE_BEGIN. It is a range marker, not an event. The controller's strict check
     * (what > 100000) leaves it out of the UI branch, so the first real UI ID is 100001.
     */
    public static final int UI_EVENT_BEGIN = 100000;
    /**
     * UI IDs increase by one from here. The next unused value after
     * UI_EVENT_CLOSE_UNITY_WALL_PAGER is 100068, and any value up to 100999 still passes the
     * controller's UI range check.
     */
    public static final int UI_EVENT_PLUGIN_LOADED = 100001;

    public static final int UI_EVENT_CLOSE = 100002;

    public static final int UI_EVENT_GET_ANNO = 100003;
    public static final int UI_EVENT_MUSIC_AUTH = 100004;
    public static final int UI_EVENT_CONTACT_CODE_SEND = 100005;

    public static final int UI_EVENT_COMMENT_SHOW = 100006;
    public static final int UI_EVENT_COMMENT_EMPTY = 100007;
    public static final int UI_EVENT_COMMENT_CHANG = 100008;

    //战斗辅助添加事件
    public static final int UI_EVENT_PLUGIN_BATTLE_REDDOT = 100009;

    public static final int UI_EVENT_PLUGIN_SELFUPDATE_REDDOT = 100010;

    public static final int UI_EVENT_PLUGIN_UPDATE_DEV_LIST = 100011;
    public static final int UI_EVENT_PLUGIN_UPDATE_CONTENT_LINKAGE = 100012;
    public static final int UI_EVENT_PLUGIN_OPEN_BLUE = 100013;

    public static final int UI_EVENT_PLUGIN_DEVICE_NONE = 100014;
    public static final int UI_EVENT_PLUGIN_MUSIC_NULL = 100015;

    public static final int UI_EVENT_PLUGIN_DISMISS_NEW_FEATURE = 100016;
    public static final int UI_EVENT_PLUGIN_BATTLEVIDEO_PUSH = 100017;

    //------------------win会调用的事件-----------------//
    //通用的红点更新事件
    public static final int UI_EVENT_COMMON_RED_DOT_UPDATE = 100018;
    //通知ota升级成功
    public static final int UI_EVENT_OTA_UPDATE_SUCCESS = 100019;

    /**
     * Only the ID travels in Message.what. Any payload goes in obj, arg1 and arg2, or in the
     * Bundle set by sendMessageWithExtra, and which of these a given event uses is settled between
     * its senders and listeners, not in this class.
     */
    public static final int UI_EVENT_OTA_VERSION_CHANGED = 100020;
    //------------------win会调用的事件-----------------//

    public static final int UI_EVENT_PLUGIN_MESSAGE_CENTER_PUSH = 100021;

    public static final int UI_EVENT_SHOW_VIDEO_POPUP = 100022;
    public static final int UI_EVENT_SHOW_VIDEO_SHARE = 100023;
    public static final int UI_EVENT_CONTRIBUTE_VIDEO = 100024;

    public static final int UI_EVENT_PRAISE_VIDEO = 100025;
    public static final int UI_EVENT_PRAISE_COMMENT = 100026;
    public static final int UI_EVENT_COMMENT_MORE = 100027;

    public static final int UI_EVENT_VIDEO_FORWARD = 100028;
    public static final int UI_EVENT_VIDEO_LIST_FORWARD = 100029;
    public static final int UI_EVENT_VIDEO_DATA_CHANGED = 100030;
    public static final int UI_EVENT_VIDEO_MUTE_CHANGED = 100031;
    public static final int UI_EVENT_CONTENT_CARD_PUSH = 100032;

    public static final int UI_EVENT_VOICE_LIST_DELETE = 100033;
    public static final int UI_EVENT_VOICE_LIST_ADD = 100034;
    public static final int UI_EVENT_VOICE_LIST_UPDATE = 100035;
    public static final int UI_EVENT_BROWSER_TTS_PLAY = 100036;
    public static final int UI_EVENT_BUSINESS_H5_FUNC = 100037;

    public static final int UI_EVENT_BUSINESS_H5_CALLBACK = 100038;
    public static final int UI_EVENT_BATTLE_REVIEW_UPDATE = 100039;
    public static final int UI_EVENT_PAY_STATUS_UPDATE = 100040;
    public static final int UI_EVENT_JUMP_ORDER_DETAIL = 100041;

    public static final int UI_EVENT_ORDER_LIST_UPDATE = 100042;
    public static final int UI_EVENT_PLUGIN_EXTRA_LOADED = 100043;
    //任务中心相关的事件定义
    public static final int UI_EVENT_PLUGIN_MISSION_CENTER_PUSH = 100044;
    public static final int UI_EVENT_PLUGIN_MISSION_CENTER_TXT_CHANGE = 100045;

    public static final int UI_EVENT_PLUGIN_MISSION_CENTER_SHOW_EXPLAIN = 100046;
    public static final int UI_EVENT_PLUGIN_MISSION_CENTER_SHOW_REWARD = 100047;
    public static final int UI_EVENT_PLUGIN_MISSION_CENTER_NEED_REFRESH = 100048;
    public static final int UI_EVENT_PLUGIN_MISSION_CENTER_SHOW_SIGN_REWARD = 100049;

    public static final int UI_EVENT_PLUGIN_AWAKE_DEVICE_CHANGED = 100050;
    public static final int UI_EVENT_PLUGIN_IMMERSIONBAR_CHANGED = 100051;

    public static final int UI_EVENT_JUMP_REPLY_PERSON = 100052;
    public static final int UI_EVENT_RECEIVE_BATTLE_PUSH = 100053;
    public static final int UI_EVENT_PHONE_CHARGE_PAY = 100054;

    public static final int UI_EVENT_COMMENT_REPLY_SHOW = 100055;
    public static final int UI_EVENT_COMMENT_REPLY = 100056;
    public static final int UI_EVENT_COMMENT_SHOW_MORE = 100057;

    //绑定双账号
    public static final int UI_EVENT_REBIND_ACCOUNT = 100058;
    //任务管理游客模式下上报任务完成后，展示看战金碎片-大额不能领界面
    public static final int UI_EVENT_PLUGIN_MISSION_CENTER_TOURIST_SHOW_REWARD = 100059;

    //响应图片视频加载完成
    public static final int UI_EVENT_VIDEO_LOAD_DONE = 100060;


    /**
     * A listener receives an event only if it registered with the same value it is sent under.
     * Renaming a constant is harmless, but changing its value requires every sender and listener
     * to be rebuilt against the new one.
     */
    public static final int UI_EVENT_JUMP_VIDEO_SUBJECT = 100061;
    //投稿成功后刷新列表
    public static final int UI_EVENT_CONTRIBUTE_SUCCESS = 100062;
    //消息中心根据通知跳转到视频详情界面
    public static final int UI_EVENT_JUMP_FEED_DETAIL = 100063;

    //音乐数量修改
    public static final int UI_EVENT_MUSIC_NUM_CHANGED = 100064;
    //应用插件控制开始动态壁纸
    public static final int UI_EVENT_START_WALL_PAPER = 100065;
    //切换组合
    public static final int UI_EVENT_UNITY_CHANGE_ROLE = 100066;
    //关闭unity动态壁纸
    public static final int UI_EVENT_CLOSE_UNITY_WALL_PAGER = 100067;

    //ui事件范围(100001~~101000)
    public static final int UI_EVENT_END = 101000;

    //---------------------------------host事件--------------------------------------
    public static final int EVENT_HOST_BEGIN = 101001;

    /**
     * Host IDs are above UI_EVENT_END, so the controller takes its non-UI branch for them.
     * Delivery is the same posting to listeners, without the extra log of the ID.
     */
    public static final int EVENT_LOGIN_SUCCESS = 101002;
    public static final int EVENT_LOGIN_OUT = 101003;
    public static final int EVENT_BATTLEVIDEO_DELETED = 101004;

    /**
     * Upper marker of the host block. Values 101005 through 101999 are not used by any constant in
     * this class.
     */
    public static final int EVENT_HOST_END = 102000;

    //---------------------------------plugin事件-----------------------------------
    public static final int EVENT_PLUGIN_BEGIN = 103100;

    /**
     * Plugin IDs start one above EVENT_HOST_END. Like host IDs, they go through the controller's
     * non-UI branch.
     */
    public static final int EVENT_PLUGIN_LVBU_BEGIN = 102001;

    //动态实例化视频播放控件
    public static final int EVENT_PLUGIN_SETMAINFRAME_VISIBLE = 102002;

    //动态移除视频播放控件
    public static final int EVENT_PLUGIN_SETMAINFRAME_INVISIBLE = 102003;

    public static final int EVENT_PLUGIN_MUSIC_PLAYER_TOAST = 102004;

    public static final int EVENT_PLUGIN_MUSIC_PLAYER_SHOW_LIST = 102005;

    public static final int EVENT_PLUGIN_MUSIC_PLAYER_SHOW_DIALOG = 102006;

    public static final int EVENT_PLUGIN_MUSIC_PLAYER_DISMISS_DIALOG = 102007;

    //顶部明星选手界面
    public static final int EVENT_PLUGIN_AVATAE_PAGE_FINISH = 102008;
    //本地插件全部create通知事件
    public static final int EVENT_PLUGIN_FINISH_ALL_CREATE_PLAY_ACTIVITY = 102008;

    /**
     * Like the other IDs, this value is only a key. Registering for it does nothing until some
     * sender posts a Message whose what equals it.
     */
    public static final int EVENT_PLUGIN_REFRESH_LIST = 102009;

    //通知视频播放控件暂停或播放视频
    public static final int EVENT_PLUGIN_REFRESH_PLAY_DETAIL_STATUS = 102010;

    //通知视频播放列表滑到第一个视频
    public static final int EVENT_PLUGIN_REFRESH_PLAY_SCROLL_TO_TOP = 102011;

    //通知世界杯第一次加载unity完成
    public static final int EVENT_PLUGIN_UNITY_READY = 102012;

    //通知世界杯第一次加载动态壁纸unity完成
    public static final int EVENT_PLUGIN_UNITY_WALLPAPER_READY = 102013;

    /**
     * Upper marker of the plugin block. The highest event value defined below it is 102013.
     */
    public static final int EVENT_PLUGIN_LVBU_END = 103000;

    //---------------------------------plugin事件-----------------------------------
}
