/*
 * Serializes and parses a paged media-list response over JCE. writeTo emits each field under a
 * fixed numeric tag, and readFrom reads the same tags back, so the two methods must change
 * together to stay compatible with the peer. Null object fields are left out of the stream, while
 * ret, mediaType and isEnd are always written.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetPlayerListResponse extends JceStruct {
    public int ret;
    public String msg;
    public int mediaType;
    public byte[] mediaList;
    public boolean isEnd;

    public GetPlayerListResponse() {
        ret = 0;
        msg = "";
        mediaType = 0;
        mediaList = null;
        isEnd = true;
    }

    public GetPlayerListResponse(int ret, String msg, int mediaType, byte[] mediaList, boolean isEnd) {
        this.ret = 0;
        this.msg = "";
        this.mediaType = 0;
        this.mediaList = null;
        this.isEnd = true;
        this.ret = ret;
        this.msg = msg;
        this.mediaType = mediaType;
        this.mediaList = mediaList;
        this.isEnd = isEnd;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(ret, 0);
        if (null != msg) {
            _os.write(msg, 1);
        }
        _os.write(mediaType, 2);
        if (null != mediaList) {
            _os.write(mediaList, 3);
        }
        _os.write(isEnd, 4);
    }

    /**
     * One-byte static template, shared by every instance, that makes readFrom pick the stream's
     * byte-array read for tag 3.
     */
    static byte[] cacheMediaList = new byte[1];

    static {
        cacheMediaList[0] = 0;
    }

    /**
     * No tag is required here, so a missing primitive tag keeps the value passed in as the
     * default; on a new instance an absent tag 4 leaves isEnd true.
     */
    public void readFrom(JceInputStream _is) {
        ret = _is.read(ret, 0, false);
        msg = _is.readString(1, false);
        mediaType = _is.read(mediaType, 2, false);
        mediaList = _is.read(cacheMediaList, 3, false);
        isEnd = _is.read(isEnd, 4, false);
    }

    /**
     * mediaList is left out of this text.
     */
    @Override
    public String toString() {
        return "GetPlayerListResponse{" +
                "ret=" + ret +
                ", msg='" + msg + '\'' +
                ", mediaType=" + mediaType +
                ", isEnd=" + isEnd +
                '}';
    }
}
