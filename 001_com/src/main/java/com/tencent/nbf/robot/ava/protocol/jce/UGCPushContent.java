/*
 * JCE struct for one pushed content entry: index, text, send time, status and forbidden flag under
 * tags 0 to 4, all optional on read. It is the element type of the contents list in
 * UGCPushGetListResponse.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UGCPushContent extends JceStruct {
    public String content;
    public int forbidden;
    public int index;
    public long sendTime;
    public int status;

    public UGCPushContent() {
        this.index = 0;
        this.content = "";
        this.sendTime = 0L;
        this.status = 0;
        this.forbidden = 0;
    }

    public UGCPushContent(int index, String content, long sendTime, int status, int forbidden) {
        this.index = 0;
        this.content = "";
        this.sendTime = 0L;
        this.status = 0;
        this.forbidden = 0;
        this.index = index;
        this.content = content;
        this.sendTime = sendTime;
        this.status = status;
        this.forbidden = forbidden;
    }

    /**
     * Only content is skipped when null; the four numeric fields are always written.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.index, 0);
        String content = this.content;
        if (content != null) {
            jceOutputStream.write(content, 1);
        }
        jceOutputStream.write(this.sendTime, 2);
        jceOutputStream.write(this.status, 3);
        jceOutputStream.write(this.forbidden, 4);
    }

    /**
     * For the numeric fields the current value is passed as the default, so a missing tag leaves
     * the field as it was, which is 0 for a new instance.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.index = jceInputStream.read(this.index, 0, false);
        this.content = jceInputStream.readString(1, false);
        this.sendTime = jceInputStream.read(this.sendTime, 2, false);
        this.status = jceInputStream.read(this.status, 3, false);
        this.forbidden = jceInputStream.read(this.forbidden, 4, false);
    }

    public String toString() {
        return "UGCPushContent{index=" + this.index + ", content='" + this.content + '\'' + ", sendTime=" + this.sendTime + ", status=" + this.status + ", forbidden=" + this.forbidden + '}';
    }
}
