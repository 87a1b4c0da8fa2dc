/*
 * Plain holder for one access point's type, name, id, connection flag and proxy host and port,
 * each starting at an unset default.
 */
package com.tencent.ngg.utils;

public class ApnInfo2 {

    public APN apnType = APN.UN_DETECT;
    public String apnName = "";
    public int apnId = -1;
    public boolean connected = false;
    public String proxyHost = "";
    public String proxyPort = "";

}
