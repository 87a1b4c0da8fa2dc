/*
 * Holds one database's configuration, namely a name, a label and the entity, legacy, DAO and
 * converter classes, and can be sent across a Parcel. The Parcel constructor reads the six fields
 * in exactly the order writeToParcel writes them.
 */
package com.tencent.cgcore.db.manager;

import android.os.Parcel;
import android.os.Parcelable;

public class DBCfgInfo implements Parcelable {

    public static final Parcelable.Creator<DBCfgInfo> CREATOR
            = new Parcelable.Creator<DBCfgInfo>() {
        public DBCfgInfo createFromParcel(Parcel in) {
            return new DBCfgInfo(in);
        }

        public DBCfgInfo[] newArray(int size) {
            return new DBCfgInfo[size];
        }
    };

    public String name = "";
    public String label = "";
    public Class<?> entityClass;
    @Deprecated
    public Class<?> legacyClass;
    public Class<?> daoClass;
    public Class<?> converterClass;

    /**
     * Class objects travel as Serializable values, and a field written as null comes back null,
     * including name and label, which replaces their empty-string defaults.
     */
    private DBCfgInfo(Parcel in) {
        name = in.readString();
        label = in.readString();
        entityClass = (Class<?>) in.readSerializable();
        legacyClass = (Class<?>) in.readSerializable();
        daoClass = (Class<?>) in.readSerializable();
        converterClass = (Class<?>) in.readSerializable();
    }

    /**
     * converterClass is not set here and stays null unless it is assigned later through the public
     * field.
     */
    public DBCfgInfo(String name, String label, Class<?> dbClass, Class<?> legacyClass, Class<?> daoClass) {
        this.name = name;
        this.label = label;
        this.entityClass = dbClass;
        this.legacyClass = legacyClass;
        this.daoClass = daoClass;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(label);
        dest.writeSerializable(entityClass);
        dest.writeSerializable(legacyClass);
        dest.writeSerializable(daoClass);
        dest.writeSerializable(converterClass);
    }
}
