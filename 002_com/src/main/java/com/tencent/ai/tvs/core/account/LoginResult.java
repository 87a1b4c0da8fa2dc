/*
 * User profile snapshot that LoginManager.getOpenId builds: account type, nickname, head image
 * URL, error code and qbId.
 */
package com.tencent.ai.tvs.core.account;

public class LoginResult {

    /**
     * -1 until set; LoginManager sets 0 for WX and 1 otherwise.
     */
    private int accountType = -1;
    private String nickname = "";
    private String headImgUrl = "";
    /**
     * When LoginManager builds the result, this holds UserInfoManager's level; the default is -1.
     */
    private int errorCode = -1;
    private String qbId = "";

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setQbId(String qbId) {
        this.qbId = qbId;
    }

}
