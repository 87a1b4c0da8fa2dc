/*
 * Plain data record describing an available self-update, which SelfUpdateManager.getUpdateInfo
 * returns from the update implementation. Every field is public and mutable, and each field except
 * state starts at zero or an empty string.
 */
package com.tencent.ngg.api.selfupdate;

public class SelfUpdateInfo {

    //version code
    public int versionCode = 0;
    //version name
    public String versionName = "";
    //编译次数
    public int buildNo = 0;
    //发布时间戳
    public long publishTime = 0L;
    //更新类型
    public int updateType = 0;
    //文件大小
    public long fileSize = 0L;
    //游戏图标
    public String icon = "";
    //版本类型
    public int versionType = 0;
    //是否强制更新
    public int isForce = 0;
    //是否更新弹框
    public int isPopWindow = 0;
    //弹出标题
    public String popWindowTitle = "";
    //版本特征
    public String versionFeature = "";
    //差量包大小
    public long diffFileSize = 0L;
    //扩展字段
    public String extraInfo = "";

    /**
     * Stays null until something assigns it, unlike the other fields; toString prints it under the
     * label type.
     */
    public SelfUpdateConst.UpdateInfoState state;

    @Override
    public String toString() {
        // extraInfo is not part of the printed form, so two records that differ only there print
        // the same.
        return "SelfUpdateInfo{" +
                "type=" + state +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", buildNo=" + buildNo +
                ", publishTime=" + publishTime +
                ", updateType=" + updateType +
                ", fileSize=" + fileSize +
                ", icon='" + icon + '\'' +
                ", versionType=" + versionType +
                ", isForce=" + isForce +
                ", isPopWindow=" + isPopWindow +
                ", popWindowTitle='" + popWindowTitle + '\'' +
                ", versionFeature='" + versionFeature + '\'' +
                ", diffFileSize=" + diffFileSize +
                '}';
    }
}
