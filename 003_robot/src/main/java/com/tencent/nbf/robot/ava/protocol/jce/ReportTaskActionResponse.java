package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * JCE response to a task action report under tags 0 to 4: result code, message, a level to jump
 * to, a list of TaskBenifit rewards and an upLevel flag. Only ret is required on read. msg and
 * benifit are skipped on write when null.
 */
public final class ReportTaskActionResponse extends JceStruct
{
    private static final long serialVersionUID = 0L;
    
    public int ret = 0;
    
    public String msg = "";
    
    /**
     * Defaults to -1 and keeps that value when tag 2 is missing on read.
     */
    public int levelJumpTo = -1;
    
    public ArrayList<TaskBenifit> benifit = null;
    
    /**
     * Defaults to true, so an absent tag 4 decodes as true rather than false.
     */
    public boolean upLevel = true;
    
    public ReportTaskActionResponse()
    {
    }
    
    public ReportTaskActionResponse(int ret,String msg,int levelJumpTo,ArrayList<TaskBenifit> benifit,boolean upLevel)
    {
        this.ret = ret;
        this.msg = msg;
        this.levelJumpTo = levelJumpTo;
        this.benifit = benifit;
        this.upLevel = upLevel;
    }
    
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.ret, 0);
        if (null != this.msg) 
        {
            _os.write(this.msg, 1);
        }
        _os.write(this.levelJumpTo, 2);
        if (null != this.benifit) 
        {
            _os.write(this.benifit, 3);
        }
        _os.write(this.upLevel, 4);  
    }
    
    /**
     * Sample list with one default TaskBenifit, which tells the reader the element type of tag 3.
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
        this.ret = _is.read(this.ret, 0, true);
    	this.msg = _is.readString(1, false);
    	this.levelJumpTo = _is.read(this.levelJumpTo, 2, false);
    
        this.benifit = (ArrayList)_is.read(cache_benifit, 3, false);
    
    	this.upLevel = _is.read(this.upLevel, 4, false);
    }
}
