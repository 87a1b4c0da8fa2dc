/*
 * JCE struct saved per proxy key, holding the NAC key at tag 0, the area code at tag 1 and the
 * server's IPData list at tag 2.
 */
package com.tencent.cgcore.network.common.nac;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.wupdata.jce.IPData;

import java.util.ArrayList;

public final class NACPersistenceNode extends JceStruct {
    
    /**
     * One-element prototype list that tells the reader tag 2 holds IPData items.
     */
    static ArrayList<IPData> cacheIplist;
    
    static {
        cacheIplist = new ArrayList<IPData>();
        IPData tmp0 = new IPData();
        cacheIplist.add(tmp0);
    }

    /**
     * 记录nacKey
     */
    public String nackey = "";

    /**
     * 记录当前的区域ID
     */
    public long areacode = 0;
    public ArrayList<IPData> iplist = null;

    public NACPersistenceNode() {
    }

    public NACPersistenceNode(String nackey, long areacode, ArrayList<IPData> iplist) {
        this.nackey = nackey;
        this.areacode = areacode;
        this.iplist = iplist;
    }

    public void writeTo(JceOutputStream _os) {
        // A null nackey or iplist is skipped on write, and readFrom reads every tag as optional.
        if (null != nackey) {
            _os.write(nackey, 0);
        }
        _os.write(areacode, 1);
        if (null != iplist) {
            _os.write(iplist, 2);
        }
    }

    public void readFrom(JceInputStream _is) {
        nackey = _is.readString(0, false);
        areacode = _is.read(areacode, 1, false);
        iplist = (ArrayList<IPData>) _is.read(cacheIplist, 2, false);
    }

}
