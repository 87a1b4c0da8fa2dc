/*
 * Paging response with a result code, a list of DyDivDataModelSection, an isEnd flag, the page
 * index and a total count under JCE tags 0 to 4. isEnd defaults to true and the counts to 0.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.leaf.jce.DyDivDataModelSection;

import java.util.ArrayList;

public final class GetBizUserVideoInfoResponse extends JceStruct {
    static ArrayList<DyDivDataModelSection> cache_result;
    public boolean isEnd;
    public int pageIndex;
    public ArrayList<DyDivDataModelSection> result;
    public int ret;
    public int totalNum;

    static {
        // Shared sample list with one DyDivDataModelSection, given to the decoder only as an
        // element-type template.
        cache_result = new ArrayList();
        cache_result.add(new DyDivDataModelSection());
    }

    public GetBizUserVideoInfoResponse() {
        this.ret = 0;
        this.result = null;
        this.isEnd = true;
        this.pageIndex = 0;
        this.totalNum = 0;
    }

    public GetBizUserVideoInfoResponse(int ret, ArrayList<DyDivDataModelSection> result, boolean isEnd, int pageIndex, int totalNum) {
        this.ret = 0;
        this.result = null;
        this.isEnd = true;
        this.pageIndex = 0;
        this.totalNum = 0;
        this.ret = ret;
        this.result = result;
        this.isEnd = isEnd;
        this.pageIndex = pageIndex;
        this.totalNum = totalNum;
    }

    /**
     * Only the list is null-checked; the primitives are always written, so tags 2 to 4 are present
     * even when they hold defaults.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        if (this.result != null) {
            jceOutputStream.write(this.result, 1);
        }
        jceOutputStream.write(this.isEnd, 2);
        jceOutputStream.write(this.pageIndex, 3);
        jceOutputStream.write(this.totalNum, 4);
    }

    /**
     * ret is required. The other primitives are optional and fall back to their current values, so
     * a fresh object missing tag 2 still reports isEnd as true.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.ret = jceInputStream.read(this.ret, 0, true);
        this.result = (ArrayList) jceInputStream.read(cache_result, 1, false);
        this.isEnd = jceInputStream.read(this.isEnd, 2, false);
        this.pageIndex = jceInputStream.read(this.pageIndex, 3, false);
        this.totalNum = jceInputStream.read(this.totalNum, 4, false);
    }
}
