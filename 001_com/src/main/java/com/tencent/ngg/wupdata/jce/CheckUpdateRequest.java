/*
 * A Jce request holding three int settings and an optional reserved string, all at tags 0 to 3.
 * Every tag is optional on read, with the current int values as fallbacks. toString gives a
 * readable dump for logging.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 检查更新
 */
public final class CheckUpdateRequest extends JceStruct {
    /**
     * The default constructor sets the ints to 0 and reserved to an empty string. With those
     * values, writeTo emits all four tags.
     */
    public CheckUpdateRequest() {
        this.versionType = 0;
        this.isManual = 0;
        this.updateFrameVersion = 0;
        this.reserved = "";
    }

    public CheckUpdateRequest(int versionType, int isManual, int updateFrameVersion, String reserved) {
        this.versionType = versionType;
        this.isManual = isManual;
        this.updateFrameVersion = updateFrameVersion;
        this.reserved = reserved;
    }

    /**
     * No tag is required. If tag 1 is missing, for example, isManual keeps whatever value it held
     * before readFrom.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        this.versionType = _is.read(this.versionType, 0, false);
        this.isManual = _is.read(this.isManual, 1, false);
        this.updateFrameVersion = _is.read(this.updateFrameVersion, 2, false);
        this.reserved = _is.readString(3, false);
    }

    /**
     * The three ints are always written. reserved is written only when it is non-null.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.versionType, 0);
        _os.write(this.isManual, 1);
        _os.write(this.updateFrameVersion, 2);
        if (null != this.reserved) {
            _os.write(this.reserved, 3);
        }
    }

    /**
     * reserved is wrapped in single quotes, so an empty value prints as reserved='' and a null one
     * prints as reserved='null'.
     */
    @Override
    public String toString() {
        return "CheckUpdateRequest{" +
                "versionType=" + versionType +
                ", isManual=" + isManual +
                ", updateFrameVersion=" + updateFrameVersion +
                ", reserved='" + reserved + '\'' +
                '}';
    }

    /**
     * These int fields carry whatever codes the caller sets. This class does not check or limit
     * their ranges.
     */
    public int versionType;
    public int isManual;
    public int updateFrameVersion;
    public String reserved;
}
