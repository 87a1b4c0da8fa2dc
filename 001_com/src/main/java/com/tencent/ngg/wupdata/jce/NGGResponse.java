/*
 * Wraps a response as a required header struct at JCE tag 0 and an optional raw body byte array at
 * tag 1. Both are read and written under the same tags, and the body is written only when
 * non-null. The static prototypes give the reader the header and byte-array types.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class NGGResponse extends JceStruct {

    static NGGResponseHeader cache_header = new NGGResponseHeader();
    static byte[] cache_body = new byte[1];

    static {
        cache_body[0] = 0;
    }

    public NGGResponseHeader header = null;
    public byte[] body = null;

    public NGGResponse() {
    }

    public NGGResponse(NGGResponseHeader header, byte[] body) {

        this.header = header;
        this.body = body;
    }

    public void readFrom(JceInputStream stream) {
        this.header = (NGGResponseHeader) stream.read(cache_header, 0, true);
        this.body = stream.read(cache_body, 1, false);
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.header, 0);
        if (this.body != null) {
            stream.write(this.body, 1);
        }

    }
}
