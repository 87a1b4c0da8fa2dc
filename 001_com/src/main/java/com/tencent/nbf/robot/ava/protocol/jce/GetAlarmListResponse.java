/*
 * Response struct carrying a result code, a version and an optional list of AlarmInfo under JCE
 * tags 0, 1 and 2. It mirrors the request's layout with getters and setters, field-wise equals, a
 * shallow clone, and named or compact text output through JceDisplayer.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetAlarmListResponse extends JceStruct implements Cloneable {
    /**
     * Shared template list holding one AlarmInfo, handed to the decoder only to name the element
     * type; decoded results come back as a new value.
     */
    static ArrayList<AlarmInfo> cache_alarmList;
    public ArrayList<AlarmInfo> alarmList;
    public int ret;
    public long version;

    static {
        cache_alarmList = new ArrayList();
        cache_alarmList.add(new AlarmInfo());
    }

    public String className() {
        return "jce.GetAlarmListResponse";
    }

    public String fullClassName() {
        return "com.tencent.nbf.aimda.jce.GetAlarmListResponse";
    }

    public GetAlarmListResponse() {
        this.ret = 0;
        this.version = 0;
        this.alarmList = null;
    }

    public GetAlarmListResponse(int ret, long version, ArrayList<AlarmInfo> alarmList) {
        this.ret = 0;
        this.version = 0;
        this.alarmList = null;
        this.ret = ret;
        this.version = version;
        this.alarmList = alarmList;
    }

    public int getRet() {
        return this.ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public long getVersion() {
        return this.version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public ArrayList<AlarmInfo> getAlarmList() {
        return this.alarmList;
    }

    public void setAlarmList(ArrayList<AlarmInfo> alarmList) {
        this.alarmList = alarmList;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GetAlarmListResponse)) {
            return false;
        }
        GetAlarmListResponse getAlarmListResponse = (GetAlarmListResponse) obj;
        if (!JceUtil.equals(this.ret, getAlarmListResponse.ret) || !JceUtil.equals(this.version, getAlarmListResponse.version) || !JceUtil.equals(this.alarmList, getAlarmListResponse.alarmList)) {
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

    /**
     * ret and version are always written; a null alarmList leaves tag 2 out entirely.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        jceOutputStream.write(this.version, 1);
        if (this.alarmList != null) {
            jceOutputStream.write(this.alarmList, 2);
        }
    }

    /**
     * All three tags are optional. ret and version fall back to their current values, so on a
     * fresh object a missing tag leaves them at 0.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.ret = jceInputStream.read(this.ret, 0, false);
        this.version = jceInputStream.read(this.version, 1, false);
        this.alarmList = (ArrayList) jceInputStream.read(cache_alarmList, 2, false);
    }

    public void display(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.display(this.ret, "ret");
        jceDisplayer.display(this.version, "version");
        jceDisplayer.display(this.alarmList, "alarmList");
    }

    /**
     * Emits the values without names in tag order, with a separator after ret and version but none
     * after the list.
     */
    public void displaySimple(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.displaySimple(this.ret, true);
        jceDisplayer.displaySimple(this.version, true);
        jceDisplayer.displaySimple(this.alarmList, false);
    }
}
