/*
 * Bundles a position fix with lists of cell and Wi-Fi observations into one JCE record under tags
 * 0, 1 and 2. readFrom needs sample objects to tell the stream what to build. It keeps one shared
 * static template per field, created on first use and reused by every later decode in any
 * instance. All three tags are required on read.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class LbsData extends JceStruct {
    public LbsLocation location = null;
    public ArrayList<LbsCell> cells = null;
    public ArrayList<LbsWifiMac> wifis = null;

    public LbsData()
    {
    }
    public LbsData(
        LbsLocation location,
        ArrayList<LbsCell> cells,
        ArrayList<LbsWifiMac> wifis
    )
    {
        this.location = location;
        this.cells = cells;
        this.wifis = wifis;
    }
  @Override
    public void writeTo(JceOutputStream _os) 
    {
        _os.write(location, 0);
        _os.write(cells, 1);
        _os.write(wifis, 2);
    }
    /**
     * These are static, so all instances share one set of templates; each list holds a single
     * element only to tell the decoder which element type to build.
     */
    static LbsLocation cacheLocation = null;
    static volatile ArrayList<LbsCell> cacheCells = null;
    static volatile ArrayList<LbsWifiMac> cacheWifis = null;
    @Override
    public void readFrom(JceInputStream _is) 
    {
        if(null == cacheLocation)
        {
            cacheLocation = new LbsLocation();
        }
        location = (LbsLocation) _is.read(cacheLocation, 0, true);
        if(null == cacheCells)
        {
            // A one-element list is the form the reader expects for a list template; an empty list
            // would give it no element type to go by.
            ArrayList<LbsCell> tempCells = new  ArrayList<LbsCell>();
            {
                LbsCell tempLbsCell = new LbsCell();
                tempCells.add(tempLbsCell);
            }
            cacheCells = tempCells;
        }
        cells = (ArrayList<LbsCell>) _is.read(cacheCells, 1, true);
        if(null == cacheWifis)
        {
            ArrayList<LbsWifiMac> tempWifis = new  ArrayList<LbsWifiMac>();
            {
                LbsWifiMac tempLbsWifiMac = new LbsWifiMac();
                tempWifis.add(tempLbsWifiMac);
            }
            cacheWifis = tempWifis;
        }
        wifis = (ArrayList<LbsWifiMac>) _is.read(cacheWifis, 2, true);
    }
}
