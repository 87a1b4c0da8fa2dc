package com.tencent.ngg.multipush.db;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.ngg.multipush.utils.PluginUtil;

@Entity(tableName = "plugin_info")
public class PluginInfo implements Parcelable {

    /**
     * Left null before insert so the database assigns the key, and savePluginInfo returns the
     * assigned value.
     */
    @PrimaryKey(autoGenerate = true)
    public Long id;

    /**
     * 版本号
     */
    public Integer version;

    /**
     * 包名
     */
    public String packageName;

    /**
     * 插件文件的md5
     */
    public String fileMd5;

    /**
     * 插件包ID
     */
    public Integer pkgId;

    /**
     * 可运行的插件包最小主工程version code
     */
    public Integer minAppVersion;

    /**
     * 主工程适配的最小API level
     */
    public Integer minApiLevel;

    /**
     * 最低等级的sdk适配
     */
    public Integer minSdkVersion;

    /**
     * 插件的本地存放路径
     */
    public String localPath;

    /**
     * 插件类型
     */
    public Integer pluginType;

    public PluginInfo() {

    }

    /**
     * Delegates to PluginUtil with packageName and version only, so id and the other fields take
     * no part in the key.
     */
    public String getPluginUniqueKey() {
        return PluginUtil.getPluginUniqueKey(this.packageName, this.version);
    }

    @Override
    public String toString() {
        // id is not printed, so two rows that differ only by id give the same text.
        return "PluginInfo{" +
                "version=" + version +
                ", packageName='" + packageName + '\'' +
                ", pkgId=" + pkgId +
                ", fileMd5=" + fileMd5 +
                ", minApiLevel=" + minApiLevel +
                ", minAppVersion=" + minAppVersion +
                ", minSdkVersion=" + minSdkVersion +
                ", localPath=" + localPath +
                ", pluginType=" + pluginType +
                '}';
    }

    /**
     * Reads must follow the exact order of writeToParcel, because an added or moved field would
     * shift every later value. A null written on the other side comes back as 0 or an empty
     * string. For example, version null is written as 0 and read back as 0.
     */
    protected PluginInfo(Parcel in) {
        version = in.readInt();
        packageName = in.readString();
        fileMd5 = in.readString();
        pkgId = in.readInt();
        minAppVersion = in.readInt();
        minApiLevel = in.readInt();
        minSdkVersion = in.readInt();
        localPath = in.readString();
        pluginType = in.readInt();
    }

    public static final Creator<PluginInfo> CREATOR = new Creator<PluginInfo>() {
        @Override
        public PluginInfo createFromParcel(Parcel in) {
            return new PluginInfo(in);
        }

        @Override
        public PluginInfo[] newArray(int size) {
            return new PluginInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null Integers are written as 0 because writeInt takes a primitive, and unboxing null
        // would throw a NullPointerException.
        if (version == null) dest.writeInt(0);
        else dest.writeInt(version);

        dest.writeString(packageName == null ? "" : packageName);
        dest.writeString(fileMd5 == null ? "" : fileMd5);

        if (pkgId == null) dest.writeInt(0);
        else dest.writeInt(pkgId);

        if (minAppVersion == null) dest.writeInt(0);
        else dest.writeInt(minAppVersion);

        if (minApiLevel == null) dest.writeInt(0);
        else dest.writeInt(minApiLevel);

        if (minSdkVersion == null) dest.writeInt(0);
        else dest.writeInt(minSdkVersion);

        dest.writeString(localPath == null ? "" : localPath);
        dest.writeInt(pluginType == null ? 0 : pluginType);
    }
}
