/*
 * Wraps a single string, questionSuitId, as JCE tag 0. writeTo writes it unconditionally and
 * readFrom requires it, so decoding a stream without tag 0 fails.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ExposureAIQuestionRequest extends JceStruct {
    private static final long serialVersionUID = 0;

    public String questionSuitId = "";


    public ExposureAIQuestionRequest () {
    }

    public ExposureAIQuestionRequest(String questionSuitId) {
        this.questionSuitId = questionSuitId;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(questionSuitId, 0);
    }

    public void readFrom(JceInputStream _is) {
        this.questionSuitId = _is.readString(0, true);
    }
}
