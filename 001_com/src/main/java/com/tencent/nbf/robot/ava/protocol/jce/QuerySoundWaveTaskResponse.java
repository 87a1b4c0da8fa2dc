/*
 * Represents a reply for one task as a return code, a message, a status, an id and an optional
 * nested SoundWaveInfo, mapped to JCE tags 0 to 4. Besides readFrom and writeTo, it offers bean
 * accessors, field-by-field equality, clone and two JceDisplayer renderings that produce text. All
 * five tags are optional on read, and the three reference fields are skipped on write when they
 * are null.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class QuerySoundWaveTaskResponse extends JceStruct implements Cloneable {
    public int ret = 0;
    public String msg = "";
    public int status = 0;
    public String id = "";
    public SoundWaveInfo soundWave = null;

    public String className() {
        return "bot.QuerySoundWaveTaskResponse";
    }

    public String fullClassName() {
        return "QuerySoundWaveTaskResponse";
    }

    public QuerySoundWaveTaskResponse() {
    }

    public QuerySoundWaveTaskResponse(int ret, String msg, int status, String id, SoundWaveInfo soundWave) {
        this.ret = ret;
        this.msg = msg;
        this.status = status;
        this.id = id;
        this.soundWave = soundWave;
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

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public SoundWaveInfo getSoundWave() {
        return this.soundWave;
    }

    public void setSoundWave(SoundWaveInfo soundWave) {
        this.soundWave = soundWave;
    }

    /**
     * Compares all five fields through JceUtil.equals. Any object that is not this type gives
     * false, and so does null, because instanceof fails on null.
     */
    public boolean equals(Object o) {
        if (!(o instanceof QuerySoundWaveTaskResponse)) {
            return false;
        } else {
            QuerySoundWaveTaskResponse other = (QuerySoundWaveTaskResponse) o;
            return JceUtil.equals(this.ret, other.ret) && JceUtil.equals(this.msg, other.msg) && JceUtil.equals(this.status, other.status) && JceUtil.equals(this.id, other.id) && JceUtil.equals(this.soundWave, other.soundWave);
        }
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Relies on the Cloneable marker declared on this class. If super.clone still refuses, the
     * method returns null, or fails the assertion when assertions are enabled.
     */
    public Object clone() {
        Object copy = null;

        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }

        return copy;
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.ret, 0);
        if (null != this.msg) {
            stream.write(this.msg, 1);
        }

        stream.write(this.status, 2);
        if (null != this.id) {
            stream.write(this.id, 3);
        }

        if (null != this.soundWave) {
            stream.write(this.soundWave, 4);
        }

    }

    /**
     * A shared template that tells the reader which struct type to decode at tag 4.
     */
    static SoundWaveInfo cache_soundWave = new SoundWaveInfo();

    public void readFrom(JceInputStream stream) {
        // Absent int tags keep the current values as their defaults. A response decoded into a
        // fresh object therefore reports ret 0 and status 0 when those tags are missing.
        this.ret = stream.read(this.ret, 0, false);
        this.msg = stream.readString(1, false);
        this.status = stream.read(this.status, 2, false);
        this.id = stream.readString(3, false);
        this.soundWave = (SoundWaveInfo) stream.read(cache_soundWave, 4, false);
    }

    /**
     * Appends each field, labeled by its name, at the given indent level and in tag order.
     */
    public void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.ret, "ret");
        displayer.display(this.msg, "msg");
        displayer.display(this.status, "status");
        displayer.display(this.id, "id");
        displayer.display(this.soundWave, "soundWave");
    }

    /**
     * Appends values only. The last call passes false and the others pass true, which is
     * JceDisplayer's flag for whether a separator follows the value.
     */
    public void displaySimple(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displaySimple(this.ret, true);
        displayer.displaySimple(this.msg, true);
        displayer.displaySimple(this.status, true);
        displayer.displaySimple(this.id, true);
        displayer.displaySimple(this.soundWave, false);
    }
}
