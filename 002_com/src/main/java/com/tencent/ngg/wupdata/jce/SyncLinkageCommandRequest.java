/*
 * Carries a linkage command request as a JCE struct: a category int, a LinkageCommandInfo, a
 * request id string and a String-to-String callback map under tags 0 to 3. writeTo always writes
 * tags 0, 1 and 3 and writes the id only when it is non-null. readFrom marks those same three tags
 * required and the id optional. Static samples, built in the static block at the end of the class,
 * tell the stream how to decode the nested struct and the map.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class SyncLinkageCommandRequest extends JceStruct implements Cloneable {
    /**
     * Declared without a value and assigned in the static block at the bottom of the class, which
     * runs when the class initializes.
     */
    static LinkageCommandInfo cache_cmdInfo;
    static Map<String, String> cache_callbackParam;
    public int commandCategory;
    public LinkageCommandInfo cmdInfo;
    public String reqCmdId;
    public Map<String, String> callbackParam;

    /**
     * Only reqCmdId gets a non-null default, an empty string; the nested struct and the map start
     * null.
     */
    public SyncLinkageCommandRequest() {
        this.commandCategory = 0;
        this.cmdInfo = null;
        this.reqCmdId = "";
        this.callbackParam = null;
    }

    /**
     * Stores the map reference as passed, without copying it.
     */
    public SyncLinkageCommandRequest(int commandCategory, LinkageCommandInfo cmdInfo, String reqCmdId, Map<String, String> callbackParam) {
        this.commandCategory = commandCategory;
        this.cmdInfo = cmdInfo;
        this.reqCmdId = reqCmdId;
        this.callbackParam = callbackParam;
    }

    public int getCommandCategory() {
        return this.commandCategory;
    }

    public void setCommandCategory(int commandCategory) {
        this.commandCategory = commandCategory;
    }

    public LinkageCommandInfo getCmdInfo() {
        return this.cmdInfo;
    }

    public void setCmdInfo(LinkageCommandInfo cmdInfo) {
        this.cmdInfo = cmdInfo;
    }

    public String getReqCmdId() {
        return this.reqCmdId;
    }

    public void setReqCmdId(String reqCmdId) {
        this.reqCmdId = reqCmdId;
    }

    public Map<String, String> getCallbackParam() {
        return this.callbackParam;
    }

    public void setCallbackParam(Map<String, String> callbackParam) {
        this.callbackParam = callbackParam;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(o instanceof SyncLinkageCommandRequest)) {
            return false;
        }

        SyncLinkageCommandRequest that = (SyncLinkageCommandRequest) o;

        // All four fields, including the nested struct and the map, are compared through
        // JceUtil.equals, stopping at the first mismatch.
        return (JceUtil.equals(this.commandCategory, that.commandCategory))
                && (JceUtil.equals(this.cmdInfo, that.cmdInfo))
                && (JceUtil.equals(this.reqCmdId, that.reqCmdId))
                && (JceUtil.equals(this.callbackParam, that.callbackParam));
    }

    @Override
    public int hashCode() {
        try {
            // Prints a stack trace and returns 0 on every call, so all instances share one hash
            // value.
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // If super.clone throws CloneNotSupportedException, null is returned instead of a
            // copy.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.commandCategory, 0);
        // cmdInfo and callbackParam are passed to the stream with no null check, unlike reqCmdId,
        // matching their required status in readFrom.
        _os.write(this.cmdInfo, 1);
        if (null != this.reqCmdId) {
            _os.write(this.reqCmdId, 2);
        }
        _os.write(this.callbackParam, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Tags 0, 1 and 3 are required, so the stream rejects a payload missing any of them; tag 2
        // alone is optional.
        this.commandCategory = _is.read(this.commandCategory, 0, true);
        // The shared sample tells the stream to decode a LinkageCommandInfo, and the result is
        // cast to that type.
        this.cmdInfo = (LinkageCommandInfo) _is.read(cache_cmdInfo, 1, true);
        this.reqCmdId = _is.readString(2, false);
        // Unchecked cast of the map decoded from the String-to-String sample.
        this.callbackParam = (Map<String, String>) _is.read(cache_callbackParam, 3, true);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.commandCategory, "commandCategory");
        _ds.display(this.cmdInfo, "cmdInfo");
        _ds.display(this.reqCmdId, "reqCmdId");
        _ds.display(this.callbackParam, "callbackParam");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.commandCategory, true);
        _ds.displaySimple(this.cmdInfo, true);
        _ds.displaySimple(this.reqCmdId, true);
        // The last call passes false, marking callbackParam as the final field.
        _ds.displaySimple(this.callbackParam, false);
    }

    public String className() {
        return "bot.SyncLinkageCommandRequest";
    }

    public String fullClassName() {
        return "com.tencent.ngg.wupdata.bot.SyncLinkageCommandRequest";
    }


    static {
        // A fresh LinkageCommandInfo serves as the sample for decoding tag 1.
        cache_cmdInfo = new LinkageCommandInfo();
        cache_callbackParam = new HashMap<>();
        // The sample map gets one String key and String value so the stream can see both entry
        // types when decoding tag 3.
        cache_callbackParam.put("", "");
    }
}
