/*
 * Holds the result code of an account-binding call as JCE field tag 0.
 */
package com.tencent.nbf.basecore.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class BindAccountResponse extends JceStruct {

    public int ret = 0;

    public BindAccountResponse() {

    }

    public BindAccountResponse(int ret) {
        this.ret = ret;
    }

    @Override
    public void readFrom(JceInputStream jis) {
        // Tag 0 is read as required, matching writeTo, which always writes it.
        ret = jis.read(ret, 0, true);
    }

    @Override
    public void writeTo(JceOutputStream jos) {
        jos.write(ret, 0);
    }

}
