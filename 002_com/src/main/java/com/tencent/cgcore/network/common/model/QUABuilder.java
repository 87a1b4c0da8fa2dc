/*
 * Mutable holder whose get joins its fields into one QUA string of six ampersand-separated groups,
 * with underscores between the values inside the first three groups.
 */
package com.tencent.cgcore.network.common.model;

public final class QUABuilder {
    public String version;
    public String appName;
    public String appVersion;
    public int appVersionCode; // 以字符串的形式拼装
    public String channel;
    public String buildno;
    public String platform;

    public String sdkVersionNameAndCode; // 以字符串的形式拼装
    public int romRootFlag; // 以字符串的形式拼装
    public int rootState;
    public int tempRoot;
    public int clientVmType;

    public int xResolution;
    public int yResolution;
    public float fontSize;

    public String phoneMessage;
    public String channelId;
    public String serialNo;

    public String get() {
        // Null string fields are appended as the text null, and numbers use their decimal form;
        // for example xResolution 1080, yResolution 1920 and fontSize 1.0 give the group
        // 1080_1920_1.0.
        StringBuffer sb = new StringBuffer();
        // QUA
        sb.append(version).append('&').append(appName).append('_').append(appVersion).append('_').append(appVersionCode)
                .append('_').append(channel).append('_').append(buildno).append('_').append(platform);
        sb.append('&').append(sdkVersionNameAndCode).append('_').append(romRootFlag).append('_').append(rootState)
                .append('_').append(tempRoot).append('_').append(clientVmType);
        sb.append('&').append(xResolution).append('_').append(yResolution).append('_').append(fontSize);
        sb.append('&').append(phoneMessage);
        sb.append('&').append(channelId);
        sb.append('&').append(serialNo);
        return sb.toString();
    }
}
