/*
 * Holds one plugin download record, both as a Room entity stored in the table plugin_download_info
 * and as a Parcelable that can be passed through a Parcel. Room maps each public field to a column
 * of the same name and auto-generates id when a row is inserted. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them, because a Parcel carries no field names,
 * only a stream of values. Nullable boxed numbers travel as a presence byte followed by the value,
 * while strings are written as they are. CREATOR rebuilds instances from that stream.
 */
package com.tencent.ngg.multipush.db;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The table name is repeated word for word in the SQL strings of PluginDownloadInfoDao and its
 * implementation, so renaming it means changing those strings too.
 */
@Entity(tableName = "plugin_download_info")
public class PluginDownloadInfo implements Parcelable {

    /**
     * 数据库存储id主键
     */
    @PrimaryKey(autoGenerate = true)
    public Long id;

    /**
     * 插件id
     */
    public Integer pluginId;

    /**
     * 下载票据
     */
    public String downloadTicket;

    /**
     * 插件包名
     */
    public String pluginPackageName;

    /**
     * 版本号
     */
    public Integer version;

    /**
     * 名称
     */
    public String name;

    /**
     * 描述
     */
    public String desc;

    /**
     * 图标
     */
    public String imgUrl;

    /**
     * 大小
     */
    public Long fileSize;

    /**
     * 最小系统api要求
     */
    public Integer minApiLevel;

    /**
     * 最小系统sdk要求
     */
    public Integer minSdkVersion;

    /**
     * 最小app版本要求
     */
    public Integer minAppVersion;

    /**
     * 下载链接
     */
    public String downUrl;

    /**
     * 启动类
     */
    public String startActivity;

    /**
     * 类型
     */
    public Integer type;

    /**
     * 优先级
     */
    public Integer priority;

    /**
     * 网络要求
     */
    public String netType;

    /**
     * 下载状态
     */
    public Integer status;

    /**
     * 更新时间
     */
    public Long updateTime;

    /**
     * 摘要
     */
    public String digest;

    /**
     * 插件安装包文件路径
     */
    public String filePath;

    /**
     * Leaves every field null; getAllPluginDownloadInfo in the DAO implementation creates each row
     * object through it and then fills the fields from the cursor.
     */
    public PluginDownloadInfo() {
    }

    /**
     * Rebuilds an instance from the stream written by writeToParcel, field by field in the same
     * order; adding a field means adding it at the same position in both methods, or every later
     * value is read into the wrong field.
     */
    protected PluginDownloadInfo(Parcel in) {
        // A presence byte of 0 means the writer had null and wrote no value, so nothing more is
        // read. For example, id 5 is stored as byte 1 followed by long 5, and reading the 1 tells
        // the code to consume the long.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        if (in.readByte() == 0) {
            pluginId = null;
        } else {
            pluginId = in.readInt();
        }
        // Strings need no presence byte, because readString hands back null when writeString was
        // given null.
        downloadTicket = in.readString();
        pluginPackageName = in.readString();
        if (in.readByte() == 0) {
            version = null;
        } else {
            version = in.readInt();
        }
        name = in.readString();
        desc = in.readString();
        imgUrl = in.readString();
        if (in.readByte() == 0) {
            fileSize = null;
        } else {
            fileSize = in.readLong();
        }
        if (in.readByte() == 0) {
            minApiLevel = null;
        } else {
            minApiLevel = in.readInt();
        }
        if (in.readByte() == 0) {
            minSdkVersion = null;
        } else {
            minSdkVersion = in.readInt();
        }
        if (in.readByte() == 0) {
            minAppVersion = null;
        } else {
            minAppVersion = in.readInt();
        }
        downUrl = in.readString();
        startActivity = in.readString();
        if (in.readByte() == 0) {
            type = null;
        } else {
            type = in.readInt();
        }
        if (in.readByte() == 0) {
            priority = null;
        } else {
            priority = in.readInt();
        }
        netType = in.readString();
        if (in.readByte() == 0) {
            status = null;
        } else {
            status = in.readInt();
        }
        if (in.readByte() == 0) {
            updateTime = null;
        } else {
            updateTime = in.readLong();
        }
        // digest and filePath close the layout, so a new field appended here must also be appended
        // at the end of writeToParcel.
        digest = in.readString();
        filePath = in.readString();
    }

    /**
     * Writes every field in the fixed order the Parcel constructor reads them; flags is not used.
     * For example, pluginId 7 becomes byte 1 followed by int 7, and a null version becomes a
     * single byte 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The null check also keeps writeLong from unboxing a null Long, which would throw.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        if (pluginId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(pluginId);
        }
        // Strings go out directly, since writeString accepts null and readString restores it.
        dest.writeString(downloadTicket);
        dest.writeString(pluginPackageName);
        if (version == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(version);
        }
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(imgUrl);
        if (fileSize == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(fileSize);
        }
        if (minApiLevel == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(minApiLevel);
        }
        if (minSdkVersion == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(minSdkVersion);
        }
        if (minAppVersion == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(minAppVersion);
        }
        dest.writeString(downUrl);
        dest.writeString(startActivity);
        if (type == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(type);
        }
        if (priority == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(priority);
        }
        dest.writeString(netType);
        if (status == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(status);
        }
        if (updateTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(updateTime);
        }
        // These are the last values in the stream and must stay in step with the last reads of the
        // Parcel constructor.
        dest.writeString(digest);
        dest.writeString(filePath);
    }

    /**
     * Returning 0 declares that the written stream holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable contract requires a public static final field named CREATOR; the framework
     * uses it to turn a Parcel back into this class.
     */
    public static final Parcelable.Creator<PluginDownloadInfo> CREATOR = new Parcelable.Creator<PluginDownloadInfo>() {
        @Override
        public PluginDownloadInfo createFromParcel(Parcel in) {
            return new PluginDownloadInfo(in);
        }

        @Override
        public PluginDownloadInfo[] newArray(int size) {
            return new PluginDownloadInfo[size];
        }
    };

    /**
     * Builds a one-line text of every field for logs; string fields appear in single quotes except
     * filePath, and a null value prints as the word null.
     */
    @Override
    public String toString() {
        return "PluginDownloadInfo {" +
                "id=" + id +
                ", pluginId=" + pluginId +
                ", downloadTicket='" + downloadTicket + '\'' +
                ", pluginPackageName='" + pluginPackageName + '\'' +
                ", version=" + version +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", fileSize=" + fileSize +
                ", minApiLevel=" + minApiLevel +
                ", minSdkVersion=" + minSdkVersion +
                ", minAppVersion=" + minAppVersion +
                ", downUrl='" + downUrl + '\'' +
                ", startActivity='" + startActivity + '\'' +
                ", type=" + type +
                ", netType='" + netType + '\'' +
                ", priority=" + priority +
                ", status=" + status +
                ", updateTime=" + updateTime +
                ", digest='" + digest + '\'' +
                ", filePath=" + filePath +
                '}';
    }
}
