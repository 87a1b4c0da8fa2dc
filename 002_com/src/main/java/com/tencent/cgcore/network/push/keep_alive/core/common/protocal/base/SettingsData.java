/*
 * Wraps one settings string and an optional string-to-string map as a JCE struct under tags 0 and
 * 1. Data is written on every call and is required on read.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.protocal.base;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class SettingsData extends JceStruct {
    public String data;
    public Map<String, String> extra;

    public SettingsData() {
        this.data = "";
        this.extra = null;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(this.data, 0);
        if (this.extra != null) {
            jceoutputstream.write(this.extra, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream jcein) {
        this.data = jcein.readString(0, true);
        this.extra = (Map) jcein.read(defaultExtra, 1, false);
    }

    static Map<String, String> defaultExtra;

    static {
        // The single empty entry only tells the decoder that both the keys and the values of tag 1
        // are strings.
        defaultExtra = new HashMap<>();
        defaultExtra.put("", "");
    }
}
