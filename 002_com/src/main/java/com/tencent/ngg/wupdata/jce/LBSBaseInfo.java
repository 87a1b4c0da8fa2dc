/*
 * Pairs a location with optional extra details as a JCE struct. On read, location at tag 0 is
 * required and details at tag 1 is optional.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * LBS居间层使用的结构体定义
 */
public final class LBSBaseInfo extends JceStruct {
	static LBSBaseLocation	cache_location	= new LBSBaseLocation();
	static LBSBaseDetails	cache_details		= new LBSBaseDetails();

	public LBSBaseLocation	location			= null;		//经纬度的定义

	public LBSBaseDetails	details				= null;		//扩展的详细信息

	public LBSBaseInfo() {
	}

	public LBSBaseInfo(LBSBaseLocation location, LBSBaseDetails details) {
		this.location = location;
		this.details = details;
	}

	/**
	 * location is written without a guard, while details at tag 1 is skipped when null.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(location, 0);
		if (null != details) {
			_os.write(details, 1);
		}
	}

	public void readFrom(JceInputStream _is) {
		location = (LBSBaseLocation) _is.read(cache_location, 0, true);
		details = (LBSBaseDetails) _is.read(cache_details, 1, false);
	}

}
