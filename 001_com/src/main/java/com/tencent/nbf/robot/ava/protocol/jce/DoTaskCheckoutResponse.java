/*
 * Carries the reply to a task checkout as a JCE struct. writeTo encodes each field under a fixed
 * numeric tag, and readFrom decodes the same tags, so the tag numbers in the two methods must stay
 * paired. Static cache objects give the decoder type templates for the list field and the nested
 * struct field.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class DoTaskCheckoutResponse extends JceStruct {
    private static final long serialVersionUID = 0L;
    /**
     * Holds one empty TaskBenifit so the stream knows which element type to decode for tag 2. It
     * is shared by every instance and is read only as a template.
     */
    static ArrayList<TaskBenifit> cache_benifit = new ArrayList<>();
    static TaskExplain cache_explain;
    public String msg = "";
    public int ret = 0;
    public ArrayList<TaskBenifit> benifit = null;
    public TaskExplain explain = null;
    /**
     * readFrom passes the current value as the fallback, so this -1 remains when tag 4 is absent.
     */
    public int levelJumpTo = -1;
    public boolean upLevel = true;

    static {
        cache_benifit.add(new TaskBenifit());
        cache_explain = new TaskExplain();
    }

    public DoTaskCheckoutResponse() {
    }

    public DoTaskCheckoutResponse(int ret, String msg, ArrayList<TaskBenifit> benifit, TaskExplain explain, int levelJumpTo, boolean upLevel) {
        this.ret = ret;
        this.msg = msg;
        this.benifit = benifit;
        this.explain = explain;
        this.levelJumpTo = levelJumpTo;
        this.upLevel = upLevel;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        // Null references are skipped rather than written, so a reader sees those tags as missing.
        // ret, levelJumpTo and upLevel are always written.
        if (this.msg != null) {
            jceOutputStream.write(this.msg, 1);
        }
        if (this.benifit != null) {
            jceOutputStream.write(this.benifit, 2);
        }
        if (this.explain != null) {
            jceOutputStream.write(this.explain, 3);
        }
        jceOutputStream.write(this.levelJumpTo, 4);
        jceOutputStream.write(this.upLevel, 5);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // Only tag 0 is marked required, so a stream without it fails to decode.
        this.ret = jceInputStream.read(this.ret, 0, true);
        this.msg = jceInputStream.readString(1, false);
        this.benifit = (ArrayList) jceInputStream.read(cache_benifit, 2, false);
        this.explain = (TaskExplain) jceInputStream.read(cache_explain, 3, false);
        this.levelJumpTo = jceInputStream.read(this.levelJumpTo, 4, false);
        this.upLevel = jceInputStream.read(this.upLevel, 5, false);
    }

    @Override
    public String toString() {
        return "DoTaskCheckoutResponse{ret=" + this.ret + ", msg='" + this.msg + "', benifit=" + this.benifit + ", explain=" + this.explain + ", levelJumpTo=" + this.levelJumpTo + ", upLevel=" + this.upLevel + '}';
    }
}
