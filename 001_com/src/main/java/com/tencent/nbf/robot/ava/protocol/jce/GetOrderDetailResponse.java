/*
 * Holds a status code and a list of DyDivDataModelSection items as JCE tags 0 and 1; the list is
 * written only when non-null, and both tags are optional on read.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.leaf.jce.DyDivDataModelSection;

import java.util.ArrayList;

public final class GetOrderDetailResponse extends JceStruct {
    private static final long serialVersionUID = 0;
    static ArrayList<DyDivDataModelSection> cache_result = new ArrayList<>();
    public int ret = 0;
    public ArrayList<DyDivDataModelSection> result = null;

    public GetOrderDetailResponse() {
    }

    public GetOrderDetailResponse(int ret, ArrayList<DyDivDataModelSection> result) {
        this.ret = ret;
        this.result = result;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        if (this.result != null) {
            jceOutputStream.write(this.result, 1);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.ret = jceInputStream.read(this.ret, 0, false);
        // The raw ArrayList cast relies on cache_result, whose one seeded element gives the type
        // used for each decoded entry.
        this.result = (ArrayList) jceInputStream.read(cache_result, 1, false);
    }

    static {
        cache_result.add(new DyDivDataModelSection());
    }
}
