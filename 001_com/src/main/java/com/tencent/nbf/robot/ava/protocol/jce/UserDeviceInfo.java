/*
 * Groups a user's boxes into two string-keyed maps, one of BoxBasicInfo and one of
 * BoxBaseBasicInfo, encoded as optional JCE tags 0 and 1. Decoding uses static prototype maps,
 * filled once when the class initialises, to learn each map's key and value types. Encoding writes
 * whichever maps are non-null. display, displaySimple and equals cover both maps.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class UserDeviceInfo extends JceStruct implements Cloneable {

    static Map<String, BoxBasicInfo> cache_boxs = new HashMap<>();
    /**
     * Left unassigned here and created in the static block. Static initialisers run in source
     * order, so cache_boxs already exists when that block fills it, and readFrom can only run
     * after both maps are ready.
     */
    static Map<String, BoxBaseBasicInfo> cache_boxBases;
    /**
     * Both maps default to null, so a new instance encodes an empty struct with neither tag
     * present.
     */
    public Map<String, BoxBasicInfo> boxs = null;
    public Map<String, BoxBaseBasicInfo> boxBases = null;

    public String className() {
        return "jce.UserDeviceInfo";
    }

    /**
     * This is a shallow copy, so the clone shares both map objects with the original and edits to
     * a map show through both. The null return is unreachable.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return null;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.boxs, "boxs");
        _ds.display(this.boxBases, "boxBases");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.boxs, true);
        _ds.displaySimple(this.boxBases, false);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UserDeviceInfo)) {
            return false;
        }
        UserDeviceInfo t = (UserDeviceInfo) o;
        return JceUtil.equals(this.boxs, t.boxs) && JceUtil.equals(this.boxBases, t.boxBases);
    }

    public String fullClassName() {
        return "UserDeviceInfo";
    }

    public Map<String, BoxBaseBasicInfo> getBoxBases() {
        return this.boxBases;
    }

    public Map<String, BoxBasicInfo> getBoxs() {
        return this.boxs;
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * The raw Map casts are unchecked, so the element types depend on the prototype maps matching
     * the declared generic types.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        this.boxs = (Map) _is.read(cache_boxs, 0, false);
        this.boxBases = (Map) _is.read(cache_boxBases, 1, false);
    }

    public void setBoxBases(Map<String, BoxBaseBasicInfo> boxBases) {
        this.boxBases = boxBases;
    }

    public void setBoxs(Map<String, BoxBasicInfo> boxs) {
        this.boxs = boxs;
    }

    public UserDeviceInfo() {
    }

    public UserDeviceInfo(Map<String, BoxBasicInfo> boxs, Map<String, BoxBaseBasicInfo> boxBases) {
        this.boxs = boxs;
        this.boxBases = boxBases;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        Map<String, BoxBasicInfo> boxs = this.boxs;
        if (boxs != null) {
            _os.write(boxs, 0);
        }
        Map<String, BoxBaseBasicInfo> boxBases = this.boxBases;
        if (boxBases != null) {
            _os.write(boxBases, 1);
        }
    }

    // Prototype entries give the decoder the key and value types of each map.
    static {
        cache_boxs.put("", new BoxBasicInfo());
        cache_boxBases = new HashMap<>();
        cache_boxBases.put("", new BoxBaseBasicInfo());
    }
}
