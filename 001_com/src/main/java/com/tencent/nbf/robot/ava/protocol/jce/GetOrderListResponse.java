/*
 * Holds one page of DyDivDataModelSection results with a status code, the page number and a flag,
 * under JCE tags 0 to 3. Only the list is null-guarded on write, every tag is optional on read,
 * and toString prints all four fields.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.leaf.jce.DyDivDataModelSection;

import java.util.ArrayList;

public final class GetOrderListResponse extends JceStruct {
    static ArrayList<DyDivDataModelSection> cache_result = new ArrayList<>();
    /**
     * hasNext defaults to true, so a decoded response that lacks tag 3 reads as true; when tag 3
     * is present, for example false, it overwrites the default.
     */
    public boolean hasNext = true;
    public int pageNum = 0;
    public int ret = 0;
    public ArrayList<DyDivDataModelSection> result = null;

    public GetOrderListResponse() {
    }

    public GetOrderListResponse(int ret, ArrayList<DyDivDataModelSection> result, int pageNum, boolean hasNext) {
        this.ret = ret;
        this.result = result;
        this.pageNum = pageNum;
        this.hasNext = hasNext;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        if (this.result != null) {
            jceOutputStream.write(this.result, 1);
        }
        jceOutputStream.write(this.pageNum, 2);
        jceOutputStream.write(this.hasNext, 3);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.ret = jceInputStream.read(this.ret, 0, false);
        this.result = (ArrayList) jceInputStream.read(cache_result, 1, false);
        this.pageNum = jceInputStream.read(this.pageNum, 2, false);
        this.hasNext = jceInputStream.read(this.hasNext, 3, false);
    }

    static {
        // Seeds the list template with one element before any decode.
        cache_result.add(new DyDivDataModelSection());
    }

    public String toString() {
        return "GetOrderListResponse{ret=" + this.ret + ", result=" + this.result + ", pageNum=" + this.pageNum + ", hasNext=" + this.hasNext + '}';
    }
}
