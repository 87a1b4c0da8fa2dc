/*
 * Bundles the calling app's status, identifiers, version, channel and device details for network
 * initialization, and parcels them field by field. The constructor reads in exactly the order
 * writeToParcel writes, so adding or moving a field means changing both in step.
 */
package com.tencent.ngg.api.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.ngg.utils.EnvironmentTypes.AppStatus;

/**
 * 网络初始化参数之应用信息
 *
 */

public class NetWorkAppInfo implements Parcelable {

    public AppStatus status;

    public String appId;
    public String packageName;

    public String versionName;
    /**
     * -1 marks an unset value for versionCode, sdkVersion and tempRoot, and it survives the parcel
     * as -1.
     */
    public int versionCode = -1;
    public int sdkVersion = -1;
    public String channel;

    public boolean foreground;

    public String deviceId;
    public String buildNo;
    public String appName;
    public String channelId;
    public int tempRoot = -1;
    public String qimei;

    protected NetWorkAppInfo(Parcel in) {
        int tmpStatus = in.readInt();
        // Status travels as its ordinal, with -1 for null, so both processes need the same
        // AppStatus constant order. For example, ordinal 1 is read back as values()[1].
        status = tmpStatus == -1 ? null : AppStatus.values()[tmpStatus];
        appId = in.readString();
        // The boolean is carried as one byte, 1 for true and 0 for false. Any non-zero byte reads
        // as true.
        foreground = in.readByte() != 0;
        packageName = in.readString();
        versionName = in.readString();
        versionCode = in.readInt();
        sdkVersion = in.readInt();
        channel = in.readString();
        deviceId = in.readString();
        buildNo = in.readString();
        appName = in.readString();
        channelId = in.readString();
        tempRoot = in.readInt();
        qimei = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status == null ? -1 : status.ordinal());
        dest.writeString(appId);
        dest.writeByte((byte) (foreground ? 1 : 0));
        dest.writeString(packageName);
        dest.writeString(versionName);
        dest.writeInt(versionCode);
        dest.writeInt(sdkVersion);
        dest.writeString(channel);
        dest.writeString(deviceId);
        dest.writeString(buildNo);
        dest.writeString(appName);
        dest.writeString(channelId);
        dest.writeInt(tempRoot);
        dest.writeString(qimei);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public NetWorkAppInfo() {
    }

    public static final Creator<NetWorkAppInfo> CREATOR = new Creator<NetWorkAppInfo>() {
        @Override
        public NetWorkAppInfo createFromParcel(Parcel in) {
            return new NetWorkAppInfo(in);
        }

        @Override
        public NetWorkAppInfo[] newArray(int size) {
            return new NetWorkAppInfo[size];
        }
    };
}
