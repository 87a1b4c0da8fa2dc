/*
 * Jce struct with a single tag name at tag 0, which WzryBattleVideoData uses as the element type
 * of its tags list.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WzryBattleVideoTag extends JceStruct {
    private static final long serialVersionUID = 0;
    public String tagName = "";

    public WzryBattleVideoTag() {
    }

    public WzryBattleVideoTag(String tagName) {
        this.tagName = tagName;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // A null tagName is not written, which leaves an empty struct; readFrom accepts that
        // because tag 0 is optional.
        if (this.tagName != null) {
            jceOutputStream.write(this.tagName, 0);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.tagName = jceInputStream.readString(0, false);
    }
}
