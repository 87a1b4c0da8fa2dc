/*
 * Holds two maps keyed by integer, names at tag 0 and icons at tag 1, both optional in the JCE
 * encoding. Either field may stay null, and writeTo then leaves its tag out.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class UGCQAConfig extends JceStruct {
    static Map<Integer, String> cache_botId2Icon;
    static Map<Integer, String> cache_botId2Name;
    public Map<Integer, String> botId2Icon = null;

    public Map<Integer, String> botId2Name = null;

    static {
        // Each template map holds one sample entry, 0 mapped to an empty string. That entry tells
        // the decoder the key and value types to read.
        cache_botId2Name = new HashMap();
        cache_botId2Name.put(Integer.valueOf(0), "");
        cache_botId2Icon = new HashMap();
        cache_botId2Icon.put(Integer.valueOf(0), "");
    }

    public UGCQAConfig() {
    }

    public UGCQAConfig(Map<Integer, String> botId2Name, Map<Integer, String> botId2Icon) {
        this.botId2Name = botId2Name;
        this.botId2Icon = botId2Icon;
    }

    public void readFrom(JceInputStream stream) {
        // The tag numbers here must match writeTo. A peer that encodes with other tags would put
        // names and icons into the wrong field.
        this.botId2Name = ((Map) stream.read(cache_botId2Name, 0, false));
        this.botId2Icon = ((Map) stream.read(cache_botId2Icon, 1, false));
    }

    public void writeTo(JceOutputStream stream) {
        if (this.botId2Name != null) {
            stream.write(this.botId2Name, 0);
        }
        if (this.botId2Icon != null) {
            stream.write(this.botId2Icon, 1);
        }
    }
}
