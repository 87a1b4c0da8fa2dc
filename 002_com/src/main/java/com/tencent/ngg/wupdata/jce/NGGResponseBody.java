/*
 * Holds a list of per-command responses and an optional shared base section, serialized at tags 0
 * and 1. writeTo leaves out any field that is null, and readFrom reads both tags as optional.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class NGGResponseBody extends JceStruct{
    static ArrayList<NGGSingleCmdResponse> cache_multiCmds;
    static NGGResponseBodyBase cache_bodyBase;

    static {
        // The prototype list holds one sample element so the stream knows each decoded item is an
        // NGGSingleCmdResponse.
        cache_multiCmds = new ArrayList();
        NGGSingleCmdResponse response = new NGGSingleCmdResponse();
        cache_multiCmds.add(response);
        cache_bodyBase = new NGGResponseBodyBase();
    }

    public ArrayList<NGGSingleCmdResponse> multiCmds = null;
    public NGGResponseBodyBase bodyBase = null;

    public NGGResponseBody(ArrayList<NGGSingleCmdResponse> multiCmds, NGGResponseBodyBase bodyBase) {
        this.multiCmds = multiCmds;
        this.bodyBase = bodyBase;
    }

    public NGGResponseBody() {
    }

    public void writeTo(JceOutputStream _os) {
        // Skipping a null list keeps tag 0 out of the stream, and readFrom accepts that because
        // the tag is optional.
        if(this.multiCmds != null) {
            _os.write(this.multiCmds, 0);
        }

        if(this.bodyBase != null) {
            _os.write((JceStruct)this.bodyBase, 1);
        }

    }

    public void readFrom(JceInputStream _is) {
        this.multiCmds = (ArrayList)_is.read(cache_multiCmds, 0, false);
        this.bodyBase = (NGGResponseBodyBase)_is.read(cache_bodyBase, 1, false);
    }
}
