/*
 * Request struct with a long version and an optional list of Integer types, encoded as JCE tags 0
 * and 1. Besides writeTo and readFrom it offers getters and setters, value equality over both
 * fields, a shallow clone, and two text renderings through JceDisplayer.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetAlarmListRequest extends JceStruct implements Cloneable {
    /**
     * Shared template holding one Integer, which tells the decoder the list's element type; it is
     * never the decoded result itself.
     */
    static ArrayList<Integer> cache_type;
    public ArrayList<Integer> type;
    public long version;

    static {
        cache_type = new ArrayList();
        cache_type.add(Integer.valueOf(0));
    }

    public String className() {
        return "jce.GetAlarmListRequest";
    }

    public String fullClassName() {
        return "com.tencent.nbf.aimda.jce.GetAlarmListRequest";
    }

    public GetAlarmListRequest() {
        this.version = 0;
        this.type = null;
    }

    public GetAlarmListRequest(long version, ArrayList<Integer> type) {
        this.version = 0;
        this.type = null;
        this.version = version;
        this.type = type;
    }

    public long getVersion() {
        return this.version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public ArrayList<Integer> getType() {
        return this.type;
    }

    public void setType(ArrayList<Integer> type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GetAlarmListRequest)) {
            return false;
        }
        GetAlarmListRequest getAlarmListRequest = (GetAlarmListRequest) obj;
        if (!JceUtil.equals(this.version, getAlarmListRequest.version) || !JceUtil.equals(this.type, getAlarmListRequest.type)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
            return null;
        }
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.version, 0);
        if (this.type != null) {
            jceOutputStream.write(this.type, 1);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.version = jceInputStream.read(this.version, 0, false);
        this.type = (ArrayList) jceInputStream.read(cache_type, 1, false);
    }

    public void display(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.display(this.version, "version");
        jceDisplayer.display(this.type, "type");
    }

    /**
     * The boolean tells displaySimple whether a separator follows the value, so only the last
     * field passes false.
     */
    public void displaySimple(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.displaySimple(this.version, true);
        jceDisplayer.displaySimple(this.type, false);
    }
}
