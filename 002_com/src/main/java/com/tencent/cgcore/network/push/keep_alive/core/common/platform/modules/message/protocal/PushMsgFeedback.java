/*
 * Encodes message feedback as a JCE struct with two maps: msgIdMap, from String keys to Integer
 * values, at tag 0, and extra, from String keys to byte arrays, at tag 1. Each map is skipped on
 * write when null and read with the required flag off.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.platform.modules.message.protocal;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class PushMsgFeedback extends JceStruct {
    static Map<String, Integer> cache_msgIdMap = new HashMap();
    static Map<String, byte[]> cache_extra = new HashMap();
    public Map<String, Integer> msgIdMap = null;
    public Map<String, byte[]> extra = null;

    static {
        // Single placeholder entries give the decoder each map's key and value types.
        cache_msgIdMap.put("", Integer.valueOf(0));
        cache_extra.put("", new byte[]{0});
    }

    public PushMsgFeedback() {
    }

    public PushMsgFeedback(Map<String, Integer> msgIdMap, Map<String, byte[]> extra) {
        this.msgIdMap = msgIdMap;
        this.extra = extra;
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        if (this.msgIdMap != null) {
            stream.write(this.msgIdMap, 0);
        }

        if (this.extra != null) {
            stream.write(this.extra, 1);
        }

    }

    @Override
    public void readFrom(JceInputStream stream) {
        this.msgIdMap = (Map) stream.read(cache_msgIdMap, 0, false);
        this.extra = (Map) stream.read(cache_extra, 1, false);
    }
}
