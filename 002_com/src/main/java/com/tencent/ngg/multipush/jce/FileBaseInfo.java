package com.tencent.ngg.multipush.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One plugin file the server offers (inside TacticsDetail at tag 1). The version fields are strings on the
 * wire and parsed by the reader.
 */
public final class FileBaseInfo extends JceStruct {
    public String id = "";
    public String pkgName = "";
    public int versionCode = 0;
    public String name = "";
    public String desc = "";
    public long size = 0L;
    public String url = "";
    public String digest = "";
    public int type = 0;
    public String minSdkVersion = "0";
    public String minApiLevel = "0";
    public String minAppVersion = "0";
    public String startActivity = "";
    public String bannerUrl = "";

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(id, 0);
        os.write(pkgName, 1);
        os.write(versionCode, 2);
        os.write(name, 3);
        os.write(desc, 4);
        os.write(size, 5);
        os.write(url, 6);
        os.write(digest, 7);
        os.write(type, 8);
        os.write(minSdkVersion, 9);
        os.write(minApiLevel, 10);
        os.write(minAppVersion, 11);
        os.write(startActivity, 12);
        os.write(bannerUrl, 13);
    }

    @Override
    public void readFrom(JceInputStream is) {
        id = is.readString(0, false);
        pkgName = is.readString(1, false);
        versionCode = is.read(versionCode, 2, false);
        name = is.readString(3, false);
        desc = is.readString(4, false);
        size = is.read(size, 5, false);
        url = is.readString(6, false);
        digest = is.readString(7, false);
        type = is.read(type, 8, false);
        minSdkVersion = is.readString(9, false);
        minApiLevel = is.readString(10, false);
        minAppVersion = is.readString(11, false);
        startActivity = is.readString(12, false);
        bannerUrl = is.readString(13, false);
    }
}
