/*
 * Holds an order-list paging request made of a uid, a type, a page size and a page number under
 * JCE tags 0 to 3, all of them optional when read.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetOrderListRequest extends JceStruct {
    public int pageNum = 0;
    /**
     * pageSize starts at 15 and pageNum at 0; decoding a stream without tag 2 or tag 3 keeps those
     * values on a fresh instance.
     */
    public int pageSize = 15;
    public int type = 0;
    public String uid = "";

    public GetOrderListRequest() {
    }

    public GetOrderListRequest(String uid, int type, int pageSize, int pageNum) {
        this.uid = uid;
        this.type = type;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.uid != null) {
            jceOutputStream.write(this.uid, 0);
        }
        jceOutputStream.write(this.type, 1);
        jceOutputStream.write(this.pageSize, 2);
        jceOutputStream.write(this.pageNum, 3);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.uid = jceInputStream.readString(0, false);
        this.type = jceInputStream.read(this.type, 1, false);
        this.pageSize = jceInputStream.read(this.pageSize, 2, false);
        this.pageNum = jceInputStream.read(this.pageNum, 3, false);
    }
}
