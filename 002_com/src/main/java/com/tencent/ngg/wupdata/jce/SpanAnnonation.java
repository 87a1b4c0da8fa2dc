/*
 * Pairs a string value with a long timestamp under tags 0 and 1. Both are written unconditionally
 * and both are required on read, so value must be non-null before writeTo runs.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SpanAnnonation extends JceStruct {
    public long timestamp = 0;
    public String value = "";

    public SpanAnnonation() {
    }

    public SpanAnnonation(String value2, long timestamp2) {
        this.value = value2;
        this.timestamp = timestamp2;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        _os.write(this.value, 0);
        _os.write(this.timestamp, 1);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.value = _is.readString(0, true);
        this.timestamp = _is.read(this.timestamp, 1, true);
    }
}
