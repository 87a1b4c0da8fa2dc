/*
 * JCE struct for a subscription setting: an open flag, a push-to-app flag and a list of box
 * descriptors, serialized under tags 0, 1 and 2. equals compares all three fields through JceUtil,
 * clone makes a shallow copy, and display and displaySimple render the fields into a
 * StringBuilder.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;

import java.util.ArrayList;

public final class SubscriptionInfo extends JceStruct implements Cloneable {
    /**
     * One-element prototype list; the reader uses its BoxBasicInfo entry to learn the element type
     * of tag 2. It is filled by the static block below, which runs after this initializer in
     * textual order.
     */
    static ArrayList<BoxBasicInfo> cache_pushBoxs = new ArrayList<>();
    public boolean isOpen = false;
    static {
        BoxBasicInfo boxBasicInfo = new BoxBasicInfo();
        cache_pushBoxs.add(boxBasicInfo);
    }

    public boolean push2App = false;
    public ArrayList<BoxBasicInfo> pushBoxs = null;

    public SubscriptionInfo() {
    }

    public SubscriptionInfo(boolean isOpen, boolean push2App, ArrayList<BoxBasicInfo> pushBoxs) {
        this.isOpen = isOpen;
        this.push2App = push2App;
        this.pushBoxs = pushBoxs;
    }

    /**
     * A null argument or any other type gives false, since instanceof fails for both.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof SubscriptionInfo)) {
            return false;
        }
        SubscriptionInfo subscriptionInfo = (SubscriptionInfo) obj;
        if (JceUtil.equals(this.isOpen, subscriptionInfo.isOpen) && JceUtil.equals(this.push2App, subscriptionInfo.push2App) && JceUtil.equals(this.pushBoxs, subscriptionInfo.pushBoxs)) {
            return true;
        } else {
            return false;
        }
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }
    }

    /**
     * Object.clone copies fields shallowly, so the clone shares the same pushBoxs list object with
     * this instance.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
        }
        assert false;
        return null;
    }

    /**
     * Tags here must stay in step with readFrom: isOpen 0, push2App 1, pushBoxs 2.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.isOpen, 0);
        jceOutputStream.write(this.push2App, 1);
        jceOutputStream.write(this.pushBoxs, 2);
    }

    /**
     * isOpen and pushBoxs are required and push2App is optional; a missing push2App keeps its
     * current value because that value is passed as the default.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.isOpen = jceInputStream.read(this.isOpen, 0, true);
        this.push2App = jceInputStream.read(this.push2App, 1, false);
        this.pushBoxs = (ArrayList) jceInputStream.read(cache_pushBoxs, 2, true);
    }

    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.isOpen, "isOpen");
        jceDisplayer.display(this.push2App, "push2App");
        jceDisplayer.display(this.pushBoxs, "pushBoxs");
    }

    /**
     * Compact form: the boolean after each field tells the displayer whether a separator follows,
     * so none is added after the last field.
     */
    public void displaySimple(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.displaySimple(this.isOpen, true);
        jceDisplayer.displaySimple(this.push2App, true);
        jceDisplayer.displaySimple(this.pushBoxs, false);
    }

    public String className() {
        return "jce.SubscriptionInfo";
    }

    public String fullClassName() {
        return "com.tencent.nbf.aimda.jce.SubscriptionInfo";
    }

    public boolean getIsOpen() {
        return this.isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public boolean getPush2App() {
        return this.push2App;
    }

    public void setPush2App(boolean push2App) {
        this.push2App = push2App;
    }

    public ArrayList<BoxBasicInfo> getPushBoxs() {
        return this.pushBoxs;
    }

    public void setPushBoxs(ArrayList<BoxBasicInfo> pushBoxs) {
        this.pushBoxs = pushBoxs;
    }
}
