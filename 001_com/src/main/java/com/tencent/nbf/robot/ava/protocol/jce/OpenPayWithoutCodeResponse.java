/*
 * Returns a result code, an optional error message, a url and a string-to-string map as JCE fields
 * at tags 0 to 3; only the code is required when decoding, and null fields are left out on write.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class OpenPayWithoutCodeResponse extends JceStruct {
    public String errMsg = "";
    public Map<String, String> params = null;
    public int ret = 0;
    public String url = "";
    /**
     * Its single empty-string entry, added in the static block, gives read the key and value types
     * for the map at tag 3.
     */
    static Map<String, String> cache_params = new HashMap<>();

    static {
        cache_params.put("", "");
    }

    public OpenPayWithoutCodeResponse() {
    }

    public OpenPayWithoutCodeResponse(int ret, String errMsg, String url, Map<String, String> params) {
        this.ret = ret;
        this.errMsg = errMsg;
        this.url = url;
        this.params = params;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        if (this.errMsg != null) {
            jceOutputStream.write(this.errMsg, 1);
        }
        if (this.url != null) {
            jceOutputStream.write(this.url, 2);
        }
        if (this.params != null) {
            jceOutputStream.write(this.params, 3);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // Decoding fails if tag 0 is missing; the other three tags may be absent.
        this.ret = jceInputStream.read(this.ret, 0, true);
        this.errMsg = jceInputStream.readString(1, false);
        this.url = jceInputStream.readString(2, false);
        this.params = (Map) jceInputStream.read(cache_params, 3, false);
    }
}
