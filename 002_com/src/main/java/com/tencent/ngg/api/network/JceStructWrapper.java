/*
 * Lets a JceStruct travel through a Parcel by storing it as JceCodec-encoded bytes plus its class
 * name. writeToParcel writes the encoded length, the class name and the bytes in that order.
 * readStruct reads them back in the same order, loads the named class and decodes the bytes into a
 * new instance of it.
 */
package com.tencent.ngg.api.network;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.utils.JceCodec;

/**
 * 用于对Jce对象的Parcelable支持
 *
 */

public class JceStructWrapper<T extends JceStruct> implements Parcelable {

    private T struct;

    public JceStructWrapper() {
    }

    public JceStructWrapper(T struct) {
        this.struct = struct;
    }

    public T getStruct() {
        return struct;
    }

    protected JceStructWrapper(Parcel in) {
        struct = readStruct(in);
    }

    public T readStruct(Parcel in) {
        int length = in.readInt();
        // The length is checked against the unread bytes before any allocation. A negative or
        // oversized value aborts with BadParcelableException.
        if (length < 0 || length > in.dataAvail()) {
            throw new BadParcelableException("Invalid struct length: " + length);
        }
        Class<T> structClazz = null;
        String className = in.readString();
        try {
            // The class is loaded without running its static initializer. It must be a JceStruct
            // subtype, or reading stops with BadParcelableException.
            Class<?> clazz = Class.forName(className, false, JceStructWrapper.class.getClassLoader());
            if (!JceStruct.class.isAssignableFrom(clazz)) {
                throw new BadParcelableException("Not a JceStruct: " + className);
            }
            structClazz = (Class<T>) clazz;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // readByteArray requires the array size to equal the length stored with the bytes. This
        // holds because the prefix and the bytes come from the same encoded buffer.
        byte[] serializedBuf = new byte[length];
        in.readByteArray(serializedBuf);
        return (T) JceCodec.decodeStruct(serializedBuf, structClazz);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] ret = JceCodec.encodeStruct(struct);
        dest.writeInt(ret.length);
        dest.writeString(struct.getClass().getName());
        dest.writeByteArray(ret);
    }

    public static final Creator<JceStructWrapper> CREATOR = new Creator<JceStructWrapper>() {
        @Override
        public JceStructWrapper createFromParcel(Parcel in) {
            return new JceStructWrapper(in);
        }

        @Override
        public JceStructWrapper[] newArray(int size) {
            return new JceStructWrapper[size];
        }
    };
}
