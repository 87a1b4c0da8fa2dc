/*
 * Carries a result code, deviceId and oper strings and an extra byte map as a JCE struct under
 * tags 0 to 3. Every field is optional on read, and the nullable ones are written only when set.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.protocal.base;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class SyncStatesRsp extends JceStruct {
    public int result;
    public String deviceId;
    public String oper;
    public Map<String, byte[]> extra;

    public SyncStatesRsp() {
        this.result = 0;
        this.deviceId = "";
        this.oper = "";
        this.extra = null;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(this.result, 0);
        if (this.deviceId != null) {
            jceoutputstream.write(this.deviceId, 1);
        }
        if (this.oper != null) {
            jceoutputstream.write(this.oper, 2);
        }
        if (this.extra != null) {
            jceoutputstream.write(this.extra, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream jcein) {
        // Tag 0 is optional here, so an absent result keeps its current value, which is 0 for a
        // fresh instance.
        this.result = jcein.read(this.result, 0, false);
        this.deviceId = jcein.readString(1, false);
        this.oper = jcein.readString(2, false);
        this.extra = (Map) jcein.read(defaultExtra, 3, false);
    }

    /**
     * Template with one String-to-byte[] entry, used only to type tag 3 during decoding.
     */
    static Map<String, byte[]> defaultExtra;

    static {
        defaultExtra = new HashMap<>();
        byte[] value = new byte[1];
        value[0] = 0;
        defaultExtra.put("", value);
    }
}
