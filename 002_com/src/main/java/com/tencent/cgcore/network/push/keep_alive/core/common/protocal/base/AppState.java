/*
 * Carries one application's state as a JCE struct: writeTo encodes each field under a fixed
 * numeric tag, and readFrom decodes the same tags back into the public fields. The tag numbers 0
 * to 11 must stay in step between the two methods and with whatever peer decodes the bytes. Only
 * appId and bundle are read as required. Every other tag is optional, so fields left null on write
 * are simply absent from the stream. The static default collections give the decoder sample
 * elements that fix the element types of the lists and the map.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.protocal.base;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class AppState extends JceStruct {

    /**
     * Shared decode template for tag 7. Its single empty-string element tells the decoder that the
     * list holds strings.
     */
    static ArrayList<String> defaultTaglist;

    static ArrayList<String> defaultUntaglist;

    /**
     * Template for tag 9. Its one entry pairs a String key with a byte[] value, which fixes the
     * map's key and value types for decoding.
     */
    static Map<String, byte[]> defaultExtra;

    public int appId;
    public String bundle;
    public int verCode;
    public String verName;
    public String uuid;
    public byte isRunning;
    public byte isPushOn;
    public ArrayList<String> taglist;
    public ArrayList<String> untaglist;
    public Map<String, byte[]> extra;
    public int msgPubkeyVersion;
    public long flags;

    /**
     * Sets every string to empty and every collection to null, so a fresh instance leaves tags 7
     * to 9 out when written.
     */
    public AppState() {
        this.appId = 0;
        this.bundle = "";
        this.verCode = 0;
        this.verName = "";
        this.uuid = "";
        this.isRunning = 0;
        this.isPushOn = 0;
        this.taglist = null;
        this.untaglist = null;
        this.extra = null;
        this.msgPubkeyVersion = 0;
        this.flags = 0L;
    }

    /**
     * Resets each field to the no-argument defaults and then overwrites all twelve with the
     * arguments. A null argument for verName, uuid or a collection therefore becomes a skipped tag
     * on write.
     */
    public AppState(int appId, String bundle, int verCode, String verName, String uuid, byte isRunning, byte isPushOn, ArrayList<String> taglist, ArrayList<String> untaglist, Map<String, byte[]> extra, int msgPubkeyVersion, long flags) {
        this.appId = 0;
        this.bundle = "";
        this.verCode = 0;
        this.verName = "";
        this.uuid = "";
        this.isRunning = 0;
        this.isPushOn = 0;
        this.taglist = null;
        this.untaglist = null;
        this.extra = null;
        this.msgPubkeyVersion = 0;
        this.flags = 0L;
        this.appId = appId;
        this.bundle = bundle;
        this.verCode = verCode;
        this.verName = verName;
        this.uuid = uuid;
        this.isRunning = isRunning;
        this.isPushOn = isPushOn;
        this.taglist = taglist;
        this.untaglist = untaglist;
        this.extra = extra;
        this.msgPubkeyVersion = msgPubkeyVersion;
        this.flags = flags;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(this.appId, 0);
        jceoutputstream.write(this.bundle, 1);
        jceoutputstream.write(this.verCode, 2);
        if (this.verName != null) {
            jceoutputstream.write(this.verName, 3);
        }
        if (this.uuid != null) {
            jceoutputstream.write(this.uuid, 4);
        }
        jceoutputstream.write(this.isRunning, 5);
        jceoutputstream.write(this.isPushOn, 6);
        if (this.taglist != null) {
            jceoutputstream.write(this.taglist, 7);
        }
        if (this.untaglist != null) {
            jceoutputstream.write(this.untaglist, 8);
        }
        if (this.extra != null) {
            jceoutputstream.write(this.extra, 9);
        }
        jceoutputstream.write(this.msgPubkeyVersion, 10);
        jceoutputstream.write(this.flags, 11);
    }

    @Override
    public void readFrom(JceInputStream jcein) {
        // Primitive reads pass the current field value, which is returned when an optional tag is
        // absent. Tags 0 and 1 are required, so a stream lacking either fails to decode.
        this.appId = jcein.read(this.appId, 0, true);
        this.bundle = jcein.readString(1, true);
        this.verCode = jcein.read(this.verCode, 2, false);
        this.verName = jcein.readString(3, false);
        this.uuid = jcein.readString(4, false);
        this.isRunning = jcein.read(this.isRunning, 5, false);
        this.isPushOn = jcein.read(this.isPushOn, 6, false);
        this.taglist = (ArrayList) jcein.read(defaultTaglist, 7, false);
        this.untaglist = (ArrayList) jcein.read(defaultUntaglist, 8, false);
        this.extra = (Map) jcein.read(defaultExtra, 9, false);
        this.msgPubkeyVersion = jcein.read(this.msgPubkeyVersion, 10, false);
        this.flags = jcein.read(this.flags, 11, false);
    }

    static {
        defaultTaglist = new ArrayList<>();
        defaultTaglist.add(0, "");

        defaultUntaglist = new ArrayList<>();
        defaultUntaglist.add(0, "");

        defaultExtra = new HashMap<>();

        byte[] value = new byte[1];
        value[0] = 0;
        defaultExtra.put("", value);
    }
}
