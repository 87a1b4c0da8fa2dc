/*
 * JCE struct wrapping a list of SignInCfgItem entries under tag 0. The tag is omitted on write
 * when the list is null and read as optional.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class SignInCfg extends JceStruct
{
    private static final long serialVersionUID = 0L;
    
    public ArrayList<SignInCfgItem> items = null;
    
    public SignInCfg()
    {
    }
    
    public SignInCfg(ArrayList<SignInCfgItem> items)
    {
        this.items = items;
    }
    
    public void writeTo(JceOutputStream _os)
    {
        if (null != this.items) 
        {
            _os.write(this.items, 0);
        }  
    }
    
    /**
     * Sample list with one default SignInCfgItem, used only to tell the reader the element type of
     * tag 0.
     */
    static ArrayList<SignInCfgItem> cache_items = null;
    static 
    {
        cache_items = new ArrayList();
        SignInCfgItem item = new SignInCfgItem();
        cache_items.add(item);
    }
    
    public void readFrom(JceInputStream _is)
    {
        // If tag 0 is absent, the read is optional and no error is required by this call.
        this.items = (ArrayList)_is.read(cache_items, 0, false);
    }

    
    public String toString()
    {
        return "SignInCfg{items=" + this.items + "}";
    }

}
