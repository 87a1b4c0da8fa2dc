/*
 * A Jce record that wraps a single optional string-to-string map at tag 0. A static sample map
 * supplies the key and value types for decoding.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

//通用配置
public final class CommonCfg extends JceStruct {
    /**
     * A non-empty map is needed to describe the element types to the reader. The one entry, an
     * empty key with an empty value, serves only that purpose.
     */
    static Map<String, String> cache_mpCfg;

    static {
        cache_mpCfg = new HashMap<String, String>();
        cache_mpCfg.put("", "");
    }

    public CommonCfg() {
        this.mpCfg = null;
    }

    public CommonCfg(Map<String, String> mpCfg) {
        this.mpCfg = mpCfg;
    }

    /**
     * Tag 0 is optional. The decoded map becomes mpCfg.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        this.mpCfg = (Map<String, String>) _is.read(cache_mpCfg, 0, false);
    }

    /**
     * A null map leaves tag 0 out completely. An empty map is still written.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != this.mpCfg) {
            _os.write(this.mpCfg, 0);
        }
    }

    public Map<String, String> mpCfg;
}
