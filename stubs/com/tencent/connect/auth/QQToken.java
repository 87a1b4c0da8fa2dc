// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), which is not served. Sign-in hands the
// request to the QQ app (package com.tencent.mobileqq) and reads its answer from the activity result.
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String openId;
    private String accessToken;
    private long expireTimeMillis = -1;

    public QQToken(String appId) { this.appId = appId; }

    public String getAppId() { return appId; }

    public String getOpenId() { return openId; }

    public void setOpenId(String openId) { this.openId = openId; }

    public String getAccessToken() { return accessToken; }

    public void setAccessToken(String accessToken, String expiresInSeconds) {
        this.accessToken = accessToken;
        try {
            expireTimeMillis = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000L;
        } catch (NumberFormatException e) {
            expireTimeMillis = -1;
        }
    }

    public boolean isSessionValid() {
        return accessToken != null && System.currentTimeMillis() < expireTimeMillis;
    }
}
