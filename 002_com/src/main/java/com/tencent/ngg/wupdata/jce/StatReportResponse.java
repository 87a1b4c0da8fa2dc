/*
 * Holds a single int result, ret, serialized under tag 0 as a JCE struct.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class StatReportResponse extends JceStruct {

    public int ret = 0;

    public StatReportResponse() {
    }

    public StatReportResponse(int ret) {
        this.ret = ret;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.ret, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Tag 0 is read with isRequire true, so the stream rejects a payload without it instead of
        // keeping the current value.
        this.ret = _is.read(this.ret, 0, true);
    }
}
