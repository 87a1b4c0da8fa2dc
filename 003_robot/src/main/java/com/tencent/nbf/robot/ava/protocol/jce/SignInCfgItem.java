/*
 * JCE struct pairing a day number under tag 0 with a list of TaskBenifit rewards under tag 1. Both
 * tags are optional on read, and the list is skipped on write when null.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class SignInCfgItem extends JceStruct
{
    private static final long serialVersionUID = 0L;
    
    public int day = 0;
    
    public ArrayList<TaskBenifit> benifit = null;
    
    public SignInCfgItem()
    {
    }
    
    public SignInCfgItem(int day,ArrayList<TaskBenifit> benifit)
    {
        this.day = day;
        this.benifit = benifit;
    }
    
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.day, 0);
        if (null != this.benifit) 
        {
            _os.write(this.benifit, 1);
        }  
    }
    
    /**
     * Sample list with one default TaskBenifit, which tells the reader the element type of tag 1.
     */
    static ArrayList<TaskBenifit> cache_benifit = null;
    static 
    {
        cache_benifit = new ArrayList();
        TaskBenifit item = new TaskBenifit();
        cache_benifit.add(item);
    }
    
    public void readFrom(JceInputStream _is)
    {
        // day keeps its current value, 0 by default, when tag 0 is absent.
        this.day = _is.read(this.day, 0, false);
    
        this.benifit = (ArrayList)_is.read(cache_benifit, 1, false);
    }

    
    public String toString()
    {
        return "SignInCfgItem{day=" + this.day + ", benifit=" + this.benifit + "}";
    }

}
