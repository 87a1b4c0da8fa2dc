/*
 * A Jce record that wraps an optional list of DataVersion entries at tag 0. A static one-element
 * sample list tells the reader what element type to decode.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class DataVersionCfg extends JceStruct {
    /**
     * The single default DataVersion only marks the element type. It never ends up in a decoded
     * list as data.
     */
    static ArrayList<DataVersion> cache_dvs;

    static {
        cache_dvs = new ArrayList<DataVersion>();
        cache_dvs.add(new DataVersion());
    }

    public DataVersionCfg() {
        this.dvs = null;
    }

    public DataVersionCfg(ArrayList<DataVersion> dvs) {
        this.dvs = dvs;
    }

    /**
     * Tag 0 is optional. The decoded list is assigned to dvs.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        this.dvs = (ArrayList<DataVersion>) _is.read(cache_dvs, 0, false);
    }

    /**
     * A null list leaves out tag 0. An empty list is still written.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != this.dvs) {
            _os.write(this.dvs, 0);
        }
    }

    public ArrayList<DataVersion> dvs;
}
