/*
 * Describes the devices tied to a user as a JCE struct with five optional fields: two maps of
 * BoxBasicInfo, a map of BoxBaseBasicInfo, the string mainBoxSn and a list of id strings. writeTo
 * emits each field under tags 0 to 4 only when it is non-null, and readFrom reads the same tags
 * back as optional, using the static cache_ templates to tell the reader each field's element
 * types.
 */
package com.tencent.nbf.basecore.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class UserDeviceInfo extends JceStruct {

    public Map<String, BoxBasicInfo> boxs = null;
    public Map<String, BoxBaseBasicInfo> boxBases = null;
    public String mainBoxSn = "";
    public ArrayList<String> appDeviceIds = null;
    public Map<String, BoxBasicInfo> boxsUsed = null;

    public UserDeviceInfo() {
    }

    public UserDeviceInfo(Map<String, BoxBasicInfo> boxs, Map<String, BoxBaseBasicInfo> boxBases, String mainBoxSn, ArrayList<String> appDeviceIds, Map<String, BoxBasicInfo> boxsUsed) {
        this.boxs = boxs;
        this.boxBases = boxBases;
        this.mainBoxSn = mainBoxSn;
        this.appDeviceIds = appDeviceIds;
        this.boxsUsed = boxsUsed;
    }

    /**
     * Tag numbers must match those in readFrom exactly; a null field is omitted rather than
     * written as empty, so the reader sees it as absent.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        if (null != this.boxs) {
            jceOutputStream.write(this.boxs, 0);
        }
        if (null != this.boxBases) {
            jceOutputStream.write(this.boxBases, 1);
        }
        if (null != this.mainBoxSn) {
            jceOutputStream.write(this.mainBoxSn, 2);
        }
        if (null != this.appDeviceIds) {
            jceOutputStream.write((Collection) this.appDeviceIds, 3);
        }
        if (null != this.boxsUsed) {
            jceOutputStream.write(this.boxsUsed, 4);
        }
    }

    /**
     * Each cache_ collection holds one dummy entry with an empty key or element so the reader can
     * infer the key and value types it must decode; the templates are static and shared by every
     * instance.
     */
    static Map<String, BoxBasicInfo> cache_boxs = new HashMap<>();

    static {
        cache_boxs.put("", new BoxBasicInfo());
    }

    static Map<String, BoxBaseBasicInfo> cache_boxBases = new HashMap<>();

    static {
        cache_boxBases.put("", new BoxBaseBasicInfo());
    }

    static ArrayList<String> cache_appDeviceIds = new ArrayList<>();

    static {
        cache_appDeviceIds.add("");
    }

    static Map<String, BoxBasicInfo> cache_boxsUsed = new HashMap<>();

    static {
        cache_boxsUsed.put("", new BoxBasicInfo());
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.boxs = (Map<String, BoxBasicInfo>) jceInputStream.read((Map) cache_boxs, 0, false);
        this.boxBases = (Map<String, BoxBaseBasicInfo>) jceInputStream.read((Map) cache_boxBases, 1, false);
        this.mainBoxSn = jceInputStream.readString(2, false);
        // The list is cast to Object, so the call resolves to the generic read overload rather
        // than the Map or struct one.
        this.appDeviceIds = (ArrayList<String>) jceInputStream.read((Object) cache_appDeviceIds, 3, false);
        this.boxsUsed = (Map<String, BoxBasicInfo>) jceInputStream.read((Map) cache_boxsUsed, 4, false);
    }

    @Override
    public String toString() {
        return "UserDeviceInfo{" +
                "boxs=" + boxs +
                ", boxBases=" + boxBases +
                ", mainBoxSn='" + mainBoxSn + '\'' +
                ", appDeviceIds=" + appDeviceIds +
                ", boxsUsed=" + boxsUsed +
                '}';
    }
}
