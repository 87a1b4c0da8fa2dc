/*
 * Plain data holder for one self-update, handed to check callbacks and returned by
 * NBFSelfUpdate.getLocalUpdateInfo; every field is public and mutable.
 */
package com.tencent.nbf.basecore.api.selfupdate;

public class NBFSelfUpdateInfo {
    public int versionCode = 0;// 版本号
    public String versionName = "";// 版本名
    public int buildNo = 0;// 构建号
    public long publishTime = 0;// 发布时间
    /**
     * Unlike its neighbours it has no initializer, but as an int field it still starts at 0.
     */
    public int type;// 升级类型
    public int updateType = 0;// 更新方式
    public long fileSize = 0;// 更新文件大小
    public String icon = "";// 图标url
    public int versionType = 0;// 版本类型
    public int isForce = 0;// 是否强制升级
    public int isPopWindow = 0;// 是否显示pop对话框
    public String popWindowTitle = "";// 对话框标题
    public String versionFeature = "";// 升级特性
    public long diffFileSize = 0;
    public String filePath = "";

    /**
     * Lists every field except filePath, so a logged instance does not show the file location;
     * string fields are wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "NBFSelfUpdateInfo{" +
                "type=" + type +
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
