/*
 * Holds one application payload as a JCE struct, with fields under tags 0 to 5: a sequence number,
 * serviceId and cmd strings, raw content bytes, a code and an extra byte map. writeTo and readFrom
 * must use the same tag for each field. On read, sequence, serviceId and cmd are required and the
 * rest are optional.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.protocal.base;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class ApplicationData extends JceStruct {
    public int sequence;
    public String serviceId;
    public String cmd;
    public byte[] content;
    public int code;
    public Map<String, byte[]> extra;

    /**
     * Starts with empty strings and null content and extra, so tags 3 and 5 are left out when a
     * fresh instance is written.
     */
    public ApplicationData() {
        this.sequence = 0;
        this.serviceId = "";
        this.cmd = "";
        this.content = null;
        this.code = 0;
        this.extra = null;
    }

    public ApplicationData(int sequence, String serviceId, String cmd, byte[] content, int code, Map<String, byte[]> extra) {
        this.sequence = 0;
        this.serviceId = "";
        this.cmd = "";
        this.content = null;
        this.code = 0;
        this.extra = null;
        this.sequence = sequence;
        this.serviceId = serviceId;
        this.cmd = cmd;
        this.content = content;
        this.code = code;
        this.extra = extra;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(this.sequence, 0);
        jceoutputstream.write(this.serviceId, 1);
        jceoutputstream.write(this.cmd, 2);
        // Content and extra are skipped when null. The reader accepts this because tags 3 and 5
        // are optional.
        if (this.content != null) {
            jceoutputstream.write(this.content, 3);
        }
        jceoutputstream.write(this.code, 4);
        if (this.extra != null) {
            jceoutputstream.write(this.extra, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream jcein) {
        this.sequence = jcein.read(this.sequence, 0, true);
        this.serviceId = jcein.readString(1, true);
        this.cmd = jcein.readString(2, true);
        // defaultContent is passed only to show the decoder that tag 3 holds a byte array.
        this.content = (byte[]) jcein.read(defaultContent, 3, false);
        this.code = jcein.read(this.code, 4, false);
        this.extra = (Map) jcein.read(defaultExtra, 5, false);
    }

    static byte[] defaultContent;
    static Map<String, byte[]> defaultExtra;

    static {
        defaultContent = new byte[1];
        defaultContent[0] = 0;
        defaultExtra = new HashMap<>();
        byte[] value = new byte[1];
        value[0] = 0;
        defaultExtra.put("", value);
    }

    /**
     * Joins serviceId, cmd, content, code and extra into one string. Sequence is not included.
     */
    public String toString() {
        return "ApplicationData{" +
                ", serviceId='" + serviceId + '\'' +
                ", cmd='" + cmd + '\'' +
                ", content=" + content +
                ", code=" + code +
                ", extra=" + extra +
                '}';
    }
}
