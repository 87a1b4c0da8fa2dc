/*
 * Carries one question box as a JCE struct: an id, a type byte, an optional byte payload and an
 * isEnd int under tags 0 to 3. writeTo and readFrom use the same tag numbers, and these must match
 * the peer that encodes or decodes the struct.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AIQuestionBox extends JceStruct{

    public String id;
    public byte type;
    public byte[] data;
    public int isEnd;

    public AIQuestionBox() {
        id = "";
        type = (byte)0;
        data = null;
        isEnd = (int)0;
    }

    public AIQuestionBox(String id, byte type, byte[] data, int isEnd) {
        this.id = id;
        this.type = type;
        this.data = data;
        this.isEnd = isEnd;
    }

    @Override
    public void writeTo(JceOutputStream jos) {
        if (this.id != null) {
            jos.write(this.id, 0);
        }
        jos.write(this.type, 1);
        // A null payload is left out, and readFrom then finds tag 2 absent.
        if (this.data != null) {
            jos.write(this.data, 2);
        }
        jos.write(this.isEnd, 3);
    }

    /**
     * Byte array used as a type sample in readFrom, telling the stream to decode tag 2 as bytes.
     */
    static byte[] cache_data = new byte[1];
    static {
        cache_data[0] = (byte) 0;
    }

    @Override
    public void readFrom(JceInputStream jis) {
        this.id = jis.readString(0, false);
        this.type = jis.read(this.type, 1, false);
        this.data = (byte[]) jis.read(AIQuestionBox.cache_data, 2, false);
        this.isEnd = jis.read(this.isEnd, 3, false);
    }

    private static final long serialVersionUID = 0L;
}
