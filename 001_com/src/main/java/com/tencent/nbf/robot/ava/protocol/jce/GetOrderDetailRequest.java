/*
 * Wraps one order id as JCE tag 0. The tag is written unconditionally and is required on read, so
 * orderId must be non-null before writeTo.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetOrderDetailRequest extends JceStruct {
    private static final long serialVersionUID = 0;
    public String orderId = "";

    public GetOrderDetailRequest() {
    }

    public GetOrderDetailRequest(String orderId) {
        this.orderId = orderId;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.orderId, 0);
    }

    public void readFrom(JceInputStream jceInputStream) {
        // The true flag marks tag 0 as required, so a stream without it fails to decode instead of
        // leaving the default.
        this.orderId = jceInputStream.readString(0, true);
    }
}
