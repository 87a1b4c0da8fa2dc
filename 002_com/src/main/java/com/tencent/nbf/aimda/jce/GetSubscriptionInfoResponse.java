/*
 * Response carrying a result code, a message and two maps keyed by Integer, one of
 * SubscriptionInfo and one of SubscriptionCfg, convertible to and from the JCE tagged binary
 * format at tags 0 to 3. writeTo and readFrom must keep the same tags. Only ret is read as
 * required; the message and maps are optional and left out on write when null.
 */
package com.tencent.nbf.aimda.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class GetSubscriptionInfoResponse extends JceStruct implements Cloneable {

    /**
     * Static map templates, each with one sample entry, so readFrom decodes tags 2 and 3 with
     * Integer keys and the right struct values.
     */
    static Map<Integer, SubscriptionInfo> cache_subInfo;
    static Map<Integer, SubscriptionCfg> cache_subCfg;
    public int ret = 0;
    public String msg = "";
    public Map<Integer, SubscriptionInfo> subInfo = null;
    public Map<Integer, SubscriptionCfg> subCfg = null;

    public GetSubscriptionInfoResponse() {

    }

    /**
     * Keeps references to the given maps without copying them.
     */
    public GetSubscriptionInfoResponse(int ret, String msg, Map<Integer, SubscriptionInfo> subInfo, Map<Integer, SubscriptionCfg> subCfg) {
        this.ret = ret;
        this.msg = msg;
        this.subInfo = subInfo;
        this.subCfg = subCfg;
    }

    public int getRet() {
        return this.ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Map<Integer, SubscriptionInfo> getSubInfo() {
        return this.subInfo;
    }

    public void setSubInfo(Map<Integer, SubscriptionInfo> subInfo) {
        this.subInfo = subInfo;
    }

    public Map<Integer, SubscriptionCfg> getSubCfg() {
        return this.subCfg;
    }

    public void setSubCfg(Map<Integer, SubscriptionCfg> subCfg) {
        this.subCfg = subCfg;
    }

    /**
     * Equal only to another response whose ret, msg and both maps all match via JceUtil.equals;
     * the && chain stops at the first mismatch.
     */
    public boolean equals(Object otherObj) {
        if (!(otherObj instanceof GetSubscriptionInfoResponse)) {
            return false;
        } else {
            GetSubscriptionInfoResponse other = (GetSubscriptionInfoResponse) otherObj;
            return JceUtil.equals(this.ret, other.ret) && JceUtil.equals(this.msg, other.msg) && JceUtil.equals(this.subInfo, other.subInfo) && JceUtil.equals(this.subCfg, other.subCfg);
        }
    }

    /**
     * Prints a stack trace and returns 0 on every call, so all responses share one hash value.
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
     * Shallow copy: the clone shares msg and both map instances with the original.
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
        // Key 0 and the empty values only mark the key and value types for the decoder.
        cache_subInfo = new HashMap();
        Integer key = 0;
        SubscriptionInfo info = new SubscriptionInfo();
        cache_subInfo.put(key, info);
        cache_subCfg = new HashMap();
        key = 0;
        SubscriptionCfg cfg = new SubscriptionCfg();
        cache_subCfg.put(key, cfg);
    }

    /**
     * ret is always written, matching the required read of tag 0; null msg or maps are skipped.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.ret, 0);
        if (null != this.msg) {
            _os.write((String) this.msg, 1);
        }

        if (null != this.subInfo) {
            _os.write((Map) this.subInfo, 2);
        }

        if (null != this.subCfg) {
            _os.write((Map) this.subCfg, 3);
        }

    }

    public void readFrom(JceInputStream _is) {
        // Required read (true): a stream without tag 0 fails to decode rather than leaving ret
        // unchanged; the other three tags are optional.
        this.ret = _is.read(this.ret, 0, true);
        this.msg = _is.readString(1, false);
        this.subInfo = (Map) _is.read(cache_subInfo, 2, false);
        this.subCfg = (Map) _is.read(cache_subCfg, 3, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.ret, "ret");
        _ds.display(this.msg, "msg");
        _ds.display(this.subInfo, "subInfo");
        _ds.display(this.subCfg, "subCfg");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.ret, true);
        _ds.displaySimple(this.msg, true);
        _ds.displaySimple(this.subInfo, true);
        _ds.displaySimple(this.subCfg, false);
    }

    /**
     * String concatenation prints a null msg as null inside the quotes, and maps print through
     * their own toString.
     */
    public String toString() {
        return "GetSubscriptionInfoResponse{ret=" + this.ret + ", msg=\'" + this.msg + '\'' + ", subInfo=" + this.subInfo + ", subCfg=" + this.subCfg + '}';
    }

    public String className() {
        return "jce.GetSubscriptionInfoResponse";
    }

    public String fullClassName() {
        return "com.tencent.nbf.aimda.jce.GetSubscriptionInfoResponse";
    }
}
