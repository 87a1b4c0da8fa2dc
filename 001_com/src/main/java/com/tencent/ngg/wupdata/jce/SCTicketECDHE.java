/*
 * Holds three strings (public key, signature, random) and converts them to and from JCE tags 0, 1
 * and 2, all optional when reading.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SCTicketECDHE extends JceStruct
{

    public SCTicketECDHE()
    {
        public_key = "";
        sign = "";
        random = "";
    }

    /**
     * Arguments replace the empty-string defaults exactly as given, so a null argument stays null.
     */
    public SCTicketECDHE(String public_key, String sign, String random)
    {
        this.public_key = "";
        this.sign = "";
        this.random = "";
        this.public_key = public_key;
        this.sign = sign;
        this.random = random;
    }

    public void readFrom(JceInputStream inputStream)
    {
        public_key = inputStream.readString(0, false);
        sign = inputStream.readString(1, false);
        random = inputStream.readString(2, false);
    }

    /**
     * Each string is written only when non-null, so a null field produces no tag at all in the
     * output.
     */
    public void writeTo(JceOutputStream outputStream)
    {
        if (public_key != null)
        {
            outputStream.write(public_key, 0);
        }
        if (sign != null)
        {
            outputStream.write(sign, 1);
        }
        if (random != null)
        {
            outputStream.write(random, 2);
        }
    }

    public String public_key;
    public String random;
    public String sign;
}
