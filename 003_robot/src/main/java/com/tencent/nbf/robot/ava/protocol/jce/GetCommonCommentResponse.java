/*
 * Returns a result code, a message, a list of DyDivDataModelSection items, an end flag and a page
 * number under JCE tags 0 to 4.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.leaf.jce.DyDivDataModelSection;

import java.util.ArrayList;

public final class GetCommonCommentResponse extends JceStruct {
    public int ret = 0;
    public String msg = "";
    public ArrayList<DyDivDataModelSection> result = null;
    public boolean isEnd = false;
    public int pageNum = 0;


    public GetCommonCommentResponse () {
    }

    public GetCommonCommentResponse(int ret, String msg, ArrayList<DyDivDataModelSection> result, boolean isEnd, int pageNum) {
        this.ret = ret;
        this.msg = msg;
        this.result = result;
        this.isEnd = isEnd;
        this.pageNum = pageNum;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(ret, 0);
        if (null != msg) {
            _os.write(msg, 1);
        }
        if (null != result) {
            _os.write(result, 2);
        }
        // isEnd and pageNum are always written and required on read, so a decoder sees them even
        // when result is null and left out.
        _os.write(isEnd, 3);
        _os.write(pageNum, 4);
    }

    /**
     * The one-element cache gives the list reader a DyDivDataModelSection prototype for decoding
     * tag 2. It is built once per class and shared by all instances.
     */
    static ArrayList<DyDivDataModelSection> cache_result;
    static {
        cache_result = new ArrayList<>();
        DyDivDataModelSection _tmp_cache_result_0 = new DyDivDataModelSection();
        cache_result.add(_tmp_cache_result_0);
    }

    public void readFrom(JceInputStream _is) {
        this.ret = (int) _is.read(ret, 0, true);
        this.msg = _is.readString(1, false);
        this.result = (ArrayList<DyDivDataModelSection>) _is.read(cache_result, 2, false);
        this.isEnd = (boolean) _is.read(isEnd, 3, true);
        this.pageNum = (int) _is.read(pageNum, 4, true);
    }
}
