/*
 * Describes a card to show: needShow at tag 0, title and iconUrl at tags 1 and 2, and hasNext at
 * tag 3, all optional on read. writeTo always emits the int and the boolean, and drops either
 * string when it is null.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UniChatCardInfo
        extends JceStruct {
    public String iconUrl = "";
    public boolean hasNext = false;
    public int needShow = 0;
    public String title = "";

    public UniChatCardInfo() {
    }

    public UniChatCardInfo(int needShow, String title, String iconUrl, boolean hasNext) {
        this.needShow = needShow;
        this.title = title;
        this.iconUrl = iconUrl;
        this.hasNext = hasNext;
    }

    public void readFrom(JceInputStream stream) {
        // An absent tag leaves needShow and hasNext at their current values, so a fresh instance
        // reads as 0 and false.
        this.needShow = stream.read(this.needShow, 0, false);
        this.title = stream.readString(1, false);
        this.iconUrl = stream.readString(2, false);
        this.hasNext = stream.read(this.hasNext, 3, false);
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.needShow, 0);
        if (this.title != null) {
            stream.write(this.title, 1);
        }
        if (this.iconUrl != null) {
            stream.write(this.iconUrl, 2);
        }
        stream.write(this.hasNext, 3);
    }
}
