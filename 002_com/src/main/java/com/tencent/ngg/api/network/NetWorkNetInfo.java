/*
 * Describes the current connection (APN name, signal strength and network type) for network
 * initialization, parceled in that field order.
 */
package com.tencent.ngg.api.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.ngg.utils.EnvironmentTypes.NetWorkType;

/**
 * 网络初始化参数之网络信息
 *
 */

public class NetWorkNetInfo implements Parcelable {
    public String apnName;
    /**
     * -1 stands for an unknown signal strength until a value is set.
     */
    public int signalStrength = -1;
    public NetWorkType networkType;
    
    protected NetWorkNetInfo(Parcel in) {
        apnName = in.readString();
        signalStrength = in.readInt();
        int tmp = in.readInt();
        networkType = tmp == -1 ? null : NetWorkType.values()[tmp];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(apnName);
        dest.writeInt(signalStrength);
        // The type goes into the parcel as its ordinal, or -1 for null, so both ends need the same
        // NetWorkType order. An ordinal of 0 reads back as the first constant.
        dest.writeInt(networkType == null ? -1 : networkType.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public NetWorkNetInfo() {
    }

    public static final Creator<NetWorkNetInfo> CREATOR = new Creator<NetWorkNetInfo>() {
        @Override
        public NetWorkNetInfo createFromParcel(Parcel in) {
            return new NetWorkNetInfo(in);
        }

        @Override
        public NetWorkNetInfo[] newArray(int size) {
            return new NetWorkNetInfo[size];
        }
    };


}
