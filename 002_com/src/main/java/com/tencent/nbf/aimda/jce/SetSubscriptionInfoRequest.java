/*
 * Carries a subscription-setting request as a Jce struct: a uid, an op code, a type, two flags
 * that default to true, and a list of sn codes. readFrom and writeTo use tags 0 to 5 in the
 * constructor's argument order, and the two must stay in step for a round trip to work. Only op
 * and type are read as required. The uid, both flags and the list may be absent from the stream.
 * equals compares all six fields, and hashCode returns one constant for every instance.
 */
package com.tencent.nbf.aimda.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SetSubscriptionInfoRequest extends JceStruct implements Cloneable {
    /**
     * Used only as the element-type template when reading the list at tag 5. It holds one empty
     * string and is filled once by the static block.
     */
    static ArrayList<String> cache_snCodeList = null;
    public boolean isOpen = true;
    public int op = 0;
    public boolean push2App = true;
    public ArrayList<String> snCodeList = null;
    public int type = 0;
    public String uid = "";

    static {
        cache_snCodeList = new ArrayList<>();
        cache_snCodeList.add("");
    }

    public SetSubscriptionInfoRequest() {
    }

    /**
     * Stores each argument as given, so the caller's list object is kept rather than copied.
     */
    public SetSubscriptionInfoRequest(String uid, int op, int type, boolean isOpen, boolean push2App, ArrayList<String> snCodeList) {
        this.uid = uid;
        this.op = op;
        this.type = type;
        this.isOpen = isOpen;
        this.push2App = push2App;
        this.snCodeList = snCodeList;
    }

    /**
     * Delegates to the superclass clone and returns null only if that throws
     * CloneNotSupportedException. This method copies no list itself.
     */
    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return obj;
    }

    public String className() {
        return "jce.SetSubscriptionInfoRequest";
    }

    /**
     * Returns true only for another SetSubscriptionInfoRequest whose six fields all match through
     * JceUtil.equals. Null and objects of other types give false.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof SetSubscriptionInfoRequest)) {
            return false;
        }
        SetSubscriptionInfoRequest setSubscriptionInfoRequest = (SetSubscriptionInfoRequest) obj;
        return JceUtil.equals(this.uid, setSubscriptionInfoRequest.uid) && JceUtil.equals(this.op, setSubscriptionInfoRequest.op) && JceUtil.equals(this.type, setSubscriptionInfoRequest.type) && JceUtil.equals(this.isOpen, setSubscriptionInfoRequest.isOpen) && JceUtil.equals(this.push2App, setSubscriptionInfoRequest.push2App) && JceUtil.equals(this.snCodeList, setSubscriptionInfoRequest.snCodeList);
    }

    public String fullClassName() {
        return "com.tencent.nbf.aimda.jce.SetSubscriptionInfoRequest";
    }

    public boolean getIsOpen() {
        return this.isOpen;
    }

    public int getOp() {
        return this.op;
    }

    public boolean getPush2App() {
        return this.push2App;
    }

    public ArrayList<String> getSnCodeList() {
        return this.snCodeList;
    }

    public int getType() {
        return this.type;
    }

    public String getUid() {
        return this.uid;
    }

    /**
     * Always returns 0 after printing the stack trace of an exception it throws and catches
     * itself, so every instance shares one hash code.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Tags 1 and 2 are required. For the optional flags, the current values are passed as
     * fallbacks, so on a fresh instance an absent isOpen or push2App stays true.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.uid = jceInputStream.readString(0, false);
        this.op = jceInputStream.read(this.op, 1, true);
        this.type = jceInputStream.read(this.type, 2, true);
        this.isOpen = jceInputStream.read(this.isOpen, 3, false);
        this.push2App = jceInputStream.read(this.push2App, 4, false);
        this.snCodeList = (ArrayList) jceInputStream.read(cache_snCodeList, 5, false);
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public void setPush2App(boolean push2App) {
        this.push2App = push2App;
    }

    public void setSnCodeList(ArrayList<String> snCodeList) {
        this.snCodeList = snCodeList;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The uid and the list are written only when non-null. op, type and both flags are always
     * written, which covers the required tags 1 and 2.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.uid != null) {
            jceOutputStream.write(this.uid, 0);
        }
        jceOutputStream.write(this.op, 1);
        jceOutputStream.write(this.type, 2);
        jceOutputStream.write(this.isOpen, 3);
        jceOutputStream.write(this.push2App, 4);
        if (this.snCodeList != null) {
            jceOutputStream.write(this.snCodeList, 5);
        }
    }

    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.uid, "uid");
        jceDisplayer.display(this.op, "op");
        jceDisplayer.display(this.type, "type");
        jceDisplayer.display(this.isOpen, "isOpen");
        jceDisplayer.display(this.push2App, "push2App");
        jceDisplayer.display(this.snCodeList, "snCodeList");
    }

    /**
     * Every value but the last is followed by a separator, so snCodeList passes false.
     */
    public void displaySimple(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.displaySimple(this.uid, true);
        jceDisplayer.displaySimple(this.op, true);
        jceDisplayer.displaySimple(this.type, true);
        jceDisplayer.displaySimple(this.isOpen, true);
        jceDisplayer.displaySimple(this.push2App, true);
        jceDisplayer.displaySimple(this.snCodeList, false);
    }
}
