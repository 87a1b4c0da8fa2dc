/*
 * Carries a set of system-status types and a message string across an Android Parcel. The types
 * travel as enum ordinals. writeToParcel writes the count, then the ordinal array only when the
 * count is positive, then the message. The Parcel constructor reads them back in that same order
 * and maps each ordinal to its ExtraMessageType.
 */
package com.tencent.ngg.log.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 附加的系统状态信息内容
 *
 */
public class ExtraMessage implements Parcelable {

    private int extraCount = 0;
    private int[] extraTypeIndexes = null;
    private ExtraMessageType[] extraTypes = null;
    private String message = null;

    protected ExtraMessage(Parcel in) {
        extraCount = in.readInt();
        if (extraCount > 0) {
            // readIntArray fills an existing array, so the count read first sizes it to match what
            // was written.
            extraTypeIndexes = new int[extraCount];
            in.readIntArray(extraTypeIndexes);
            ExtraMessageType[] values = ExtraMessageType.values();
            extraTypes = new ExtraMessageType[extraCount];
            for (int i = 0; i < extraCount; i++) {
                // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException.
                extraTypes[i] = values[extraTypeIndexes[i]];
            }
        }
        message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When the count is zero no array is written, which matches the reader skipping it.
        dest.writeInt(extraCount);
        if (extraCount > 0) {
            dest.writeIntArray(extraTypeIndexes);
        }
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ExtraMessage> CREATOR = new Parcelable.Creator<ExtraMessage>() {
        @Override
        public ExtraMessage createFromParcel(Parcel in) {
            return new ExtraMessage(in);
        }

        @Override
        public ExtraMessage[] newArray(int size) {
            return new ExtraMessage[size];
        }
    };
}
