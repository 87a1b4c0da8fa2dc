/*
 * Holds a status code, a message, a list of PhoneChargeUserLabel entries and a maxLabelNum count
 * under JCE tags 0 to 3. ret is read as required and the rest as optional, and writeTo skips a
 * null message or list.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetPhoneChargeUserLabelResponse extends JceStruct {
    private static final long serialVersionUID = 0;
    /**
     * Template list with one seeded PhoneChargeUserLabel so that tag 2 decodes to that element
     * type.
     */
    static ArrayList<PhoneChargeUserLabel> cache_userLabelList = new ArrayList<>();
    public int maxLabelNum = 0;
    public String msg = "";
    public int ret = 0;
    public ArrayList<PhoneChargeUserLabel> userLabelList = null;

    public GetPhoneChargeUserLabelResponse() {
    }

    public GetPhoneChargeUserLabelResponse(int ret, String msg, ArrayList<PhoneChargeUserLabel> userLabelList, int maxLabelNum) {
        this.ret = ret;
        this.msg = msg;
        this.userLabelList = userLabelList;
        this.maxLabelNum = maxLabelNum;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        if (this.msg != null) {
            jceOutputStream.write(this.msg, 1);
        }
        if (this.userLabelList != null) {
            jceOutputStream.write(this.userLabelList, 2);
        }
        jceOutputStream.write(this.maxLabelNum, 3);
    }

    public void readFrom(JceInputStream jceInputStream) {
        // The true flag makes tag 0 mandatory, so a stream lacking ret fails to decode, while
        // missing tags 1 to 3 are tolerated.
        this.ret = jceInputStream.read(this.ret, 0, true);
        this.msg = jceInputStream.readString(1, false);
        this.userLabelList = (ArrayList) jceInputStream.read(cache_userLabelList, 2, false);
        this.maxLabelNum = jceInputStream.read(this.maxLabelNum, 3, false);
    }

    static {
        cache_userLabelList.add(new PhoneChargeUserLabel());
    }
}
