/*
 * Holds identifying data for one device as plain strings: address, name, software and hardware
 * versions, serial, token and secret. Each field has a getter and a setter. Nothing is validated
 * or defaulted, so a field that was never set reads as null.
 */
package com.tencent.nbf.robot.ava.ble;

public class DeviceInfo {
    /**
     * The fields are package-private, so classes in this package can read and write them without
     * the accessors.
     */
    String mac;
    String name;
    String version;
    String sn;
    String hardwareVersion;
    String token;
    String secret;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
