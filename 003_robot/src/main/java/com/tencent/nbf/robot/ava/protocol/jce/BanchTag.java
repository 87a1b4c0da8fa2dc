/*
 * Content text plus a tag type int under tags 0 and 1, with both optional on decode.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class BanchTag extends JceStruct{

    static int cache_tagType = 0;

    public String content;
    public int tagType;

    public BanchTag() {
        content = "";
        // Defaults to the value of BRANCH_TAG_TYPE.E_BRANCH_NONE, which is 0.
        tagType = (int) BRANCH_TAG_TYPE.E_BRANCH_NONE.value();
    }

    public BanchTag(String content, int tagType) {
        this.content = content;
        this.tagType = tagType;
    }

    @Override
    public void writeTo(JceOutputStream jos) {
        if (this.content != null) {
            jos.write(this.content, 0);
        }
        jos.write(this.tagType, 1);
    }

    @Override
    public void readFrom(JceInputStream jis) {
        this.content = jis.readString(0, false);
        // A missing tag 1 keeps the current type, so a fresh instance stays at 0.
        this.tagType = jis.read(this.tagType, 1, false);
    }

    private static final long serialVersionUID = 0L;
}
