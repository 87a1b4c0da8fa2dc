/*
 * Holds one subscription setting as a JCE struct that serializes itself by numbered tags: an open
 * flag, a push-to-app flag and a list of BoxBasicInfo entries. writeTo and readFrom must use the
 * same tag numbers (0, 1, 2) for the same fields, so a struct written by one side reads back
 * correctly on the other. display and displaySimple render the same three fields as text for
 * logging.
 */
package com.tencent.nbf.aimda.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SubscriptionInfo extends JceStruct implements Cloneable {

    public boolean isOpen = false;

    public boolean push2App = false;

    public ArrayList<BoxBasicInfo> pushBoxs = null;

    public SubscriptionInfo() {
    }

    public SubscriptionInfo(boolean isOpen, boolean push2App, ArrayList<BoxBasicInfo> pushBoxs) {
        this.isOpen = isOpen;
        this.push2App = push2App;
        this.pushBoxs = pushBoxs;
    }


    public boolean getIsOpen() {
        return isOpen;
    }


    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }


    public boolean getPush2App() {
        return push2App;
    }


    public void setPush2App(boolean push2App) {
        this.push2App = push2App;
    }


    public ArrayList<BoxBasicInfo> getPushBoxs() {
        return pushBoxs;
    }


    public void setPushBoxs(ArrayList<BoxBasicInfo> pushBoxs) {
        this.pushBoxs = pushBoxs;
    }


    /**
     * Equality covers all three fields, each compared through JceUtil.equals. An object of another
     * type, including null, gives false.
     */
    public boolean equals(Object o) {
        if (!(o instanceof SubscriptionInfo)) {
            return false;
        }

        SubscriptionInfo t = (SubscriptionInfo) o;
        return (
                JceUtil.equals(this.isOpen, t.isOpen)
                        && JceUtil.equals(this.push2App, t.push2App)
                        && JceUtil.equals(this.pushBoxs, t.pushBoxs)
        );
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            //can not happen!
        }
        return o;
    }

    /**
     * The tag numbers are each field's identity on the wire. Renumbering one here without doing
     * the same in readFrom breaks reading data written by the other side.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.isOpen, 0);
        _os.write(this.push2App, 1);
        _os.write(this.pushBoxs, 2);
    }

    /**
     * Sample list whose single BoxBasicInfo element gives the stream reader the element type to
     * decode for tag 2. It is built once in the static block below and shared by every readFrom
     * call.
     */
    static ArrayList<BoxBasicInfo> cache_pushBoxs;

    static {
        cache_pushBoxs = new ArrayList<BoxBasicInfo>();
        BoxBasicInfo tmp0 = new BoxBasicInfo();
        cache_pushBoxs.add(tmp0);
    }

    /**
     * Tags 0 and 2 are read as required and tag 1 as optional. Each read passes the current value,
     * or the sample list, as the type to decode, and the returned object replaces the field.
     */
    public void readFrom(JceInputStream _is) {
        this.isOpen = _is.read(this.isOpen, 0, true);
        this.push2App = _is.read(this.push2App, 1, false);
        this.pushBoxs = (ArrayList<BoxBasicInfo>) _is.read(cache_pushBoxs, 2, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.isOpen, "isOpen");
        _ds.display(this.push2App, "push2App");
        _ds.display(this.pushBoxs, "pushBoxs");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.isOpen, true);
        _ds.displaySimple(this.push2App, true);
        _ds.displaySimple(this.pushBoxs, false);
    }

    public String className() {
        return "jce.SubscriptionInfo";
    }

    public String fullClassName() {
        return "com.tencent.nbf.aimda.jce.SubscriptionInfo";
    }
}
