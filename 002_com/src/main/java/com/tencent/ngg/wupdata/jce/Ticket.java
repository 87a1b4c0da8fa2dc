package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Sign-in ticket: type (2 WX OAuth2, 3 WX OAuth2 code, 4 QQ OAuth2, as NetWorkTicket reads it)
 * and value, the JCE bytes of that ticket struct.
 */
public final class Ticket extends JceStruct {

    static byte[] cache_value = new byte[1];

    public byte type = 0;
    public byte[] value = null;

    public Ticket() {
    }

    public Ticket(byte type, byte[] value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.type, 0);
        if (this.value != null) {
            _os.write(this.value, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.type = _is.read(this.type, 0, true);
        this.value = (byte[]) _is.read(cache_value, 1, false);
    }
}
