/*
 * Response message for a send call. It carries a result code and text, a list of chat contents,
 * recognized speech text, bot and scene ids, an optional linkage command, a card and further int
 * flags, all in the JCE tagged binary format. writeTo emits each field under a fixed tag from 0 to
 * 10 and readFrom decodes the same tags, so the two methods must keep matching tag numbers and
 * types. The three static cache objects are built once in the static initializer and serve only as
 * type templates for decoding the list and the nested structs.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.wupdata.jce.LinkageCommandInfo;

import java.util.ArrayList;

public final class UniSendMsgResponse extends JceStruct {

    /**
     * Template list for tag 2; its single element tells the decoder which element type to create.
     */
    static ArrayList<ChatMsgContent> cache_contents;
    static LinkageCommandInfo cache_commandInfo;
    static UniChatCardInfo cache_cardInfo;
    public int ret;
    public String msg;
    public ArrayList<ChatMsgContent> contents;
    public int isFinalRes;
    public String asrText;
    public int botId;
    public int scene;
    public LinkageCommandInfo commandInfo;
    public int wantAskMore;
    public UniChatCardInfo cardInfo;
    public int schema;

    public UniSendMsgResponse() {
        this.ret = 0;
        this.msg = "";
        this.contents = null;
        this.isFinalRes = 0;
        this.asrText = "";
        this.botId = 0;
        this.scene = 0;
        this.commandInfo = null;
        this.wantAskMore = 0;
        this.cardInfo = null;
        this.schema = 0;
    }

    /**
     * The defaults assigned first are overwritten by every argument, so msg, contents, asrText,
     * commandInfo or cardInfo may end up null, and writeTo then omits those tags.
     */
    public UniSendMsgResponse(final int ret, final String msg, final ArrayList<ChatMsgContent> contents, final int isFinalRes, final String asrText, final int botId, final int scene, final LinkageCommandInfo commandInfo, final int wantAskMore, final UniChatCardInfo cardInfo, final int schema) {
        this.ret = 0;
        this.msg = "";
        this.contents = null;
        this.isFinalRes = 0;
        this.asrText = "";
        this.botId = 0;
        this.scene = 0;
        this.commandInfo = null;
        this.wantAskMore = 0;
        this.cardInfo = null;
        this.schema = 0;
        this.ret = ret;
        this.msg = msg;
        this.contents = contents;
        this.isFinalRes = isFinalRes;
        this.asrText = asrText;
        this.botId = botId;
        this.scene = scene;
        this.commandInfo = commandInfo;
        this.wantAskMore = wantAskMore;
        this.cardInfo = cardInfo;
        this.schema = schema;
    }

    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        // Null reference fields are skipped rather than written; readFrom reads tags 1, 2, 4, 7
        // and 9 as optional, so an encoding without them still decodes.
        if (this.msg != null) {
            jceOutputStream.write(this.msg, 1);
        }
        if (this.contents != null) {
            jceOutputStream.write(this.contents, 2);
        }
        jceOutputStream.write(this.isFinalRes, 3);
        if (this.asrText != null) {
            jceOutputStream.write(this.asrText, 4);
        }
        jceOutputStream.write(this.botId, 5);
        jceOutputStream.write(this.scene, 6);
        if (this.commandInfo != null) {
            jceOutputStream.write(this.commandInfo, 7);
        }
        jceOutputStream.write(this.wantAskMore, 8);
        if (this.cardInfo != null) {
            jceOutputStream.write(this.cardInfo, 9);
        }
        jceOutputStream.write(this.schema, 10);
    }

    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        // Tags 0, 5 and 6 are read as required; the other ints pass their current value as the
        // default, so an absent tag leaves that field unchanged, for example 0 after the
        // no-argument constructor.
        this.ret = jceInputStream.read(this.ret, 0, true);
        this.msg = jceInputStream.readString(1, false);
        // The cached list is passed only as a type template; the list the reader produces is what
        // becomes contents.
        this.contents = (ArrayList<ChatMsgContent>) jceInputStream.read((Object) UniSendMsgResponse.cache_contents, 2, false);
        this.isFinalRes = jceInputStream.read(this.isFinalRes, 3, false);
        this.asrText = jceInputStream.readString(4, false);
        this.botId = jceInputStream.read(this.botId, 5, true);
        this.scene = jceInputStream.read(this.scene, 6, true);
        this.commandInfo = (LinkageCommandInfo) jceInputStream.read((JceStruct) UniSendMsgResponse.cache_commandInfo, 7, false);
        this.wantAskMore = jceInputStream.read(this.wantAskMore, 8, false);
        this.cardInfo = (UniChatCardInfo) jceInputStream.read((JceStruct) UniSendMsgResponse.cache_cardInfo, 9, false);
        this.schema = jceInputStream.read(this.schema, 10, false);
    }

    static {
        // The template list must hold one element before any decode, because the JCE reader takes
        // the element type from the template's first entry.
        UniSendMsgResponse.cache_contents = new ArrayList<ChatMsgContent>();
        UniSendMsgResponse.cache_contents.add(new ChatMsgContent());
        UniSendMsgResponse.cache_commandInfo = new LinkageCommandInfo();
        cache_cardInfo = new UniChatCardInfo();
    }
}
