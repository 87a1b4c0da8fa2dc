/*
 * A Jce record that pairs a byte type code with a long version number. Both tags are optional on
 * read, and both are always written.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DataVersion extends JceStruct {
    public DataVersion() {
        this.type = 0;
        this.version = 0L;
    }

    public DataVersion(byte type, long version) {
        this.type = type;
        this.version = version;
    }

    /**
     * Both tags are optional. The current values are passed as fallbacks, so a default instance
     * keeps 0 and 0L when a tag is missing.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        this.type = _is.read(this.type, 0, false);
        this.version = _is.read(this.version, 1, false);
    }

    /**
     * Both primitives are written unconditionally, zeros included.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.type, 0);
        _os.write(this.version, 1);
    }

    public byte type;
    public long version;
}
