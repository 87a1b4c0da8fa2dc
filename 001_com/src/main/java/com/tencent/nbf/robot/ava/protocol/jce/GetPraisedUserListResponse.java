/*
 * Carries one page of praised-user sections, a byte-array context and a hasNext flag, encoded as
 * JCE tags 0 to 3. readFrom uses static template objects to tell the stream which element and
 * array types to decode, and it rejects input that has no ret tag.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.leaf.jce.DyDivDataModelSection;

import java.util.ArrayList;

public final class GetPraisedUserListResponse extends JceStruct {
    public int ret;
    public ArrayList<DyDivDataModelSection> result;

    public byte[] contextData;
    public boolean hasNext;

    public GetPraisedUserListResponse() {
        ret = 0;
        result = null;
        contextData = null;
        hasNext = true;
    }

    public GetPraisedUserListResponse(int ret, ArrayList<DyDivDataModelSection> result, byte[] contextData, boolean hasNext) {
        this.ret = 0;
        this.result = null;
        this.contextData = null;
        this.hasNext = true;
        this.ret = ret;
        this.result = result;
        this.contextData = contextData;
        this.hasNext = hasNext;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(ret, 0);
        if (null != result) {
            _os.write(result, 1);
        }
        if (null != contextData) {
            _os.write(contextData, 2);
        }
        _os.write(hasNext, 3);
    }

    /**
     * Holds a single sample section; the stream takes the element type of tag 1 from this entry,
     * so the list must keep that element.
     */
    static ArrayList<DyDivDataModelSection> cacheResult;

    static {
        cacheResult = new ArrayList<>();
        DyDivDataModelSection section = new DyDivDataModelSection();
        cacheResult.add(section);
    }

    /**
     * Byte-array template for tag 2, shared by all instances.
     */
    static byte[] cacheContextData = new byte[1];

    static {
        cacheContextData[0] = 0;
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream _is) {
        // ret is required: a stream without tag 0 fails here instead of keeping the default 0.
        ret = _is.read(ret, 0, true);
        result = (ArrayList<DyDivDataModelSection>) _is.read(cacheResult, 1, false);
        contextData = _is.read(cacheContextData, 2, false);
        hasNext = _is.read(hasNext, 3, false);
    }
}
