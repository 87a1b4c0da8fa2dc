/*
 * JCE response for a listing call: result code, message, a byte array context, a list of
 * UGCPushContent entries and an end flag, under tags 0 to 4. Only ret is required on read; a null
 * message, context or list is skipped on write.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.Arrays;

public final class UGCPushGetListResponse extends JceStruct {
    /**
     * Prototypes for tags 2 and 3, shared by all instances: a one-byte array and a list holding
     * one default UGCPushContent.
     */
    static byte[] cache_context = new byte[1];
    static ArrayList<UGCPushContent> cache_contents;

    public byte[] context;
    public ArrayList<UGCPushContent> contents;
    public boolean isEnd;
    public String msg;
    public int ret;

    static {
        cache_context[0] = 0;
        cache_contents = new ArrayList<>();
        UGCPushContent content = new UGCPushContent();
        cache_contents.add(content);
    }

    /**
     * isEnd defaults to true, unlike the other fields, which start at 0, empty or null.
     */
    public UGCPushGetListResponse() {
        this.ret = 0;
        this.msg = "";
        this.context = null;
        this.contents = null;
        this.isEnd = true;
    }

    public UGCPushGetListResponse(int ret, String msg, byte[] context, ArrayList<UGCPushContent> contents, boolean isEnd) {
        this.ret = 0;
        this.msg = "";
        this.context = null;
        this.contents = null;
        this.isEnd = true;
        this.ret = ret;
        this.msg = msg;
        this.context = context;
        this.contents = contents;
        this.isEnd = isEnd;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        String msg = this.msg;
        if (msg != null) {
            jceOutputStream.write(msg, 1);
        }
        byte[] context = this.context;
        if (context != null) {
            jceOutputStream.write(context, 2);
        }
        ArrayList<UGCPushContent> contents = this.contents;
        if (contents != null) {
            jceOutputStream.write(contents, 3);
        }
        jceOutputStream.write(this.isEnd, 4);
    }

    /**
     * isEnd passes its current value as the default, so a stream without tag 4 leaves it true for
     * a new instance.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.ret = jceInputStream.read(this.ret, 0, true);
        this.msg = jceInputStream.readString(1, false);
        this.context = (byte[]) jceInputStream.read(cache_context, 2, false);
        this.contents = (ArrayList) jceInputStream.read(cache_contents, 3, false);
        this.isEnd = jceInputStream.read(this.isEnd, 4, false);
    }

    /**
     * Arrays.toString prints context as a list of byte values, or as null when it is absent.
     */
    public String toString() {
        return "UGCPushGetListResponse{ret=" + this.ret + ", msg='" + this.msg + '\'' + ", context=" + Arrays.toString(this.context) + ", contents=" + this.contents + ", isEnd=" + this.isEnd + '}';
    }
}
