/*
 * Carries three maps as a JCE struct, all keyed by an integer type: a list of strings per type, an
 * app flag per type and an opened flag per type. writeTo emits each map under tags 0, 1 and 2 only
 * when it is not null, and readFrom reads all three tags as optional, so any of the maps may be
 * left out of the stream. Static sample maps give the reader the key and value types to decode for
 * each tag.
 */
package com.tencent.nbf.aimda.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class SubscriptionInfoWrapper extends JceStruct implements Cloneable {

    /**
     * Maps each integer type to a list of strings. The sample map below gives the reader an
     * Integer key and a list with one String element.
     */
    public Map<Integer, ArrayList<String>> type2SNCodeList = null;

    /**
     * Maps the same integer types to one Boolean flag each. Like type2Opened below, it is not
     * required on the wire.
     */
    public Map<Integer, Boolean> type2App = null;
    public Map<Integer, Boolean> type2Opened = null;

    public SubscriptionInfoWrapper() {
    }

    public SubscriptionInfoWrapper(Map<Integer, ArrayList<String>> type2SNCodeList, Map<Integer, Boolean> type2App, Map<Integer, Boolean> type2Opened) {
        this.type2SNCodeList = type2SNCodeList;
        this.type2App = type2App;
        this.type2Opened = type2Opened;
    }


    public Map<Integer, ArrayList<String>> getType2SNCodeList() {
        return type2SNCodeList;
    }


    public void setType2SNCodeList(Map<Integer, ArrayList<String>> type2SNCodeList) {
        this.type2SNCodeList = type2SNCodeList;
    }


    public Map<Integer, Boolean> getType2App() {
        return type2App;
    }


    public void setType2App(Map<Integer, Boolean> type2App) {
        this.type2App = type2App;
    }


    public Map<Integer, Boolean> getType2Opened() {
        return type2Opened;
    }


    public void setType2Opened(Map<Integer, Boolean> type2Opened) {
        this.type2Opened = type2Opened;
    }


    /**
     * Equal only when all three maps match through JceUtil.equals. Any object of another type,
     * including null, gives false.
     */
    public boolean equals(Object o) {
        if (!(o instanceof SubscriptionInfoWrapper)) {
            return false;
        }

        SubscriptionInfoWrapper t = (SubscriptionInfoWrapper) o;
        return (
                JceUtil.equals(this.type2SNCodeList, t.type2SNCodeList)
                        && JceUtil.equals(this.type2App, t.type2App)
                        && JceUtil.equals(this.type2Opened, t.type2Opened)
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
     * Null maps are skipped rather than written, which is why readFrom treats every tag as
     * optional. Dropping a check would hand a null map to the stream writer.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != this.type2SNCodeList) {
            _os.write(this.type2SNCodeList, 0);
        }
        if (null != this.type2App) {
            _os.write(this.type2App, 1);
        }
        if (null != this.type2Opened) {
            _os.write(this.type2Opened, 2);
        }
    }

    /**
     * Serves readFrom as the type sample for tag 0: an Integer key of 0 mapped to a list holding
     * one String. It is built once and shared by every read.
     */
    static Map<Integer, ArrayList<String>> cache_type2SNCodeList;

    static {
        cache_type2SNCodeList = new HashMap<Integer, ArrayList<String>>();
        Integer tmp0 = 0;
        ArrayList<String> tmp1 = new ArrayList<String>();
        tmp1.add("");
        cache_type2SNCodeList.put(tmp0, tmp1);
    }

    /**
     * Type sample for tag 1: an Integer key mapped to a Boolean.
     */
    static Map<Integer, Boolean> cache_type2App;

    static {
        cache_type2App = new HashMap<Integer, Boolean>();
        Integer tmp0 = 0;
        Boolean tmp1 = false;
        cache_type2App.put(tmp0, tmp1);
    }

    /**
     * Type sample for tag 2, shaped the same way as the tag 1 sample.
     */
    static Map<Integer, Boolean> cache_type2Opened;

    static {
        cache_type2Opened = new HashMap<Integer, Boolean>();
        Integer tmp0 = 0;
        Boolean tmp1 = false;
        cache_type2Opened.put(tmp0, tmp1);
    }

    /**
     * Each tag is read with the required flag set to false, matching writeTo's habit of omitting
     * null maps. Each result is cast back to the field's map type.
     */
    public void readFrom(JceInputStream _is) {
        this.type2SNCodeList = (Map<Integer, ArrayList<String>>) _is.read(cache_type2SNCodeList, 0, false);
        this.type2App = (Map<Integer, Boolean>) _is.read(cache_type2App, 1, false);
        this.type2Opened = (Map<Integer, Boolean>) _is.read(cache_type2Opened, 2, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.type2SNCodeList, "type2SNCodeList");
        _ds.display(this.type2App, "type2App");
        _ds.display(this.type2Opened, "type2Opened");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.type2SNCodeList, true);
        _ds.displaySimple(this.type2App, true);
        _ds.displaySimple(this.type2Opened, false);
    }


    public String className() {
        return "jce.SubscriptionInfoWrapper";
    }

    public String fullClassName() {
        return "com.tencent.nbf.aimda.jce.SubscriptionInfoWrapper";
    }

}
