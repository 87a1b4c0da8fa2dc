/*
 * Pairs a list of user message items at tag 0 with a map from integer keys to lists of bot message
 * items at tag 1. Both fields are optional in the JCE encoding, and writeTo leaves out either tag
 * when its field is null.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class UGCSingleQAContent
        extends JceStruct {
    /**
     * Static templates for the decoder. They stay empty until the static block below fills them.
     */
    static Map<Integer, ArrayList<UGCMsgItem>> cache_botWords = new HashMap();
    static ArrayList<UGCMsgItem> cache_userWords = new ArrayList();
    public Map<Integer, ArrayList<UGCMsgItem>> botWords = null;
    public ArrayList<UGCMsgItem> userWords = null;

    static {
        // The list gets one sample UGCMsgItem, and the map gets one entry, 0, whose value is a
        // one-item list. Together they give the decoder the key, list and element types two levels
        // deep.
        UGCMsgItem item = new UGCMsgItem();
        cache_userWords.add(item);
        ArrayList list = new ArrayList();
        list.add(new UGCMsgItem());
        cache_botWords.put(Integer.valueOf(0), list);
    }

    public UGCSingleQAContent() {
    }

    public UGCSingleQAContent(ArrayList<UGCMsgItem> userWords, Map<Integer, ArrayList<UGCMsgItem>> botWords) {
        this.userWords = userWords;
        this.botWords = botWords;
    }

    public void readFrom(JceInputStream stream) {
        this.userWords = ((ArrayList) stream.read(cache_userWords, 0, false));
        // The tags here must match writeTo. Swapping them would decode a map as a list.
        this.botWords = ((Map) stream.read(cache_botWords, 1, false));
    }

    public String toString() {
        return "UGCSingleQAContent{userWords=" + this.userWords + ", botWords=" + this.botWords + '}';
    }

    public void writeTo(JceOutputStream stream) {
        if (this.userWords != null) {
            stream.write(this.userWords, 0);
        }
        if (this.botWords != null) {
            stream.write(this.botWords, 1);
        }
    }
}
