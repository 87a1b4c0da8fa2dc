/*
 * Paging request for a user's video info, holding a page index, a page size that defaults to 10,
 * and a uid under JCE tags 0 to 2.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetBizUserVideoInfoRequest extends JceStruct {
    public int pageIndex;
    public int pageSize;
    public String uid;

    public GetBizUserVideoInfoRequest() {
        this.pageIndex = 0;
        this.pageSize = 10;
        this.uid = "";
    }

    public GetBizUserVideoInfoRequest(int pageIndex, int pageSize, String uid) {
        this.pageIndex = 0;
        this.pageSize = 10;
        this.uid = "";
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.uid = uid;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.pageIndex, 0);
        jceOutputStream.write(this.pageSize, 1);
        if (this.uid != null) {
            jceOutputStream.write(this.uid, 2);
        }
    }

    /**
     * Only pageIndex is required. pageSize falls back to its current value, so a fresh object that
     * reads a message without tag 1 keeps a size of 10, and a null uid written earlier reads back
     * through the optional tag 2.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.pageIndex = jceInputStream.read(this.pageIndex, 0, true);
        this.pageSize = jceInputStream.read(this.pageSize, 1, false);
        this.uid = jceInputStream.readString(2, false);
    }
}
