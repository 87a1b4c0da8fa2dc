/*
 * Holds one Ava action record as a JCE struct with eight fields. writeTo writes them under tags 0
 * to 7 in declaration order, and readFrom reads them back under the same tags. The string fields
 * default to "-1", "" or "0" and actionType defaults to -1, so an instance built with the no-arg
 * constructor already writes every field. NBFSTInfo fills these fields and passes the object to
 * the stat log as its payload.
 */
package com.tencent.nbf.basecore.log;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 *  上报ava后台的信息
 */
public final class AvaBusinessReport extends JceStruct {

    public String scene = "-1";              //当前场景ID, 从外部传入

    public String sourceScene = "-1";        //前一场景ID, 从外部传入

    public String slot = "-1";               //当前广告位, 从外部传入

    public String sourceSlot = "-1";         //前一位置, 从外部传入

    public int actionType = -1;              //动作类型, 如曝光、点击

    public String extraData = "";            //扩展字段

    public String modeltype = "0";          //上报类型

    public String openId = "";              //用户标识

    public AvaBusinessReport() {

    }

    public AvaBusinessReport(String scene, String sourceScene, String slot, String sourceSlot, int actionType, String extraData, String modeltype, String openId) {
        this.scene = scene;
        this.sourceScene = sourceScene;
        this.slot = slot;
        this.sourceSlot = sourceSlot;
        this.actionType = actionType;
        this.extraData = extraData;
        this.modeltype = modeltype;
        this.openId = openId;
    }

    /**
     * Each string is written only when it is non-null, so a field set to null has no tag in the
     * output; actionType is a primitive and is always written under tag 4.
     */
    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        if (null != scene)
            jceOutputStream.write(scene, 0);
        if (null != sourceScene)
            jceOutputStream.write(sourceScene, 1);
        if (null != slot)
            jceOutputStream.write(slot, 2);
        if (null != sourceSlot)
            jceOutputStream.write(sourceSlot, 3);
        jceOutputStream.write(actionType, 4);
        if (null != extraData)
            jceOutputStream.write(extraData, 5);
        if (null != modeltype)
            jceOutputStream.write(modeltype, 6);
        if (null != openId)
            jceOutputStream.write(openId, 7);
    }

    /**
     * The tags here must match writeTo; every field is read as optional, so input that lacks a tag
     * is not rejected.
     */
    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.scene = jceInputStream.readString(0, false);
        this.sourceScene = jceInputStream.readString(1, false);
        this.slot = jceInputStream.readString(2, false);
        this.sourceSlot = jceInputStream.readString(3, false);
        this.actionType = jceInputStream.read(this.actionType, 4, false);
        this.extraData = jceInputStream.readString(5, false);
        this.modeltype = jceInputStream.readString(6, false);
        this.openId = jceInputStream.readString(7, false);
    }


}
