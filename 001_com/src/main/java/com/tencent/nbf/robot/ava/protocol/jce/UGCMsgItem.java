/*
 * JCE struct for one message: a bot id, its words and a unique id. All three are required on read,
 * and items are ordered by bot id alone when sorted.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import android.support.annotation.NonNull;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UGCMsgItem extends JceStruct implements Comparable<UGCMsgItem> {
    public int botId;
    public long uniqueId;
    public String words;

    public UGCMsgItem() {
        this.botId = 0;
        this.words = "";
        this.uniqueId = 0L;
    }

    public UGCMsgItem(int botId, String words, long uniqueId) {
        this.botId = 0;
        this.words = "";
        this.uniqueId = 0L;
        this.botId = botId;
        this.words = words;
        this.uniqueId = uniqueId;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.botId, 0);
        jceOutputStream.write(this.words, 1);
        jceOutputStream.write(this.uniqueId, 2);
    }

    /**
     * Each tag is required, so a stream missing any of them fails to decode.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.botId = jceInputStream.read(this.botId, 0, true);
        this.words = jceInputStream.readString(1, true);
        this.uniqueId = jceInputStream.read(this.uniqueId, 2, true);
    }

    public String toString() {
        return "UGCMsgItem{botId=" + this.botId + ", words='" + this.words + "', uniqueId=" + this.uniqueId + '}';
    }

    /**
     * Compares only botId: items with botId 3 and 7 sort as 3 before 7, and two items with the
     * same botId compare as 0 whatever their words or uniqueId.
     */
    @Override
    public int compareTo(@NonNull UGCMsgItem item) {
        return Integer.compare(this.botId, item.botId);
    }
}
