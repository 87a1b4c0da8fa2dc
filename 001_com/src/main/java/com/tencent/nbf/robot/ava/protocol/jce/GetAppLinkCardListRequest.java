/*
 * Request struct with a single long id sent as JCE tag 0.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetAppLinkCardListRequest extends JceStruct {
    public long id;

    public GetAppLinkCardListRequest() {
        this.id = 0;
    }

    public GetAppLinkCardListRequest(long id) {
        this.id = 0;
        this.id = id;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.id, 0);
    }

    /**
     * Optional on read; a missing tag keeps the current id, 0 on a fresh object.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.id = jceInputStream.read(this.id, 0, false);
    }
}
