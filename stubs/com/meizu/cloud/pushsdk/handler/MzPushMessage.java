// Stand-in for the Meizu push SDK's notification message, not served by any registry.
package com.meizu.cloud.pushsdk.handler;

import java.io.Serializable;

public class MzPushMessage implements Serializable {
    private int notifyId;
    private String title;
    private String content;
    private String selfDefineContentString;

    public MzPushMessage(int notifyId, String title, String content, String selfDefineContentString) {
        this.notifyId = notifyId;
        this.title = title;
        this.content = content;
        this.selfDefineContentString = selfDefineContentString;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }
}
