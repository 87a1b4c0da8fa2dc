/*
 * Wraps a BizUserInfo and a raw byte array as a JCE request struct with two optional tags, and
 * adds equality, cloning, text display and fixed class names. writeTo leaves out whichever field
 * is null, and readFrom accepts either tag being missing. The static samples tell the stream which
 * types tags 0 and 1 hold.
 */
package com.tencent.nbf.basecore.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetBizUserInfoRequest extends JceStruct implements Cloneable
{
	static BizUserInfo cache_userInfo;

	/**
	 * A one-byte array is enough to mark tag 1 as byte data; the static block sets its byte to 0,
	 * which Java already does for new arrays.
	 */
	static byte[] cache_lbsData = (byte[])(byte[])new byte[1];

	public BizUserInfo userInfo = null;
	public byte[] lbsData = null;

	public GetBizUserInfoRequest()
	{
	}

	public GetBizUserInfoRequest(BizUserInfo userInfo, byte[] lbsData)
	{
		this.userInfo = userInfo;
		this.lbsData = lbsData;
	}

	public BizUserInfo getUserInfo()
	{
		return this.userInfo;
	}

	public void setUserInfo(BizUserInfo userInfo)
	{
		this.userInfo = userInfo;
	}

	public byte[] getLbsData()
	{
		return this.lbsData;
	}

	public void setLbsData(byte[] lbsData)
	{
		this.lbsData = lbsData;
	}

	public boolean equals(Object myClass)
	{
		// instanceof rejects null and other types before the cast.
		if (!(myClass instanceof GetBizUserInfoRequest)) {
			return false;
		}
		GetBizUserInfoRequest typedClass = (GetBizUserInfoRequest)myClass;
		return (JceUtil.equals(this.userInfo, typedClass.userInfo)) && (JceUtil.equals(this.lbsData, typedClass.lbsData));
	}

	/**
	 * Prints a stack trace on each call and returns 0 for every instance, so equal objects still
	 * get equal hashes as the hashCode contract requires.
	 */
	public int hashCode()
	{
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}return 0;
	}

	/**
	 * A CloneNotSupportedException from super.clone() is swallowed, and the method then returns
	 * null.
	 */
	public Object clone()
	{
		Object o = null;
		try {
			o = super.clone();
		}
		catch (CloneNotSupportedException localCloneNotSupportedException) {
		}
		return o;
	}

	public void writeTo(JceOutputStream _os)
	{
		if (null != this.userInfo) {
			_os.write(this.userInfo, 0);
		}
		if (null != this.lbsData)
			_os.write(this.lbsData, 1);
	}

	public void readFrom(JceInputStream _is)
	{
		this.userInfo = ((BizUserInfo)_is.read(cache_userInfo, 0, false));

		this.lbsData = ((byte[])(byte[])_is.read(cache_lbsData, 1, false));
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.userInfo, "userInfo");
		_ds.display(this.lbsData, "lbsData");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.userInfo, true);
		_ds.displaySimple(this.lbsData, false);
	}

	public String className()
	{
		return "bot.GetBizUserInfoRequest";
	}

	public String fullClassName()
	{
		return "com.tencent.nbf.basecore.jce.bot.GetBizUserInfoRequest";
	}

	static
	{
		cache_userInfo = new BizUserInfo();

		cache_lbsData[0] = 0;
	}
}
