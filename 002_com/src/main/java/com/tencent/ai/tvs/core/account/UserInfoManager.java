/*
 * Keeps the logged-in user's nickname, head image URL, level and qbId in a singleton, and saves
 * nickname and head image URL per platform in two SharedPreferences files. init must run after
 * AccountInfoManager.load, because it reads the login platform to choose which file to restore
 * from. writeInfo and clear must run after init, since they edit the preference objects that init
 * opens.
 */
package com.tencent.ai.tvs.core.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ai.tvs.base.log.Logger2;
import com.tencent.ai.tvs.env.ELoginPlatform;

public class UserInfoManager {

    private SharedPreferences wxPrefs;
    private SharedPreferences qqPrefs;

    private String nickname = "";
    private String headImgUrl = "";
    /**
     * -1 until writeInfo runs; level and qbId live in memory only and init never restores them.
     */
    private int level = -1;
    private String qbId = "";

    public static UserInfoManager getInstance(){
        return UserInfoHolder.INSTANCE;
    }

    private static class UserInfoHolder {
        private static final UserInfoManager INSTANCE = new UserInfoManager();
    }

    public String getQbId() {
        return qbId;
    }

    /**
     * LoginManager.setAccessToken writes here, so qbId can change without a call to writeInfo.
     */
    public void setQbId(String qbId) {
        this.qbId = qbId;
    }

    public int getLevel(){
        return level;
    }

    public String getHeadImgUrl(){
        return headImgUrl;
    }

    public String getNickname(){
        return nickname;
    }

    /**
     * initialize userinfo
     * @param ctx context
     */
    public void init(Context ctx){
        Context appCtx = ctx.getApplicationContext();
        wxPrefs = appCtx.getSharedPreferences("wxuserdata", Context.MODE_PRIVATE);
        qqPrefs = appCtx.getSharedPreferences("qqopenuserdata", Context.MODE_PRIVATE);

        // With no login platform neither branch runs, and the profile fields keep their defaults.
        if (AccountInfoManager.getInstance().getLoginPlatform() == ELoginPlatform.WX) {
            nickname = wxPrefs.getString("wx_nickname", "");
            headImgUrl = wxPrefs.getString("wx_headimgurl", "");
        }

        if (AccountInfoManager.getInstance().getLoginPlatform() == ELoginPlatform.QQOpen) {
            nickname = qqPrefs.getString("qqopen_nickname", "");
            headImgUrl = qqPrefs.getString("qqopen_headimgurl", "");
        }
    }

    /**
     * write info to sharedpreference
     * @param headImgUrl head img url
     * @param nickName nickname
     * @param level code
     */
    public void writeInfo(String headImgUrl, String nickName, int level, String qbId){
        Logger2.verbose("UserInfoManager", "writeInfo");

        // Profile data that arrives while logged out is dropped in full, including level and qbId.
        if (AccountInfoManager.getInstance().getLoginPlatform() == null) {
            Logger2.printInfo("UserInfoManager", "writeInfo: Not login!");
            return;
        }

        this.headImgUrl = headImgUrl;
        this.nickname = nickName;
        this.level = level;
        this.qbId = qbId;

        // Any non-null platform other than WX is written to the qqopen file.
        if (AccountInfoManager.getInstance().getLoginPlatform() == ELoginPlatform.WX) {
            wxPrefs.edit()
                    .putString("wx_headimgurl", this.headImgUrl)
                    .putString("wx_nickname", this.nickname)
                    .apply();
        } else {
            qqPrefs.edit()
                    .putString("qqopen_headimgurl", this.headImgUrl)
                    .putString("qqopen_nickname", this.nickname)
                    .apply();
        }
    }

    /**
     * Blanks name and image in both files whatever the current platform; level and qbId keep their
     * values.
     */
    public void clear(){
        Logger2.verbose("UserInfoManager", "clear");
        nickname = "";
        headImgUrl = "";

        wxPrefs.edit()
                .putString("wx_nickname", nickname)
                .putString("wx_headimgurl", headImgUrl)
                .apply();

        qqPrefs.edit()
                .putString("qqopen_nickname", nickname)
                .putString("qqopen_headimgurl", headImgUrl)
                .apply();
    }

}
