/*
 * Carries one external service entry, made of an int type plus name, icon and action strings, and
 * converts it to and from the JCE tagged binary format. writeTo emits tags 0 to 3 in field order,
 * and readFrom reads the same tags back with every one marked required, so a message missing any
 * of them fails to decode.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ExternalServiceInfo extends JceStruct {
    private static final long serialVersionUID = 0;
    public String action;
    public String icon;
    public String name;
    public int type;

    public ExternalServiceInfo() {
        this.type = 0;
        this.name = "";
        this.icon = "";
        this.action = "";
    }

    public ExternalServiceInfo(int type, String name, String icon, String action) {
        this.type = 0;
        this.name = "";
        this.icon = "";
        this.action = "";
        this.type = type;
        this.name = name;
        this.icon = icon;
        this.action = action;
    }

    /**
     * Tag numbers, not field order, identify each value on the wire, so they must stay in step
     * with readFrom and with the peer's schema.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.type, 0);
        jceOutputStream.write(this.name, 1);
        jceOutputStream.write(this.icon, 2);
        jceOutputStream.write(this.action, 3);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.type = jceInputStream.read(this.type, 0, true);
        this.name = jceInputStream.readString(1, true);
        this.icon = jceInputStream.readString(2, true);
        this.action = jceInputStream.readString(3, true);
    }
}
