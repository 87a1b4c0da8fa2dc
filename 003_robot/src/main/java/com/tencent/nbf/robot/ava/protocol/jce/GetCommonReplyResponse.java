/*
 * Mirrors GetCommonCommentResponse in layout, with tags 0 to 4, but its result list holds
 * DySubDivDataModel items.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.leaf.jce.DySubDivDataModel;

import java.util.ArrayList;

public final class GetCommonReplyResponse extends JceStruct {
    public int ret = 0;
    public String msg = "";
    public ArrayList<DySubDivDataModel> result = null;
    public boolean isEnd = false;
    public int pageNum = 0;


    public GetCommonReplyResponse () {
    }

    public GetCommonReplyResponse(int ret, String msg, ArrayList<DySubDivDataModel> result, boolean isEnd, int pageNum) {
        this.ret = ret;
        this.msg = msg;
        this.result = result;
        this.isEnd = isEnd;
        this.pageNum = pageNum;
    }

    /**
     * Only msg and result may be omitted. ret, isEnd and pageNum are always written, and readFrom
     * requires all three, so a stream from any other writer must include them.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(ret, 0);
        if (null != msg) {
            _os.write(msg, 1);
        }
        if (null != result) {
            _os.write(result, 2);
        }
        _os.write(isEnd, 3);
        _os.write(pageNum, 4);
    }

    /**
     * A single default DySubDivDataModel acts as the element prototype for decoding the list at
     * tag 2.
     */
    static ArrayList<DySubDivDataModel> cache_result;
    static {
        cache_result = new ArrayList<>();
        DySubDivDataModel _tmp_cache_result_0 = new DySubDivDataModel();
        cache_result.add(_tmp_cache_result_0);
    }

    public void readFrom(JceInputStream _is) {
        this.ret = (int) _is.read(ret, 0, true);
        this.msg = _is.readString(1, false);
        this.result = (ArrayList<DySubDivDataModel>) _is.read(cache_result, 2, false);
        this.isEnd = (boolean) _is.read(isEnd, 3, true);
        this.pageNum = (int) _is.read(pageNum, 4, true);
    }
}
