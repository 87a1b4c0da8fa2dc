/*
 * Wraps a list of DataVersion entries under JCE tag 0. writeTo omits the tag when the list is
 * null, and readFrom decodes it with cache_dvs as a type sample.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class DataVersionCfg
        extends JceStruct
{

    public DataVersionCfg()
    {
        dvs = null;
    }

    public DataVersionCfg(ArrayList<DataVersion> dvs)
    {
        this.dvs = null;
        this.dvs = dvs;
    }

    public void writeTo(JceOutputStream stream)
    {
        if(dvs != null)
            stream.write(dvs, 0);
    }

    public void readFrom(JceInputStream stream)
    {
        dvs = (ArrayList)stream.read(cache_dvs, 0, false);
    }

    public ArrayList<DataVersion> dvs;
    static ArrayList<DataVersion> cache_dvs;

    /**
     * The single default DataVersion in the sample tells the reader that each element is a
     * DataVersion struct; the list is static and shared by every readFrom.
     */
    static 
    {
        cache_dvs = new ArrayList<>();
        DataVersion version = new DataVersion();
        cache_dvs.add(version);
    }
}
