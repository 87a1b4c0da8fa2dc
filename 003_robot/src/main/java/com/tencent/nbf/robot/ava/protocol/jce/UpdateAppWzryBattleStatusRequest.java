/*
 * Reports a battle status change for a hashed role ID, with uid at tag 0 and status at tag 1.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

//应用对局状态更新
public final class UpdateAppWzryBattleStatusRequest extends JceStruct
{
	private static final long serialVersionUID = 0L;
	
	//roleIdHashValue(roleId[王者荣耀uid]传递hash之后返回)
	public String uid = "";
	
	//对局状态--1表示对局开始，0表示对局结束
	public int status = 0;
	
	public UpdateAppWzryBattleStatusRequest()
	{
	}
	
	public UpdateAppWzryBattleStatusRequest(String uid, int status)
	{
		this.uid = uid;
		this.status = status;
	}
	
	public void writeTo(JceOutputStream os)
	{
		if (null != this.uid)
		{
			os.write(this.uid, 0);
		}
		os.write(this.status, 1);
	}
	
	public void readFrom(JceInputStream is)
	{
		this.uid = is.readString(0, false);
		// status is required on read while uid is optional, so a message lacking tag 1 fails to
		// decode.
		this.status = is.read(this.status, 1, true);
	}
}
