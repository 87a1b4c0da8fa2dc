package com.tencent.nbf.aimda.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user row of the developer database page (greenDAO entity of UserInfoManagerDao); it travels to
 * DBManager in a Bundle, hence Parcelable.
 */
public class UserInfoManager implements Parcelable {

    private Long id;
    private String name;
    private int age;

    public UserInfoManager(Long id, String name, int age) {
        this.id = id;
        this.name = name;
        this.age = age;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    @Override
    public String toString() {
        return "UserInfoManager{id=" + id + ", name=" + name + ", age=" + age + "}";
    }

    public static final Creator<UserInfoManager> CREATOR = new Creator<UserInfoManager>() {
        @Override
        public UserInfoManager createFromParcel(Parcel in) {
            return new UserInfoManager((Long) in.readValue(Long.class.getClassLoader()), in.readString(), in.readInt());
        }

        @Override
        public UserInfoManager[] newArray(int size) {
            return new UserInfoManager[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeInt(age);
    }
}
