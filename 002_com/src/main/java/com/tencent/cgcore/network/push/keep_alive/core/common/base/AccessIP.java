/*
 * Value holder for an access point given as a host or IP string plus a port. A port of -1 means no
 * port was given and the host is to be reached directly as a domain. The holder converts to and
 * from the "host:port" text form through toDbText and setIpPortStr.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.base;

import android.text.TextUtils;

public class AccessIP {
    private String ip = "";
    /**
     * -1 is the "no port" sentinel tested by getInfo and isDirectDomainAccessIp.
     */
    private int port = -1;
    private boolean isDomain;

    public AccessIP() {
    }

    public AccessIP(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public AccessIP(String ip, int port, boolean isDomain) {
        this(ip, port);
        this.isDomain = isDomain;
    }

    public String getIp() {
        return this.ip;
    }

    public int getPort() {
        return this.port;
    }

    public String toDbText() {
        return this.ip + ":" + this.port;
    }

    public boolean setIpPortStr(String res) {
        if (TextUtils.isEmpty(res)) {
            return false;
        }
        String[] temp = res.split(":");
        if (temp.length != 2) {
            return false;
        }
        this.ip = temp[0];
        try {
            this.port = Integer.parseInt(temp[1]);
        } catch (NumberFormatException e) {

            e.printStackTrace();
            return false;
        }
        return true;
    }

    public String toString() {
        return toDbText();
    }

    /**
     * With the -1 sentinel only the host is returned, for example "example.com" rather than
     * "example.com:-1".
     */
    public String getInfo() {
        if (this.port == -1) {
            return "" + this.ip;
        }
        return toDbText();
    }

    /**
     * Only ip and port are compared; isDomain is ignored.
     */
    public boolean isSameIP(AccessIP ip) {
        return (ip != null) && (this.ip.equals(ip.ip)) && (this.port == ip.port);
    }

    public boolean isDomainType() {
        return isDomain;
    }


    //直接通过域名连接接入点
    public boolean isDirectDomainAccessIp() {
        return port == -1;
    }

    /**
     * Only ip and port are carried over, so the copy's isDomain is false.
     */
    public AccessIP copy() {
        return new AccessIP(ip, port);
    }

}
