/*
 * Encodes a device binding as a JCE struct: a platform byte under tag 0, then optional deviceId,
 * deviceToken and sdkVersion strings and an extra byte map under tags 1 to 4. Only platform is
 * required on read, and each other field is written only when non-null.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.protocal.base;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class BindDeviceInfo extends JceStruct {
    public byte platform;
    public String deviceId;
    public String deviceToken;
    public String sdkVersion;
    public Map<String, byte[]> extra;

    public BindDeviceInfo() {
        this.platform = 0;
        this.deviceId = "";
        this.deviceToken = "";
        this.sdkVersion = "";
        this.extra = null;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(this.platform, 0);
        if (this.deviceId != null) {
            jceoutputstream.write(this.deviceId, 1);
        }
        if (this.deviceToken != null) {
            jceoutputstream.write(this.deviceToken, 2);
        }
        if (this.sdkVersion != null) {
            jceoutputstream.write(this.sdkVersion, 3);
        }
        if (this.extra != null) {
            jceoutputstream.write(this.extra, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream jcein) {
        // Platform is required, so a stream without tag 0 fails to decode. The three strings are
        // reassigned on every read, whether or not their tags are present.
        this.platform = jcein.read(this.platform, 0, true);
        this.deviceId = jcein.readString(1, false);
        this.deviceToken = jcein.readString(2, false);
        this.sdkVersion = jcein.readString(3, false);
        this.extra = (Map) jcein.read(defaultExtra, 4, false);
    }

    /**
     * Template whose one String-to-byte[] entry sets the map types for decoding tag 4.
     */
    static Map<String, byte[]> defaultExtra;

    static {
        defaultExtra = new HashMap<>();
        byte[] value = new byte[1];
        value[0] = 0;
        defaultExtra.put("", value);
    }
}
