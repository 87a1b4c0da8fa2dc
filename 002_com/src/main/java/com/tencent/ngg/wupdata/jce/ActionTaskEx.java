/*
 * JCE struct carrying an action result: a schema number, voice text, an ask-more flag, a list of
 * VoicePlayItem entries, raw extra bytes, a LinkageCommandInfo, an intent, a UniChatCardInfo and
 * display text. writeTo and readFrom map the nine fields to tags 0 to 8. These tags must stay in
 * step with each other and with any peer that encodes or decodes the struct. The static cache_
 * values serve only as samples handed to JceInputStream.read, so it knows which type to build for
 * tags 3, 4, 5 and 7.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class ActionTaskEx extends JceStruct implements Cloneable {

    static ArrayList<VoicePlayItem> cache_voicePlayList;

    static byte[] cache_extra;

    static LinkageCommandInfo cache_commandInfo;

    static UniChatCardInfo cache_cardInfo;
    static {
        // The sample list holds one VoicePlayItem so the reader can tell the element type, and the
        // one-byte array marks tag 4 as bytes.
        cache_voicePlayList = new ArrayList<VoicePlayItem>();
        VoicePlayItem item = new VoicePlayItem();
        cache_voicePlayList.add(item);
        cache_extra = (byte[]) new byte[1];
        ((byte[]) cache_extra)[0] = 0;
        cache_commandInfo = new LinkageCommandInfo();

        cache_cardInfo = new UniChatCardInfo();
    }

    public int schema = 0;

    // 文本
    public String voiceText = "";

    public int isAskMore = 0;

    // VoicePlayItem
    public ArrayList<VoicePlayItem> voicePlayList = null;

    public byte[] extra = null;

    // 联动命令
    public LinkageCommandInfo commandInfo = null;

    // 意图
    public String intent = "";

    // 卡片信息
    public UniChatCardInfo cardInfo = null;

    public String showInfo = "";

    public ActionTaskEx() {
    }

    public int getSchema() {
        return schema;
    }

    public void setSchema(int schema) {
        this.schema = schema;
    }

    public String getVoiceText() {
        return voiceText;
    }

    public void setVoiceText(String voiceText) {
        this.voiceText = voiceText;
    }

    public int getIsAskMore() {
        return isAskMore;
    }

    public void setIsAskMore(int isAskMore) {
        this.isAskMore = isAskMore;
    }

    public ArrayList<VoicePlayItem> getVoicePlayList() {
        return voicePlayList;
    }

    public void setVoicePlayList(ArrayList<VoicePlayItem> voicePlayList) {
        this.voicePlayList = voicePlayList;
    }

    public byte[] getExtra() {
        return extra;
    }

    public void setExtra(byte[] extra) {
        this.extra = extra;
    }

    public LinkageCommandInfo getCommandInfo() {
        return commandInfo;
    }

    public void setCommandInfo(LinkageCommandInfo commandInfo) {
        this.commandInfo = commandInfo;
    }

    public String getIntent() {
        return intent;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public UniChatCardInfo getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(UniChatCardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public String getShowInfo() {
        return showInfo;
    }

    public void setShowInfo(String showInfo) {
        this.showInfo = showInfo;
    }

    /**
     * Stores each argument as given, including nulls; writeTo leaves out any reference field that
     * is null.
     */
    public ActionTaskEx(int schema,String voiceText,int isAskMore,ArrayList<VoicePlayItem> voicePlayList,byte[] extra, LinkageCommandInfo commandInfo,String intent,UniChatCardInfo cardInfo,String showInfo) {
        this.schema = schema;
        this.voiceText = voiceText;
        this.isAskMore = isAskMore;
        this.voicePlayList = voicePlayList;
        this.extra = extra;
        this.commandInfo = commandInfo;
        this.intent = intent;
        this.cardInfo = cardInfo;
        this.showInfo = showInfo;
    }

    @Override
    public boolean equals(Object myObj) {
        // A null argument fails instanceof and gives false.
        if (!(myObj instanceof ActionTaskEx))
            return false;

        ActionTaskEx myClass = (ActionTaskEx) myObj;

        // Compares all nine fields with JceUtil.equals, in tag order.
        return JceUtil.equals(this.schema, myClass.schema) &&
                JceUtil.equals(this.voiceText, myClass.voiceText) &&
                JceUtil.equals(this.isAskMore, myClass.isAskMore) &&
                JceUtil.equals(this.voicePlayList, myClass.voicePlayList) &&
                JceUtil.equals(this.extra, myClass.extra) &&
                JceUtil.equals(this.commandInfo, myClass.commandInfo) &&
                JceUtil.equals(this.intent, myClass.intent) &&
                JceUtil.equals(this.cardInfo, myClass.cardInfo) &&
                JceUtil.equals(this.showInfo, myClass.showInfo);
    }

    @Override
    public int hashCode() {
        // Throws and catches an exception only to print its stack trace, then returns 0 for every
        // instance, which stays consistent with equals.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // Object.clone makes a shallow copy, so the list, the extra array and the nested
            // structs are shared with the original.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Ints are written on every call; each reference field is written only when non-null, so a
        // null field is absent from the encoded data.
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
        if (null != this.commandInfo) {
            _os.write(this.commandInfo, 5);
        }
        if (null != this.intent) {
            _os.write(this.intent, 6);
        }
        if (null != this.cardInfo) {
            _os.write(this.cardInfo, 7);
        }
        if (null != this.showInfo) {
            _os.write(this.showInfo, 8);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Every tag is optional; when an int tag is absent, read returns the value passed in, so
        // schema and isAskMore keep their current values.
        this.schema = _is.read(this.schema, 0, false);
        this.voiceText = _is.readString(1, false);
        this.isAskMore = _is.read(this.isAskMore, 2, false);
        // Passing the static samples selects the decoded type; the result is cast back to the
        // field type.
        this.voicePlayList = (ArrayList<VoicePlayItem>) _is.read(cache_voicePlayList, 3, false);
        this.extra = (byte[]) _is.read(cache_extra, 4, false);
        this.commandInfo = (LinkageCommandInfo) _is.read(cache_commandInfo, 5, false);
        this.intent = _is.readString(6, false);
        this.cardInfo = (UniChatCardInfo) _is.read(cache_cardInfo, 7, false);
        this.showInfo = _is.readString(8, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        // Writes each field with its name at the given indent level.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.schema, "schema");
        _ds.display(this.voiceText, "voiceText");
        _ds.display(this.isAskMore, "isAskMore");
        _ds.display(this.voicePlayList, "voicePlayList");
        _ds.display(this.extra, "extra");
        _ds.display(this.commandInfo, "commandInfo");
        _ds.display(this.intent, "intent");
        _ds.display(this.cardInfo, "cardInfo");
        _ds.display(this.showInfo, "showInfo");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Writes values only, in tag order; true adds a separator after the value, so the last
        // field passes false.
        _ds.displaySimple(this.schema, true);
        _ds.displaySimple(this.voiceText, true);
        _ds.displaySimple(this.isAskMore, true);
        _ds.displaySimple(this.voicePlayList, true);
        _ds.displaySimple(this.extra, true);
        _ds.displaySimple(this.commandInfo, true);
        _ds.displaySimple(this.intent, true);
        _ds.displaySimple(this.cardInfo, true);
        _ds.displaySimple(this.showInfo, false);
    }

    /**
     * Both names are fixed strings, not derived from the class at run time.
     */
    public String className() {
        return "ActionTaskEx";
    }

    public String fullClassName() {
        return "com.tencent.nbf.aimda.jce.ActionTaskEx";
    }
}
