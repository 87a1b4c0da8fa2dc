/*
 * Holds one stored push account row and lets it be passed through an Android Parcel. Room maps
 * each public field to a column of the multi_push_account table. The Parcel constructor and
 * writeToParcel must read and write the same fields in the same order: id, platform, then the four
 * strings.
 */
package com.tencent.ngg.multipush.db;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 多推帐号信息
 */
@Entity(tableName = "multi_push_account")
public class MultiPushAccount implements Parcelable{
    /**
     * Left null on a new object so the insert binds NULL and SQLite assigns the next key. The new
     * key is returned by saveMultiPushAccount rather than written back into this object.
     */
    @PrimaryKey(autoGenerate = true)
    public Long id;

    public Integer platform;

    public String uuid;

    public String miToken;

    public String huaToken;

    public String extra;

    /**
     * Rebuilds accounts through the protected Parcel constructor, so reading stays in step with
     * writeToParcel.
     */
    public static final Creator<MultiPushAccount> CREATOR = new Creator<MultiPushAccount>() {
        @Override
        public MultiPushAccount createFromParcel(Parcel in) {
            return new MultiPushAccount(in);
        }

        @Override
        public MultiPushAccount[] newArray(int size) {
            return new MultiPushAccount[size];
        }
    };

    public MultiPushAccount() {
    }

    protected MultiPushAccount(Parcel in) {
        // A zero flag byte means the writer had a null id and no long follows. Reading a long
        // anyway would shift every later field.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        if (in.readByte() == 0) {
            platform = null;
        } else {
            platform = in.readInt();
        }
        uuid = in.readString();
        miToken = in.readString();
        huaToken = in.readString();
        extra = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A leading byte marks whether the nullable value follows, matching the Parcel constructor
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        if (platform == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(platform);
        }
        // Null strings are written as empty strings, so a null token comes back from the Parcel
        // constructor as "" rather than null.
        dest.writeString(uuid == null ? "" : uuid);
        dest.writeString(miToken == null ? "" : miToken);
        dest.writeString(huaToken == null ? "" : huaToken);
        dest.writeString(extra == null ? "" : extra);
    }

    @Override
    public String toString() {
        return "MultiPushAccount {" +
                "id : " + id +
                "platform : " + platform +
                "uuid : " + uuid +
                "miToken : " + miToken +
                "huaToken : " + huaToken +
                "extra : " + extra +
                "}";
    }
}
