/*
 * Describes one download task: where the file comes from and goes, its size and MD5, whether it is
 * an incremental APK update, and its state and progress. Instances cross component or process
 * boundaries as a Parcelable, with writeToParcel and the Parcel constructor handling the same
 * fields in the same order and enums carried as ordinals. A ticket passed in by the caller is used
 * as is; otherwise getDownloadTicket derives one from the url's MD5 and keeps it in the field.
 * initStartDownload stamps the creation time and makes sure a progress record exists before a
 * download starts.
 */
package com.tencent.ngg.multipush.downloader;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.ngg.multipush.log.PushLog;
import com.tencent.ngg.multipush.utils.CacheUtils;
import com.tencent.ngg.multipush.utils.FileUtil;

import java.io.File;
import java.security.MessageDigest;

public class DownloadInfo implements Parcelable {
    public static final String TAG = "DownloadInfo";

    /**
     * Kind of file being fetched; isSllUpdateApk and isUpdateApk can only return true for APK.
     */
    public enum DownloadType {
        APK,
        PLUGIN,               //插件
        ZIP,
        VIDEO,
        MUSIC,
        EBOOX,
        RINGTONE,
        FILE,
        OTHER,
        APK_PATCH,           //增量
        RESOURCE
    }

    /**
     * Lifecycle of a task. Only its ordinal crosses a parcel, so the constant order must be the
     * same on the writing and the reading side.
     */
    public enum DownloadState {
        INIT,
        // 初始状态
        START,//开始
        DOWNLOADING,
        PAUSED,
        FAIL,
        SUCC,
        ILLEGAL,
        QUEUING,
        COMPLETE,
        INSTALLING ,
        DELETED,
        INSTALLED, //安装成功
        WAITTING_FOR_WIFI,//等待wifi
        MERGING,//合并文件
        USER_PAUSED,//停止
        MERGING_PAUSED;
    }

    /**
     * Stays FILE when the constructor used does not take a type.
     */
    public DownloadType fileType = DownloadType.FILE;

    public String url = "";//文件的ngg下载地址

    public String sslUrl = "";//文件的另一下载地址

    public String downloadTicket;//文件的传输兑换券

    public String filePath = "";//文件的下载路径

    public String saveName = "";//文件的保存名字

    public String downloadingPath = "";//下载中的文件名称

    /**
     * Zero means not yet set; initStartDownload fills it only then, so restarting a task keeps the
     * first time.
     */
    public long createTime = 0;//这里是下载任务被添加的时间

    public long downloadEndTime = 0;//下载自然结束包括成功、失败

    public int errorCode = 0;

    public long fileSize = 0;//文件的大小

    public String fileMd5 = "";//文件的MD5

    /**
     * Only the value 1 counts as incremental in isSllUpdate and isSllUpdateApk; updateToFullUpdate
     * sets it back to 0.
     */
    public int sllUpdate = 0;//是否是增量更新 1:增量

    public long sllFileSize = 0;

    /**
     * Only 1 makes isUpdateApk true, and then only for an APK.
     */
    public int isUpdate = 0;

    public DownloadState downloadState = DownloadState.INIT;

    /**
     * Can be null after unparceling if null was written; initStartDownload recreates it in that
     * case.
     */
    public DownloadResponse response = new DownloadResponse();//下载进度、速度的数据、结构

    //合并进度
    private int mergePercent = 0;

    public DownloadInfo() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change to one must be
     * mirrored in the other, or every later field is read from the wrong place. A stored -1
     * restores a null enum.
     */
    public DownloadInfo(Parcel in) {
        int tmpFileType = in.readInt();
        // Example: a stored 2 becomes DownloadType.ZIP, the third constant.
        fileType = tmpFileType == -1 ? null : DownloadType.values()[tmpFileType];
        url = in.readString();
        sslUrl = in.readString();
        downloadTicket = in.readString();
        filePath = in.readString();
        saveName = in.readString();
        downloadingPath = in.readString();
        createTime = in.readLong();
        downloadEndTime = in.readLong();
        errorCode = in.readInt();
        fileSize = in.readLong();
        fileMd5 = in.readString();
        sllUpdate = in.readInt();
        sllFileSize = in.readLong();
        isUpdate = in.readInt();
        int tmpDownloadState = in.readInt();
        downloadState = tmpDownloadState == -1 ? null : DownloadState.values()[tmpDownloadState];
        response = in.readParcelable(DownloadResponse.class.getClassLoader());
        mergePercent = in.readInt();
    }

    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) {
            return new DownloadInfo(in);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };

    public DownloadInfo(String url) {
        this.url = url;
    }

    public DownloadInfo(String url, DownloadType type) {
        this.url = url;
        this.fileType = type;
    }

    public DownloadInfo(String url, DownloadType type, String downloadTicket) {
        this.url = url;
        this.fileType = type;
        this.downloadTicket = downloadTicket;
    }

    /*
     * 外部下载传递url和ticket
     */
    public DownloadInfo(String url, String downloadTicket) {
        this.url = url;
        this.downloadTicket = downloadTicket;
    }

    public DownloadInfo(String url, String downloadTicket, String filePath) {
        this.url = url;
        this.downloadTicket = downloadTicket;
        this.filePath = filePath;
    }

    public DownloadInfo(String url, String downloadTicket, String filePath, long size, String md5) {
        this.url = url;
        this.downloadTicket = downloadTicket;
        this.filePath = filePath;
        this.fileSize = size;
        this.fileMd5 = md5;
    }

    /**
     * Returns the given ticket if non-empty; otherwise hashes the url's bytes in the platform
     * default charset with MD5, stores the 32-character lowercase hex result so later calls skip
     * the hash, and returns it. An empty url or a hashing failure returns an empty string and
     * stores nothing.
     */
    public String getDownloadTicket() {
        if (!TextUtils.isEmpty(downloadTicket)) {
            PushLog.i(TAG, "[pushdev] downloadTicket: " + downloadTicket);
            return downloadTicket;
        }
        if (TextUtils.isEmpty(url)) {
            PushLog.e(TAG, "[pushdev] getDownloadTicket error: url is null, downloadTicket is null!!!");
            return "";
        }

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");

            md5.update(url.getBytes());

            byte[] md = md5.digest();
            StringBuffer converted = new StringBuffer();
            // Adding 0x100 forces three hex digits and dropping the first leaves two with any
            // leading zero: byte 0x0a gives 10+256=266, "10a", then "0a".
            for (int j = 0; j < md.length; j++)
                converted.append(Integer.toString((md[j] & 0xff) + 0x100, 16).substring(1));

            downloadTicket = converted.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        PushLog.i(TAG, "[pushdev] downloadTicket: " + downloadTicket);

        return downloadTicket;
    }

    public String getDownloadingDir() {
        return FileUtil.getCommonFileDir();
    }

    /**
     * Returns 1 when the url equals the value cached under "last_url", filePath is non-empty and
     * filePath/saveName exists; 2 when those first two checks pass but the file is missing; 0
     * otherwise.
     */
    public int checkCurrentDownloadSucc() {
        if (CacheUtils.getString("", "last_url", "").equals(this.url)
                && !TextUtils.isEmpty(this.filePath)) {
            // With an empty saveName this tests the directory filePath itself, since File drops
            // the trailing separator.
            if (new File(this.filePath + "/" + this.saveName).exists()) {
                return 1;
            } else {
                return 2;
            }
        }
        return 0;
    }

    /**
     * Can be called again without effect: createTime is only set while zero, and response is only
     * rebuilt while null, its total length then seeded from fileSize.
     */
    public void initStartDownload() {
        if (this.createTime == 0) {
            this.createTime = System.currentTimeMillis();
        }
        if (this.response == null) {
            this.response = new DownloadResponse();
            this.response.totalLength = this.fileSize;
        }
    }

    public String getDownloadPath() {
        return filePath;
    }

    public boolean isSllUpdateApk() {
        return fileType == DownloadType.APK
                && sllUpdate == 1;
    }

    /**
     * Only records the percent for toString and the parcel; downloadState is not changed here.
     */
    public void updateMergeProgress(int percent) {
        mergePercent = percent;
    }

    public boolean isSllUpdate() {
        return sllUpdate == 1;
    }

    public void updateToFullUpdate() {
        sllUpdate = 0;
    }

    public boolean isUpdateApk() {
        return fileType == DownloadType.APK
                && isUpdate == 1;
    }


    @Override
    public String toString() {
        return "DownloadInfo{" +
                "fileType=" + fileType +
                ", url='" + url + '\'' +
                ", sslUrl='" + sslUrl + '\'' +
                ", downloadTicket='" + downloadTicket + '\'' +
                ", filePath='" + filePath + '\'' +
                ", saveName='" + saveName + '\'' +
                ", downloadingPath='" + downloadingPath + '\'' +
                ", createTime=" + createTime +
                ", downloadEndTime=" + downloadEndTime +
                ", errorCode=" + errorCode +
                ", fileSize=" + fileSize +
                ", fileMd5='" + fileMd5 + '\'' +
                ", sllUpdate=" + sllUpdate +
                ", sllFileSize=" + sllFileSize +
                ", isUpdate=" + isUpdate +
                ", downloadState=" + downloadState +
                ", response=" + response +
                ", mergePercent=" + mergePercent +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null is written as -1 so the reader can tell it apart from ordinal 0.
        dest.writeInt(fileType == null ? -1 : fileType.ordinal());
        dest.writeString(url);
        dest.writeString(sslUrl);
        dest.writeString(downloadTicket);
        dest.writeString(filePath);
        dest.writeString(saveName);
        dest.writeString(downloadingPath);
        dest.writeLong(createTime);
        dest.writeLong(downloadEndTime);
        dest.writeInt(errorCode);
        dest.writeLong(fileSize);
        dest.writeString(fileMd5);
        dest.writeInt(sllUpdate);
        dest.writeLong(sllFileSize);
        dest.writeInt(isUpdate);
        dest.writeInt(downloadState == null ? -1 : downloadState.ordinal());
        // Written with DownloadResponse's own layout; the constructor reads it back using that
        // class's loader.
        dest.writeParcelable(response, flags);
        dest.writeInt(mergePercent);
    }

}
