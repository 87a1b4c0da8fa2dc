/*
 * Carries a request body made of a base struct under tag 0 and a list of single-command requests
 * under tag 1. Both are optional on read, and each is written only when non-null.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class NGGRequestBody extends JceStruct {

    static NGGRequestBodyBase cache_bodyBase = new NGGRequestBodyBase();

    public NGGRequestBodyBase bodyBase = null;

    /**
     * The static block gives this list one placeholder element so the reader can learn that its
     * elements are NGGSingleCmdRequest.
     */
    static ArrayList<NGGSingleCmdRequest> cache_multiCmds = new ArrayList<NGGSingleCmdRequest>();

    public ArrayList<NGGSingleCmdRequest> multiCmds = null;

    static {
        NGGSingleCmdRequest request = new NGGSingleCmdRequest();

        cache_multiCmds.add(request);
    }

    public NGGRequestBody() {
    }

    public NGGRequestBody(NGGRequestBodyBase bodyBase,
            ArrayList<NGGSingleCmdRequest> multiCmds) {
        this.bodyBase = bodyBase;
        this.multiCmds = multiCmds;
    }

    public void readFrom(JceInputStream _ois) {
        this.bodyBase = (NGGRequestBodyBase)_ois.read(cache_bodyBase, 0, false);

        this.multiCmds = (ArrayList<NGGSingleCmdRequest>) _ois.read(cache_multiCmds, 1, false);
    }

    /**
     * Writing an instance whose two fields are both null emits no tags at all.
     */
    public void writeTo(JceOutputStream _oos) {
        if (null != this.bodyBase) {
            _oos.write(this.bodyBase, 0);
        }

        if (null != this.multiCmds) {
            _oos.write(this.multiCmds, 1);
        }
    }
}
