/*
 * Returns one page of QA entries: ret at tag 0, msg at 1, a list of UGCQAContent at 2, an opaque
 * byte context at 3 and an isEnd flag at 4. ret and isEnd are required on read. The three middle
 * fields are optional and are skipped by writeTo when null.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.Arrays;

public final class UGCQAGetListResponse
        extends JceStruct {
    /**
     * These templates are filled in the static block below. A list with one sample UGCQAContent
     * gives the decoder the element type for tag 2, and a one-byte array marks tag 3 as bytes.
     */
    static ArrayList<UGCQAContent> cache_contents = new ArrayList();
    static byte[] cache_context = new byte[1];
    public ArrayList<UGCQAContent> contents = null;
    public byte[] context = null;
    public boolean isEnd = true;
    public String msg = "";
    public int ret = 0;

    static {
        UGCQAContent content = new UGCQAContent();
        cache_contents.add(content);
        cache_context[0] = 0;
    }

    public UGCQAGetListResponse() {
    }

    public UGCQAGetListResponse(int ret, String msg, ArrayList<UGCQAContent> contents, byte[] context, boolean isEnd) {
        this.ret = ret;
        this.msg = msg;
        this.contents = contents;
        this.context = context;
        this.isEnd = isEnd;
    }

    public void readFrom(JceInputStream stream) {
        this.ret = stream.read(this.ret, 0, true);
        this.msg = stream.readString(1, false);
        this.contents = ((ArrayList) stream.read(cache_contents, 2, false));
        this.context = ((byte[]) stream.read(cache_context, 3, false));
        // isEnd is required although it is read last. A stream without tag 4 fails only after ret,
        // msg, contents and context have already been assigned.
        this.isEnd = stream.read(this.isEnd, 4, true);
    }

    public String toString() {
        // context goes through Arrays.toString so that its bytes are printed rather than an array
        // identity, and a null array prints as null.
        return "UGCQAGetListResponse{ret=" + this.ret + ", msg='" + this.msg + '\'' + ", contents=" + this.contents + ", context=" + Arrays.toString(this.context) + ", isEnd=" + this.isEnd + '}';
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.ret, 0);
        if (this.msg != null) {
            stream.write(this.msg, 1);
        }
        if (this.contents != null) {
            stream.write(this.contents, 2);
        }
        if (this.context != null) {
            stream.write(this.context, 3);
        }
        stream.write(this.isEnd, 4);
    }
}
