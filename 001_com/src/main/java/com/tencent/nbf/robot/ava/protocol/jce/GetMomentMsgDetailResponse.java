/*
 * Holds a response made of a status code, a list of DyDivDataModelSection items, an opaque byte
 * array and a flag, carried under JCE tags 0 to 3. ret is always written and is read as required,
 * while the list and the array are written only when non-null. The static block seeds the template
 * fields before any readFrom call uses them.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.leaf.jce.DyDivDataModelSection;

import java.util.ArrayList;

public final class GetMomentMsgDetailResponse extends JceStruct {
    static byte[] cache_contextData = new byte[1];
    static ArrayList<DyDivDataModelSection> cache_result = new ArrayList<>();
    public byte[] contextData = null;
    /**
     * Defaults to true; the optional read of tag 3 passes this value in as its fallback, so a
     * stream without tag 3 leaves it true.
     */
    public boolean hasNext = true;
    public int ret = 0;
    public ArrayList<DyDivDataModelSection> result = null;

    public GetMomentMsgDetailResponse() {
    }

    public GetMomentMsgDetailResponse(int ret, ArrayList<DyDivDataModelSection> result, byte[] contextData, boolean hasNext) {
        this.ret = ret;
        this.result = result;
        this.contextData = contextData;
        this.hasNext = hasNext;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        if (this.result != null) {
            jceOutputStream.write(this.result, 1);
        }
        if (this.contextData != null) {
            jceOutputStream.write(this.contextData, 2);
        }
        jceOutputStream.write(this.hasNext, 3);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.ret = jceInputStream.read(this.ret, 0, true);
        this.result = (ArrayList) jceInputStream.read(cache_result, 1, false);
        this.contextData = jceInputStream.read(cache_contextData, 2, false);
        this.hasNext = jceInputStream.read(this.hasNext, 3, false);
    }

    static {
        // The one element tells the stream which struct type to decode each list entry into.
        cache_result.add(new DyDivDataModelSection());
        cache_contextData[0] = 0;
    }

    public String toString() {
        // contextData is left out of the text.
        return "GetMomentMsgDetailResponse{ret=" + this.ret + ", result=" + this.result + ", hasNext=" + this.hasNext + '}';
    }
}
