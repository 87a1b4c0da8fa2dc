/*
 * Holds one alarm's data and converts it to and from the JCE tagged binary format. writeTo and
 * readFrom bind each field to the same fixed tag, 0 to 6, so the two must change together. Null
 * string, struct and map fields are left out on write, and every tag is read as optional.
 */
package com.tencent.nbf.aimda.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class AlarmInfo extends JceStruct {

    /**
     * Static templates, shared by all instances, that readFrom hands to the stream so it knows
     * which struct and map types to build for tags 3 and 5.
     */
    static AlarmRepeatRule cache_repeatRule;
    static int cache_alarmEvent;
    static Map<String, RingBoxInfo> cache_ringDeviceInfo;
    public long alarmId = 0L;

    public int alarmEvent = 0;

    public String remindTts = "";

    public AlarmRepeatRule repeatRule = null;

    public int status = 0;
    public Map<String, RingBoxInfo> ringDeviceInfo = null;

    public int isApp = 0;

    public AlarmInfo() {

    }

    public AlarmInfo(long alarmId, int alarmEvent, String remindTts, AlarmRepeatRule repeatRule, int status, Map<String, RingBoxInfo> ringDeviceInfo, int isApp) {
        this.alarmId = alarmId;
        this.alarmEvent = alarmEvent;
        this.remindTts = remindTts;
        this.repeatRule = repeatRule;
        this.status = status;
        this.ringDeviceInfo = ringDeviceInfo;
        this.isApp = isApp;
    }

    /**
     * Primitives are always written, while null objects are skipped, so a reader sees their tags
     * as absent.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write((long) this.alarmId, 0);
        _os.write((int) this.alarmEvent, 1);
        if (null != this.remindTts) {
            _os.write((String) this.remindTts, 2);
        }
        if (null != this.repeatRule) {
            _os.write((JceStruct) this.repeatRule, 3);
        }
        _os.write((int) this.status, 4);
        if (null != this.ringDeviceInfo) {
            _os.write((Map) this.ringDeviceInfo, 5);
        }
        _os.write((int) this.isApp, 6);
    }

    static {
        // The map template needs one sample entry so the reader learns to decode String keys and
        // RingBoxInfo values.
        cache_repeatRule = new AlarmRepeatRule();
        cache_ringDeviceInfo = new HashMap<String, RingBoxInfo>();
        RingBoxInfo info = new RingBoxInfo();
        cache_ringDeviceInfo.put("", info);
    }

    public void readFrom(JceInputStream _is) {
        // With optional reads, a missing tag returns the value passed in, so a fresh object keeps
        // alarmId 0 when tag 0 is absent.
        this.alarmId = _is.read((long) this.alarmId, 0, false);
        this.alarmEvent = _is.read((int) this.alarmEvent, 1, false);
        this.remindTts = _is.readString(2, false);
        this.repeatRule = (AlarmRepeatRule) _is.read((JceStruct) cache_repeatRule, 3, false);
        this.status = _is.read((int) this.status, 4, false);
        this.ringDeviceInfo = (Map) _is.read(cache_ringDeviceInfo, 5, false);
        this.isApp = _is.read((int) this.isApp, 6, false);
    }

    public String toString() {
        return "AlarmInfo{alarmId=" + this.alarmId + ", alarmEvent=" + this.alarmEvent + ", remindTts=\'" + this.remindTts + '\'' + ", repeatRule=" + this.repeatRule + ", status=" + this.status + ", ringDeviceInfo=" + this.ringDeviceInfo + ", isApp=" + this.isApp + '}';
    }
}
