/*
 * Keeps the one current login account in memory and mirrors it into the "tokendata"
 * SharedPreferences file. load must run first: it opens the preferences and restores the saved
 * platform's tokens, inferring the platform from leftover tokens when none was recorded.
 * writeWxInfo and writeQQOpenInfo switch the active platform, persist its keys and blank the other
 * platform's tokens, and clear returns to logged out. LoginManager, UserInfoManager and
 * PushMapManager read this state through the getters or a toAccountInfo snapshot.
 */
package com.tencent.ai.tvs.core.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ai.tvs.base.log.Logger2;
import com.tencent.ai.tvs.env.ELoginPlatform;

public class AccountInfoManager {

    /**
     * Null until load runs; writeWxInfo, writeQQOpenInfo and clear edit it without a check, so
     * they need load to have been called first.
     */
    private SharedPreferences prefs;

    /**
     * Null means logged out; UserInfoManager and PushMapManager test for exactly that.
     */
    private ELoginPlatform loginPlatform = null;

    private String accessToken = "";
    private String refreshToken = "";
    private String openId = "";
    private long expireTime;
    private String qbId;

    private String wxExtraInfo = "";
    private String qqExtraInfo = "";
    private String extraInfo;

    /**
     * App ids handed to load, returned per platform by getAppIdFor and saved next to that
     * platform's tokens.
     */
    private String wxAppId;
    private String qqAppId;

    private AccountInfoManager(){
    }

    /**
     * Holder idiom: INSTANCE is created on the first call under class-initialization locking,
     * giving one shared instance.
     */
    public static AccountInfoManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final AccountInfoManager INSTANCE = new AccountInfoManager();
    }

    /**
     * load data
     * @param ctx context
     * @param wxAppId wx appId
     * @param qqAppId qq appId
     */
    public void load(Context ctx, String wxAppId, String qqAppId){
        Context appCtx = ctx.getApplicationContext();
        prefs = appCtx.getSharedPreferences("tokendata", Context.MODE_PRIVATE);
        this.wxAppId = wxAppId;
        this.qqAppId = qqAppId;

        // -1 marks no saved platform; any other value is an ELoginPlatform ordinal, so reordering
        // that enum changes how saved data is read.
        int platform = prefs.getInt("dm_core_login_platform", -1);

        // no platform saved: derive it from the stored tokens and save it
        if (platform == -1) {
            // WX is checked first, so it wins when both platforms left tokens; a non-empty
            // wx_refreshtoken on its own is enough to pick WX.
            if (!"".equals(prefs.getString("wx_accesstoken", "")) || !"".equals(prefs.getString("wx_refreshtoken", ""))) {
                platform = ELoginPlatform.WX.ordinal();
            } else if (!"".equals(prefs.getString("qqopen_accesstoken", "")) || !"".equals(prefs.getString("qqopen_openid", ""))) {
                platform = ELoginPlatform.QQOpen.ordinal();
            }
            // Saved only when something was found; with no tokens the key stays absent and the
            // fields keep their defaults, a null platform and empty tokens.
            if (platform != -1) {
                prefs.edit().putInt("dm_core_login_platform", platform).apply();
            }
        }

        // No WX expiry key is read, so expireTime keeps whatever value it already had.
        if (platform == ELoginPlatform.WX.ordinal()){
            loginPlatform = ELoginPlatform.WX;
            accessToken = prefs.getString("wx_accesstoken", "");
            refreshToken = prefs.getString("wx_refreshtoken", "");
            openId = prefs.getString("wx_openid", "");
            qbId = prefs.getString("wx_qbid", "");
        }

        if (platform == ELoginPlatform.QQOpen.ordinal()){
            loginPlatform = ELoginPlatform.QQOpen;
            accessToken = prefs.getString("qqopen_accesstoken", "");
            refreshToken = prefs.getString("qqopen_refreshtoken", "");
            openId = prefs.getString("qqopen_openid", "");
            qbId = prefs.getString("qqopen_qbid", "");
            expireTime = prefs.getLong("qqopen_expiretime", 0);
        }
    }

    /**
     * get login platform
     * @return login platform
     */
    public ELoginPlatform getLoginPlatform(){
        return loginPlatform;
    }

    /**
     * get access token
     * @return access token
     */
    public String getAccessToken(){
        return accessToken;
    }

    public String getRefreshToken(){
        return refreshToken;
    }

    public String getOpenId(){
        return openId;
    }

    public long getExpireTime(){
        return expireTime;
    }

    public String getQbId(){
        return qbId;
    }

    public String getCurrentAppId(){
        return getAppIdFor(loginPlatform);
    }

    /**
     * Returns the id given to load for WX or QQOpen; a null or any other platform yields an empty
     * string, and either id is null if load never ran.
     */
    public String getAppIdFor(ELoginPlatform loginPlatform){
        if (loginPlatform == ELoginPlatform.WX){
            return wxAppId;
        } else if (loginPlatform == ELoginPlatform.QQOpen){
            return qqAppId;
        }
        return "";
    }

    public String getExtraInfo(){
        return extraInfo;
    }

    public String getWxExtraInfo(){
        return wxExtraInfo;
    }

    public String getQqExtraInfo(){
        return qqExtraInfo;
    }

    /**
     * Makes WX active; the extraInfo argument goes to wxExtraInfo, not to extraInfo.
     */
    public void writeWxInfo(String qbId, String openId, String accessToken, String refreshToken, long expireTime, String extraInfo){
        Logger2.verbose("AccountInfoMgr", "writeWxInfo");
        loginPlatform = ELoginPlatform.WX;
        this.qbId = qbId;
        this.openId = openId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expireTime = expireTime;
        this.wxExtraInfo = extraInfo;

        // getCurrentAppId already sees WX here, so wxAppId is stored. Blanking the qqopen access
        // token and open id leaves only WX tokens on disk; expiry and extras are held in memory
        // only.
        prefs.edit()
                .putInt("dm_core_login_platform", loginPlatform.ordinal())
                .putString("wx_appid", getCurrentAppId())
                .putString("wx_qbid", this.qbId)
                .putString("wx_openid", this.openId)
                .putString("wx_accesstoken", this.accessToken)
                .putString("wx_refreshtoken", this.refreshToken)
                .putString("qqopen_accesstoken", "")
                .putString("qqopen_openid", "")
                .apply();
    }

    /**
     * Mirrors writeWxInfo for QQOpen, but the expiry is persisted and the wx access token, refresh
     * token and open id are blanked.
     */
    public void writeQQOpenInfo(String qbId, String openId, String accessToken, String refreshToken, long expireTime){
        Logger2.verbose("AccountInfoMgr", "writeQQOpenInfo");
        loginPlatform = ELoginPlatform.QQOpen;
        this.qbId = qbId;
        this.openId = openId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expireTime = expireTime;

        prefs.edit()
                .putInt("dm_core_login_platform", loginPlatform.ordinal())
                .putString("qqopen_accesstoken", this.accessToken)
                .putString("qqopen_refreshtoken", this.refreshToken)
                .putString("qqopen_openid", this.openId)
                .putString("qqopen_appid", getCurrentAppId())
                .putString("qqopen_qbid", this.qbId)
                .putLong("qqopen_expiretime", this.expireTime)
                .putString("wx_accesstoken", "")
                .putString("wx_refreshtoken", "")
                .putString("wx_openid", "")
                .apply();
    }

    /**
     * Overwrites every token, open id and qbId key of both platforms with empty values and sets
     * the platform key to -1, so a later load restores a logged-out state.
     */
    public void clear(){
        Logger2.verbose("AccountInfoMgr", "clear");
        loginPlatform = null;
        accessToken = "";
        refreshToken = "";
        openId = "";
        qbId = "";
        expireTime = 0;

        prefs.edit()
                .putInt("dm_core_login_platform", -1)
                .putString("wx_accesstoken", accessToken)
                .putString("wx_refreshtoken", refreshToken)
                .putString("wx_openid", openId)
                .putString("wx_qbid", qbId)
                .putString("qqopen_accesstoken", accessToken)
                .putString("qqopen_refreshtoken", refreshToken)
                .putString("qqopen_openid", openId)
                .putString("qqopen_qbid", qbId)
                .putLong("qqopen_expiretime", expireTime)
                .apply();
    }

    /**
     * Builds a new AccountInfo from the current fields; the app id comes from getCurrentAppId and
     * is empty when logged out.
     */
    public AccountInfo toAccountInfo() {
        AccountInfo info = new AccountInfo();
        info.setPlatform(getLoginPlatform());
        info.setAccessToken(getAccessToken());
        info.setRefreshToken(getRefreshToken());
        info.setOpenId(getOpenId());
        info.setExpireTime(getExpireTime());
        info.setQbId(getQbId());
        info.setAppId(getCurrentAppId());
        info.setExtraInfo(getExtraInfo());
        info.setWxExtraInfo(getWxExtraInfo());
        info.setQqExtraInfo(getQqExtraInfo());
        return info;
    }

}
