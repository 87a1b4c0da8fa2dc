/*
 * Holds one statistics log record as a JCE struct, where each public field maps to a fixed tag
 * from 0 to 25. writeTo encodes the fields in tag order, and readFrom decodes them back by the
 * same tags. Primitive fields are always written, but reference fields are skipped when they are
 * null. The static byte array is used only by readFrom, which needs it so the stream decodes tag
 * 10 as bytes.
 */
package com.tencent.leaf.st;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class STLogInfo extends JceStruct {

    public String scene = "";
    public String slot = "";
    public String modelType = "";
    public String sourceScene = "";
    public String sourceType = "";
    public String sourceSlot = "";
    public int actionType = 0;
    public String contentID = "";
    public String themeID = "";
    public boolean reportImmediately = false;
    public byte[] recommend_id = null;
    public String extraData = "";
    public String commentID = "";
    /**
     * Defaults to -1 rather than 0. writeTo always sends it, so a record whose caller never sets
     * it carries -1 in its encoded form.
     */
    public int opObjType = -1;
    public String msgID = "";
    /**
     * Defaults to "-1", as cardId does. Both are non-null, so they are written under tags 15 and
     * 16 unless a caller sets them to null.
     */
    public String subPosition = "-1";
    public String cardId = "-1";
    public String status = "";
    public String category_id = "";
    public long interest_id = 0L;
    public int show_loc = 0;
    public long exposureID = 0L;
    public int recommend_reason = 0;
    public int is_video = 0;
    public int display_type = 0;
    public String recommend_context = "";

    public STLogInfo() {
    }

    /**
     * Assigns every field in declaration order. Any string argument may be null, and writeTo then
     * omits that tag. The recommend_id array is stored as given, so later changes the caller makes
     * to it show in this record.
     */
    public STLogInfo(String scene, String slot, String modelType, String sourceScene,
            String sourceType, String sourceSlot, int actionType, String contentID,
            String themeID, boolean reportImmediately, byte[] recommend_id, String extraData,
            String commentID, int opObjType, String msgID, String subPosition, String cardId,
            String status, String category_id, long interest_id, int show_loc, long exposureID,
            int recommend_reason, int is_video, int display_type, String recommend_context) {
        this.scene = scene;
        this.slot = slot;
        this.modelType = modelType;
        this.sourceScene = sourceScene;
        this.sourceType = sourceType;
        this.sourceSlot = sourceSlot;
        this.actionType = actionType;
        this.contentID = contentID;
        this.themeID = themeID;
        this.reportImmediately = reportImmediately;
        this.recommend_id = recommend_id;
        this.extraData = extraData;
        this.commentID = commentID;
        this.opObjType = opObjType;
        this.msgID = msgID;
        this.subPosition = subPosition;
        this.cardId = cardId;
        this.status = status;
        this.category_id = category_id;
        this.interest_id = interest_id;
        this.show_loc = show_loc;
        this.exposureID = exposureID;
        this.recommend_reason = recommend_reason;
        this.is_video = is_video;
        this.display_type = display_type;
        this.recommend_context = recommend_context;
    }

    /**
     * Tags must stay paired with readFrom and with whatever peer decodes this struct. Renumbering
     * or reusing a tag shifts data into the wrong field. For example, a null contentID writes
     * nothing under tag 7, while an actionType of 0 is still written under tag 6.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != this.scene) {
            _os.write(this.scene, 0);
        }
        if (null != this.slot) {
            _os.write(this.slot, 1);
        }
        if (null != this.modelType) {
            _os.write(this.modelType, 2);
        }
        if (null != this.sourceScene) {
            _os.write(this.sourceScene, 3);
        }
        if (null != this.sourceType) {
            _os.write(this.sourceType, 4);
        }
        if (null != this.sourceSlot) {
            _os.write(this.sourceSlot, 5);
        }
        _os.write(this.actionType, 6);
        if (null != this.contentID) {
            _os.write(this.contentID, 7);
        }
        if (null != this.themeID) {
            _os.write(this.themeID, 8);
        }
        _os.write(this.reportImmediately, 9);
        if (null != this.recommend_id) {
            _os.write(this.recommend_id, 10);
        }
        if (null != this.extraData) {
            _os.write(this.extraData, 11);
        }
        if (null != this.commentID) {
            _os.write(this.commentID, 12);
        }
        _os.write(this.opObjType, 13);
        if (null != this.msgID) {
            _os.write(this.msgID, 14);
        }
        if (null != this.subPosition) {
            _os.write(this.subPosition, 15);
        }
        if (null != this.cardId) {
            _os.write(this.cardId, 16);
        }
        if (null != this.status) {
            _os.write(this.status, 17);
        }
        if (null != this.category_id) {
            _os.write(this.category_id, 18);
        }
        _os.write(this.interest_id, 19);
        _os.write(this.show_loc, 20);
        _os.write(this.exposureID, 21);
        _os.write(this.recommend_reason, 22);
        _os.write(this.is_video, 23);
        _os.write(this.display_type, 24);
        if (null != this.recommend_context) {
            _os.write(this.recommend_context, 25);
        }
    }

    /**
     * Each read is marked optional, so a missing tag does not abort decoding. Primitive reads pass
     * in the field's current value, which is its declared default on a freshly built instance.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        this.scene = _is.readString(0, false);
        this.slot = _is.readString(1, false);
        this.modelType = _is.readString(2, false);
        this.sourceScene = _is.readString(3, false);
        this.sourceType = _is.readString(4, false);
        this.sourceSlot = _is.readString(5, false);
        this.actionType = _is.read(this.actionType, 6, false);
        this.contentID = _is.readString(7, false);
        this.themeID = _is.readString(8, false);
        this.reportImmediately = _is.read(this.reportImmediately, 9, false);
        // cache_recommend_id only serves as a type prototype that tells the stream to decode a
        // byte array. The decoded array is assigned to the field, and the cache itself is left as
        // it was.
        this.recommend_id = _is.read(cache_recommend_id, 10, false);
        this.extraData = _is.readString(11, false);
        this.commentID = _is.readString(12, false);
        this.opObjType = _is.read(this.opObjType, 13, false);
        this.msgID = _is.readString(14, false);
        this.subPosition = _is.readString(15, false);
        this.cardId = _is.readString(16, false);
        this.status = _is.readString(17, false);
        this.category_id = _is.readString(18, false);
        this.interest_id = _is.read(this.interest_id, 19, false);
        this.show_loc = _is.read(this.show_loc, 20, false);
        this.exposureID = _is.read(this.exposureID, 21, false);
        this.recommend_reason = _is.read(this.recommend_reason, 22, false);
        this.is_video = _is.read(this.is_video, 23, false);
        this.display_type = _is.read(this.display_type, 24, false);
        this.recommend_context = _is.readString(25, false);
    }

    /**
     * The static block below sets this to a one-element array once, at class load, so it is ready
     * before any readFrom call uses it.
     */
    static byte[] cache_recommend_id;

    static {
        cache_recommend_id = new byte[1];
        cache_recommend_id[0] = 0;
    }
}
