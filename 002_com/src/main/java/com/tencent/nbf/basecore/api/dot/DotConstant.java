/*
 * Central set of string keys for the dot package. The first group names features (alarm, FM, menu,
 * settings, task center and so on), and the last group holds generic keys such as onclick,
 * version, isNeedShow, url, parent and timeout. Every field is public static final with a literal
 * value, so it is a compile-time constant copied into the code that reads it; changing a value
 * means rebuilding that code too.
 */
package com.tencent.nbf.basecore.api.dot;

public class DotConstant {
    /**
     * 闹钟
     */
    public static final String KEY_ALARM = "alarm";

    public static final String KEY_UNITY = "unity";

    public static final String KEY_MUSIC_SERVICE = "musicService";


    /**
     * 自定义播放
     */
    public static final String KEY_CUSTOM_PLAY = "customPlay";


    public static final String KEY_MESSAGE_CENTER = "messageCenter";

    public static final String KEY_RELATIONSHIP = "relationship";

    /**
     * FM
     */
    public static final String KEY_FM = "fm";

    public static final String KEY_MENU = "menu";

    /**
     * "视频圈"
     */
    public static final String KEY_VIDEO_CIRCLE = "videoCircle";

    /**
     * 智能家居
     */
    public static final String KEY_SMART_HOME = "smartHome";

    /**
     * 我的订单
     */
    public static final String KEY_MY_ORDER = "myOrder";


    public static final String KEY_BUY_MORE = "buyMore";

    /**
     * 设备管理
     */
    public static final String KEY_DEVICE_MANAGER = "deviceManager";

    /**
     * The constant is named AWAKE but its text is awakeWord, so code that matches on the text must
     * use that full word.
     */
    public static final String KEY_AWAKE = "awakeWord";

    /**
     * 静默模式
     */
    public static final String KEY_SILENCE_MODE = "silenceMode";

    /**
     * 使用手册
     */
    public static final String KEY_SKILL_MANUAL = "skillManual";

    /**
     * 反馈问题
     */
    public static final String KEY_FEEDBACK = "feedback";


    /**
     * 设置
     */
    public static final String KEY_SETTINGS = "settings";


    /**
     * 关于
     */
    public static final String KEY_ABOUT = "about";


    public static final String KEY_VOICE_PAY = "voicePay";


    public static final String KEY_BATTLE_PUSH = "battlePush";

    public static final String KEY_BATTLE_MORE = "battleMore";
    /**
     * 任务中心
     */
    public static final String KEY_TASK_CENTER = "taskCenter";







    /**
     * The keys from here down are generic names rather than feature names.
     */
    public static final String KEY_ONCLICK = "onclick";

    public static final String KEY_JSON_VERSION = "version";

    public static final String KEY_JSON_ISNEEDSHOW = "isNeedShow";

    public static final String KEY_JSON_URL = "url";

    public static final String KEY_JSON_PARENT = "parent";

    public static final String KEY_TIMEOUT = "timeout";
}
