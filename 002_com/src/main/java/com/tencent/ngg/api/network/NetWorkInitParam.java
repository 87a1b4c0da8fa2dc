/*
 * Groups the user, app and network info given when the network manager is initialized, and parcels
 * each part as a nested Parcelable.
 */
package com.tencent.ngg.api.network;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 网络管理器初始化参数
 *
 */

public class NetWorkInitParam implements Parcelable {

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each part's class name, so any of the three may be null and
        // reads back as null. The read order must stay user, app, network.
        dest.writeParcelable(userInfo, flags);
        dest.writeParcelable(appInfo, flags);
        dest.writeParcelable(netInfo, flags);
    }

    public NetWorkUserInfo userInfo;
    public NetWorkAppInfo appInfo;
    public NetWorkNetInfo netInfo;

    public NetWorkInitParam() {
    }

    protected NetWorkInitParam(Parcel in) {
        userInfo = in.readParcelable(NetWorkUserInfo.class.getClassLoader());
        appInfo = in.readParcelable(NetWorkAppInfo.class.getClassLoader());
        netInfo = in.readParcelable(NetWorkNetInfo.class.getClassLoader());
    }

    public static final Creator<NetWorkInitParam> CREATOR = new Creator<NetWorkInitParam>() {
        @Override
        public NetWorkInitParam createFromParcel(Parcel in) {
            return new NetWorkInitParam(in);
        }

        @Override
        public NetWorkInitParam[] newArray(int size) {
            return new NetWorkInitParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
