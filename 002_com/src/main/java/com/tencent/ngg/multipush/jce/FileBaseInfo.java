package com.tencent.ngg.multipush.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A downloadable plug-in file: id, type, name, package, version, size, url and SHA-1 digest, plus
 * the minimum SDK, API level and app version (as text) it needs.
 */
public final class FileBaseInfo extends JceStruct {

    public String id = "";
    public int type = 0;
    public String name = "";
    public String desc = "";
    public String pkgName = "";
    public int versionCode = 0;
    public long size = 0L;
    public String url = "";
    public String digest = "";
    public String minSdkVersion = "";
    public String minApiLevel = "";
    public String minAppVersion = "";
    public String startActivity = "";
    public String bannerUrl = "";

    public FileBaseInfo() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.id, 0);
        _os.write(this.type, 1);
        if (this.name != null) {
            _os.write(this.name, 2);
        }
        if (this.desc != null) {
            _os.write(this.desc, 3);
        }
        if (this.pkgName != null) {
            _os.write(this.pkgName, 4);
        }
        _os.write(this.versionCode, 5);
        _os.write(this.size, 6);
        if (this.url != null) {
            _os.write(this.url, 7);
        }
        if (this.digest != null) {
            _os.write(this.digest, 8);
        }
        if (this.minSdkVersion != null) {
            _os.write(this.minSdkVersion, 9);
        }
        if (this.minApiLevel != null) {
            _os.write(this.minApiLevel, 10);
        }
        if (this.minAppVersion != null) {
            _os.write(this.minAppVersion, 11);
        }
        if (this.startActivity != null) {
            _os.write(this.startActivity, 12);
        }
        if (this.bannerUrl != null) {
            _os.write(this.bannerUrl, 13);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.id = _is.readString(0, true);
        this.type = _is.read(this.type, 1, false);
        this.name = _is.readString(2, false);
        this.desc = _is.readString(3, false);
        this.pkgName = _is.readString(4, false);
        this.versionCode = _is.read(this.versionCode, 5, false);
        this.size = _is.read(this.size, 6, false);
        this.url = _is.readString(7, false);
        this.digest = _is.readString(8, false);
        this.minSdkVersion = _is.readString(9, false);
        this.minApiLevel = _is.readString(10, false);
        this.minAppVersion = _is.readString(11, false);
        this.startActivity = _is.readString(12, false);
        this.bannerUrl = _is.readString(13, false);
    }
}
