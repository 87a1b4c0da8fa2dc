package com.tencent.ngg.log.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Reply to StatReportRequest: ret 0 means the items were taken.
 */
public final class StatReportResponse extends JceStruct {

    public int ret = 0;

    public StatReportResponse() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.ret, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.ret = _is.read(this.ret, 0, true);
    }
}
