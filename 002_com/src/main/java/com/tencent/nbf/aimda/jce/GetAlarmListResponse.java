/*
 * Response for an alarm list: a result code at tag 0, a version at tag 1 and a list of AlarmInfo
 * at tag 2, convertible to and from the JCE tagged binary format. Each nested AlarmInfo is encoded
 * by its own writeTo and readFrom, so both classes' tag layouts must stay in step with whatever
 * writes the stream.
 */
package com.tencent.nbf.aimda.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Collection;

public final class GetAlarmListResponse extends JceStruct implements Cloneable {

    /**
     * Static template holding one empty AlarmInfo so readFrom knows tag 2 is a list of AlarmInfo
     * structs.
     */
    static ArrayList<AlarmInfo> cache_alarmList;
    public int ret = 0;
    public long version = 0L;
    public ArrayList<AlarmInfo> alarmList = null;

    public GetAlarmListResponse() {

    }

    public GetAlarmListResponse(int ret, long version, ArrayList<AlarmInfo> alarmList) {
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

    /**
     * Equal only to another response whose ret, version and alarmList all match via
     * JceUtil.equals.
     */
    public boolean equals(Object otherObj) {
        if (!(otherObj instanceof GetAlarmListResponse)) {
            return false;
        } else {
            GetAlarmListResponse other = (GetAlarmListResponse) otherObj;
            return JceUtil.equals(this.ret, other.ret) && JceUtil.equals(this.version, other.version) && JceUtil.equals(this.alarmList, other.alarmList);
        }
    }

    /**
     * Every call prints a stack trace and returns 0, so all responses share one hash value.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Shallow copy: the clone shares the same alarmList and AlarmInfo objects.
     */
    public Object clone() {
        Object o = null;

        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            ;
        }

        return o;
    }

    static {
        cache_alarmList = new ArrayList<AlarmInfo>();
        AlarmInfo info = new AlarmInfo();
        cache_alarmList.add(info);
    }

    /**
     * ret and version are always written; a null alarmList is skipped.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.ret, 0);
        _os.write(this.version, 1);
        if (null != this.alarmList) {
            _os.write((Collection) this.alarmList, 2);
        }

    }

    /**
     * Every tag is optional here, so a stream holding only ret still decodes, with version left as
     * it was.
     */
    public void readFrom(JceInputStream _is) {
        this.ret = _is.read(this.ret, 0, false);
        this.version = _is.read(this.version, 1, false);
        this.alarmList = (ArrayList) _is.read(cache_alarmList, 2, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.ret, "ret");
        _ds.display(this.version, "version");
        _ds.display(this.alarmList, "alarmList");
    }

    /**
     * Values only, no names; the flag is false only for alarmList, the last field.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.ret, true);
        _ds.displaySimple(this.version, true);
        _ds.displaySimple(this.alarmList, false);
    }

    public String className() {
        return "jce.GetAlarmListResponse";
    }

    public String fullClassName() {
        return "com.tencent.nbf.aimda.jce.GetAlarmListResponse";
    }
}
