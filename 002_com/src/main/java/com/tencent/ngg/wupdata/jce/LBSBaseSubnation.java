/*
 * Holds an administrative-area address split into ten text parts, from nation down to street
 * number, and serializes it to JCE tags 0 to 9. The tag order in writeTo matches the order in
 * readFrom. The tags, not the field order, carry the meaning, so each field's tag must stay fixed.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LBSBaseSubnation extends JceStruct {
    /**
     * Fields start as empty strings, so a default-constructed instance writes all ten tags; only
     * fields later set to null are skipped.
     */
    public String name = "";
    public String code = "";
    public String town = "";
    public String village = "";
    public String street = "";
    public String street_no = "";
    public String nation = "";
    public String province = "";
    public String district = "";
    public String city = "";

    public LBSBaseSubnation()
    {
    }
    public LBSBaseSubnation(
        String name,
        String code,
        String town,
        String village,
        String street,
        String street_no,
        String nation,
        String province,
        String district,
        String city
    )
    {
        this.name = name;
        this.code = code;
        this.town = town;
        this.village = village;
        this.street = street;
        this.street_no = street_no;
        this.nation = nation;
        this.province = province;
        this.district = district;
        this.city = city;
    }
  @Override
    public void writeTo(JceOutputStream _os) 
    {
        // Each null check drops that tag from the output, which the reader tolerates because every
        // field is read as optional.
        if (null != name) {_os.write(name, 0);}
        if (null != code) {_os.write(code, 1);}
        if (null != town) {_os.write(town, 2);}
        if (null != village) {_os.write(village, 3);}
        if (null != street) {_os.write(street, 4);}
        if (null != street_no) {_os.write(street_no, 5);}
        if (null != nation) {_os.write(nation, 6);}
        if (null != province) {_os.write(province, 7);}
        if (null != district) {_os.write(district, 8);}
        if (null != city) {_os.write(city, 9);}
    }
    @Override
    public void readFrom(JceInputStream _is) 
    {
        // Reads go in ascending tag order, the same order writeTo uses, because the stream is
        // scanned forward to each tag.
        name = _is.readString(0, false);
        code = _is.readString(1, false);
        town = _is.readString(2, false);
        village = _is.readString(3, false);
        street = _is.readString(4, false);
        street_no = _is.readString(5, false);
        nation = _is.readString(6, false);
        province = _is.readString(7, false);
        district = _is.readString(8, false);
        city = _is.readString(9, false);
    }
}
