/*
 * Carries one optional string under JCE tag 0. writeTo skips it when null, and readFrom yields
 * null when the tag is missing, replacing the empty-string default.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetAIQuestionRequest extends JceStruct {
    private static final long serialVersionUID = 0;

    public String reserve = "";


    public GetAIQuestionRequest () {
    }

    public GetAIQuestionRequest(String reserve) {
        this.reserve = reserve;
    }

    public void writeTo(JceOutputStream _os) {
        if (null != reserve) {
            _os.write(reserve, 0);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.reserve = _is.readString(0, false);
    }
}
