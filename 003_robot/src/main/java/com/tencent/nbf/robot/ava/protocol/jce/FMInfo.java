/*
 * Describes one media item as seven JCE string fields under tags 0 to 6. mediaId is the only field
 * that is always written and required on read. The other six are omitted on write when null and
 * come back null when absent, so a decoded instance can hold nulls where a freshly constructed one
 * holds empty strings. toString prints every field, null or not.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class FMInfo extends JceStruct {
    public String mediaId = "";
    public String showName = "";
    public String anchor = "";
    public String albumId = "";
    public String albumName = "";
    public String image = "";
    public String content = "";


    public FMInfo () {
    }

    public FMInfo(String mediaId, String showName, String anchor, String albumId, String albumName, String image, String content) {
        this.mediaId = mediaId;
        this.showName = showName;
        this.anchor = anchor;
        this.albumId = albumId;
        this.albumName = albumName;
        this.image = image;
        this.content = content;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(mediaId, 0);
        if (null != showName) {
            _os.write(showName, 1);
        }
        if (null != anchor) {
            _os.write(anchor, 2);
        }
        if (null != albumId) {
            _os.write(albumId, 3);
        }
        if (null != albumName) {
            _os.write(albumName, 4);
        }
        if (null != image) {
            _os.write(image, 5);
        }
        if (null != content) {
            _os.write(content, 6);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.mediaId = _is.readString(0, true);
        this.showName = _is.readString(1, false);
        this.anchor = _is.readString(2, false);
        this.albumId = _is.readString(3, false);
        this.albumName = _is.readString(4, false);
        this.image = _is.readString(5, false);
        this.content = _is.readString(6, false);
    }

    /**
     * Each value is wrapped in single quotes, so an empty string prints as '' and a null prints as
     * 'null', which keeps the two cases apart in log output.
     */
    @Override
    public String toString() {
        return "FMInfo{" +
                "mediaId='" + mediaId + '\'' +
                ", showName='" + showName + '\'' +
                ", anchor='" + anchor + '\'' +
                ", albumId='" + albumId + '\'' +
                ", albumName='" + albumName + '\'' +
                ", image='" + image + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
