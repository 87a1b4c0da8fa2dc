/*
 * Packs an alarm change request, an event code plus a list of AlarmInfo entries, into a JCE
 * struct. writeTo emits the event at tag 0 and the list at tag 1, and readFrom decodes the same
 * tags, using a static one-element list as the element template. The class also supplies value
 * equality over both fields, a shallow clone, and text renderings through JceDisplayer and
 * toString.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class ModifyAlarmRequest extends JceStruct implements Cloneable {
    public int alarmChangedEvent = 0;
    public ArrayList<AlarmInfo> alarmInfoList = null;
    static int cache_alarmChangedEvent = 0;
    /**
     * Template list passed to read; its single AlarmInfo element, added in the static block below,
     * gives the decoder the element type that erased generics cannot supply at run time.
     */
    static ArrayList<AlarmInfo> cache_alarmInfoList = new ArrayList<>();

    static {
        cache_alarmInfoList.add(new AlarmInfo());
    }

    /**
     * Returns a fixed short type name rather than one derived from the runtime class.
     */
    public String className() {
        return "jce.ModifyAlarmRequest";
    }

    public String fullClassName() {
        return "com.tencent.nbf.aimda.jce.ModifyAlarmRequest";
    }

    public ModifyAlarmRequest() {
    }

    public ModifyAlarmRequest(int alarmChangedEvent, ArrayList<AlarmInfo> alarmInfoList) {
        this.alarmChangedEvent = alarmChangedEvent;
        this.alarmInfoList = alarmInfoList;
    }

    public int getAlarmChangedEvent() {
        return this.alarmChangedEvent;
    }

    public void setAlarmChangedEvent(int alarmChangedEvent) {
        this.alarmChangedEvent = alarmChangedEvent;
    }

    public ArrayList<AlarmInfo> getAlarmInfoList() {
        return this.alarmInfoList;
    }

    public void setAlarmInfoList(ArrayList<AlarmInfo> alarmInfoList) {
        this.alarmInfoList = alarmInfoList;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (!(obj instanceof ModifyAlarmRequest)) {
            return false;
        }
        ModifyAlarmRequest modifyAlarmRequest = (ModifyAlarmRequest) obj;
        // JceUtil.equals compares both the int and the list; a null or foreign obj has already
        // failed the instanceof test and yielded false.
        if (!JceUtil.equals(this.alarmChangedEvent, modifyAlarmRequest.alarmChangedEvent) || !JceUtil.equals(this.alarmInfoList, modifyAlarmRequest.alarmInfoList)) {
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
            // Object.clone copies fields shallowly, so the copy shares the same alarmInfoList
            // instance with this one.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
            return null;
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.alarmChangedEvent, 0);
        // A null list is omitted from the stream, so the receiver sees tag 1 as absent.
        if (this.alarmInfoList != null) {
            jceOutputStream.write(this.alarmInfoList, 1);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.alarmChangedEvent = jceInputStream.read(this.alarmChangedEvent, 0, false);
        // Both tags are optional; a missing tag 0 keeps the current event value, and
        // cache_alarmInfoList serves only as the type template for tag 1.
        this.alarmInfoList = (ArrayList) jceInputStream.read(cache_alarmInfoList, 1, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void display(StringBuilder sb, int level) {
        // display labels each field by name at the given nesting level, while displaySimple below
        // prints bare values, passing true for the first field and false for the last.
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.alarmChangedEvent, "alarmChangedEvent");
        jceDisplayer.display(this.alarmInfoList, "alarmInfoList");
    }

    @Override // com.qq.taf.jce.JceStruct
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.displaySimple(this.alarmChangedEvent, true);
        jceDisplayer.displaySimple(this.alarmInfoList, false);
    }

    @Override
    public String toString() {
        return "ModifyAlarmRequest{alarmChangedEvent=" + this.alarmChangedEvent + ", alarmInfoList=" + this.alarmInfoList + "}";
    }
}
