/*
 * Carries one network request (sequence number, method, headers and body), built through
 * RequestBuilder and passed across processes as a Parcelable. Only requestSeq, method, body and
 * headers go into the parcel, and readFromParcel reads them back in that same order. extra and
 * quota stay in the local object, so they are null on the receiving side. The optional Quota is a
 * plain counter that tryAcquire spends one unit at a time.
 */
package com.tencent.ngg.api.network;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求Parcelable
 *
 */

public class AccessRequest implements Parcelable {

    public int requestSeq;
    public String method;

    public Map<String, String> headers;

    public byte[] body;

    public Object extra;
    public Quota quota;

    protected AccessRequest(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requestSeq);
        dest.writeString(method);
        // The body goes in as a length followed by the array. A null or empty body is written as a
        // single 0, which readFromParcel turns back into no body.
        if (body != null && body.length > 0) {
            dest.writeInt(body.length);
            dest.writeByteArray(body);
        } else {
            dest.writeInt(0);
        }
        dest.writeMap(headers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AccessRequest> CREATOR = new Creator<AccessRequest>() {
        @Override
        public AccessRequest createFromParcel(Parcel in) {
            return new AccessRequest(in);
        }

        @Override
        public AccessRequest[] newArray(int size) {
            return new AccessRequest[size];
        }
    };

    /**
     * A Quota handed to several builders is one shared object, so every request built with it
     * draws from the same remaining count.
     */
    public static class Quota {
        int remaining;

        public Quota(int remaining) {
            this.remaining = remaining;
        }
    }

    public void readFromParcel(Parcel in) {
        requestSeq = in.readInt();
        method = in.readString();
        int bodyLen = in.readInt();
        // A declared length larger than the unread bytes is rejected before the array is
        // allocated. A length of 0 or less leaves body untouched, so it stays null on a freshly
        // created object.
        if (bodyLen > in.dataAvail()) {
            throw new BadParcelableException("Invalid body length: " + bodyLen);
        }
        if (bodyLen > 0) {
            body = new byte[bodyLen];
            in.readByteArray(body);
        }
        headers = in.readHashMap(String.class.getClassLoader());
    }

    /**
     * Fields are taken by reference, so the headers map is the builder's own map. Later addHeader
     * calls on that builder also change this request.
     */
    AccessRequest(RequestBuilder builder) {
        requestSeq = builder.requestSeq;
        method = builder.method;
        headers = builder.headers;
        body = builder.body;
        extra = builder.extra;
        quota = builder.quota;
    }

    public int getRequestSeq() {
        return requestSeq;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }

    /**
     * Takes one unit while any remain. With remaining 2, two calls return true and the third
     * returns false. Without a quota it always returns false.
     */
    public boolean tryAcquire() {
        if (quota != null && quota.remaining > 0) {
            quota.remaining--;
            return true;
        } else {
            return false;
        }
    }

    public static class RequestBuilder {
        int requestSeq;
        String method;
        Map<String, String> headers;
        byte[] body;

        Object extra;

        Quota quota;

        /**
         * The method defaults to POST with an empty header map, so a request built without setters
         * has POST, no body and sequence 0.
         */
        public RequestBuilder() {
            headers = new HashMap<>();
            method = "POST";
        }

        public RequestBuilder setRequestSeq(int requestSeq) {
            this.requestSeq = requestSeq;
            return this;
        }

        public RequestBuilder setQuota(Quota quota) {
            this.quota = quota;
            return this;
        }

        public RequestBuilder setBody(byte[] body) {
            return setMethodAndBody("POST", body);
        }

        /**
         * A null method throws NullPointerException and an empty one throws
         * IllegalArgumentException. The body may be null.
         */
        public RequestBuilder setMethodAndBody(String method, byte[] body) {
            if (method == null) {
                throw new NullPointerException("method is required.");
            }
            if (method.length() == 0) {
                throw new IllegalArgumentException("method.length() == 0");
            }
            this.method = method;
            this.body = body;
            return this;
        }

        public RequestBuilder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public AccessRequest build() {
            return new AccessRequest(this);
        }
    }
}
