/*
 * Gathers the constants used to label reports: int action codes whose comments match the action
 * types described for AvaBusinessReport.actionType, string network status codes, page IDs and
 * event names. The older page IDs are six-digit numeric strings, grouped by their leading digits
 * for each feature area (1000xx, 3000xx, 3019xx and so on). The filmplan V2 pages and the task
 * center use readable names instead. Each event name near the end is lowercase words joined by
 * underscores and ends in _click or _exposure. Nothing here has behavior; every member is a
 * compile-time constant.
 */
package com.tencent.nbf.basecore.log;

/**
 *  NBF 上报常量
 */
public interface NBFSTConst {

    /**
     * Interface fields are implicitly public, static and final, so the explicit modifiers on this
     * line and on the later page constants change nothing.
     */
    public static final String SLOTID_KEY = "slotITd";

    //ava上报事件类型
    int ACTION_EVENT_OK = 0;
    //曝光
    int ACTION_EXPOSURE = 100;
    //点击
    int ACTION_CLICK = 200;
    //下拉刷新
    int ACTION_PULL_TO_REFRESH = 300;

    //开始播放视频
    int ACTION_BATTLE_VIDEO_PLAY = 900;
    //暂停播放视频
    int ACTION_BATTLE_VIDEO_PAUSE = 901;
    //开始播放完毕
    int ACTION_BATTLE_VIDEO_COMPLETE = 905;
    //开始播放有效
    int ACTION_BATTLE_VIDEO_EFFECTIVE = 906;

    //网络状态: 正常
    public static final String STATUS_01 = "01";
    //网络状态: 异常
    public static final String STATUS_02 = "02";
    //网络状态: 无网络
    public static final String STATUS_03 = "03";

    //--------------------scene--------------------
    String SCENE_BATTLE_PUSH                = "game_companion";

    //--------------------page--------------------
    String PRE_PAGE_BY_PUSH                 = "100100";

    //我的页面
    String PAGE_ME                          = "100001";
    //设置页面
    String PAGE_SETTING                     = "100000";
    //切换新帐号页面
    String PAGE_SWITCH_LOGIN                = "100007";
    //佩戴角色选择页面
    String PAGE_ROLE_SELECT                 = "100004";
    //远场模式中页面
    String PAGE_SILENCE                     = "100005";
    //音乐权限申请页面
    String PAGE_MUSIC_AUTH                  = "100006";
    //设备管理页面
    String PAGE_DEVICE_MANAGE               = "100002";
    //设备信息页面
    String PAGE_DEVICE_INFO                 = "100003";
    //无默认地作提示引导弹层页面的上报
    String PAGE_NO_DEVICE_DIALOG            = "100200";
    //OTA升级页面
    String PAGE_OTA_UPDATE                  = "100008";

    //首次进入app引导页面, 用户点击设置
    public static final String PAGE_DIZUO_SET               = "300001";
    //首次进入app引导页面, 用户点击环绕音设置
    public static final String PAGE_ENTER_NET_CONNECT       = "300002";
    //环绕音引导页面, 点击选择wifi
    public static final String PAGE_WIFI_CONNECT            = "300003";
    //环绕音引导页面, 进入连接中状态
    public static final String PAGE_WIFI_CONNECTING         = "300004";
    //环绕音引导页面, wifi连接失败
    public static final String PAGE_WIFI_CONNECT_FAILED     = "300005";
    //环绕音引导页面, 音响连接成功
    public static final String PAGE_WIFI_CONNECT_SUCCESS     = "300011";
    //WIFI切换页面
    public static final String PAGE_WIFI_REPORT             = "400001";
    //蓝牙连接页面, 进入蓝牙信号弱状态
    public static final String PAGE_BLUE_CONNECT            = "300007";
    //蓝牙绑定页面, 进入绑定中状态
    public static final String PAGE_BLUE_CONNECT_BINDING    = "300008";
    //蓝牙绑定页面, 绑定失败
    public static final String PAGE_BLUE_CONNECT_FAILED     = "300009";
    //蓝牙绑定页面, 绑定成功
    public static final String PAGE_BLUE_CONNECT_SUCCESS    = "300010";
    //蓝牙连接页面, 蓝牙信号强状态
    public static final String PAGE_BLUE_CONNECT_READY      = "300006";
    //主框架中页面
    public static final String PAGE_MAIN_FRAME              = "300101";
    //剧本/ASR技能入口
    public static final String PAGE_SKILL_RECOMMEND         = "300102";

    
    //--------------------service--------------------
    String PAGE_SERVICE_LIST                = "301994";
    //视影计划订购页面
    String PAGE_ORDER_LIST                  = "301998";
    //视影计划订购详情页面
    String PAGE_ORDER_DETAIL                = "301997";
    //切换号码页面
    String PAGE_REPLACE_PHONE               = "301995";
    //绑定手机号页面
    String PAGE_BIND_PHONE                  = "301996";
    //绑定手机短信提示页面
    String PAGE_UNITY                       = "301993";
    //探版配置页面
    String PAGE_CAT_EYE_CONFIG               = "301999";

    //---------------------filmplan-----------------
    // 切换手机号
    String PAGE_REPLACE_PHONE_V2            = "phone_change";
    // 绑定手机号
    String PAGE_BIND_PHONE_V2               = "phone_config";
    // 投票页面
    String PAGE_ACTIVATION_SELECT           = "300000";

    // 订购套餐列表
    String PAGE_ORDER_LIST_V2                     = "order";
    // 影票详情
    String PAGE_ORDER_DETAIL_V2                   = "film_ticket_detail";
    // 用户配置页
    String PAGE_SERVICE_LIST_V2             = "service_config";
    // 侧边栏
    String PAGE_SLIDE_BAR                   = "sidebar";
    // 设置页
    String PAGE_SETTING_V2                  = "setting";
    // 影片配置页
    String PAGE_FILM_CONFIG                 = "film_config";

    //--------------------message center--------------------
    /// 首页/消息中心
    String PAGE_MESSAGE_CENTER              = "301800";
    /// 点赞列表
    String PAGE_LIKE_LIST                   = "301801";
    /// 个人中心
    String PAGE_PERSONAL_CENTER_ADMIN       = "301700";
    /**
     * Guest counterpart of PAGE_PERSONAL_CENTER_ADMIN; the two values differ only in the last
     * digit, 301700 and 301701.
     */
    String PAGE_PERSONAL_CENTER_GUEST       = "301701";
    /// 个人中心/编辑
    String PAGE_PERSONAL_EDIT               = "301702";
    /// 个人中心/编辑/编辑昵称
    String PAGE_PERSONAL_EDIT_NICK          = "301703";
    /// 朋友圈
    String PAGE_FRIEND_CIRCLE               = "301992";

    //--------------------comment--------------------
    /// 消息中心/评论列表
    String PAGE_COMMENT_LIST                = "301500";
    /// 消息中心/评论列表/编辑
    String PAGE_COMMENT_EDIT                = "301501";
    /// 消息中心/统一创建的明星头像列表
    String PAGE_UNIAVATAR_MAIN              = "301502";
    /// 消息中心/统一创建的明星头像列表/选择偶像
    String PAGE_UNIAVATAR_SELECT            = "301600";

    //--------------------feed--------------------
    /// 首页/specialgirl
    String PAGE_FEED_DETAIL                 = "301900";
    /**
     * Comment view of the feed detail page, numbered one above PAGE_FEED_DETAIL.
     */
    String PAGE_FEED_DETAIL_COMMENT         = "301901";

    //--------------------custom play--------------------
    /// 首页/exprience/custom play/多人定制剧情列表
    String PAGE_CUSTOM_PLAY_MULTI_DETAIL    = "301302";
    /// 首页/exprience/custom play/多人定制剧情创建
    String PAGE_CUSTOM_PLAY_MULTI_CREATE    = "301304";
    /// 首页/exprience/custom play/多人定制剧情修改
    String PAGE_CUSTOM_PLAY_MULTI_MODIFY    = "301306";
    /// 首页/exprience/custom play/单人定制剧情列表
    String PAGE_CUSTOM_PLAY_SINGLE_DETAIL   = "301301";
    /// 首页/exprience/custom play/单人定制剧情创建
    String PAGE_CUSTOM_PLAY_SINGLE_CREATE   = "301303";
    /// 首页/exprience/custom play/单人定制剧情修改
    String PAGE_CUSTOM_PLAY_SINGLE_MODIFY   = "301305";
    /// 首页/exprience/custom play/剧情线选择列表
    String PAGE_CUSTOM_PLAY_SPOKE           = "301200";
    /// 首页/exprience/custom play/剧情线弹出列表
    String PAGE_CUSTOM_PLAY_DIALOG          = "301300";

    //--------------------media player--------------------
    /// mediaplayer
    String PAGE_MEDIA_PLAYER                = "300900";

    //--------------------more func--------------------
    /// 首页/exprience/more func
    String PAGE_MORE_FUNC                   = "300100";
    /// 首页/exprience/more func/detail
    String PAGE_MORE_FUNC_DETAIL            = "301100";

    //--------------------login--------------------
    String PAGE_LOGIN                       = "300700";

    //--------------------music--------------------
    String PAGE_MUSIC_UNAUTH                = "300301";
    /**
     * The music pages share the 3003xx range and are numbered upward after PAGE_MUSIC_UNAUTH at
     * 300301.
     */
    String PAGE_MUSIC_DETAIL                = "300302";
    /**
     * Follows PAGE_MUSIC_DETAIL in the same range; it is a separate constant from PAGE_MUSIC_AUTH,
     * which is 100006 in the 1000xx group.
     */
    String PAGE_MUSIC_AUTHED                = "300303";

    //--------------------battle guide--------------------
    String PAGE_BATTLE_GAUIDE_PHONE             = "300400";
    /**
     * The battle guide pages count up from 300400, one value per page: robot 300401, settings
     * 300402, backup 300403.
     */
    String PAGE_BATTLE_GAUIDE_ROBOT             = "300401";
    String PAGE_BATTLE_GAUIDE_SETTINGS          = "300402";
    String PAGE_BATTLE_GAUIDE_BACKUP            = "300403";

    //--------------------battle video--------------------
    String PAGE_BATTLE_VIDEO_MIME               = "300501";
    /**
     * Holds the same string as PAGE_BATTLE_VIDEO_MIME, so a report made with either name carries
     * 300501.
     */
    String PAGE_BATTLE_VIDEO_PLAY               = "300501";
    /**
     * Next value after 300501 in the battle video group; the detail pages continue at 300505 to
     * 300507 and the play time page is at 300511.
     */
    String PAGE_BATTLE_VIDEO_SETTINGS           = "300502";
    /** 视频详情页 */
    String PAGE_BATTLE_VIDEO_DETAIL             = "300505";
    /** 视频转发动画页 */
    String PAGE_BATTLE_VIDEO_CIRCLE             = "300506";
    /** 查看其他人发送的视频详情页 */
    String PAGE_BATTLE_VIDEO_DETAIL_OTHER       = "300507";
    /** 视频播放时长页 */
    String PAGE_VIDEO_PLAY_TIME                 = "300511";


    //--------------------battle custom--------------------
    /** 联系人列表 */
    String PAGE_CONTACT_SHOW               = "301306";
    /** 生成邀请码 */
    String PAGE_CONTACT_CODE_SHARE         = "301306";
    /** 已经点击邀请的联系人列表 */
    String PAGE_CONTACT_INVITED            = "301306";
    /** 没有关系链，诱导使用 */
    String PAGE_CONTACT_NONE               = "301306";

    //--------------------battle review--------------------
    /** 查看战斗复盘回顾 List */
    String PAGE_BATTLE_REVIEW_LIST         = "302100";


    //--------------------alarm--------------------
    /** 闹钟管理列表的上报 */
    String PAGE_ALARM_MAIN                     = "300200";
    /** 添加闹钟的上报 */
    String PAGE_ALARM_ADD                      = "300202";
    /** 设备选择页面的上报 */
    String PAGE_DEV_CHOOSE                     = "300205";
    /** 提醒设置页面上报 */
    String PAGE_REMIND_MAIN                  = "300201";
    /** 提醒列表页面上报 */
    String PAGE_REMIND_SELECT                = "300206";
    /** 通知权限页面上报 */
    String PAGE_NOTIFICATION_PERMISSION      = "300207";
    /** 设置界面消息通知页面上报 */
    String PAGE_NOTIFICATION                  = "300208";


    /** 闹钟筛选规则的上报 */
    String PAGE_ALARM_FILTER                   = "300203";
    /** 闹钟编辑的上报 */
    String PAGE_ALARM_EDIT                     = "300204";

    //--------------------自定义语音上报---------------
    /** 自定义语音列表为空页面的上报 */
    String PAGE_VOICE_LIST_EMPTY               = "302000";
    /** 自定义语音列表页面上报 */
    String PAGE_VOICE_LIST                      = "302001";
    /** 自定义语音采集页面上报 */
    String PAGE_VOICE_COLLECT                   = "302002";
    /** 自定义语音采集成功页面上报 */
    String PAGE_VOICE_COLLECT_SUCCESS           = "302003";
    /** 自定义语音采集失败页面上报 */
    String PAGE_VOICE_COLLECT_FAILED           = "302004";
    /** 自定义语音设置界面上报 */
    String PAGE_VOICE_SETTING           = "302005";
    /** 自定义语音重命名 */
    String PAGE_VOICE_RENAME           = "302006";

    String RECEIVE_CLICK = "receive_click";
    String RECEIVE_EXPOSURE = "receive_exposure";
    /**
     * Listed with exposure before click, unlike the receive pair above; the order has no effect,
     * because each line is an independent constant.
     */
    String TODO_EXPOSURE = "todo_exposure";
    String TODO_CLICK= "todo_click";

    /**
     * A single click event with no matching exposure constant.
     */
    String EXPLAIN_CLICK = "explain_click";

    /**
     * An exposure-only event; no click counterpart is defined here.
     */
    String GOLDEN_NICKNAME_EXPOSURE = "golden_nickname_exposure";

    String HAVE_RECEIVED_EXPOSURE = "have_received_exposure";

    //任务中心曝光
    String TASKCENTER_EXPOSURE = "taskcenter_exposure";
    /**
     * A click-only event, grouped under the task center comment.
     */
    String SIGN_IN_CLICK = "sign_in_click";

    /**
     * Each card type from here on (config, pay, qrcode, pay_succ, pay_fail) has a cancel click, a
     * confirm click and an exposure whose strings share one stem, as in config_card_cancel_click.
     */
    String CONFIG_CARD_CANCEL_CLICK = "config_card_cancel_click";

    String CONFIG_CARD_CONFIRM_CLICK = "config_card_confirm_click";

    String CONFIG_CARD_EXPOSURE = "config_card_exposure";

    /**
     * The pay card trio, following the same pattern as the config card.
     */
    String PAY_CARD_CANCEL_CLICK = "pay_card_cancel_click";

    String PAY_CARD_CONFIRM_CLICK = "pay_card_confirm_click";

    String PAY_CARD_EXPOSURE = "pay_card_exposure";

    /**
     * The QR code card trio; the value writes qrcode as one word.
     */
    String QRCODE_CARD_CANCEL_CLICK = "qrcode_card_cancel_click";

    String QRCODE_CARD_CONFIRM_CLICK = "qrcode_card_confirm_click";

    String QRCODE_CARD_EXPOSURE = "qrcode_card_exposure";

    /**
     * The pay success card trio; the value uses succ, matching the constant name.
     */
    String PAY_SUCC_CARD_CANCEL_CLICK = "pay_succ_card_cancel_click";

    String PAY_SUCC_CARD_CONFIRM_CLICK = "pay_succ_card_confirm_click";
    String PAY_SUCC_CARD_EXPOSURE = "pay_succ_card_exposure";


    /**
     * The pay failure card trio; the value uses fail, matching the constant name.
     */
    String PAY_FAIL_CARD_CANCEL_CLICK = "pay_fail_card_cancel_click";

    String PAY_FAIL_CARD_CONFIRM_CLICK = "pay_fail_card_confirm_click";
    String PAY_FAIL_CARD_EXPOSURE = "pay_fail_card_exposure";

    //游客模式
    //任务卡
    String GUEST_GET_QUAL_CLICK = "guest_get_qual_click";
    /**
     * Guest task card pair. The values carry the guest_ prefix, which every guest mode value below
     * also starts with.
     */
    String GUEST_GET_QUAL_EXPOSURE = "guest_get_qual_exposure";

    /**
     * The guest task center events put guest first in the value but last in the constant name, and
     * most of them drop taskcenter: TASKCENTER_GET_CLICK_GUEST is guest_get_click.
     */
    String TASKCENTER_GET_CLICK_GUEST = "guest_get_click";
    String TASKCENTER_GET_EXPOSURE_GUEST = "guest_get_exposure";
    /**
     * The only guest event value that keeps the taskcenter word, mirroring the taskcenter_exposure
     * value of TASKCENTER_EXPOSURE.
     */
    String TASKCENTER_EXPOSURE_GUEST = "guest_taskcenter_exposure";
    String TASKCENTER_TODO_CLICK_GUEST = "guest_todo_click";
    String TASKCENTER_TODO_EXPOSURE_GUEST = "guest_todo_exposure";
    /**
     * Its value is guest_received_exposure, without the have_ prefix found in
     * HAVE_RECEIVED_EXPOSURE.
     */
    String TASKCENTER_RECEIVED_EXPOSURE_GUEST = "guest_received_exposure";
    String TASKCENTER_INELIGIBLE_EXPOSURE_GUEST = "guest_ineligible_exposure";
    /**
     * A click-only guest event; its value keeps the tc_ad wording of the constant name.
     */
    String TASKCENTER_TC_AD_CLICK_GUEST = "guest_tc_ad_click";

    /**
     * Guest popup ad click, paired with the exposure constant that follows it.
     */
    String GUEST_POPUP_AD_CLICK = "guest_popup_ad_click";

    String GUEST_POPUP_AD_EXPOSURE = "guest_popup_ad_exposure";

    /**
     * A page name, not an event. Its value Task_Center is mixed case, unlike the lowercase event
     * strings, and String.equals is case-sensitive.
     */
    String PAGE_MISSION_CENTER = "Task_Center";
    /**
     * Guest counterpart of PAGE_MISSION_CENTER; its value guest_mode also starts with the guest_
     * prefix.
     */
    String PAGE_MISSION_CENTER_TOURIST = "guest_mode";
}
