/*
 * Describes one plugin strategy entry, as carried in a response's strategy list, and serialises it
 * in JCE tagged format. Tags run 0, 1, 3, 4, 5, 6 with tag 2 unused. writeTo and readFrom must
 * keep that exact numbering, or encoded data will decode into the wrong fields. updateTime and
 * fileBaseInfo are required when reading and the rest are optional, with static prototypes telling
 * the decoder which nested types to build for tags 1 and 6.
 */
package com.tencent.ngg.multipush.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 策略详情
 */
public final class TacticsDetail extends JceStruct implements Cloneable {

    /**
     * 策略更新时间
     */
    public long updateTime = 0L;

    /**
     * 插件文件信息
     */
    public FileBaseInfo fileBaseInfo = null;

    /**
     * 插件策略状态
     */
    public int status = 0;

    /**
     * 插件下载级别
     */
    public int priority = 0;

    /**
     * 网络类型
     */
    public String netType = "";

    /**
     * 保存其它数据
     */
    public java.util.Map<String, String> reserved = null;

    public TacticsDetail() {
    }

    /**
     * References are stored as given, so fileBaseInfo and reserved stay shared with the caller.
     */
    public TacticsDetail(long updateTime, FileBaseInfo fileBaseInfo, int status, int priority, String netType, java.util.Map<String, String> reserved) {
        this.updateTime = updateTime;
        this.fileBaseInfo = fileBaseInfo;
        this.status = status;
        this.priority = priority;
        this.netType = netType;
        this.reserved = reserved;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public FileBaseInfo getFileBaseInfo() {
        return fileBaseInfo;
    }

    public void setFileBaseInfo(FileBaseInfo fileBaseInfo) {
        this.fileBaseInfo = fileBaseInfo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public java.util.Map<String, String> getReserved() {
        return reserved;
    }

    public void setReserved(java.util.Map<String, String> reserved) {
        this.reserved = reserved;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TacticsDetail)) {
            return false;
        }

        TacticsDetail other = (TacticsDetail) o;
        return (JceUtil.equals(this.updateTime, other.updateTime))
                && (JceUtil.equals(this.fileBaseInfo, other.fileBaseInfo))
                && (JceUtil.equals(this.status, other.status))
                && (JceUtil.equals(this.priority, other.priority))
                && (JceUtil.equals(this.netType, other.netType))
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
        // Shallow copy: the clone shares fileBaseInfo and reserved with this object.
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // fileBaseInfo goes out at tag 1 with no null check, matching readFrom, which requires
        // that tag; netType and reserved are skipped when null.
        _os.write(updateTime, 0);
        _os.write(fileBaseInfo, 1);
        // Tag 2 is not used, so status is tag 3 here and in readFrom.
        _os.write(status, 3);
        _os.write(priority, 4);
        if (null != netType) {
            _os.write(netType, 5);
        }
        if (null != reserved) {
            _os.write(reserved, 6);
        }
    }

    /**
     * Prototype instance that tells the decoder which struct type to build for tag 1; static and
     * shared by all instances.
     */
    static FileBaseInfo cache_fileBaseInfo = new FileBaseInfo();

    /**
     * Prototype map for tag 6, giving the decoder a sample String key and String value.
     */
    static Map<String, String> cache_reserved = new HashMap<String, String>();

    static {
        cache_reserved.put("", "");
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // updateTime and fileBaseInfo are read as required; for the optional numeric tags the
        // current field values act as the defaults.
        this.updateTime = _is.read(this.updateTime, 0, true);
        this.fileBaseInfo = (FileBaseInfo) _is.read(cache_fileBaseInfo, 1, true);
        this.status = _is.read(this.status, 3, false);
        this.priority = _is.read(this.priority, 4, false);
        // netType is read by tag alone, with no default value passed, unlike the numeric fields.
        this.netType = _is.readString(5, false);
        this.reserved = (Map<String, String>) _is.read(cache_reserved, 6, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(updateTime, "updateTime");
        _ds.display(fileBaseInfo, "fileBaseInfo");
        _ds.display(status, "status");
        _ds.display(priority, "priority");
        _ds.display(netType, "netType");
        _ds.display(reserved, "reserved");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(updateTime, true);
        _ds.displaySimple(fileBaseInfo, true);
        _ds.displaySimple(status, true);
        _ds.displaySimple(priority, true);
        _ds.displaySimple(netType, true);
        _ds.displaySimple(reserved, false);
    }

    public String className() {
        return "jce.TacticsDetail";
    }

    public String fullClassName() {
        return "com.tencent.ngg.multipush.jce.TacticsDetail";
    }


}
