/*
 * Holds phone-charge settings: a phone string, voice and pay status strings, a list of instruction
 * strings and a further string, encoded as optional JCE tags 0 to 4. writeTo skips null fields and
 * readFrom reads each tag with the required flag off, so both sides tolerate missing data.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class PhoneChargeCfg extends JceStruct {
    private static final long serialVersionUID = 0;
    /**
     * Null by default, so a freshly built instance writes no tag 3 until a list is set.
     */
    public ArrayList<String> instructions;
    public String jumpH5MoreInstructions;
    public String payStatus;
    public String phone;
    public String voiceStatus;
    /**
     * Holds one empty string, added by the static block, so read decodes tag 3 as a list of
     * strings.
     */
    static ArrayList<String> cache_instructions = new ArrayList<>();

    static {
        cache_instructions.add("");
    }

    public PhoneChargeCfg() {
        this.phone = "";
        this.voiceStatus = "";
        this.payStatus = "";
        this.instructions = null;
        this.jumpH5MoreInstructions = "";
    }

    public PhoneChargeCfg(String phone, String voiceStatus, String payStatus, ArrayList<String> instructions, String jumpH5MoreInstructions) {
        // These defaults are overwritten by the arguments below, so passing null leaves the field
        // null rather than empty.
        this.phone = "";
        this.voiceStatus = "";
        this.payStatus = "";
        this.instructions = null;
        this.jumpH5MoreInstructions = "";
        this.phone = phone;
        this.voiceStatus = voiceStatus;
        this.payStatus = payStatus;
        this.instructions = instructions;
        this.jumpH5MoreInstructions = jumpH5MoreInstructions;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.phone != null) {
            jceOutputStream.write(this.phone, 0);
        }
        if (this.voiceStatus != null) {
            jceOutputStream.write(this.voiceStatus, 1);
        }
        if (this.payStatus != null) {
            jceOutputStream.write(this.payStatus, 2);
        }
        if (this.instructions != null) {
            jceOutputStream.write(this.instructions, 3);
        }
        if (this.jumpH5MoreInstructions != null) {
            jceOutputStream.write(this.jumpH5MoreInstructions, 4);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.phone = jceInputStream.readString(0, false);
        this.voiceStatus = jceInputStream.readString(1, false);
        this.payStatus = jceInputStream.readString(2, false);
        // The decoded list is cast from the raw result of read; cache_instructions only supplies
        // the element type.
        this.instructions = (ArrayList) jceInputStream.read(cache_instructions, 3, false);
        this.jumpH5MoreInstructions = jceInputStream.readString(4, false);
    }
}
