/*
 * Holds one logging configuration entry under JCE tags 0 to 3: a level byte, a list of trigger
 * settings, a list of integer log types and a database write count. Both lists are written only
 * when non-null, and every tag is optional when read.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.log.jce.TriggerCfgItem;

import java.util.ArrayList;

public final class LogCfgItem extends JceStruct {
    public byte level = 0;
    public ArrayList<TriggerCfgItem> stLogTriggerCfgItem = null;
    public ArrayList<Integer> logTypeList = null;
    public int writeDbCount = 0;

    public LogCfgItem()
    {
    }
    public LogCfgItem(
        byte level,
        ArrayList<TriggerCfgItem> stLogTriggerCfgItem,
        ArrayList<Integer> logTypeList,
        int writeDbCount
    )
    {
        this.level = level;
        this.stLogTriggerCfgItem = stLogTriggerCfgItem;
        this.logTypeList = logTypeList;
        this.writeDbCount = writeDbCount;
    }
  @Override
    public void writeTo(JceOutputStream _os) 
    {
        _os.write(level, 0);
        if (null != stLogTriggerCfgItem) {_os.write(stLogTriggerCfgItem, 1);}
        if (null != logTypeList) {_os.write(logTypeList, 2);}
        _os.write(writeDbCount, 3);
    }
    /**
     * Static template lists are built at class load, each with one element, so the reader knows to
     * decode tag 1 as TriggerCfgItem structs and tag 2 as integers.
     */
    static ArrayList<TriggerCfgItem> cacheStLogTriggerCfgItem = null;
    static {
        cacheStLogTriggerCfgItem = new  ArrayList<TriggerCfgItem>();
        TriggerCfgItem tempTriggerCfgItem = new TriggerCfgItem();
        cacheStLogTriggerCfgItem.add(tempTriggerCfgItem);
    }
    static ArrayList<Integer> cacheLogTypeList = null;
    static {
        cacheLogTypeList = new  ArrayList<Integer>();
        // The element 0 only marks the list as holding integers.
        int tempInt = (int)0;
        cacheLogTypeList.add(tempInt);
    }
    @Override
    public void readFrom(JceInputStream _is) 
    {
        level = _is.read(level, 0, false);
        stLogTriggerCfgItem = (ArrayList<TriggerCfgItem>) _is.read(cacheStLogTriggerCfgItem, 1, false);
        logTypeList = (ArrayList<Integer>) _is.read(cacheLogTypeList, 2, false);
        writeDbCount = _is.read(writeDbCount, 3, false);
    }
}
