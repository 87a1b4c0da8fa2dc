/*
 * JCE struct holding Android device and SIM identifiers as fifteen strings, each defaulting to an
 * empty string, under tags 0 to 14 in declaration order. writeTo skips any null field and readFrom
 * treats every tag as optional, so the two tolerate partial data. The tag numbers tie each field
 * to its encoded slot, so renumbering or reordering them changes the format.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 设备信息(安卓专用)
 */
public final class AndroidTerminal extends JceStruct {


    // IMEI
    public String imei = "";

    // 设备mac
    public String macAdress = "";

    // androidId
    public String androidId = "";

    // sd卡androidId
    public String androidIdSdCard = "";

    // 卡1 IMSI
    public String imsi = "";

    // 卡2 IMSI
    public String imsi2 = "";

    // 卡2 IMEI
    public String imei2 = "";

    // Mid
    public String mid = "";

    // QImei
    public String qImei = "";

    // 设备id
    public String cid = "";

    // sd设备id
    public String cidSdCard = "";

    // sd设备IMEI
    public String imeiSdCard = "";

    // sd设备mac
    public String macSdCard = "";

    // sd设备IMSI
    public String imsiSdCard = "";

    // 设备MEID
    public String meid = "";

    public AndroidTerminal() {
    }

    /**
     * Takes the fifteen values in tag order and stores them as given; a null argument makes
     * writeTo omit that tag.
     */
    public AndroidTerminal(String imei, String macAdress, String androidId, String androidIdSdCard, String imsi, String imsi2, String imei2, String mid, String qImei, String cid, String cidSdCard, String imeiSdCard, String macSdCard, String imsiSdCard, String meid) {
        this.imei = imei;
        this.macAdress = macAdress;
        this.androidId = androidId;
        this.androidIdSdCard = androidIdSdCard;
        this.imsi = imsi;
        this.imsi2 = imsi2;
        this.imei2 = imei2;
        this.mid = mid;
        this.qImei = qImei;
        this.cid = cid;
        this.cidSdCard = cidSdCard;
        this.imeiSdCard = imeiSdCard;
        this.macSdCard = macSdCard;
        this.imsiSdCard = imsiSdCard;
        this.meid = meid;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Each field is written only if non-null, so an empty string is still encoded while null
        // leaves the tag out.
        if (null != this.imei) {
            _os.write(this.imei, 0);
        }
        if (null != this.macAdress) {
            _os.write(this.macAdress, 1);
        }
        if (null != this.androidId) {
            _os.write(this.androidId, 2);
        }
        if (null != this.androidIdSdCard) {
            _os.write(this.androidIdSdCard, 3);
        }
        if (null != this.imsi) {
            _os.write(this.imsi, 4);
        }
        if (null != this.imsi2) {
            _os.write(this.imsi2, 5);
        }
        if (null != this.imei2) {
            _os.write(this.imei2, 6);
        }
        if (null != this.mid) {
            _os.write(this.mid, 7);
        }
        if (null != this.qImei) {
            _os.write(this.qImei, 8);
        }
        if (null != this.cid) {
            _os.write(this.cid, 9);
        }
        if (null != this.cidSdCard) {
            _os.write(this.cidSdCard, 10);
        }
        if (null != this.imeiSdCard) {
            _os.write(this.imeiSdCard, 11);
        }
        if (null != this.macSdCard) {
            _os.write(this.macSdCard, 12);
        }
        if (null != this.imsiSdCard) {
            _os.write(this.imsiSdCard, 13);
        }
        if (null != this.meid) {
            _os.write(this.meid, 14);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // All tags are read with isRequire false, so a missing tag does not stop decoding. No
        // current value is passed in, so each assignment replaces the field with readString's
        // result even when its tag is absent.
        this.imei = _is.readString(0, false);
        this.macAdress = _is.readString(1, false);
        this.androidId = _is.readString(2, false);
        this.androidIdSdCard = _is.readString(3, false);
        this.imsi = _is.readString(4, false);
        this.imsi2 = _is.readString(5, false);
        this.imei2 = _is.readString(6, false);
        this.mid = _is.readString(7, false);
        this.qImei = _is.readString(8, false);
        this.cid = _is.readString(9, false);
        this.cidSdCard = _is.readString(10, false);
        this.imeiSdCard = _is.readString(11, false);
        this.macSdCard = _is.readString(12, false);
        this.imsiSdCard = _is.readString(13, false);
        this.meid = _is.readString(14, false);
    }
}
