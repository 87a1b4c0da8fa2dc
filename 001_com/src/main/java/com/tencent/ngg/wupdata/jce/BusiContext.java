/*
 * A Jce record pairing a one-byte type code with a raw byte payload. Both tags are required on
 * read, and both are written without null checks.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class BusiContext extends JceStruct {
    /**
     * A one-byte sample that tells the reader tag 1 is a byte array.
     */
    static byte[] cache_value;

    static {
        cache_value = new byte[1];
        cache_value[0] = 0;
    }

    public BusiContext() {
        this.type = 0;
        this.value = null;
    }

    public BusiContext(byte type, byte[] value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Both tags are marked required, so a stream lacking tag 0 or tag 1 does not decode quietly
     * into defaults.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        this.type = _is.read(this.type, 0, true);
        this.value = _is.read(cache_value, 1, true);
    }

    /**
     * No null guard here, so value is expected to be assigned before this is called. The default
     * constructor leaves it null.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.type, 0);
        _os.write(this.value, 1);
    }

    public byte type;
    public byte[] value;
}
