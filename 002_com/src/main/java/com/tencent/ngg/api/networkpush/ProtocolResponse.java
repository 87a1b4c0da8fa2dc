package com.tencent.ngg.api.networkpush;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer to a synchronous business request over the push channel: its error code, sequence number and body.
 */
public class ProtocolResponse implements Parcelable {
    public int errorCode;
    public int seq;
    public byte[] content;

    public ProtocolResponse() {
    }

    protected ProtocolResponse(Parcel in) {
        errorCode = in.readInt();
        seq = in.readInt();
        content = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorCode);
        dest.writeInt(seq);
        dest.writeByteArray(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProtocolResponse> CREATOR = new Creator<ProtocolResponse>() {
        @Override
        public ProtocolResponse createFromParcel(Parcel in) {
            return new ProtocolResponse(in);
        }

        @Override
        public ProtocolResponse[] newArray(int size) {
            return new ProtocolResponse[size];
        }
    };
}
