package com.tencent.ngg.multipush.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Answer to BindAliasRequest: ret 0 means done.
 */
public final class BindAliasResponse extends JceStruct {
    public int ret = 0;

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(ret, 0);
    }

    @Override
    public void readFrom(JceInputStream is) {
        ret = is.read(ret, 0, true);
    }
}
