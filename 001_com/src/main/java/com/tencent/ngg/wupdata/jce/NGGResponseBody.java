/*
 * Encodes and decodes a response body made of a list of per-command responses at tag 0 and a base
 * section at tag 1. Both are optional and written only when non-null. The list prototype holds one
 * NGGSingleCmdResponse so the reader knows each element's type. The base prototype is set in a
 * second static block, which runs after the first because static blocks run in textual order.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class NGGResponseBody extends JceStruct {
    static NGGResponseBodyBase cache_bodyBase;
    static ArrayList<NGGSingleCmdResponse> cache_multiCmds = new ArrayList();

    static {
        NGGSingleCmdResponse response = new NGGSingleCmdResponse();
        cache_multiCmds.add(response);
    }

    public ArrayList<NGGSingleCmdResponse> multiCmds = null;
    public NGGResponseBodyBase bodyBase = null;

    public NGGResponseBody() {
    }

    public NGGResponseBody(ArrayList<NGGSingleCmdResponse> multiCmds, NGGResponseBodyBase bodyBase) {

        this.multiCmds = multiCmds;
        this.bodyBase = bodyBase;
    }

    public void readFrom(JceInputStream stream) {
        this.multiCmds = (ArrayList) stream.read(cache_multiCmds, 0, false);
        this.bodyBase = (NGGResponseBodyBase) stream.read(cache_bodyBase, 1, false);
    }

    public void writeTo(JceOutputStream stream) {
        if (this.multiCmds != null) {
            stream.write(this.multiCmds, 0);
        }

        if (this.bodyBase != null) {
            stream.write(this.bodyBase, 1);
        }

    }

    static {
        cache_bodyBase = new NGGResponseBodyBase();
    }
}
