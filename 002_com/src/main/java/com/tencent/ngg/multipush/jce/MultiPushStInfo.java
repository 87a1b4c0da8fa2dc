/*
 * Records delivery statistics for one push message as a Jce struct: ids, package, platform, SDK
 * version, send and receive status bytes, arrival and send times, message text, type, device and
 * ROM info, an extra string and a string map. writeTo emits tags 0 to 14, skipping any null string
 * or map, and readFrom reads every tag as optional. The shared static cache_params map serves only
 * as the type sample for decoding tag 14. There is no equals, clone or display override here.
 */
package com.tencent.ngg.multipush.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * MultiPush统计数据
 *
 */

public final class MultiPushStInfo extends JceStruct {
    public MultiPushStInfo() {
    }

    /**
     * Stores every argument directly, including the params map, so the caller's map is shared by
     * reference rather than copied.
     */
    public MultiPushStInfo(String msgId, String pkgName, String uuid, int platform, int sdkVersion,
                           byte sendStatus, byte receiveStatus, long msgArriveTime,
                           long msgSendTime, String message, byte msgType, String deviceInfo,
                           String romInfo, String extra, Map<String, String> params) {
        this.msgId = msgId;
        this.pkgName = pkgName;
        this.uuid = uuid;
        this.platform = platform;
        this.sdkVersion = sdkVersion;
        this.sendStatus = sendStatus;
        this.receiveStatus = receiveStatus;
        this.msgArriveTime = msgArriveTime;
        this.msgSendTime = msgSendTime;
        this.message = message;
        this.msgType = msgType;
        this.deviceInfo = deviceInfo;
        this.romInfo = romInfo;
        this.extra = extra;
        this.params = params;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        // Strings and the map are written only when non-null, while the seven primitive fields on
        // tags 3 to 8 and 10 are always written. A record with all strings null still carries its
        // numbers.
        if (null != this.msgId) {
            os.write(this.msgId, 0);
        }
        if (null != this.pkgName) {
            os.write(this.pkgName, 1);
        }
        if (null != this.uuid) {
            os.write(this.uuid, 2);
        }
        os.write(this.platform, 3);
        os.write(this.sdkVersion, 4);
        os.write(this.sendStatus, 5);
        os.write(this.receiveStatus, 6);
        os.write(this.msgArriveTime, 7);
        os.write(this.msgSendTime, 8);
        if (null != this.message) {
            os.write(this.message, 9);
        }
        os.write(this.msgType, 10);
        if (null != this.deviceInfo) {
            os.write(this.deviceInfo, 11);
        }
        if (null != this.romInfo) {
            os.write(this.romInfo, 12);
        }
        if (null != this.extra) {
            os.write(this.extra, 13);
        }
        if (null != this.params) {
            os.write(this.params, 14);
        }
    }

    /**
     * A sample map whose one String entry tells the Jce reader the key and value types for tag 14.
     * It is static and shared by every instance, and readFrom only passes it to the stream.
     */
    static Map<String, String> cache_params;

    static {
        cache_params = new HashMap<String, String>();
        cache_params.put("", "");
    }

    @Override
    public void readFrom(JceInputStream is) {
        // Every tag is optional. Absent numeric tags keep the field's current value, such as 0 for
        // a new record, so a partial message decodes without error.
        this.msgId = is.readString(0, false);
        this.pkgName = is.readString(1, false);
        this.uuid = is.readString(2, false);
        this.platform = is.read(this.platform, 3, false);
        this.sdkVersion = is.read(this.sdkVersion, 4, false);
        this.sendStatus = is.read(this.sendStatus, 5, false);
        this.receiveStatus = is.read(this.receiveStatus, 6, false);
        this.msgArriveTime = is.read(this.msgArriveTime, 7, false);
        this.msgSendTime = is.read(this.msgSendTime, 8, false);
        this.message = is.readString(9, false);
        this.msgType = is.read(this.msgType, 10, false);
        this.deviceInfo = is.readString(11, false);
        this.romInfo = is.readString(12, false);
        this.extra = is.readString(13, false);
        // The stream returns an Object shaped by the sample map, hence the unchecked cast to Map
        // of String to String.
        this.params = (Map<String, String>) is.read(cache_params, 14, false);
    }

    /**
     * Fields are declared after the methods but their initializers still run before any
     * constructor body, so the no-arg constructor yields empty strings, zeros and a null map.
     */
    public String msgId = "";
    public String pkgName = "";
    public String uuid = "";
    public int platform = 0;
    public int sdkVersion = 0;
    public byte sendStatus = 0;
    public byte receiveStatus = 0;
    public long msgArriveTime = 0;
    public long msgSendTime = 0;
    public String message = "";
    public byte msgType = 0;
    public String deviceInfo = "";
    public String romInfo = "";
    public String extra = "";
    /**
     * Left null by default, so writeTo omits tag 14 unless a map is supplied.
     */
    public Map<String, String> params = null;
}
