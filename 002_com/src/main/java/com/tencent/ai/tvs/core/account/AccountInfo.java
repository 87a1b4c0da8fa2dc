/*
 * Plain holder for one account snapshot, filled by AccountInfoManager.toAccountInfo or, with only
 * platform, app id and open id, from a bound-account reply in PushMapManager.
 */
package com.tencent.ai.tvs.core.account;

import com.tencent.ai.tvs.env.ELoginPlatform;

public class AccountInfo {

    /**
     * Null means no login; PushMapManager refuses to send a push-map request when getPlatform
     * returns null.
     */
    private ELoginPlatform platform = null;

    private String accessToken = "";
    private String refreshToken = "";
    private String openId = "";
    /**
     * Starts at 0 and is stored exactly as the caller passes it, with no unit conversion.
     */
    private long expireTime;
    private String qbId;
    private String appId;

    /**
     * The two platform extras default to empty strings, while extraInfo, qbId and appId stay null
     * until set.
     */
    private String wxExtraInfo = "";
    private String qqExtraInfo = "";
    private String extraInfo;

    public ELoginPlatform getPlatform() {
        return platform;
    }

    public void setPlatform(ELoginPlatform platform) {
        this.platform = platform;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getQbId() {
        return qbId;
    }

    public void setQbId(String qbId) {
        this.qbId = qbId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setWxExtraInfo(String wxExtraInfo) {
        this.wxExtraInfo = wxExtraInfo;
    }

    public void setQqExtraInfo(String qqExtraInfo) {
        this.qqExtraInfo = qqExtraInfo;
    }

}
