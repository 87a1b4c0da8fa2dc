/*
 * JCE struct with a signed-today flag under tag 0 and a count of days under tag 1. Both are always
 * written and both are read as optional.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SignInInfo extends JceStruct
{
    private static final long serialVersionUID = 0L;
    
    /**
     * Defaults to true, so a stream without tag 0 decodes as signed today.
     */
    public boolean signedToday = true;
    
    public int durationDays = 0;
    
    public SignInInfo()
    {
    }
    
    public SignInInfo(boolean signedToday,int durationDays)
    {
        this.signedToday = signedToday;
        this.durationDays = durationDays;
    }
    
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.signedToday, 0);
        _os.write(this.durationDays, 1);  
    }
    
    public void readFrom(JceInputStream _is)
    {
        this.signedToday = _is.read(this.signedToday, 0, false);
    	// durationDays keeps 0 when tag 1 is absent.
    	this.durationDays = _is.read(this.durationDays, 1, false);
    }

    
    public String toString()
    {
        return "SignInInfo{signedToday=" + this.signedToday + ", durationDays=" + this.durationDays + "}";
    }

}
