/*
 * Carries a string-to-string configuration map under JCE tag 0. writeTo omits the tag when the map
 * is null, and readFrom decodes it using cache_mpCfg as a type sample.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class CommonCfg
        extends JceStruct
{

    public CommonCfg()
    {
        mpCfg = null;
    }

    public CommonCfg(Map<String, String> mpCfg)
    {
        this.mpCfg = null;
        this.mpCfg = mpCfg;
    }

    public void writeTo(JceOutputStream stream)
    {
        if(mpCfg != null)
            stream.write(mpCfg, 0);
    }

    public void readFrom(JceInputStream stream)
    {
        mpCfg = (Map)stream.read(cache_mpCfg, 0, false);
    }

    public Map<String, String> mpCfg;
    static Map<String, String> cache_mpCfg;

    /**
     * The one entry in the sample gives the reader the String key and value types to decode; the
     * sample is static and shared by every readFrom call.
     */
    static 
    {
        cache_mpCfg = new HashMap<>();
        cache_mpCfg.put("", "");
    }
}
