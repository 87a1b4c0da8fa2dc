/*
 * Collects one business report event and maps it to JCE tags 0 to 7: scene, source scene, slot,
 * source slot, action type, extra data, mode type and open id. The scene and slot strings start as
 * "-1", modeltype as "0" and actionType as -1, so an unfilled report still carries placeholder
 * values. writeTo omits null strings, and readFrom treats every tag as optional.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

//业务上报
public final class AvaBusinessReport
    extends JceStruct
{

    public AvaBusinessReport()
    {
        scene = "-1";
        sourceScene = "-1";
        slot = "-1";
        sourceSlot = "-1";
        actionType = -1;
        extraData = "";
        modeltype = "0";
        openId = "";
    }

    public AvaBusinessReport(String scene, String sourceScene, String slot, String sourceSlot, int actionType, String extraData, 
            String modeltype, String openId)
    {
        this.scene = "-1";
        this.sourceScene = "-1";
        this.slot = "-1";
        this.sourceSlot = "-1";
        this.actionType = -1;
        this.extraData = "";
        this.modeltype = "0";
        this.openId = "";
        // The arguments override the placeholders set above, so passing null removes a field from
        // the encoded report instead of keeping its placeholder.
        this.scene = scene;
        this.sourceScene = sourceScene;
        this.slot = slot;
        this.sourceSlot = sourceSlot;
        this.actionType = actionType;
        this.extraData = extraData;
        this.modeltype = modeltype;
        this.openId = openId;
    }

    public void writeTo(JceOutputStream stream)
    {
        if (scene != null)
        {
            stream.write(scene, 0);
        }
        if (sourceScene != null)
        {
            stream.write(sourceScene, 1);
        }
        if (slot != null)
        {
            stream.write(slot, 2);
        }
        if (sourceSlot != null)
        {
            stream.write(sourceSlot, 3);
        }
        // actionType is the only field written unconditionally, since an int cannot be null.
        stream.write(actionType, 4);
        if (extraData != null)
        {
            stream.write(extraData, 5);
        }
        if (modeltype != null)
        {
            stream.write(modeltype, 6);
        }
        if (openId != null)
        {
            stream.write(openId, 7);
        }
    }

    public void readFrom(JceInputStream stream)
    {
        // readString takes no default, so an absent tag replaces the placeholder string with null
        // instead of keeping it.
        scene = stream.readString(0, false);
        sourceScene = stream.readString(1, false);
        slot = stream.readString(2, false);
        sourceSlot = stream.readString(3, false);
        actionType = stream.read(actionType, 4, false);
        extraData = stream.readString(5, false);
        modeltype = stream.readString(6, false);
        openId = stream.readString(7, false);
    }
    //业务场景
    public String scene;
    //业务源场景
    public String sourceScene;
    //业务槽位
    public String slot;
    //业务源槽位
    public String sourceSlot;
    //业务动作
    public int actionType;
    //额外的数据字段
    public String extraData;
    //模式类型
    public String modeltype;
    //用户id
    public String openId;
}
