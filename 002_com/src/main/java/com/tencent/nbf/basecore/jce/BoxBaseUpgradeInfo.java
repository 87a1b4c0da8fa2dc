/*
 * Serializes upgrade state as a flat JCE struct with tags 0 to 8: a status code, a target version
 * string, size, progress, two message strings and three further ints. readFrom reads tags 0 to 2
 * as required and 3 to 8 as optional.
 */
package com.tencent.nbf.basecore.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class BoxBaseUpgradeInfo extends JceStruct
{

	public int status = 0;

	public String newVersion = "";

	public int size = 0;

	public int progress = 0;

	public String progressTips = "";

	public String progressErrMsg = "";

	public int upgradeIsInitialized = 0;

	public int upgradeMode = 0;

	public int upgradeStatus = 0;

	public BoxBaseUpgradeInfo()
	{
	}

	public BoxBaseUpgradeInfo(int status, String newVersion, int size, int progress, String progressTips, String progressErrMsg, int upgradeIsInitialized, int upgradeMode, int upgradeStatus)
	{
		this.status = status;
		this.newVersion = newVersion;
		this.size = size;
		this.progress = progress;
		this.progressTips = progressTips;
		this.progressErrMsg = progressErrMsg;
		this.upgradeIsInitialized = upgradeIsInitialized;
		this.upgradeMode = upgradeMode;
		this.upgradeStatus = upgradeStatus;
	}

	/**
	 * Only the two message strings are null-checked; newVersion at tag 1 is written without a
	 * check, matching its required read.
	 */
	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.status, 0);

		_os.write(this.newVersion, 1);

		_os.write(this.size, 2);

		_os.write(this.progress, 3);

		if (null != this.progressTips) {
			_os.write(this.progressTips, 4);
		}

		if (null != this.progressErrMsg) {
			_os.write(this.progressErrMsg, 5);
		}

		_os.write(this.upgradeIsInitialized, 6);

		_os.write(this.upgradeMode, 7);

		_os.write(this.upgradeStatus, 8);
	}

	public void readFrom(JceInputStream _is)
	{
		this.status = _is.read(this.status, 0, true);

		this.newVersion = _is.readString(1, true);

		this.size = _is.read(this.size, 2, true);

		// From tag 3 on every read is optional, so data that ends after tag 2 still decodes, with
		// each int keeping the value passed in as its default.
		this.progress = _is.read(this.progress, 3, false);

		this.progressTips = _is.readString(4, false);

		this.progressErrMsg = _is.readString(5, false);

		this.upgradeIsInitialized = _is.read(this.upgradeIsInitialized, 6, false);

		this.upgradeMode = _is.read(this.upgradeMode, 7, false);

		this.upgradeStatus = _is.read(this.upgradeStatus, 8, false);
	}
}
