/*
 * Holds the main and push gateway domains as a JCE struct, so they can be written to and read back
 * from the JCE cache.
 */
package com.tencent.nbf.pluginframework;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.Locale;

public class NetEnvCache extends JceStruct {
    public String netDomain = "";
    public String netPushDomain = "";

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Tags 0 and 1 must match those in readFrom; a null field is left out of the stream.
        if (netDomain != null) { jceOutputStream.write(netDomain, 0); }
        if (netPushDomain != null) { jceOutputStream.write(netPushDomain, 1); }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        netDomain = jceInputStream.readString(0, false);
        netPushDomain = jceInputStream.readString(1, false);
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "[netDomain: %s, netPushDomain: %s]", netDomain, netPushDomain);
    }
}
