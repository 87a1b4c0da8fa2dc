/*
 * Returns a result code, an id and an optional nested AIQuestionBox over JCE tags 0 to 2. ret and
 * id are required on read, and id is written without a null check.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetAIQuestionResponse extends JceStruct {
    private static final long serialVersionUID = 0;

    public int ret = 0;
    public String id = "";
    public AIQuestionBox questionSuit = null;


    public GetAIQuestionResponse () {
    }

    public GetAIQuestionResponse(int ret, String id, AIQuestionBox questionSuit) {
        this.ret = ret;
        this.id = id;
        this.questionSuit = questionSuit;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(ret, 0);
        _os.write(id, 1);
        if (null != questionSuit) {
            _os.write(questionSuit, 2);
        }
    }

    /**
     * The shared empty AIQuestionBox tells the reader which struct type to build when decoding tag
     * 2.
     */
    static AIQuestionBox cache_questionSuit = new AIQuestionBox();

    public void readFrom(JceInputStream _is) {
        this.ret = (int) _is.read(ret, 0, true);
        this.id = _is.readString(1, true);
        this.questionSuit = (AIQuestionBox) _is.read(cache_questionSuit, 2, false);
    }
}
