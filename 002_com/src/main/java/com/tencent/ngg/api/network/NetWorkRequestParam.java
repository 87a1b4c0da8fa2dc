/*
 * Describes one outgoing request and parcels it field by field: session, command ids, sequence,
 * the wrapped Jce body, target host and port, encryption flag, protocol version and timing. The
 * constructor must read in the same order writeToParcel writes.
 */
package com.tencent.ngg.api.network;

import android.os.Parcel;
import android.os.Parcelable;

public class NetWorkRequestParam implements Parcelable {
    public int sessionId = 0;

    /**
     * The callback is not parceled, so it is null in any copy read from a parcel.
     */
    public SingleCmdCallback option = null;

    public int[] cmdIds = null;

    public int seq;

    public JceStructWrapper request;

    public long startTime;

    public String host;

    /**
     * The port defaults to 443, encryption to 0x00 and the protocol version to 1 unless the caller
     * sets them.
     */
    public int port = 443;

    public byte encryption = 0x00;

    public byte protocolVersion = 1;

    public long timeout;


    protected NetWorkRequestParam(Parcel in) {
        sessionId = in.readInt();
        // createIntArray pairs with writeIntArray, so a null cmdIds array is restored as null.
        cmdIds = in.createIntArray();
        seq = in.readInt();
        request = in.readParcelable(JceStructWrapper.class.getClassLoader());
        startTime = in.readLong();
        host = in.readString();
        port = in.readInt();
        encryption = in.readByte();
        protocolVersion = in.readByte();
        timeout = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sessionId);

        dest.writeIntArray(cmdIds);

        dest.writeInt(seq);

        // The wrapper is written with its class name and rebuilt through its own CREATOR, which
        // decodes the struct from its Jce bytes.
        dest.writeParcelable(request, flags);

        dest.writeLong(startTime);

        dest.writeString(host);

        dest.writeInt(port);

        dest.writeByte(encryption);

        dest.writeByte(protocolVersion);

        dest.writeLong(timeout);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public NetWorkRequestParam() {
    }

    public static final Creator<NetWorkRequestParam> CREATOR = new Creator<NetWorkRequestParam>() {
        @Override
        public NetWorkRequestParam createFromParcel(Parcel in) {
            return new NetWorkRequestParam(in);
        }

        @Override
        public NetWorkRequestParam[] newArray(int size) {
            return new NetWorkRequestParam[size];
        }
    };
}
