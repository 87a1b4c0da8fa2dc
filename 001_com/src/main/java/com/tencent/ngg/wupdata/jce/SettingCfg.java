/*
 * Holds a setting blob: an int type, a byte array and a long version, with type and cfg required
 * when reading and version optional.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SettingCfg extends JceStruct
{

    public SettingCfg()
    {
        type = 0;
        cfg = null;
        version = 0L;
    }

    public SettingCfg(int type, byte cfg[], long version)
    {
        this.type = 0;
        this.cfg = null;
        this.version = 0L;
        this.type = type;
        this.cfg = cfg;
        this.version = version;
    }

    public void readFrom(JceInputStream inputStream)
    {
        type = inputStream.read(type, 0, true);
        cfg = inputStream.read(cache_cfg, 1, true);
        // If tag 2 is missing, version keeps its current value, which is 0 for a fresh object.
        version = inputStream.read(version, 2, false);
    }

    public void writeTo(JceOutputStream outputStream)
    {
        outputStream.write(type, 0);
        // cfg is written unconditionally, in line with its required status in readFrom.
        outputStream.write(cfg, 1);
        outputStream.write(version, 2);
    }

    public byte cfg[];
    public int type;
    public long version;
    static byte cache_cfg[];

    static 
    {
        cache_cfg = new byte[1];
        cache_cfg[0] = 0;
    }
}
