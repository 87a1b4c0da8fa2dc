/*
 * A Jce response with eighteen tagged fields, tags 0 to 17, describing an available build: numeric
 * codes, version strings, a download link with its hash and size, display text, and a second
 * link/hash/size trio at tags 15 to 17. Every tag is optional on read. When writing, ints and
 * longs always go out, while strings are written only when non-null. toString lists every field
 * and quotes the strings, for logging. readFrom and writeTo must keep the same tag number for each
 * field.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CheckUpdateResponse extends JceStruct {
    /**
     * Strings start empty and numbers start at zero, so a default instance writes all eighteen
     * tags.
     */
    public CheckUpdateResponse() {
        this.ret = 0;
        this.versionCode = 0;
        this.versionName = "";
        this.buildNo = 0;
        this.publishTime = 0L;
        this.updateType = 0;
        this.md5 = "";
        this.url = "";
        this.fileSize = 0L;
        this.icon = "";
        this.versionType = 0;
        this.isForce = 0;
        this.isPopWindow = 0;
        this.popWindowTitle = "";
        this.versionFeature = "";
        this.diffapkUrl = "";
        this.diffapkMd5 = "";
        this.diffFileSize = 0L;
    }

    /**
     * Arguments are stored as given with no checks. A null string argument causes its tag to be
     * left out when writing.
     */
    public CheckUpdateResponse(int ret, int versionCode, String versionName, int buildNo, long publishTime,
                               int updateType, String md5, String url, long fileSize, String icon,
                               int versionType, int isForce, int isPopWindow, String popWindowTitle,
                               String versionFeature, String diffapkUrl, String diffapkMd5, long diffFileSize) {
        this.ret = ret;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.buildNo = buildNo;
        this.publishTime = publishTime;
        this.updateType = updateType;
        this.md5 = md5;
        this.url = url;
        this.fileSize = fileSize;
        this.icon = icon;
        this.versionType = versionType;
        this.isForce = isForce;
        this.isPopWindow = isPopWindow;
        this.popWindowTitle = popWindowTitle;
        this.versionFeature = versionFeature;
        this.diffapkUrl = diffapkUrl;
        this.diffapkMd5 = diffapkMd5;
        this.diffFileSize = diffFileSize;
    }

    /**
     * None of the eighteen tags is required. Missing numeric tags keep the field's current value,
     * because that value is passed as the fallback.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        this.ret = _is.read(this.ret, 0, false);
        this.versionCode = _is.read(this.versionCode, 1, false);
        this.versionName = _is.readString(2, false);
        this.buildNo = _is.read(this.buildNo, 3, false);
        // publishTime, fileSize and diffFileSize are longs and are read as longs. Changing any of
        // them to int would change their wire type.
        this.publishTime = _is.read(this.publishTime, 4, false);
        this.updateType = _is.read(this.updateType, 5, false);
        this.md5 = _is.readString(6, false);
        this.url = _is.readString(7, false);
        this.fileSize = _is.read(this.fileSize, 8, false);
        this.icon = _is.readString(9, false);
        this.versionType = _is.read(this.versionType, 10, false);
        this.isForce = _is.read(this.isForce, 11, false);
        this.isPopWindow = _is.read(this.isPopWindow, 12, false);
        this.popWindowTitle = _is.readString(13, false);
        this.versionFeature = _is.readString(14, false);
        this.diffapkUrl = _is.readString(15, false);
        this.diffapkMd5 = _is.readString(16, false);
        this.diffFileSize = _is.read(this.diffFileSize, 17, false);
    }

    /**
     * This is placed between readFrom and writeTo, but it has no effect on serialization. String
     * fields print inside single quotes, so a null string appears as 'null'.
     */
    @Override
    public String toString() {
        return "CheckUpdateResponse{" +
                "ret=" + ret +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", buildNo=" + buildNo +
                ", publishTime=" + publishTime +
                ", updateType=" + updateType +
                ", md5='" + md5 + '\'' +
                ", url='" + url + '\'' +
                ", fileSize=" + fileSize +
                ", icon='" + icon + '\'' +
                ", versionType=" + versionType +
                ", isForce=" + isForce +
                ", isPopWindow=" + isPopWindow +
                ", popWindowTitle='" + popWindowTitle + '\'' +
                ", versionFeature='" + versionFeature + '\'' +
                ", diffapkUrl='" + diffapkUrl + '\'' +
                ", diffapkMd5='" + diffapkMd5 + '\'' +
                ", diffFileSize=" + diffFileSize +
                '}';
    }

    /**
     * The order follows the tag numbers. Each string has its own null guard, while the numeric
     * fields are written unconditionally even when zero.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.ret, 0);
        _os.write(this.versionCode, 1);
        if (null != this.versionName) {
            _os.write(this.versionName, 2);
        }
        _os.write(this.buildNo, 3);
        _os.write(this.publishTime, 4);
        _os.write(this.updateType, 5);
        if (null != this.md5) {
            _os.write(this.md5, 6);
        }
        if (null != this.url) {
            _os.write(this.url, 7);
        }
        _os.write(this.fileSize, 8);
        if (null != this.icon) {
            _os.write(this.icon, 9);
        }
        _os.write(this.versionType, 10);
        _os.write(this.isForce, 11);
        _os.write(this.isPopWindow, 12);
        if (null != this.popWindowTitle) {
            _os.write(this.popWindowTitle, 13);
        }
        if (null != this.versionFeature) {
            _os.write(this.versionFeature, 14);
        }
        if (null != this.diffapkUrl) {
            _os.write(this.diffapkUrl, 15);
        }
        if (null != this.diffapkMd5) {
            _os.write(this.diffapkMd5, 16);
        }
        _os.write(this.diffFileSize, 17);
    }

    public int ret;
    public int versionCode;
    public String versionName;
    public int buildNo;
    public long publishTime;
    public int updateType;
    /**
     * md5 at tag 6, url at tag 7 and fileSize at tag 8 form a String, String, long group.
     * diffapkMd5, diffapkUrl and diffFileSize at tags 15 to 17 use the same types.
     */
    public String md5;
    public String url;
    public long fileSize;
    public String icon;
    public int versionType;
    /**
     * isForce and isPopWindow are plain ints. This class gives no meaning to any particular value.
     */
    public int isForce;
    public int isPopWindow;
    public String popWindowTitle;
    public String versionFeature;
    public String diffapkUrl;
    public String diffapkMd5;
    public long diffFileSize;
}
