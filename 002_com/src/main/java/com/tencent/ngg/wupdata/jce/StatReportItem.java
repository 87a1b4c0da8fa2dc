/*
 * Holds one statistic report record as a JCE struct: an int type, two long values and two optional
 * byte arrays at tags 0 to 4. Static one-byte sample arrays, built once in the static block, tell
 * readFrom which type to decode for tags 3 and 4. writeTo always writes the three numbers but
 * writes each array only when it is non-null. readFrom treats every tag as optional.
 * StatReportRequest sends a list of these records.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class StatReportItem extends JceStruct implements Cloneable {

    /**
     * Type sample for tag 3: readFrom passes it so the stream knows to decode a byte array, and
     * then casts the result to byte[].
     */
    static byte[] cache_data;
    /**
     * Type sample for tag 4, used the same way as cache_data.
     */
    static byte[] cache_recommendId;
    static int cache_type = 0;
    public int type = 0;
    public long occur_time = 0;
    public long occur_scence = 0;
    /**
     * Both arrays default to null, so a default instance writes only tags 0 to 2.
     */
    public byte[] data = null;
    public byte[] recommendId = null;

    static {
        // Each sample is a one-element array holding a single zero byte.
        cache_data = new byte[1];
        cache_data[0] = (byte) 0;
        cache_recommendId = new byte[1];
        cache_recommendId[0] = (byte) 0;
    }

    public StatReportItem() {
        this.type = 0;
        this.occur_time = 0;
        this.occur_scence = 0;
        this.data = null;
        this.recommendId = null;
    }

    /**
     * Stores the array references as passed, without copying them, so later changes to the
     * caller's arrays show through this object.
     */
    public StatReportItem(int type, long occurTime, long occurScence, byte[] data, byte[] recommendId) {
        this.type = type;
        this.occur_time = occurTime;
        this.occur_scence = occurScence;
        this.data = data;
        this.recommendId = recommendId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getOccur_time() {
        return this.occur_time;
    }

    public void setOccur_time(long occur_time) {
        this.occur_time = occur_time;
    }

    public long getOccur_scence() {
        return this.occur_scence;
    }

    public void setOccur_scence(long occur_scence) {
        this.occur_scence = occur_scence;
    }

    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getRecommendId() {
        return this.recommendId;
    }

    public void setRecommendId(byte[] recommendId) {
        this.recommendId = recommendId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StatReportItem)) {
            return false;
        }

        StatReportItem that = (StatReportItem) o;

        // All five fields go through JceUtil.equals, including the two arrays.
        return (JceUtil.equals(this.type, that.type))
                && (JceUtil.equals(this.occur_time, that.occur_time))
                && (JceUtil.equals(this.occur_scence, that.occur_scence))
                && (JceUtil.equals(this.data, that.data))
                && (JceUtil.equals(this.recommendId, that.recommendId));
    }

    @Override
    public int hashCode() {
        try {
            // Prints a stack trace and returns 0 on every call, so all instances share one hash
            // value.
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // If super.clone throws CloneNotSupportedException, the exception is swallowed and
            // null is returned.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The three numeric tags are always written; tags 3 and 4 appear only for non-null arrays.
        _os.write(this.type, 0);
        _os.write(this.occur_time, 1);
        _os.write(this.occur_scence, 2);
        if (null != this.data) {
            _os.write(this.data, 3);
        }
        if (null != this.recommendId) {
            _os.write(this.recommendId, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.type = _is.read(this.type, 0, false);
        this.occur_time = _is.read(this.occur_time, 1, false);
        this.occur_scence = _is.read(this.occur_scence, 2, false);
        // The static sample array, not the current field, is passed here, and the returned Object
        // is cast to byte[] to match that sample's type.
        this.data = (byte[]) _is.read(cache_data, 3, false);
        this.recommendId = (byte[]) _is.read(cache_recommendId, 4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.type, "type");
        _ds.display(this.occur_time, "occur_time");
        _ds.display(this.occur_scence, "occur_scence");
        _ds.display(this.data, "data");
        _ds.display(this.recommendId, "recommendId");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.type, true);
        _ds.displaySimple(this.occur_time, true);
        _ds.displaySimple(this.occur_scence, true);
        _ds.displaySimple(this.data, true);
        // Only this last call passes false, marking recommendId as the final field.
        _ds.displaySimple(this.recommendId, false);
    }

    public String className() {
        return "jce.StatReportItem";
    }

    public String fullClassName() {
        return "com.tencent.ngg.wupdata.jce.StatReportItem";
    }


}
