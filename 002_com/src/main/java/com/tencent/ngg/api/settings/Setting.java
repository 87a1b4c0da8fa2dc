/*
 * Parcelable record of one setting: an owner uin, a key, a string value and raw byte data.
 * writeToParcel and the private Parcel constructor must keep the same field order: uin, key,
 * value, length, then bytes. The writer turns null strings into empty strings and null data into a
 * zero-length array, so a round trip through these two methods gives back no null fields.
 */
package com.tencent.ngg.api.settings;

import android.os.Parcel;
import android.os.Parcelable;

public class Setting implements Parcelable {

    private String uin;
    private String key;
    private String value;
    private byte[] data;

    /**
     * Carries the array length through parceling; the public constructors leave it at zero, and
     * writeToParcel recomputes it before each write.
     */
    private int dataLength;

    public Setting() {
    }

    public Setting(String uin, String key, String value, byte[] data) {
        this.uin = uin;
        this.key = key;
        this.value = value;
        this.data = data;
    }

    public String getUin() {
        return uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    private Setting(Parcel in) {
        this.uin = in.readString();
        this.key = in.readString();
        this.value = in.readString();
        // The length written ahead of the bytes sizes the array, because readByteArray fails
        // unless the target array's length matches the stored length.
        this.dataLength = in.readInt();
        this.data = new byte[dataLength];
        in.readByteArray(this.data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uin == null ? "" : uin);
        dest.writeString(key == null ? "" : key);
        dest.writeString(value == null ? "" : value);

        if(data != null) {
            // For example, a 5-byte array writes 5 and then the 5 bytes, while null data writes 0
            // and then an empty array, which reads back as a zero-length array.
            dataLength = data.length;
        } else {
            dataLength = 0;
        }
        dest.writeInt(dataLength);
        dest.writeByteArray(data == null ? new byte[0] : data);
    }


    @Override
    public String toString() {
        return "Setting {" +
                "uin : " + uin +
                ", key : " + key +
                ", value : " + value +
                ", data : " + (data == null? "null" : (new String(data))) +
                '}';
    }

    /**
     * Raw Creator: the framework's Object-typed createFromParcel and newArray calls delegate to
     * the typed helpers, which build Setting instances through the private Parcel constructor.
     */
    public static final Parcelable.Creator<Setting> CREATOR =
            new Parcelable.Creator() {

                public Setting parseSetting(Parcel source) {
                    return new Setting(source);
                }

                public Setting[] createSettingArray(int size) {
                    return new Setting[size];
                }

                @Override
                public Object createFromParcel(Parcel source) {
                    return parseSetting(source);
                }

                @Override
                public Object[] newArray(int size) {
                    return createSettingArray(size);
                }
            };

}
