/*
 * Packs a vendor device token binding into a Jce struct with seven tagged fields, tags 0 to 6 in
 * declaration order. These fields are platform, deviceToken, appId, appSecret, uid, pkgName and
 * the unbind flag. writeTo and readFrom walk the fields in the same tag order; five of the fields
 * are required on read, and pkgName and unbind are optional. equals compares all seven fields,
 * hashCode is a constant, and the display helpers print the fields in tag order.
 */
package com.tencent.ngg.multipush.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BindVendorDeviceTokenRequest extends JceStruct implements Cloneable {

    /**
     * A plain int code with no range check here. Whatever value is set is written as-is under tag
     * 0.
     */
    public int platform = 0;
    public String deviceToken = "";
    public String appId = "";
    public String appSecret = "";
    public String uid = "";
    public String pkgName = "";
    /**
     * Starts true, and readFrom keeps the current value when tag 6 is missing, so a fresh request
     * decoded without it reports unbind true.
     */
    public boolean unbind = true;

    public BindVendorDeviceTokenRequest() {
    }

    public BindVendorDeviceTokenRequest(int platform, String deviceToken, String appId, String appSecret, String uid, String pkgName, boolean unbind) {
        this.platform = platform;
        this.deviceToken = deviceToken;
        this.appId = appId;
        this.appSecret = appSecret;
        this.uid = uid;
        this.pkgName = pkgName;
        this.unbind = unbind;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BindVendorDeviceTokenRequest)) {
            return false;
        }
        BindVendorDeviceTokenRequest other = (BindVendorDeviceTokenRequest) o;
        // All seven fields take part, including appSecret, so two requests differing only in
        // secret are unequal.
        return JceUtil.equals(this.platform, other.platform)
                && JceUtil.equals(this.deviceToken, other.deviceToken)
                && JceUtil.equals(this.appId, other.appId)
                && JceUtil.equals(this.appSecret, other.appSecret)
                && JceUtil.equals(this.uid, other.uid)
                && JceUtil.equals(this.pkgName, other.pkgName)
                && JceUtil.equals(this.unbind, other.unbind);
    }

    /**
     * Every instance yields 0 after printing a stack trace, which satisfies the equals contract
     * because equal objects share the hash.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // The shallow copy shares the String references with the source. Strings are
            // immutable, so the two objects cannot affect each other through these fields.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        // Tags 0 to 4 and 6 are written with no null check. pkgName on tag 5 is the only field
        // skipped when null.
        os.write(this.platform, 0);
        os.write(this.deviceToken, 1);
        os.write(this.appId, 2);
        os.write(this.appSecret, 3);
        os.write(this.uid, 4);
        // Skipping tag 5 for a null pkgName is accepted on the reading side because readFrom marks
        // tag 5 as optional.
        if (null != this.pkgName)
            os.write(this.pkgName, 5);
        os.write(this.unbind, 6);
    }

    @Override
    public void readFrom(JceInputStream is) {
        // platform is read with its current value as fallback and flagged required. deviceToken,
        // appId, appSecret and uid below are also required, so a stream lacking any of tags 0 to 4
        // cannot be decoded.
        this.platform = is.read(this.platform, 0, true);
        this.deviceToken = is.readString(1, true);
        this.appId = is.readString(2, true);
        this.appSecret = is.readString(3, true);
        this.uid = is.readString(4, true);
        this.pkgName = is.readString(5, false);
        // Only unbind keeps a default when absent, as its current value is passed in as the
        // fallback.
        this.unbind = is.read(this.unbind, 6, false);
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.display(platform, "platform");
        jd.display(deviceToken, "deviceToken");
        jd.display(appId, "appId");
        jd.display(appSecret, "appSecret");
        jd.display(uid, "uid");
        jd.display(pkgName, "pkgName");
        jd.display(unbind, "unbind");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        // Every field passes true for the separator flag except unbind, the last. Reordering these
        // calls moves where the separators appear.
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.displaySimple(this.platform, true);
        jd.displaySimple(this.deviceToken, true);
        jd.displaySimple(this.appId, true);
        jd.displaySimple(this.appSecret, true);
        jd.displaySimple(this.uid, true);
        jd.displaySimple(this.pkgName, true);
        jd.displaySimple(this.unbind, false);
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public boolean getUnbind() {
        return unbind;
    }

    public void setUnbind(boolean unbind) {
        this.unbind = unbind;
    }

    public String className() {
        return "jce.BindVendorDeviceTokenRequest";
    }

    public String fullClassName() {
        return "com.tencent.ngg.multipush.jce.BindVendorDeviceTokenRequest";
    }

}
