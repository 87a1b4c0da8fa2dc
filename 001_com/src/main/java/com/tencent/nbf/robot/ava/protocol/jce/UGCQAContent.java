/*
 * Describes one QA entry as a JCE struct: a type at tag 0, a single and a multi content struct at
 * tags 1 and 2, then status, forbidden, createTime and index at tags 3 to 6. readFrom and writeTo
 * share these tag numbers. UGCQACreateRequest, UGCQAUpdateRequest and UGCQAGetListResponse nest
 * this struct.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UGCQAContent
        extends JceStruct {
    /**
     * Templates that tell the decoder which struct class to build for tags 1 and 2. They are
     * shared by every instance and never hold decoded data.
     */
    static UGCMultiQAContent cache_multiContent;
    static UGCSingleQAContent cache_singleContent;
    public long createTime = 0L;
    public int forbidden = 0;
    public int index = 0;
    public UGCMultiQAContent multiContent = null;
    public UGCSingleQAContent singleContent = null;
    public int status = 0;
    public int type = 0;

    public UGCQAContent() {
    }

    public UGCQAContent(int type, UGCSingleQAContent singleContent, UGCMultiQAContent multiContent, int status, int forbidden, long createTime, int index) {
        this.type = type;
        this.singleContent = singleContent;
        this.multiContent = multiContent;
        this.status = status;
        this.forbidden = forbidden;
        this.createTime = createTime;
        this.index = index;
    }

    public void readFrom(JceInputStream stream) {
        // Only type is required, so a stream lacking tag 0 makes the read fail. A missing tag from
        // 1 to 6 does not fail, and each int or long field then keeps its current value.
        this.type = stream.read(this.type, 0, true);
        this.singleContent = ((UGCSingleQAContent) stream.read(cache_singleContent, 1, false));
        this.multiContent = ((UGCMultiQAContent) stream.read(cache_multiContent, 2, false));
        this.status = stream.read(this.status, 3, false);
        this.forbidden = stream.read(this.forbidden, 4, false);
        this.createTime = stream.read(this.createTime, 5, false);
        this.index = stream.read(this.index, 6, false);
    }

    public String toString() {
        return "UGCQAContent{type=" + this.type + ", singleContent=" + this.singleContent + ", multiContent=" + this.multiContent + ", status=" + this.status + ", forbidden=" + this.forbidden + ", createTime=" + this.createTime + ", index=" + this.index + '}';
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.type, 0);
        // The two content structs are written only when set. The four number fields that follow
        // are always written, zero included.
        if (this.singleContent != null) {
            stream.write(this.singleContent, 1);
        }
        if (this.multiContent != null) {
            stream.write(this.multiContent, 2);
        }
        stream.write(this.status, 3);
        stream.write(this.forbidden, 4);
        stream.write(this.createTime, 5);
        stream.write(this.index, 6);
    }

    static {
        cache_singleContent = new UGCSingleQAContent();
        cache_multiContent = new UGCMultiQAContent();
    }
}
