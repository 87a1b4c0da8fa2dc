/*
 * Holds one answer as a JCE struct: a question id, the answer text and a box type byte, encoded
 * under tags 0, 1 and 2. Every field is optional on both sides, so writeTo and readFrom accept any
 * of the three tags being absent.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AIQuestionAnswer extends JceStruct{

    public String questionId;
    public String answer;
    public byte questionBoxType;

    public AIQuestionAnswer() {
        questionId = "";
        answer = "";
        questionBoxType = (byte)0;
    }

    public AIQuestionAnswer(String questionId, String answer, byte questionBoxType) {
        this.questionId = questionId;
        this.answer = answer;
        this.questionBoxType = questionBoxType;
    }

    @Override
    public void writeTo(JceOutputStream jos) {
        // A null string is skipped rather than written, so a reader finds the tag absent.
        if (this.questionId != null) {
            jos.write(this.questionId, 0);
        }
        if (this.answer != null) {
            jos.write(this.answer, 1);
        }
        jos.write(this.questionBoxType, 2);
    }

    @Override
    public void readFrom(JceInputStream jis) {
        this.questionId = jis.readString(0, false);
        this.answer = jis.readString(1,false);
        // The current value is passed as the fallback, so a missing tag 2 leaves the 0 set by the
        // no-arg constructor.
        this.questionBoxType = jis.read(this.questionBoxType, 2, false);
    }

    private static final long serialVersionUID = 0L;
}
