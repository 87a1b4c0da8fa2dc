/*
 * Wraps one UGCQAContent at tag 0 as the required field of an update request, mirroring the create
 * request layout.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UGCQAUpdateRequest
        extends JceStruct {
    /**
     * Template that tells the decoder which struct class to build for tag 0.
     */
    static UGCQAContent cache_content;
    public UGCQAContent content = null;

    public UGCQAUpdateRequest() {
    }

    public UGCQAUpdateRequest(UGCQAContent content) {
        this.content = content;
    }

    public void readFrom(JceInputStream stream) {
        // A stream without tag 0 fails here, so a decoded request always carries content.
        this.content = ((UGCQAContent) stream.read(cache_content, 0, true));
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.content, 0);
    }

    static {
        cache_content = new UGCQAContent();
    }
}
