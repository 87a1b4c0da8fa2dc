/*
 * Carries one optional string, reserve, as JCE tag 0. A null reserve is omitted on write, and a
 * missing tag 0 is tolerated on read.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class QuerySoundWaveListRequest extends JceStruct {
    public String reserve = "";

    public QuerySoundWaveListRequest() {
    }

    public QuerySoundWaveListRequest(String reserve) {
        this.reserve = reserve;
    }

    public void writeTo(JceOutputStream stream) {
        if (null != reserve) {
            stream.write(reserve, 0);
        }

    }

    public void readFrom(JceInputStream stream) {
        this.reserve = stream.readString(0, false);
    }
}
