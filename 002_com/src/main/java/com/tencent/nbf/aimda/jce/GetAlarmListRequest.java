/*
 * Request carrying a version number at tag 0 and an optional list of integer type codes at tag 1,
 * convertible to and from the JCE tagged binary format. writeTo and readFrom must keep the same
 * tags, and equality, hashing and cloning follow the same pattern as AlarmRepeatRule.
 */
package com.tencent.nbf.aimda.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Collection;

public final class GetAlarmListRequest extends JceStruct implements Cloneable {
    /**
     * Static template with one Integer sample so readFrom decodes tag 1 as a list of Integer.
     */
    static ArrayList<Integer> cache_type;

    public long version = 0L;

    public ArrayList<Integer> type = null;

    public GetAlarmListRequest() {

    }

    public GetAlarmListRequest(long version, ArrayList<Integer> type) {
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

    /**
     * Matches only another request with equal version and type, both compared through
     * JceUtil.equals.
     */
    public boolean equals(Object otherObj) {
        if (!(otherObj instanceof GetAlarmListRequest)) {
            return false;
        } else {
            GetAlarmListRequest other = (GetAlarmListRequest) otherObj;
            return JceUtil.equals(this.version, other.version) && JceUtil.equals(this.type, other.type);
        }
    }

    /**
     * Prints a stack trace and returns 0 on every call, so all requests hash alike.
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
     * Shallow copy: the clone shares the type list with the original.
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
        cache_type = new ArrayList();
        Integer value = 0;
        cache_type.add(value);
    }

    /**
     * version is always written; a null type list is skipped, so its tag is absent on the wire.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write((long) this.version, 0);
        if (null != this.type) {
            _os.write((Collection) this.type, 1);
        }

    }

    public void readFrom(JceInputStream _is) {
        // Optional read: with tag 0 absent, version keeps its current value, 0 on a fresh object.
        this.version = _is.read((long) this.version, 0, false);
        this.type = (ArrayList) _is.read(cache_type, 1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.version, "version");
        _ds.display(this.type, "type");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.version, true);
        _ds.displaySimple(this.type, false);
    }

    public String className() {
        return "jce.GetAlarmListRequest";
    }

    public String fullClassName() {
        return "com.tencent.nbf.aimda.jce.GetAlarmListRequest";
    }
}
