/*
 * Jce request pairing a uid with message content; writeTo puts them at tags 0 and 1 and readFrom
 * reads both tags back as required strings, so a stream missing either one fails to decode.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SendMessageRequest extends JceStruct
{

	public SendMessageRequest()
	{
		uid = "";
		content = "";
	}

	public SendMessageRequest(String uid, String content)
	{
		this.uid = "";
		this.content = "";
		this.uid = uid;
		this.content = content;
	}

	@Override
    public void writeTo(JceOutputStream _os)
	{
		_os.write(uid, 0);
		_os.write(content, 1);
	}

	@Override
    public void readFrom(JceInputStream _is)
	{
		uid = _is.readString(0, true);
		content = _is.readString(1, true);
	}

	public String uid;
	public String content;
}
