/*
 * JCE struct pairing a list of user message items with a list of bot conversations, each a nested
 * UGCMultiConversation; both lists are optional, under tags 0 and 1.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class UGCMultiQAContent extends JceStruct {
    /**
     * Prototype lists: one default UGCMsgItem for tag 0 and one empty UGCMultiConversation for tag
     * 1 tell the reader the element types.
     */
    static ArrayList<UGCMsgItem> cache_userWords = new ArrayList<>();
    static ArrayList<UGCMultiConversation> cache_botWords;

    public ArrayList<UGCMultiConversation> botWords;
    public ArrayList<UGCMsgItem> userWords;

    static {
        UGCMsgItem item = new UGCMsgItem();
        cache_userWords.add(item);
        ArrayList<UGCMultiConversation> conversations = new ArrayList<>();
        cache_botWords = conversations;
        conversations.add(new UGCMultiConversation());
    }

    public UGCMultiQAContent() {
        this.userWords = null;
        this.botWords = null;
    }

    public UGCMultiQAContent(ArrayList<UGCMsgItem> userWords, ArrayList<UGCMultiConversation> botWords) {
        this.userWords = null;
        this.botWords = null;
        this.userWords = userWords;
        this.botWords = botWords;
    }

    /**
     * A null list is skipped, so its tag is absent from the stream.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        ArrayList<UGCMsgItem> userWords = this.userWords;
        if (userWords != null) {
            jceOutputStream.write(userWords, 0);
        }
        ArrayList<UGCMultiConversation> botWords = this.botWords;
        if (botWords != null) {
            jceOutputStream.write(botWords, 1);
        }
    }

    /**
     * Both tags are optional here, but each conversation decoded from tag 1 goes through
     * UGCMultiConversation.readFrom, which requires its own tag 0.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.userWords = (ArrayList) jceInputStream.read(cache_userWords, 0, false);
        this.botWords = (ArrayList) jceInputStream.read(cache_botWords, 1, false);
    }

    public String toString() {
        return "UGCMultiQAContent{userWords=" + this.userWords + ", botWords=" + this.botWords + '}';
    }
}
