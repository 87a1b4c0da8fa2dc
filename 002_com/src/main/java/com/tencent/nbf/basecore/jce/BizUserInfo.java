/*
 * Carries a user profile as a JCE struct. writeTo emits each field under a fixed numeric tag from
 * 0 to 15, and readFrom reads the same tags back, so tag numbers and types must stay matched
 * between the two methods and with whatever peer exchanges this struct. Tags 0 and 1 are read as
 * required and the rest as optional. The static cache objects act only as type samples handed to
 * the stream when decoding the two nested structs.
 */
package com.tencent.nbf.basecore.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.wupdata.jce.LBSBaseInfo;

public final class BizUserInfo extends JceStruct
{
	private static final long serialVersionUID = 0L;
	static PhoneNumber cache_extraPhone;
	static LBSBaseInfo cache_lbsBaseInfo;

	public String uid = "";
	public String phone = "";
	public String name = "";

	public int userType = 0;

	public String url = "";

	public int gender = 0;

	public LBSBaseInfo lbsBaseInfo = null;

	public int birthday = 0;

	public int career = 0;

	public int botId = 0;

	public int platformType = 0;

	public int ageType = 0;

	public PhoneNumber extraPhone = null;

	public int level = 0;

	public int glodName = 0;

	public int channelId = 0;

	public BizUserInfo()
	{
	}

	public BizUserInfo(String uid, String phone, String name, int userType, String url, int gender, LBSBaseInfo lbsBaseInfo, int birthday, int career, int botId, int platformType, int ageType, PhoneNumber extraPhone, int level, int glodName, int channelId)
	{
		this.uid = uid;
		this.phone = phone;
		this.name = name;
		this.userType = userType;
		this.url = url;
		this.gender = gender;
		this.lbsBaseInfo = lbsBaseInfo;
		this.birthday = birthday;
		this.career = career;
		this.botId = botId;
		this.platformType = platformType;
		this.ageType = ageType;
		this.extraPhone = extraPhone;
		this.level = level;
		this.glodName = glodName;
		this.channelId = channelId;
	}

	/**
	 * uid and phone are written with no null check, unlike name, url, lbsBaseInfo and extraPhone,
	 * which are left out when null so their tags are absent from the output.
	 */
	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.uid, 0);

		_os.write(this.phone, 1);

		if (null != this.name) {
			_os.write(this.name, 2);
		}

		_os.write(this.userType, 3);

		if (null != this.url) {
			_os.write(this.url, 4);
		}

		_os.write(this.gender, 5);

		if (null != this.lbsBaseInfo) {
			_os.write(this.lbsBaseInfo, 6);
		}

		_os.write(this.birthday, 7);

		_os.write(this.career, 8);

		_os.write(this.botId, 9);

		_os.write(this.platformType, 10);

		_os.write(this.ageType, 11);

		if (null != this.extraPhone) {
			_os.write(this.extraPhone, 12);
		}

		_os.write(this.level, 13);

		_os.write(this.glodName, 14);

		_os.write(this.channelId, 15);
	}

	public void readFrom(JceInputStream _is)
	{
		this.uid = _is.readString(0, true);

		this.phone = _is.readString(1, true);

		this.name = _is.readString(2, false);

		// For optional int tags the current field value is passed as the default, so an absent tag
		// leaves the field as it was, which is 0 on a fresh object.
		this.userType = _is.read(this.userType, 3, false);

		this.url = _is.readString(4, false);

		this.gender = _is.read(this.gender, 5, false);

		this.lbsBaseInfo = ((LBSBaseInfo)(_is.read(cache_lbsBaseInfo, 6, false)));

		this.birthday = _is.read(this.birthday, 7, false);

		this.career = _is.read(this.career, 8, false);

		this.botId = _is.read(this.botId, 9, false);

		this.platformType = _is.read(this.platformType, 10, false);

		this.ageType = _is.read(this.ageType, 11, false);

		this.extraPhone = ((PhoneNumber)_is.read(cache_extraPhone, 12, false));

		this.level = _is.read(this.level, 13, false);

		this.glodName = _is.read(this.glodName, 14, false);

		this.channelId = _is.read(this.channelId, 15, false);
	}

	/**
	 * Creates the samples once at class load, before any readFrom can pass them to the stream.
	 */
	static
	{
		cache_extraPhone = new PhoneNumber();
		cache_lbsBaseInfo = new LBSBaseInfo();
	}
}
