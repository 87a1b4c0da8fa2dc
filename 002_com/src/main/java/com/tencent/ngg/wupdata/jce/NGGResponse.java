/*
 * Pairs a response header struct with an opaque byte body and moves both through a JCE stream at
 * tags 0 and 1, with the header required on read and the body optional.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class NGGResponse extends JceStruct{
    static NGGResponseHeader cache_header = new NGGResponseHeader();
    static byte[] cache_body = new byte[1];

    static {
        cache_body[0] = (byte) 0;
    }

    public NGGResponseHeader header = null;
    public byte[] body = null;

    public NGGResponse(NGGResponseHeader header, byte[] body) {
        this.header = header;
        this.body = body;
    }

    public NGGResponse() {
    }

    public void writeTo(JceOutputStream _os) {
        _os.write((JceStruct) this.header, 0);
        if (this.body != null) {
            _os.write(this.body, 1);
        }
    }

    public void readFrom(JceInputStream _is) {
        // This is a required read, so a stream without tag 0 fails here; cache_header only tells
        // the stream which struct type to decode.
        this.header = (NGGResponseHeader) _is.read(cache_header, 0, true);
        this.body = _is.read(cache_body, 1, false);
    }
}
