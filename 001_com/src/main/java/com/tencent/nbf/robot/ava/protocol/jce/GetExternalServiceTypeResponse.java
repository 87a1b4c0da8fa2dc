/*
 * Holds a return code and a list of service entries as a JCE struct; writeTo puts them under tags
 * 0 and 1, and readFrom requires both tags.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * 拉去外部服务类型响应
 * 
 */

public final class GetExternalServiceTypeResponse extends JceStruct {
    private static final long serialVersionUID = 0L;

    /**
     * Template list for decoding tag 1: its single placeholder element, added in the static block,
     * gives the decoder the element type for every entry it reads.
     */
    static ArrayList<ExternalServiceInfo> cache_cells = new ArrayList<ExternalServiceInfo>();
    static {
        cache_cells.add(new ExternalServiceInfo());
    }

    // 返回码
    public int ret = 0;
    // 服务列表
    public ArrayList<ExternalServiceInfo> cells = null;

    public GetExternalServiceTypeResponse() {
    }

    public GetExternalServiceTypeResponse(int ret,
            ArrayList<ExternalServiceInfo> cells) {
        this.ret = ret;
        this.cells = cells;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(ret, 0);
        _os.write(cells, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        ret = _is.read(ret, 0, true);
        cells = (ArrayList<ExternalServiceInfo>) _is.read(cache_cells, 1, true);
    }

}
