/*
 * Holds a status code, a message and two maps keyed by integers, one to subscription info and one
 * to subscription configuration, exchanged as JCE tags 0 to 3. writeTo and readFrom share that tag
 * layout. readFrom requires tag 0 and decodes the maps through static one-entry templates. equals
 * compares all four fields, hashCode is constant, and the display methods and toString print the
 * fields in tag order.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class GetSubscriptionInfoResponse extends JceStruct implements Cloneable {
    public int ret;
    public String msg;
    public Map<Integer, SubscriptionInfo> subInfo;
    public Map<Integer, SubscriptionCfg> subCfg;

    public GetSubscriptionInfoResponse() {
        ret = 0;
        msg = "";
        subInfo = null;
        subCfg = null;
    }

    public GetSubscriptionInfoResponse(int ret, String msg, Map<Integer, SubscriptionInfo> subInfo, Map<Integer, SubscriptionCfg> subCfg) {
        this.ret = 0;
        this.msg = "";
        this.subInfo = null;
        this.subCfg = null;
        this.ret = ret;
        this.msg = msg;
        this.subInfo = subInfo;
        this.subCfg = subCfg;
    }

    public String className() {
        return "jce.GetSubscriptionInfoResponse";
    }

    public String fullClassName() {
        return "com.tencent.nbf.aimda.jce.GetSubscriptionInfoResponse";
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Map<Integer, SubscriptionInfo> getSubInfo() {
        return subInfo;
    }

    public void setSubInfo(Map<Integer, SubscriptionInfo> subInfo) {
        this.subInfo = subInfo;
    }

    public Map<Integer, SubscriptionCfg> getSubCfg() {
        return subCfg;
    }

    public void setSubCfg(Map<Integer, SubscriptionCfg> subCfg) {
        this.subCfg = subCfg;
    }


    public boolean equals(Object o) {
        if (!(o instanceof GetSubscriptionInfoResponse)) {
            return false;
        }
        GetSubscriptionInfoResponse response = (GetSubscriptionInfoResponse) o;
        // Two responses are equal only when ret, msg and both maps all match, each compared
        // through JceUtil.equals.
        return JceUtil.equals(ret, response.ret) && JceUtil.equals(msg, response.msg) && JceUtil.equals(subInfo, response.subInfo) && JceUtil.equals(subCfg, response.subCfg);
    }

    /**
     * Returns 0 for every instance after printing the stack trace of an exception thrown and
     * caught here; a constant hash stays consistent with equals.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * super.clone makes a shallow copy, so the clone shares the same subInfo and subCfg map
     * objects, and a change made through either is visible through both.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    /**
     * Each map is written whole under one tag; a null map is omitted, so readers see that tag as
     * absent.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(ret, 0);
        if (null != msg) {
            _os.write(msg, 1);
        }
        if (null != subInfo) {
            _os.write(subInfo, 2);
        }
        if (null != subCfg) {
            _os.write(subCfg, 3);
        }
    }

    /**
     * One-entry template: the Integer key 0 and the sample SubscriptionInfo give the stream the
     * key and value types for tag 2.
     */
    static Map<Integer, SubscriptionInfo> cacheSubInfo;

    static {
        cacheSubInfo = new HashMap<>();
        Integer key = 0;
        SubscriptionInfo info = new SubscriptionInfo();
        cacheSubInfo.put(key, info);
    }

    /**
     * Same template role for tag 3, with SubscriptionCfg values.
     */
    static Map<Integer, SubscriptionCfg> cacheSubCfg;

    static {
        cacheSubCfg = new HashMap<>();
        Integer key = 0;
        SubscriptionCfg cfg = new SubscriptionCfg();
        cacheSubCfg.put(key, cfg);
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream _is) {
        // ret is required, so input without tag 0 fails; the other tags are optional.
        ret = _is.read(ret, 0, true);
        msg = _is.readString(1, false);
        subInfo = (Map<Integer, SubscriptionInfo>) _is.read(cacheSubInfo, 2, false);
        subCfg = (Map<Integer, SubscriptionCfg>) _is.read(cacheSubCfg, 3, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(ret, "ret");
        _ds.display(msg, "msg");
        _ds.display(subInfo, "subInfo");
        _ds.display(subCfg, "subCfg");
    }

    /**
     * Each field except the last passes true, so the displayer appends a separator after it;
     * subCfg passes false, so no separator trails the output.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(ret, true);
        _ds.displaySimple(msg, true);
        _ds.displaySimple(subInfo, true);
        _ds.displaySimple(subCfg, false);
    }

    /**
     * The maps print through their own toString, so SubscriptionInfo and SubscriptionCfg text
     * appears as those classes render it.
     */
    @Override
    public String toString() {
        return "GetSubscriptionInfoResponse{" +
                "ret=" + ret +
                ", msg='" + msg + '\'' +
                ", subInfo=" + subInfo +
                ", subCfg=" + subCfg +
                '}';
    }
}
