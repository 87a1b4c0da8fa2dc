/*
 * Holds the raw bytes of a network response, built through ResponseBuilder and passed as a
 * Parcelable. Only data crosses the parcel. pairs and extra remain in the local object and are
 * null in a copy read back from a parcel.
 */
package com.tencent.ngg.api.network;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import java.util.ArrayList;

/**
 * 网络响应Parcelable
 *
 */

public class AccessResponse implements Parcelable {
    protected AccessResponse(Parcel in) {
        readFromParcel(in);
    }

    public ArrayList<Pair<String, String>> pairs;

    public byte[] data;

    public Object extra;

    /**
     * createByteArray mirrors writeByteArray, so a null data array comes back as null rather than
     * as an empty array.
     */
    public void readFromParcel(Parcel in) {
        data = in.createByteArray();
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AccessResponse> CREATOR = new Creator<AccessResponse>() {
        @Override
        public AccessResponse createFromParcel(Parcel in) {
            return new AccessResponse(in);
        }

        @Override
        public AccessResponse[] newArray(int size) {
            return new AccessResponse[size];
        }
    };

    AccessResponse(ResponseBuilder builder) {
        pairs = builder.pairs;
        data = builder.data;
        extra = builder.extra;
    }

    public static class ResponseBuilder {
        ArrayList<Pair<String, String>> pairs;
        byte[] data;
        Object extra;

        /**
         * pairs starts as an empty list, so a response from build has non-null pairs while data
         * may still be null.
         */
        public ResponseBuilder() {
            pairs = new ArrayList<>();
        }

        public ResponseBuilder setData(byte[] data) {
            this.data = data;
            return this;
        }

        public AccessResponse build() {
            return new AccessResponse(this);
        }

    }
}
