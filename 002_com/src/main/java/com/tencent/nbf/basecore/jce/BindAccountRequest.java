/*
 * Carries an account and a flag choosing whether an existing session is pushed off. The two values
 * are serialised as JCE fields with tags 0 and 1.
 */
package com.tencent.nbf.basecore.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class BindAccountRequest extends JceStruct {

    public String account = "";

    /** 是否需要被顶走 true:顶走,false:拒绝 默认true */
    public boolean unbind = true;

    public BindAccountRequest() {

    }

    public BindAccountRequest(String account, boolean unbind) {
        this.account = account;
        this.unbind = unbind;
    }

    @Override
    public void readFrom(JceInputStream jis) {
        account = jis.readString(0, true);
        // Tag 1 is optional, so when it is absent the current value, true by default, is kept.
        unbind = jis.read(unbind, 1, false);
    }

    @Override
    public void writeTo(JceOutputStream jos) {
        jos.write(account, 0);
        jos.write(unbind, 1);
    }

}
