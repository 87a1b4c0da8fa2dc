/*
 * Carries a map of string keys to wake words and encodes it as JCE tag 0, leaving the tag out when
 * the map is null.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class AwakeWordsSetting
    extends JceStruct
{

    public AwakeWordsSetting()
    {
        sn2Word = null;
    }

    public AwakeWordsSetting(Map<String, String> sn2Word)
    {
        this.sn2Word = null;
        this.sn2Word = sn2Word;
    }

    public void writeTo(JceOutputStream stream)
    {
        if (sn2Word != null)
        {
            stream.write(sn2Word, 0);
        }
    }

    public void readFrom(JceInputStream stream)
    {
        // The one-entry static map serves only as the key and value type template for decoding tag
        // 0.
        sn2Word = (Map)stream.read(sn2WordCache, 0, false);
    }

    public Map<String, String> sn2Word;
    static Map<String, String> sn2WordCache;

    static 
    {
        sn2WordCache = new HashMap<>();
        sn2WordCache.put("", "");
    }
}
