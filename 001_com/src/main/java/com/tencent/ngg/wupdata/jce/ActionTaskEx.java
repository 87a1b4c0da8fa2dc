/*
 * A Jce-serialized record of five tagged fields: two ints, a string, a list of VoicePlayItem and a
 * raw byte array. The static cache fields are sample values that tell the input stream which
 * element and value types to build when it decodes tags 3 and 4. readFrom and writeTo must use the
 * same tag numbers, 0 to 4, for each field. All tags are optional on read. The three object fields
 * are left off the wire when they are null.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ActionTaskEx extends JceStruct {
    /**
     * A one-element sample list that gives the reader the element type for tag 3. Only its shape
     * matters, not its contents.
     */
    static ArrayList<VoicePlayItem> cache_voicePlayList;

    static {
        cache_voicePlayList = new ArrayList<VoicePlayItem>();
        cache_voicePlayList.add(new VoicePlayItem());
    }

    /**
     * A one-byte sample that marks tag 4 as a byte array when decoding.
     */
    static byte[] cache_extra;

    static {
        cache_extra = new byte[1];
        cache_extra[0] = 0;
    }

    public ActionTaskEx() {
        this.schema = 0;
        this.voiceText = "";
        this.isAskMore = 0;
        // The list and the byte array start as null, so writeTo leaves out tags 3 and 4 until they
        // are assigned.
        this.voicePlayList = null;
        this.extra = null;
    }

    public ActionTaskEx(int schema, String voiceText, int isAskMore,
                        ArrayList<VoicePlayItem> voicePlayList, byte[] extra) {
        this.schema = schema;
        this.voiceText = voiceText;
        this.isAskMore = isAskMore;
        this.voicePlayList = voicePlayList;
        this.extra = extra;
    }

    /**
     * Every tag is optional. For the two ints, the current field value is passed as the fallback
     * for a missing tag.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        this.schema = _is.read(this.schema, 0, false);
        this.voiceText = _is.readString(1, false);
        this.isAskMore = _is.read(this.isAskMore, 2, false);
        this.voicePlayList = (ArrayList<VoicePlayItem>) _is.read(cache_voicePlayList, 3, false);
        this.extra = _is.read(cache_extra, 4, false);
    }

    /**
     * The ints are always written. The string, list and byte array are written only when they are
     * non-null, so a null field is simply absent on the wire.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.schema, 0);
        if (null != this.voiceText) {
            _os.write(this.voiceText, 1);
        }
        _os.write(this.isAskMore, 2);
        if (null != this.voicePlayList) {
            _os.write(this.voicePlayList, 3);
        }
        if (null != this.extra) {
            _os.write(this.extra, 4);
        }
    }

    public int schema;
    public String voiceText;
    public int isAskMore;
    public ArrayList<VoicePlayItem> voicePlayList;
    public byte[] extra;
}
