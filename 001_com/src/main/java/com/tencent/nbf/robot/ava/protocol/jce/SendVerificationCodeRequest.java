/*
 * Jce request with a uid, a phone number and an int type at tags 0 to 2; uid and phone must be
 * present when reading, while type may be absent.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SendVerificationCodeRequest extends JceStruct
{

	public SendVerificationCodeRequest()
	{
		uid = "";
		phone = "";
		type = 0;
	}

	public SendVerificationCodeRequest(String uid, String phone, int type)
	{
		this.uid = "";
		this.phone = "";
		this.type = 0;
		this.uid = uid;
		this.phone = phone;
		this.type = type;
	}

	@Override
    public void writeTo(JceOutputStream _os)
	{
		_os.write(uid, 0);
		_os.write(phone, 1);
		_os.write(type, 2);
	}

	@Override
    public void readFrom(JceInputStream _is)
	{
		uid = _is.readString(0, true);
		phone = _is.readString(1, true);
		// Passing the current type as the default means a missing tag 2 keeps the 0 set by the
		// constructor.
		type = _is.read(type, 2, false);
	}

	private static final long serialVersionUID = 0L;
	public String uid;
	public String phone;
	public int type;
}
