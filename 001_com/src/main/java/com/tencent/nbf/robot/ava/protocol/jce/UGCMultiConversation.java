/*
 * JCE wrapper around a list of message items under tag 0, which readFrom requires.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class UGCMultiConversation extends JceStruct {
    /**
     * Holds one default UGCMsgItem as a prototype, so the reader knows the element type of tag 0;
     * it is shared by all instances and filled in the static block.
     */
    static ArrayList<UGCMsgItem> cache_items = new ArrayList<>();
    public ArrayList<UGCMsgItem> items;

    static {
        UGCMsgItem item = new UGCMsgItem();
        cache_items.add(item);
    }

    public UGCMultiConversation() {
        this.items = null;
    }

    public UGCMultiConversation(ArrayList<UGCMsgItem> items) {
        this.items = null;
        this.items = items;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.items, 0);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.items = (ArrayList) jceInputStream.read(cache_items, 0, true);
    }

    public String toString() {
        return "UGCMultiConversation{items=" + this.items + '}';
    }
}
