/*
 * Holds the result of one network request as returned by the network manager. Only requestSeq and
 * errorCode cross a parcel. The listener, the callback and both response lists stay local and are
 * null in a copy built from a parcel.
 */
package com.tencent.ngg.api.network;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.wupdata.jce.NGGSingleCmdResponse;

import java.util.List;

/**
 * 网络管理器返回结果
 *
 */

public class NetWorkResponse implements Parcelable {
    public int requestSeq;
    public int errorCode;

    public RequestListener info;
    public SingleCmdCallback config;

    public List<Pair<JceStruct, JceStruct>> responsePairs;
    public List<NGGSingleCmdResponse> cmdResponses;

    protected NetWorkResponse(Parcel in) {
        requestSeq = in.readInt();
        errorCode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requestSeq);
        dest.writeInt(errorCode);
    }

    @Override
    public String toString() {
        // Prints NULL instead of a size when responsePairs is unset, for example "requestSeq = 5,
        // errorCode = 0, responseList.size = NULL".
        return "requestSeq = " + requestSeq + ", errorCode = " + errorCode
                + ", responseList.size = " + (responsePairs == null ? "NULL" : responsePairs.size());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public NetWorkResponse() {
    }

    public static final Creator<NetWorkResponse> CREATOR = new Creator<NetWorkResponse>() {
        @Override
        public NetWorkResponse createFromParcel(Parcel in) {
            return new NetWorkResponse(in);
        }

        @Override
        public NetWorkResponse[] newArray(int size) {
            return new NetWorkResponse[size];
        }
    };
}
