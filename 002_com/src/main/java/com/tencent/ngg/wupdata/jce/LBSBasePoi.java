/*
 * Holds a place-of-interest record as seven text fields and converts it to and from the JCE tagged
 * binary format. Each field is identified by its tag number, 0 to 6, rather than by its position.
 * writeTo and readFrom must use the same tag for each field, so renumbering a tag breaks
 * compatibility with data already encoded.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LBSBasePoi extends JceStruct {
    public String name = "";
    public String addr = "";
    public String catalog = "";
    public String latitude = "";
    public String longitude = "";
    public String dist = "";
    public String uid = "";

    public LBSBasePoi()
    {
    }
    public LBSBasePoi(
        String name,
        String addr,
        String catalog,
        String latitude,
        String longitude,
        String dist,
        String uid
    )
    {
        this.name = name;
        this.addr = addr;
        this.catalog = catalog;
        this.latitude = latitude;
        this.longitude = longitude;
        this.dist = dist;
        this.uid = uid;
    }
  @Override
    public void writeTo(JceOutputStream _os) 
    {
        // A null field emits no tag at all, so every field here is optional on the wire.
        if (null != name) {_os.write(name, 0);}
        if (null != addr) {_os.write(addr, 1);}
        if (null != catalog) {_os.write(catalog, 2);}
        if (null != latitude) {_os.write(latitude, 3);}
        if (null != longitude) {_os.write(longitude, 4);}
        if (null != dist) {_os.write(dist, 5);}
        if (null != uid) {_os.write(uid, 6);}
    }
    @Override
    public void readFrom(JceInputStream _is) 
    {
        // Each read passes false for required, so a record that lacks any of these tags still
        // decodes.
        name = _is.readString(0, false);
        addr = _is.readString(1, false);
        catalog = _is.readString(2, false);
        latitude = _is.readString(3, false);
        longitude = _is.readString(4, false);
        dist = _is.readString(5, false);
        uid = _is.readString(6, false);
    }
}
