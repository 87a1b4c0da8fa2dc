/*
 * Pairs a result code and message with an optional nested AvataUserInfo under tags 0 to 2. Unlike
 * the other result records here, ret is read as optional, so a stream without tag 0 leaves it at
 * its current value instead of failing.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetAvataUserInfoResponse extends JceStruct {
    private static final long serialVersionUID = 0;

    public int ret = 0;
    public String msg = "";
    public AvataUserInfo avataUserInfo = null;


    public GetAvataUserInfoResponse () {
    }

    public GetAvataUserInfoResponse(int ret, String msg, AvataUserInfo avataUserInfo) {
        this.ret = ret;
        this.msg = msg;
        this.avataUserInfo = avataUserInfo;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(ret, 0);
        if (null != msg) {
            _os.write(msg, 1);
        }
        if (null != avataUserInfo) {
            _os.write(avataUserInfo, 2);
        }
    }

    /**
     * A single shared instance gives the reader the struct type to decode for tag 2.
     */
    static AvataUserInfo cache_avataUserInfo = new AvataUserInfo();

    public void readFrom(JceInputStream _is) {
        this.ret = (int) _is.read(ret, 0, false);
        this.msg = _is.readString(1, false);
        this.avataUserInfo = (AvataUserInfo) _is.read(cache_avataUserInfo, 2, false);
    }
}
