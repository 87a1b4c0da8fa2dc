/*
 * Holds the reply to a plugin update request and converts it to and from the JCE tagged binary
 * format. writeTo and readFrom must agree on tags 0 to 4. ret is tag 0 and is required on read.
 * The two time fields are always written. The strategy list and the reserved map are written only
 * when non-null and are read as optional. The static cache_ prototypes give readFrom sample
 * element types for the list and the map, and display and displaySimple render the same five
 * fields in tag order.
 */
package com.tencent.ngg.multipush.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 插件更新响应
 */
public final class PluginUpdateResponse extends JceStruct implements Cloneable {

    /**
     * 结果码
     */
    public int ret = 0;

    /**
     * 策略列表
     */
    public java.util.ArrayList<TacticsDetail> tacticsList = null;

    /**
     * 服务器端插件策略更新时间
     */
    public long serverTacticsTime = 0L;

    /**
     * 服务器端的时间
     */
    public long serverNowTime = 0L;

    /**
     * 保存其它数据
     */
    public java.util.Map<String, String> reserved = null;

    public PluginUpdateResponse() {
    }

    /**
     * Stores the given references directly, so the list and map stay shared with the caller.
     */
    public PluginUpdateResponse(int ret, java.util.ArrayList<TacticsDetail> tacticsList, long serverTacticsTime, long serverNowTime, java.util.Map<String, String> reserved) {
        this.ret = ret;
        this.tacticsList = tacticsList;
        this.serverTacticsTime = serverTacticsTime;
        this.serverNowTime = serverNowTime;
        this.reserved = reserved;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public java.util.ArrayList<TacticsDetail> getTacticsList() {
        return tacticsList;
    }

    public void setTacticsList(java.util.ArrayList<TacticsDetail> tacticsList) {
        this.tacticsList = tacticsList;
    }

    public long getServerTacticsTime() {
        return serverTacticsTime;
    }

    public void setServerTacticsTime(long serverTacticsTime) {
        this.serverTacticsTime = serverTacticsTime;
    }

    public long getServerNowTime() {
        return serverNowTime;
    }

    public void setServerNowTime(long serverNowTime) {
        this.serverNowTime = serverNowTime;
    }

    public java.util.Map<String, String> getReserved() {
        return reserved;
    }

    public void setReserved(java.util.Map<String, String> reserved) {
        this.reserved = reserved;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false before any field is
        // compared.
        if (!(o instanceof PluginUpdateResponse)) {
            return false;
        }

        PluginUpdateResponse other = (PluginUpdateResponse) o;
        return (JceUtil.equals(this.ret, other.ret))
                && (JceUtil.equals(this.tacticsList, other.tacticsList))
                && (JceUtil.equals(this.serverTacticsTime, other.serverTacticsTime))
                && (JceUtil.equals(this.serverNowTime, other.serverNowTime))
                && (JceUtil.equals(this.reserved, other.reserved));
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone() {
        // Object.clone makes a shallow copy, so the clone shares the same tacticsList and reserved
        // instances with this object.
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Tags here must match readFrom. ret and both times are written even when zero, while a
        // null list or map is left out of the stream rather than written as empty.
        _os.write(ret, 0);
        if (null != tacticsList) {
            _os.write(tacticsList, 1);
        }
        _os.write(serverTacticsTime, 2);
        _os.write(serverNowTime, 3);
        if (null != reserved) {
            _os.write(reserved, 4);
        }
    }

    /**
     * Prototype list holding one element, passed to the decoder at tag 1 so it knows to build
     * TacticsDetail elements; it is static and shared by every instance.
     */
    static ArrayList<TacticsDetail> cache_tacticsList = new ArrayList<TacticsDetail>();

    static {
        TacticsDetail tmp = new TacticsDetail();
        cache_tacticsList.add(tmp);
    }

    /**
     * Prototype map read at tag 4; its single entry gives the decoder a sample String key and
     * String value.
     */
    static Map<String, String> cache_reserved = new HashMap<String, String>();

    static {
        cache_reserved.put("", "");
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The first argument is the value kept when an optional tag is absent; ret is the only
        // field this class reads as required.
        this.ret = _is.read(this.ret, 0, true);
        // The decoder returns Object, so the list is cast back to the element type taken from the
        // prototype.
        this.tacticsList = (ArrayList<TacticsDetail>) _is.read(cache_tacticsList, 1, false);

        this.serverTacticsTime = _is.read(this.serverTacticsTime, 2, false);
        this.serverNowTime = _is.read(this.serverNowTime, 3, false);

        this.reserved = (Map<String, String>) _is.read(cache_reserved, 4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(ret, "ret");
        _ds.display(tacticsList, "tacticsList");
        _ds.display(serverTacticsTime, "serverTacticsTime");
        _ds.display(serverNowTime, "serverNowTime");
        _ds.display(reserved, "reserved");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // true is passed after every field but the last, and reserved closes the line with false.
        _ds.displaySimple(ret, true);
        _ds.displaySimple(tacticsList, true);
        _ds.displaySimple(serverTacticsTime, true);
        _ds.displaySimple(serverNowTime, true);
        _ds.displaySimple(reserved, false);
    }

    public String className() {
        return "jce.PluginUpdateResponse";
    }

    public String fullClassName() {
        return "com.tencent.ngg.multipush.jce.PluginUpdateResponse";
    }


}
