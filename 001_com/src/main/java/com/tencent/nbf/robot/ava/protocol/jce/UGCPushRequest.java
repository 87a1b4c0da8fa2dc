/*
 * JCE request carrying one content string under tag 0; a null content is left out on write, and
 * readFrom accepts a stream without the tag.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UGCPushRequest extends JceStruct {
    public String content;

    public UGCPushRequest() {
        this.content = "";
    }

    public UGCPushRequest(String content) {
        this.content = "";
        this.content = content;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        String content = this.content;
        if (content != null) {
            jceOutputStream.write(content, 0);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.content = jceInputStream.readString(0, false);
    }
}
