/*
 * Response struct for wake-word settings: a result code, an AwakeWordsSetting, two maps from
 * String to BoxBasicInfo, a main box string, a map from Integer to lists of strings, and a
 * message, under JCE tags 0 to 6. Every object field is optional, so writeTo skips nulls and
 * readFrom reads each tag as not required.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class GetAwakeWordsSettingResponse extends JceStruct {
    static Map<String, BoxBasicInfo> cache_boxs;
    static AwakeWordsSetting cache_setting;
    static Map<String, BoxBasicInfo> cache_boxsUsed;
    static Map<Integer, ArrayList<String>> cache_role2DefaultWords;
    public Map<String, BoxBasicInfo> boxs;
    public Map<String, BoxBasicInfo> boxsUsed;
    public String mainBoxSn;
    public String msg;
    public Map<Integer, ArrayList<String>> role2DefaultWords;
    public AwakeWordsSetting setting;
    public int ret;

    static {
        // Each cache holds one sample entry only to give the decoder its types: a String key with
        // a BoxBasicInfo value for both box maps, and an Integer key with a list of strings for
        // role2DefaultWords. They are static and shared by every instance.
        cache_setting = new AwakeWordsSetting();
        cache_boxs = new HashMap();
        cache_boxs.put("", new BoxBasicInfo());
        cache_role2DefaultWords = new HashMap();
        ArrayList arrayList = new ArrayList();
        arrayList.add("");
        cache_role2DefaultWords.put(Integer.valueOf(0), arrayList);
        cache_boxsUsed = new HashMap();
        cache_boxsUsed.put("", new BoxBasicInfo());
    }

    public GetAwakeWordsSettingResponse() {
        this.ret = 0;
        this.setting = null;
        this.boxs = null;
        this.mainBoxSn = "";
        this.role2DefaultWords = null;
        this.msg = "";
        this.boxsUsed = null;
    }

    public GetAwakeWordsSettingResponse(int ret, AwakeWordsSetting setting, Map<String, BoxBasicInfo> boxs, String mainBoxSn, Map<Integer, ArrayList<String>> role2DefaultWords, String msg, Map<String, BoxBasicInfo> boxsUsed) {
        this.ret = 0;
        this.setting = null;
        this.boxs = null;
        this.mainBoxSn = "";
        this.role2DefaultWords = null;
        this.msg = "";
        this.boxsUsed = null;
        this.ret = ret;
        this.setting = setting;
        this.boxs = boxs;
        this.mainBoxSn = mainBoxSn;
        this.role2DefaultWords = role2DefaultWords;
        this.msg = msg;
        this.boxsUsed = boxsUsed;
    }

    /**
     * Only ret is written unconditionally; each other field is emitted under its own tag only when
     * non-null, so tags 1 to 6 may be missing from the output.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        if (this.setting != null) {
            jceOutputStream.write(this.setting, 1);
        }
        if (this.boxs != null) {
            jceOutputStream.write(this.boxs, 2);
        }
        if (this.mainBoxSn != null) {
            jceOutputStream.write(this.mainBoxSn, 3);
        }
        if (this.role2DefaultWords != null) {
            jceOutputStream.write(this.role2DefaultWords, 4);
        }
        if (this.msg != null) {
            jceOutputStream.write(this.msg, 5);
        }
        if (this.boxsUsed != null) {
            jceOutputStream.write(this.boxsUsed, 6);
        }
    }

    /**
     * ret is optional too and falls back to its current value, 0 on a fresh object. The two box
     * maps read with separate templates but with the same key and value types.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.ret = jceInputStream.read(this.ret, 0, false);
        this.setting = (AwakeWordsSetting) jceInputStream.read(cache_setting, 1, false);
        this.boxs = (Map) jceInputStream.read(cache_boxs, 2, false);
        this.mainBoxSn = jceInputStream.readString(3, false);
        this.role2DefaultWords = (Map) jceInputStream.read(cache_role2DefaultWords, 4, false);
        this.msg = jceInputStream.readString(5, false);
        this.boxsUsed = (Map) jceInputStream.read(cache_boxsUsed, 6, false);
    }
}
