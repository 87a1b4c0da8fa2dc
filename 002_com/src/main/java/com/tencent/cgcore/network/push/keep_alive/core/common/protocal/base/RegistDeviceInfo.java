/*
 * Encodes device registration details as a JCE struct under tags 0 to 12: model and OS version,
 * the jail and debug flags, device identifiers, appId and bundle, and an extra byte map. writeTo
 * skips any null string or map, and readFrom treats every tag as optional, so a partly filled
 * stream still decodes. Each field's tag in writeTo must match the one in readFrom.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.protocal.base;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class RegistDeviceInfo extends JceStruct {
    public String model;
    public String osVersion;
    public boolean jail;
    public String imei;
    public String imsi;
    public String mac;
    public boolean debug;
    public int appId;
    public String bundle;
    public String udid;
    public String androidId;
    public String pseudoId;
    public Map<String, byte[]> extra;

    /**
     * Both boolean flags start as true, so a default instance sends jail and debug as true unless
     * a caller clears them.
     */
    public RegistDeviceInfo() {
        this.model = "";
        this.osVersion = "";
        this.jail = true;
        this.imei = "";
        this.imsi = "";
        this.mac = "";
        this.debug = true;
        this.appId = 0;
        this.bundle = "";
        this.udid = "";
        this.androidId = "";
        this.pseudoId = "";
        this.extra = null;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        if (this.model != null) {
            jceoutputstream.write(this.model, 0);
        }
        if (this.osVersion != null) {
            jceoutputstream.write(this.osVersion, 1);
        }
        // The booleans and appId are primitives, so tags 2, 6 and 7 are written on every call.
        jceoutputstream.write(this.jail, 2);
        if (this.imei != null) {
            jceoutputstream.write(this.imei, 3);
        }
        if (this.imsi != null) {
            jceoutputstream.write(this.imsi, 4);
        }
        if (this.mac != null) {
            jceoutputstream.write(this.mac, 5);
        }
        jceoutputstream.write(this.debug, 6);
        jceoutputstream.write(this.appId, 7);
        if (this.bundle != null) {
            jceoutputstream.write(this.bundle, 8);
        }
        if (this.udid != null) {
            jceoutputstream.write(this.udid, 9);
        }
        if (this.androidId != null) {
            jceoutputstream.write(this.androidId, 10);
        }
        if (this.pseudoId != null) {
            jceoutputstream.write(this.pseudoId, 11);
        }
        if (this.extra != null) {
            jceoutputstream.write(this.extra, 12);
        }
    }

    @Override
    public void readFrom(JceInputStream jcein) {
        this.model = jcein.readString(0, false);
        this.osVersion = jcein.readString(1, false);
        // The current flag value is passed as the fallback. An absent tag 2 or 6 therefore leaves
        // the prior value, which is true for a fresh instance.
        this.jail = jcein.read(this.jail, 2, false);
        this.imei = jcein.readString(3, false);
        this.imsi = jcein.readString(4, false);
        this.mac = jcein.readString(5, false);
        this.debug = jcein.read(this.debug, 6, false);
        this.appId = jcein.read(this.appId, 7, false);
        this.bundle = jcein.readString(8, false);
        this.udid = jcein.readString(9, false);
        this.androidId = jcein.readString(10, false);
        this.pseudoId = jcein.readString(11, false);
        // Extra is decoded through the static template below. The other reads replace every string
        // field.
        this.extra = (Map) jcein.read(defaultExtra, 12, false);
    }

    static Map<String, byte[]> defaultExtra;

    static {
        defaultExtra = new HashMap<>();
        byte[] value = new byte[1];
        value[0] = 0;
        defaultExtra.put("", value);
    }
}
