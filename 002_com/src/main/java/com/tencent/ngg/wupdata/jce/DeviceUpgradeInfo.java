/*
 * Holds one int type under JCE tag 0, which defaults to 1 in both constructors before any argument
 * is applied.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DeviceUpgradeInfo
        extends JceStruct
{

    public DeviceUpgradeInfo()
    {
        type = 1;
    }

    public DeviceUpgradeInfo(int type)
    {
        this.type = 1;
        this.type = type;
    }

    public void writeTo(JceOutputStream stream)
    {
        stream.write(type, 0);
    }

    public void readFrom(JceInputStream stream)
    {
        // The tag is read as required, so a stream without tag 0 raises a decode error instead of
        // keeping the default 1.
        type = stream.read(type, 0, true);
    }

    public int type;
}
