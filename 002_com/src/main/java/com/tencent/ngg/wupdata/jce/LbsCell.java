/*
 * Holds one mobile cell observation as five integers under JCE tags 0 to 4. Every field is written
 * unconditionally and read as required, so decoding throws when any tag is absent.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LbsCell extends JceStruct {
    public int mcc = 0;
    public int mnc = 0;
    public int lac = 0;
    public int cellId = 0;
    public int rssi = 0;

    public LbsCell()
    {
    }
    public LbsCell(
        int mcc,
        int mnc,
        int lac,
        int cellId,
        int rssi
    )
    {
        this.mcc = mcc;
        this.mnc = mnc;
        this.lac = lac;
        this.cellId = cellId;
        this.rssi = rssi;
    }
  @Override
    public void writeTo(JceOutputStream _os) 
    {
        _os.write(mcc, 0);
        _os.write(mnc, 1);
        _os.write(lac, 2);
        _os.write(cellId, 3);
        _os.write(rssi, 4);
    }
    @Override
    public void readFrom(JceInputStream _is) 
    {
        // Each current value is passed in as the default, but with required set to true it only
        // serves as the type hint.
        mcc = _is.read(mcc, 0, true);
        mnc = _is.read(mnc, 1, true);
        lac = _is.read(lac, 2, true);
        cellId = _is.read(cellId, 3, true);
        rssi = _is.read(rssi, 4, true);
    }
}
