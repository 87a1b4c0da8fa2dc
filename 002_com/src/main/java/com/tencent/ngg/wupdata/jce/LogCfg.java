/*
 * Holds a logging configuration under JCE tags 0 to 4: a super type, a list of LogCfgItem entries,
 * a network type byte and two int limits. Every tag is optional on read, and the list is written
 * only when it is non-null.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class LogCfg extends JceStruct {
    public byte logSuperType = 0;
    public ArrayList<LogCfgItem> logCfgItemList = null;
    public byte netType = 0;
    public int maxNum = 0;
    public int internal = 0;

    public LogCfg()
    {
    }
    public LogCfg(
        byte logSuperType,
        ArrayList<LogCfgItem> logCfgItemList,
        byte netType,
        int maxNum,
        int internal
    )
    {
        this.logSuperType = logSuperType;
        this.logCfgItemList = logCfgItemList;
        this.netType = netType;
        this.maxNum = maxNum;
        this.internal = internal;
    }
  @Override
    public void writeTo(JceOutputStream _os) 
    {
        _os.write(logSuperType, 0);
        if (null != logCfgItemList) {_os.write(logCfgItemList, 1);}
        _os.write(netType, 2);
        _os.write(maxNum, 3);
        _os.write(internal, 4);
    }
    /**
     * Built once at class load with a single LogCfgItem so the reader knows the list's element
     * type; it is shared by all instances.
     */
    static ArrayList<LogCfgItem> cacheLogCfgItemList = null;
    static {
        cacheLogCfgItemList = new  ArrayList<LogCfgItem>();
        LogCfgItem tempLogCfgItem = new LogCfgItem();
        cacheLogCfgItemList.add(tempLogCfgItem);
    }
    @Override
    public void readFrom(JceInputStream _is) 
    {
        // All reads are optional, so a stream without these tags decodes without error and leaves
        // the numeric fields at their current values.
        logSuperType = _is.read(logSuperType, 0, false);
        logCfgItemList = (ArrayList<LogCfgItem>) _is.read(cacheLogCfgItemList, 1, false);
        netType = _is.read(netType, 2, false);
        maxNum = _is.read(maxNum, 3, false);
        internal = _is.read(internal, 4, false);
    }
}
