/*
 * Receives HMS push callbacks and forwards them to PushRepeater. Both onToken variants cache the
 * token in MultiPushCache, report it through PluginUtil.registerPlatform and then send a command
 * result, in that order. Pass-through messages are decoded as UTF-8, unwrapped from an optional
 * JSON envelope and passed to transmitMessage. Notification-open events flatten the JSON array in
 * the "pushMsg" extra into a string map for transmitNotificationClick. Push-state callbacks are
 * only logged, and all logging follows HwPushClient.debug.
 */
package com.tencent.ngg.multipush.hwpush;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.support.api.push.PushReceiver;
import com.tencent.ngg.multipush.cache.MultiPushCache;
import com.tencent.ngg.multipush.core.PushRepeater;
import com.tencent.ngg.multipush.utils.Flow;
import com.tencent.ngg.multipush.utils.PluginUtil;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HwPushReceiver extends PushReceiver {
    public static final String TAG = "multipush-" + HwPushReceiver.class.getSimpleName();


    /**
     * 收到token
     *
     * @param context
     * @param token
     */
    @Override
    public void onToken(Context context, String token) {
        // The base receiver's handling runs first, before the token is cached and forwarded.
        super.onToken(context, token);
        if (HwPushClient.debug) {
            Flow.warning(TAG, "onToken() called with: context = [" + context + "], token = [" + token + "]");
        }

        //收到token推送其他的事件交给PushRepeater来处理
        MultiPushCache.putToken(token);

        //通知插件平台管理器由token更新
        PluginUtil.registerPlatform(token, 2);

        // Sends fixed codes 2021 and 200 with the token; the remaining two arguments are null.
        PushRepeater.transmitCommandResult(context, 2021, 200, token, null, null);
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        super.onToken(context, token, extras);
        if (HwPushClient.debug) {
            Flow.warning(TAG, "onToken() called with: context = [" + context + "], token = [" + token + "] + , bundle = [" + extras + "]");
        }

        //收到token推送其他的事件交给PushRepeater来处理
        MultiPushCache.putToken(token);
        //通知插件平台管理器由token更新
        PluginUtil.registerPlatform(token, 2);
        // Same steps as the two-argument variant; extras are only logged, not forwarded.
        PushRepeater.transmitCommandResult(context, 2021, 200, token, null, null);
    }

    /**
     * 透传消息接收接口.
     * @param context application context.
     * @param msg     push message body.
     * @param bundle  extras.
     */
    @Override
    public void onPushMsg(Context context, byte[] msg, String bundle) {
        super.onPushMsg(context, msg, bundle);
        // new String with an explicit charset replaces malformed byte sequences instead of
        // throwing.
        String strMsg = new String(msg, Charset.forName("UTF-8"));

        if (HwPushClient.debug) {
            Flow.warning(TAG, "onPushMsg() called with: context = [" + context + "], bytes = [" + msg + "], bytesString = [" + strMsg + "] , message = [" + bundle + "]");
        }

        // Handed to transmitMessage even when empty, so receivers always get a non-null map.
        Map<String, String> extIntentMap = new HashMap<>();
        //消息体可能是JSON，取出platformInfo和content
        if (!TextUtils.isEmpty(strMsg)) {
            try {
                // For {"platformInfo":"p1","content":"hi"} the map becomes {platformInfo=p1} and
                // strMsg "hi"; a plain-text body throws JSONException here, leaving strMsg
                // unchanged and the map empty.
                JSONObject jsonObject = new JSONObject(strMsg);

                String platformInfo = jsonObject.optString("platformInfo", "");
                if (!TextUtils.isEmpty(platformInfo)) {
                    extIntentMap.put("platformInfo", platformInfo);
                }

                // A missing or empty content leaves strMsg as the whole raw JSON body; a
                // non-string content value is forwarded as its string form.
                String content = jsonObject.optString("content", "");
                if (!TextUtils.isEmpty(content.toString())) {
                    strMsg = content.toString();
                }
            } catch (JSONException e) {
                if (HwPushClient.debug) {
                    e.printStackTrace();
                }
            }
        }
        // The bundle argument is only logged and is not forwarded.
        PushRepeater.transmitMessage(context, strMsg, null, extIntentMap);
    }

    /**
     * push状态返回接口.
     * @param context application context.
     * @param pushState push state.
     */
    @Override
    public void onPushState(Context context, boolean pushState) {
        super.onPushState(context, pushState);
        if (HwPushClient.debug) {
            Flow.warning(TAG, "onPushState() states: " + pushState);
        }
    }

    /**
     * 通知栏点击时把pushMsg中的键值转发给PushRepeater
     *
     * @param context
     * @param event
     * @param extras
     */
    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
        if (HwPushClient.debug) {
            Flow.warning(TAG, "onEvent() " + event + ", bundle: " + extras);
        }
        // Only NOTIFICATION_OPENED with non-null extras is forwarded; every other event is only
        // logged.
        if (null != extras && Event.NOTIFICATION_OPENED == event) {
            Map<String, String> extIntentMap = new HashMap<>();

            if (extras.containsKey("pushMsg")) {
                String pushMsg = extras.getString("pushMsg", "");
                if (!TextUtils.isEmpty(pushMsg)) {
                    try {
                        // For [{"a":"1"},{"b":2}] the map becomes {a=1, b=2}; a later object
                        // overwrites an earlier value for the same key, and a non-object element
                        // fails its cast and is skipped alone.
                        JSONArray jsonArray = new JSONArray(pushMsg);
                        int jsonSize = jsonArray.length();
                        for (int i = 0; i < jsonSize; i++) {
                            try {
                                JSONObject obj = (JSONObject) jsonArray.get(i);
                                if (obj != null) {
                                    Iterator keys = obj.keys();
                                    while (null != keys && keys.hasNext()) {
                                        String key = (String) keys.next();
                                        Object value = obj.opt(key);
                                        // Empty keys are skipped; an explicit JSON null is
                                        // non-null here, so it is stored as the string "null".
                                        if (!TextUtils.isEmpty(key) && null != value) {
                                            extIntentMap.put(key, String.valueOf(value));
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (extras.containsKey("receiveType")) {
                // Read as an int defaulting to 0 and stored as its decimal string; it is put after
                // pushMsg, so it overwrites any "receiveType" key that came from there.
                extIntentMap.put("receiveType", String.valueOf(extras.getInt("receiveType", 0)));
            }
            // Passes 0 and three empty strings; everything taken from the notification travels in
            // extIntentMap.
            PushRepeater.transmitNotificationClick(context, 0, "","","", extIntentMap);
        }
    }

}
