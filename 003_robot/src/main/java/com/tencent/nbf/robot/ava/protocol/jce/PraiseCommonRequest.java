/*
 * JCE request for a praise operation under tags 0 to 6: user id, operation type, object type,
 * object id, an isComment flag held as an int, and parent and source ids. Tags 0 to 3 are read as
 * required and tags 4 to 6 as optional.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PraiseCommonRequest extends JceStruct
{
    
    
    public String uid = "";
    
    public int opType = 0;
    
    public int objType = 0;
    
    public String objId = "";
    
    public int isComment = 0;
    
    public String parentId = "";
    
    public String sourceId = "";
    
    public PraiseCommonRequest()
    {
    }
    
    public PraiseCommonRequest(String uid,int opType,int objType,String objId,int isComment,String parentId,String sourceId)
    {
        this.uid = uid;
        this.opType = opType;
        this.objType = objType;
        this.objId = objId;
        this.isComment = isComment;
        this.parentId = parentId;
        this.sourceId = sourceId;
    }
    
    public void writeTo(JceOutputStream _os)
    {
        // Tags 0 to 4 are written with no null check. Only parentId and sourceId are skipped when
        // null.
        _os.write(this.uid, 0);
        _os.write(this.opType, 1);
        _os.write(this.objType, 2);
        _os.write(this.objId, 3);
        _os.write(this.isComment, 4);
        if (null != this.parentId) 
        {
            _os.write(this.parentId, 5);
        }
        if (null != this.sourceId) 
        {
            _os.write(this.sourceId, 6);
        }  
    }
    
    public void readFrom(JceInputStream _is)
    {
        this.uid = _is.readString(0, true);
    	this.opType = _is.read(this.opType, 1, true);
    	this.objType = _is.read(this.objType, 2, true);
    	this.objId = _is.readString(3, true);
    	// isComment is always written but read as optional, so it keeps 0 when tag 4 is absent.
    	this.isComment = _is.read(this.isComment, 4, false);
    	this.parentId = _is.readString(5, false);
    	this.sourceId = _is.readString(6, false);
    }
}
