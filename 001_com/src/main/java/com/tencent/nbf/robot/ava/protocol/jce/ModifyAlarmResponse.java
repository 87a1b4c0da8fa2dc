/*
 * Carries the outcome of an alarm modification, a result code and a list of alarm ids, as a JCE
 * struct. writeTo emits ret at tag 0 and the id list at tag 1 when present; readFrom decodes both
 * tags as optional, using a static template list for the element type. Equality, shallow cloning
 * and JceDisplayer output cover the same two fields.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class ModifyAlarmResponse extends JceStruct implements Cloneable {
    public ArrayList<Long> alarmIdList = null;
    public int ret = 0;
    /**
     * Its single 0L element, added in the static block, tells read to decode tag 1 as a list of
     * Long values.
     */
    static ArrayList<Long> cache_alarmIdList = new ArrayList<>();

    static {
        cache_alarmIdList.add(0L);
    }

    public String className() {
        return "jce.ModifyAlarmResponse";
    }

    public String fullClassName() {
        return "com.tencent.nbf.aimda.jce.ModifyAlarmResponse";
    }

    public ModifyAlarmResponse() {
    }

    public ModifyAlarmResponse(int ret, ArrayList<Long> alarmIdList) {
        this.ret = ret;
        this.alarmIdList = alarmIdList;
    }

    public int getRet() {
        return this.ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public ArrayList<Long> getAlarmIdList() {
        return this.alarmIdList;
    }

    public void setAlarmIdList(ArrayList<Long> alarmIdList) {
        this.alarmIdList = alarmIdList;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (!(obj instanceof ModifyAlarmResponse)) {
            return false;
        }
        ModifyAlarmResponse modifyAlarmResponse = (ModifyAlarmResponse) obj;
        // Two responses are equal only when both ret and the id list match under JceUtil.equals;
        // any object that is not a ModifyAlarmResponse, including null, is unequal.
        if (!JceUtil.equals(this.ret, modifyAlarmResponse.ret) || !JceUtil.equals(this.alarmIdList, modifyAlarmResponse.alarmIdList)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override // java.lang.Object, com.qq.taf.jce.JceStruct
    public Object clone() {
        try {
            // The shallow copy from Object.clone shares the alarmIdList instance, so changing the
            // list through one object is visible through the other.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
            return null;
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        if (this.alarmIdList != null) {
            jceOutputStream.write(this.alarmIdList, 1);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // A missing tag 0 keeps the current ret, which is 0 on a new instance.
        this.ret = jceInputStream.read(this.ret, 0, false);
        this.alarmIdList = (ArrayList) jceInputStream.read(cache_alarmIdList, 1, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.ret, "ret");
        jceDisplayer.display(this.alarmIdList, "alarmIdList");
    }

    @Override // com.qq.taf.jce.JceStruct
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.displaySimple(this.ret, true);
        jceDisplayer.displaySimple(this.alarmIdList, false);
    }
}
