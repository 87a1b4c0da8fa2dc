/*
 * Caches robot entries (name and icon URL, keyed by robot id) and several integer limits, all
 * parsed from the JSON string stored in NBFSettings under "robotConfiguration". Every public
 * getter first calls hasUpdate, which compares the stored string with the last one that parsed
 * fully, and runs init again when they differ or when nothing has parsed yet. The single instance
 * is created lazily with double-checked locking.
 */
package com.tencent.nbf.basecore.utils;

import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.settings.NBFSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RobotConfigurationCache {

    private static final String TAG = "RobotConfigurationCache";

    /**
     * Volatile so that a thread passing the unsynchronized null check sees a fully constructed
     * instance, not one still being built inside the locked block.
     */
    private volatile static RobotConfigurationCache mInstance;

    private RobotConfigurationCache()
    {

    }

    public static RobotConfigurationCache getInstance()
    {
        if (mInstance == null)
        {
            synchronized (RobotConfigurationCache.class)
            {
                if (mInstance == null)
                {
                    mInstance = new RobotConfigurationCache();
                }
            }
        }
        return mInstance;
    }

    private boolean isInit = false;
    /**
     * The last settings string that parsed without a JSONException; while it is empty, hasUpdate
     * reports true, so every getter re-reads and re-parses.
     */
    private String mJson = "";
    /**
     * Keyed by robotId; put replaces an entry with the same id, and init only adds or replaces,
     * never removes.
     */
    private SparseArray<RobotConfiguration> cacheArr = new SparseArray<RobotConfiguration>();

    /**
     * These values hold until init reaches the matching assignment; init's optInt defaults apply
     * only when a key is absent or not numeric.
     */
    private int mMaxWordLength = 100;
    private int mCustomizedSwitch = 0;
    private int mMaxQuestCount = 5;
    private int mMaxAnswerCount = 5;
    private int mMaxAnswerWordCount = 20;
    private int mMaxQuestionWordCount = 100;
    private int mMaxMultiAnswerCount = 10;

    private void init()
    {
        String json = NBFSettings.getString("robotConfiguration", "");
        if (TextUtils.isEmpty(json))
        {
            NBFLog.e(TAG, "json is null");
            return;
        }

        try
        {


            // The outer object carries the robot list under "robotConfiguration" as a value read
            // with optString and parsed again as an array, plus the flat custom_play_* limits.
            JSONObject jo1 = new JSONObject(json);

            String realJson = jo1.optString("robotConfiguration");
            if (!TextUtils.isEmpty(realJson))
            {
                JSONArray ja = new JSONArray(realJson);
                for (int i = 0; i < ja.length(); i++)
                {
                    // getString and getInt throw JSONException when "name", "robotId" or "icon" is
                    // missing, which skips the remaining robots and every limit below, and leaves
                    // mJson unchanged.
                    JSONObject jo = (JSONObject) ja.get(i);
                    String name = jo.getString("name");
                    int id = jo.getInt("robotId");
                    String icon = jo.getString("icon");
                    RobotConfiguration configuration = new RobotConfiguration();
                    configuration.name = name;
                    configuration.iconUrl = icon;
                    cacheArr.put(id, configuration);
                }
            } else
            {
                NBFLog.e(TAG, "json get key fail:" + json);
            }

            // optInt falls back to its default when the key is absent or not numeric, e.g. a
            // missing key gives 100 here.
            int word_count = jo1.optInt("custom_play_max_speak_count", 100);
            NBFLog.d(TAG, "custom_play_word_count:" + word_count);
            mMaxWordLength = word_count;

            int switchState = jo1.optInt("custom_play_switch", 0);
            NBFLog.d(TAG, "custom_play_switch:" + switchState);
            mCustomizedSwitch = switchState;

            int maxAnswerCount = jo1.optInt("custom_play_max_answer_count", 5);
            NBFLog.d(TAG, "custom_play_max_answer_count:" + maxAnswerCount);
            mMaxAnswerCount = maxAnswerCount;

            int maxAnswerWordCount = jo1.optInt("custom_play_max_answer_word_count", 100);
            NBFLog.d(TAG, "custom_play_max_answer_word_count:" + maxAnswerWordCount);
            mMaxAnswerWordCount = maxAnswerWordCount;

            // The local shadows the field, so the assignment below needs this.
            int mMaxQuestionWordCount = jo1.optInt("custom_play_max_question_word_count", 20);
            NBFLog.d(TAG, "custom_play_max_question_word_count:" + mMaxQuestionWordCount);
            this.mMaxQuestionWordCount = mMaxQuestionWordCount;

            int maxQuestionCount =  jo1.optInt("custom_play_max_question_count", 5);
            NBFLog.d(TAG, "custom_play_max_question_count:" + maxQuestionCount);
            this.mMaxQuestCount = maxQuestionCount;


            int maxMultiAnswerCount = jo1.optInt("custom_play_multi_max_answer_count", 10);
            NBFLog.d(TAG, "custom_play_multi_max_answer_count:" + maxMultiAnswerCount);
            mMaxMultiAnswerCount = maxMultiAnswerCount;

            // Set only after every field is read, so a failed parse is retried on the next getter
            // call.
            mJson = json;

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Example: after "A" parses, a stored "A" gives false and a stored "B" gives true, so the
     * caller re-parses.
     */
    private boolean hasUpdate()
    {
        if (TextUtils.isEmpty(mJson)) return true;
        String json = NBFSettings.getString("robotConfiguration", "");
        return !mJson.equals(json);
    }

    /**
     * Returns null for an id that no parsed entry used.
     */
    public RobotConfiguration getRobotConfigurationById(int id)
    {
        if (hasUpdate()) init();
        return cacheArr.get(id);
    }

    /**
     * Plain holder filled by init from one array element.
     */
    public static class RobotConfiguration
    {
        public String name;
        public String iconUrl;
    }

    public int getWordMaxLength() {

        if (hasUpdate()) init();

        return mMaxWordLength;
    }

    public int getCustomizedSwitchState() {

        if (hasUpdate()) init();

        return mCustomizedSwitch;
    }

    public int getMaxAnswerCount() {

        if (hasUpdate()) init();

        return mMaxAnswerCount;
    }

    public int getMaxAnswerWordCount() {
        if (hasUpdate()) init();
        return mMaxAnswerWordCount;
    }

    public int getMaxQuesionWordCount() {
        if (hasUpdate()) init();
        return mMaxQuestionWordCount;
    }

    public int getMaxQuestionCount() {
        if (hasUpdate()) init();
        return mMaxQuestCount;
    }

    public int getMaxMultAnswerCount() {
        if (hasUpdate()) init();
        return mMaxMultiAnswerCount;
    }

}
