/*
 * Builds a TTS request URL whose query carries bot id, format, source, URL-encoded text, a seconds
 * timestamp and uid, then appends a sign equal to the MD5 hex of that exact query string.
 */
package com.tencent.nbf.aimda.setting.dev;

import java.net.URLEncoder;

/**
 * 组合tts合成url
 */
public class TtsUrlBuilder {
    private static String httpUrl = "http://tts.example/ttscommon?";
    private static String httpsUrl = "https://tts.example/ttscommon?";

    /**
     * 组合url
     * @param text 需要合成的文本
     * @param urlType http url or https url, 0表示http，1表示https
     */
    public static String buildUrl(String text, int urlType) {
        if (text.isEmpty()) {
            return "";
        }
        int tbConfigId = Integer.parseInt("1002") + 12000;
        if (tbConfigId == 13000) {
            tbConfigId = 13004;
        }
        String keyValue = "botId=" + tbConfigId + "&fmt=0&from=app&text=";
        keyValue += URLEncoder.encode(text);
        long ts = System.currentTimeMillis() / 1000;
        keyValue += "&timestamp=" + ts;
        keyValue += "&uid=tts_local_cache";
        // 0 selects the http base and any other value selects https. Both sign the same query.
        if (urlType == 0) {
            return httpUrl + keyValue + "&sign=" + Md5Util.md5Hex(keyValue);
        } else {
            return httpsUrl + keyValue + "&sign=" + Md5Util.md5Hex(keyValue);
        }
    }
}
