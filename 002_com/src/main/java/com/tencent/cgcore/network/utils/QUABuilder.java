/*
 * Holds the fields of a client identification string, and get() concatenates them in a fixed
 * order.
 */
package com.tencent.cgcore.network.utils;

public final class QUABuilder {
    public String appName;

    public String appVersion;

    public int appVersionCode;

    public String buildno;

    public String channel;

    public String channelId;

    public int clientVmType;

    public float fontSize;

    public String phoneMessage;

    public String platform;

    public int romRootFlag;

    public int rootState;

    public String sdkVersionNameAndCode;

    public String serialNo;

    /**
     * Groups are separated by "&" and fields within a group by "_". The order is: version;
     * appName, appVersion, appVersionCode, channel, buildno, platform; sdkVersionNameAndCode,
     * romRootFlag, rootState, tempRoot, clientVmType; xResolution, yResolution, fontSize;
     * phoneMessage; channelId; serialNo. Unset String fields appear as "null", and unset numbers
     * appear as 0 or 0.0.
     */
    public String get() {
        return new StringBuffer().append(version).append("&").append(appName).append("_").append(appVersion).append("_")
                .append(appVersionCode).append("_").append(channel).append("_").append(buildno).append("_")
                .append(platform).append("&").append(sdkVersionNameAndCode).append("_").append(romRootFlag).append("_")
                .append(rootState).append("_").append(tempRoot).append("_").append(clientVmType).append("&")
                .append(xResolution).append("_").append(yResolution).append("_").append(fontSize).append("&")
                .append(phoneMessage).append("&").append(channelId).append("&").append(serialNo).toString();
    }

    public int tempRoot;

    public String version;

    public int xResolution;

    public int yResolution;
}
