package com.tencent.ngg.multipush.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A vendor push message or notification as PushRepeater hands it to the receiver. For a pass-through message msg
 * holds its payload; for a notification title and content hold what was shown and msg its payload.
 */
public class MultiPushMsg implements Serializable {
    private int notifyId;
    private String title;
    private String content;
    private String msg;
    private String platformExtra;
    private HashMap<String, String> keyValue;

    public MultiPushMsg(int notifyId, String title, String content, String msg, String platformExtra,
                        Map<String, String> keyValue) {
        this.notifyId = notifyId;
        this.title = title;
        this.content = content;
        this.msg = msg;
        this.platformExtra = platformExtra;
        this.keyValue = keyValue == null ? null : new HashMap<>(keyValue);
    }

    public String getMsg() {
        return msg;
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getKeyValue() {
        return keyValue;
    }

    @Override
    public String toString() {
        return "MultiPushMsg{notifyId=" + notifyId + ", title=" + title + ", content=" + content + ", msg=" + msg
                + ", platformExtra=" + platformExtra + ", keyValue=" + keyValue + "}";
    }
}
