/*
 * Wraps one string parameter as an optional JCE field at tag 0.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ReportWatchVideoTimeRequest extends JceStruct {

    public String param = "";

    public ReportWatchVideoTimeRequest() {
    }

    public ReportWatchVideoTimeRequest(String param) {
        this.param = param;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.param = _is.readString(0, false);
    }

    /**
     * A null param is skipped, producing a struct with no fields, which readFrom accepts since tag
     * 0 is optional there.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        String param = this.param;
        if (param != null) {
            _os.write(param, 0);
        }
    }
}
