/*
 * A Jce-serialized record of fifteen string fields describing an Android device, tagged 0 to 14 in
 * the order they are declared. Both constructors fill every field, so the no-argument constructor
 * yields empty strings rather than nulls. readFrom reads each tag as an optional string. writeTo
 * writes each field only when it is non-null, so callers can drop a value from the wire by setting
 * it to null.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

//安卓机器的终端数据
public final class AndroidTerminal extends JceStruct {
    /**
     * Empty strings instead of null mean that a freshly built instance writes all fifteen tags,
     * each with an empty value.
     */
    public AndroidTerminal() {
        this.imei = "";
        this.macAdress = "";
        this.androidId = "";
        this.androidIdSdCard = "";
        this.imsi = "";
        this.imsi2 = "";
        this.imei2 = "";
        this.mid = "";
        this.qImei = "";
        this.cid = "";
        this.cidSdCard = "";
        this.imeiSdCard = "";
        this.macSdCard = "";
        this.imsiSdCard = "";
        this.meid = "";
    }

    /**
     * Arguments are stored as given with no checks. Passing null for any of them leaves that tag
     * out of writeTo's output.
     */
    public AndroidTerminal(String imei, String macAdress, String androidId, String androidIdSdCard,
                           String imsi, String imsi2, String imei2, String mid, String qImei, String cid,
                           String cidSdCard, String imeiSdCard, String macSdCard, String imsiSdCard, String meid) {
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

    /**
     * All fifteen tags are optional. The tag number for each field must stay the same here and in
     * writeTo; for example, qImei is tag 8 in both.
     */
    @Override
    public void readFrom(JceInputStream _is) {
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

    /**
     * Each field goes through the same null guard. To add a field, append tag 15 here, in readFrom
     * and in both constructors.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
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

    /**
     * The field order matches tags 0 to 14. The names, including macAdress, are used as they stand
     * by callers that assign them.
     */
    public String imei;
    public String macAdress;
    public String androidId;
    public String androidIdSdCard;
    public String imsi;
    public String imsi2;
    public String imei2;
    public String mid;
    public String qImei;
    public String cid;
    public String cidSdCard;
    public String imeiSdCard;
    public String macSdCard;
    public String imsiSdCard;
    public String meid;
}
