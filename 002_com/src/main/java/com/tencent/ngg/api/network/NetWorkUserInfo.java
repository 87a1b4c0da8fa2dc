/*
 * Holds the user's id, nickname, ticket, account and alias for network initialization, and parcels
 * them in that order.
 */
package com.tencent.ngg.api.network;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 网络初始化参数之用户信息
 *
 */

public class NetWorkUserInfo implements Parcelable {
    /**
     * Both fields start as empty strings, but a null assigned later is written and read back as
     * null.
     */
    public String userId = "";
    public String nickname = "";

    public NetWorkTicket ticket;
    public String account;
    public String aliasName;

    protected NetWorkUserInfo(Parcel in) {
        userId = in.readString();
        nickname = in.readString();
        // The ticket is parceled as a nested NetWorkTicket along with its class name, so a null
        // ticket comes back null.
        ticket =  in.readParcelable(NetWorkTicket.class.getClassLoader());
        account = in.readString();
        aliasName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(nickname);
        dest.writeParcelable(ticket, flags);
        dest.writeString(account);
        dest.writeString(aliasName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public NetWorkUserInfo() {
    }

    public static final Creator<NetWorkUserInfo> CREATOR = new Creator<NetWorkUserInfo>() {
        @Override
        public NetWorkUserInfo createFromParcel(Parcel in) {
            return new NetWorkUserInfo(in);
        }

        @Override
        public NetWorkUserInfo[] newArray(int size) {
            return new NetWorkUserInfo[size];
        }
    };
}
