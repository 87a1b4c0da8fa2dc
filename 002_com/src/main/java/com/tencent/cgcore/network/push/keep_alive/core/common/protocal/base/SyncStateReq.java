/*
 * Bundles a state-sync request as a JCE struct that nests the other structs. It holds a
 * BindDeviceInfo at tag 0, a RegistDeviceInfo at tag 1 and a list of AppState at tag 2. It also
 * holds the schedule code maps, config version text, oper, network type and an extra map. writeTo
 * hands the nested structs to the stream, which encodes them through their own writeTo, and
 * readFrom decodes them through the static templates. Tag 0 is written unconditionally and is
 * required on read. Every other tag is optional and is skipped when null.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.protocal.base;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class SyncStateReq extends JceStruct {
    public BindDeviceInfo bindDeviceInfo;
    public RegistDeviceInfo registDeviceInfo;
    public ArrayList<AppState> appStates;

    /**
     * Maps an integer key to a string. It is decoded at tag 3 using a one-entry template.
     */
    public Map<Integer, String> scheduleCodes;

    /**
     * Nested map in which each integer key holds its own string-to-string map. It is decoded at
     * tag 4.
     */
    public Map<Integer, Map<String, String>> directScheduleCodes;

    public String confVersionInfos;

    public String oper;

    public String netType;

    public Map<String, byte[]> extra;

    public SyncStateReq() {
        this.bindDeviceInfo = null;
        this.registDeviceInfo = null;
        this.appStates = null;
        this.scheduleCodes = null;
        this.directScheduleCodes = null;
        this.confVersionInfos = "";
        this.oper = "";
        this.netType = "";
        this.extra = null;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        // Written without a null check. readFrom requires tag 0, so an encoded request needs
        // bindDeviceInfo set.
        jceoutputstream.write(this.bindDeviceInfo, 0);
        if (this.registDeviceInfo != null) {
            jceoutputstream.write(this.registDeviceInfo, 1);
        }
        if (this.appStates != null) {
            jceoutputstream.write(this.appStates, 2);
        }
        if (this.scheduleCodes != null) {
            jceoutputstream.write(this.scheduleCodes, 3);
        }
        if (this.directScheduleCodes != null) {
            jceoutputstream.write(this.directScheduleCodes, 4);
        }
        if (this.confVersionInfos != null) {
            jceoutputstream.write(this.confVersionInfos, 5);
        }
        if (this.oper != null) {
            jceoutputstream.write(this.oper, 6);
        }
        if (this.netType != null) {
            jceoutputstream.write(this.netType, 7);
        }
        if (this.extra != null) {
            jceoutputstream.write(this.extra, 8);
        }
    }

    @Override
    public void readFrom(JceInputStream jcein) {
        // The struct templates give the decoder a concrete type to fill for tags 0 and 1.
        this.bindDeviceInfo = (BindDeviceInfo) jcein.read(defaultBindDeviceInfo, 0, true);
        this.registDeviceInfo = (RegistDeviceInfo) jcein.read(defaultRegistDeviceInfo, 1, false);
        this.appStates = (ArrayList) jcein.read(defaultAppStates, 2, false);
        this.scheduleCodes = (Map) jcein.read(defaultScheduleCodes, 3, false);
        this.directScheduleCodes = (Map) jcein.read(defaultDirectScheduleCodes, 4, false);
        this.confVersionInfos = jcein.readString(5, false);
        this.oper = jcein.readString(6, false);
        this.netType = jcein.readString(7, false);
        this.extra = (Map) jcein.read(defaultExtra, 8, false);
    }

    /**
     * Created eagerly at class load. These instances and the collections below serve only as
     * decode templates, shared by every SyncStateReq.
     */
    static BindDeviceInfo defaultBindDeviceInfo = new BindDeviceInfo();
    static RegistDeviceInfo defaultRegistDeviceInfo = new RegistDeviceInfo();
    static ArrayList<AppState> defaultAppStates;
    static Map<Integer, String> defaultScheduleCodes;
    static Map<Integer, Map<String, String>> defaultDirectScheduleCodes;
    static Map<String, byte[]> defaultExtra;

    static {
        // The list template holds one default AppState, so the decoder knows the elements are
        // AppState structs. The nested map template likewise pairs key 0 with a one-entry string
        // map.
        defaultAppStates = new ArrayList<>();
        defaultAppStates.add(new AppState());

        defaultScheduleCodes = new HashMap<>();
        defaultScheduleCodes.put(0, "");

        defaultDirectScheduleCodes = new HashMap<>();
        Map<String, String> codes = new HashMap<>();
        codes.put("", "");
        defaultDirectScheduleCodes.put(0, codes);

        defaultExtra = new HashMap<>();
        byte[] value = new byte[1];
        value[0] = 0;
        defaultExtra.put("", value);
    }
}
