/*
 * Holds a list request keyed by a media id, made of the media id, a media type, a forward value, a
 * page size and an album id, under JCE tags 0 to 4 in constructor order. Tags 0 and 1 are required
 * on read and the rest are optional, and toString quotes both strings.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetPlayerListRequest extends JceStruct {
    public String albumId = "";
    /**
     * forward defaults to 1 and pageSize to 10; these values survive a decode when tag 2 or tag 3
     * is missing.
     */
    public int forward = 1;
    public int mediaType = 0;
    public String mediaId = "";
    public int pageSize = 10;

    public GetPlayerListRequest() {
    }

    public GetPlayerListRequest(String mediaId, int mediaType, int forward, int pageSize, String albumId) {
        this.mediaId = mediaId;
        this.mediaType = mediaType;
        this.forward = forward;
        this.pageSize = pageSize;
        this.albumId = albumId;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // mediaId is written with no null check, unlike albumId, and tag 0 is required on read, so
        // mediaId must be set before writeTo.
        jceOutputStream.write(this.mediaId, 0);
        jceOutputStream.write(this.mediaType, 1);
        jceOutputStream.write(this.forward, 2);
        jceOutputStream.write(this.pageSize, 3);
        if (this.albumId != null) {
            jceOutputStream.write(this.albumId, 4);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.mediaId = jceInputStream.readString(0, true);
        this.mediaType = jceInputStream.read(this.mediaType, 1, true);
        this.forward = jceInputStream.read(this.forward, 2, false);
        this.pageSize = jceInputStream.read(this.pageSize, 3, false);
        this.albumId = jceInputStream.readString(4, false);
    }

    public String toString() {
        return "GetPlayerListRequest{mediaId='" + this.mediaId + '\'' + ", mediaType=" + this.mediaType + ", forward=" + this.forward + ", pageSize=" + this.pageSize + ", albumId='" + this.albumId + '\'' + '}';
    }
}
