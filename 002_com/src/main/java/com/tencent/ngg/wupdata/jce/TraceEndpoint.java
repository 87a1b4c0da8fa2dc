package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One end of a traced call: the service that sent or served it.
 */
public final class TraceEndpoint extends JceStruct {

    public String serviceName = "";

    public TraceEndpoint() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.serviceName != null) {
            _os.write(this.serviceName, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.serviceName = _is.readString(0, false);
    }
}
