/*
 * Typed constant set for the TTS speech types. The int codes 1 to 20 are public constants, and one
 * instance per code registers itself into __values from its private constructor while the class
 * initializes. value() returns the code and toString() returns the constant's name. The two
 * convert methods scan __values to map a code or a name back to its instance. ISpeechActionTask
 * stores its type as a plain int.
 */
package com.tencent.nbf.unitycore.task;

import java.io.Serializable;

public final class TTS_SPEECH_TYPE implements Serializable
{

    public final static int _INTENTION_RECOGNITION_EXCEPTION = 1;   //意图识别失败
    public final static int _TOUCH_FEEDBACK_SPEECH           = 2;   //头部/腹部
    public final static int _WEATHER_SPEECH                  = 3;   //天气
    public final static int _ALARM_CLOCK_SPEECH              = 4;   //闹钟
    public final static int _REMIND_SPEECH                   = 5;   //提醒
    public final static int _FESTIVAL_SPEECH              = 6;   //节日
    public final static int _COUNT_SHEEP_SPEECH              = 7;   //数羊
    public final static int _RADIO_SPEECH                    = 8;   //音频 fm 电台
    public final static int _GREETING_SPEECH              = 9;   //问候语 早安 中午 晚安
    public final static int _SPEED_UP                        = 10;  //算法加速动画
    public final static int _GARBAGE_CLEAN                   = 11;  //垃圾清理
    public final static int _WAKEUP_GUIDE                    = 12;  //唤醒引导
    public final static int _STORY_ACTION                    = 13;  //讲故事
    public final static int _MOBILE_STATUS                   = 14;  //手机状态
    public final static int _PERMISSION_SETTING              = 15;
    public final static int _SETTING_TIPS                    = 16;
    public final static int _CHAT_REACTION                    = 17;  // 聊天判定动画
    public final static int _IDLE_ACTION                     = 18;  // 聊天空闲动画
    public final static int _SUIT_CHANGE                     = 19;  // 聊天衣服变化
    public final static int _SPEECH_RESPONSE                     = 20;

    // must be initialized before the constants below register themselves
    private static TTS_SPEECH_TYPE[] __values = new TTS_SPEECH_TYPE[20];

    /**
     * The slot index runs one below the code: slot 0 holds code 1 and slot 19 holds code 20.
     * Adding a type therefore takes a new code, the next free slot and a larger array.
     */
    public final static TTS_SPEECH_TYPE INTENTION_RECOGNITION_EXCEPTION = new TTS_SPEECH_TYPE(0, _INTENTION_RECOGNITION_EXCEPTION, "INTENTION_RECOGNITION_EXCEPTION");
    public final static TTS_SPEECH_TYPE TOUCH_FEEDBACK_SPEECH           = new TTS_SPEECH_TYPE(1, _TOUCH_FEEDBACK_SPEECH, "TOUCH_FEEDBACK_SPEECH");
    public final static TTS_SPEECH_TYPE WEATHER_SPEECH                  = new TTS_SPEECH_TYPE(2, _WEATHER_SPEECH, "WEATHER_SPEECH");
    public final static TTS_SPEECH_TYPE ALARM_CLOCK_SPEECH              = new TTS_SPEECH_TYPE(3, _ALARM_CLOCK_SPEECH, "ALARM_CLOCK_SPEECH");
    public final static TTS_SPEECH_TYPE REMIND_SPEECH                   = new TTS_SPEECH_TYPE(4, _REMIND_SPEECH, "REMIND_SPEECH");
    public final static TTS_SPEECH_TYPE FESTIVAL_SPEECH                 = new TTS_SPEECH_TYPE(5, _FESTIVAL_SPEECH, "FESTIVAL_SPEECH");
    public final static TTS_SPEECH_TYPE COUNT_SHEEP_SPEECH              = new TTS_SPEECH_TYPE(6, _COUNT_SHEEP_SPEECH, "COUNT_SHEEP_SPEECH");
    public final static TTS_SPEECH_TYPE RADIO_SPEECH                    = new TTS_SPEECH_TYPE(7, _RADIO_SPEECH, "RADIO_SPEECH");
    public final static TTS_SPEECH_TYPE GREETING_SPEECH                 = new TTS_SPEECH_TYPE(8, _GREETING_SPEECH, "GREETING_SPEECH");
    public final static TTS_SPEECH_TYPE SPEED_UP                        = new TTS_SPEECH_TYPE(9, _SPEED_UP, "SPEED_UP");
    public final static TTS_SPEECH_TYPE GARBAGE_CLEAN                   = new TTS_SPEECH_TYPE(10, _GARBAGE_CLEAN, "GARBAGE_CLEAN");
    public final static TTS_SPEECH_TYPE WAKEUP_GUIDE                    = new TTS_SPEECH_TYPE(11, _WAKEUP_GUIDE, "WAKEUP_GUIDE");
    public final static TTS_SPEECH_TYPE STORY_ACTION                    = new TTS_SPEECH_TYPE(12, _STORY_ACTION, "STORY_ACTION");
    public final static TTS_SPEECH_TYPE MOBILE_STATUS                   = new TTS_SPEECH_TYPE(13, _MOBILE_STATUS, "MOBILE_STATUS");
    public final static TTS_SPEECH_TYPE PERMISSION_SETTING              = new TTS_SPEECH_TYPE(14, _PERMISSION_SETTING, "PERMISSION_SETTING");
    public final static TTS_SPEECH_TYPE SETTING_TIPS                    = new TTS_SPEECH_TYPE(15, _SETTING_TIPS, "SETTING_TIPS");
    public final static TTS_SPEECH_TYPE CHAT_REACTION                    = new TTS_SPEECH_TYPE(16, _CHAT_REACTION, "CHAT_REACTION");
    public final static TTS_SPEECH_TYPE IDLE_ACTION                    = new TTS_SPEECH_TYPE(17, _IDLE_ACTION, "IDLE_ACTION");
    public final static TTS_SPEECH_TYPE SUIT_CHANGE                    = new TTS_SPEECH_TYPE(18, _SUIT_CHANGE, "SUIT_CHANGE");
    public final static TTS_SPEECH_TYPE SPEECH_RESPONSE                = new TTS_SPEECH_TYPE(19, _SPEECH_RESPONSE, "SPEECH_RESPONSE");

    public int value()
    {
        return __value;
    }

    /**
     * Linear scan by code: convert(3) checks slots 0, 1 and 2 and returns WEATHER_SPEECH. Code 0,
     * which a new task's type holds, or any code above 20 returns null, so callers must check the
     * result.
     */
    public static TTS_SPEECH_TYPE convert(int value)
    {
        for (int i = 0; i < __values.length; i++)
        {
            if (__values[i].value() == value)
            {
                return __values[i];
            }
        }
        return null;
    }

    /**
     * Matches the exact, case-sensitive name that toString returns, so "SPEED_UP" gives SPEED_UP;
     * a null argument returns null because equals(null) is false.
     */
    public static TTS_SPEECH_TYPE convert(String value)
    {
        for (int i = 0; i < __values.length; i++)
        {
            if (__values[i].toString().equals(value))
            {
                return __values[i];
            }
        }
        return null;
    }

    public String toString()
    {
        return __T;
    }

    private int    __value;
    private String __T = new String();

    /**
     * Private, so only the twenty instances above exist. It sets the name and code, then stores
     * this object at the given slot, replacing whatever was there.
     */
    private TTS_SPEECH_TYPE(int index, int value, String s)
    {
        __T = s;
        __value = value;
        __values[index] = this;
    }
}
