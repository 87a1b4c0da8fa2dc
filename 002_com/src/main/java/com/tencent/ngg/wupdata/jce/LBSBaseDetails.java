/*
 * Groups a subnation record and a POI list as optional JCE tags 0 and 1, and each is written only
 * when non-null.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * 详细信息
 */
public final class LBSBaseDetails extends JceStruct {
	/**
	 * These static templates are shared by all instances, and readFrom hands them to the stream so
	 * it knows which type to build.
	 */
	static LBSBaseSubnation		cache_subnation	= new LBSBaseSubnation();
	static ArrayList<LBSBasePoi>	cache_poilist		= new ArrayList<LBSBasePoi>();

	public LBSBaseSubnation		subnation			= null;		//国家归属和省、市、区等信息

	public ArrayList<LBSBasePoi>	poilist				= null;		//POI信息

	public LBSBaseDetails() {
	}

	public LBSBaseDetails(LBSBaseSubnation subnation, ArrayList<LBSBasePoi> poilist) {
		this.subnation = subnation;
		this.poilist = poilist;
	}

	public void writeTo(JceOutputStream _os) {
		if (null != subnation) {
			_os.write(subnation, 0);
		}
		if (null != poilist) {
			_os.write(poilist, 1);
		}
	}

	@SuppressWarnings("unchecked")
	public void readFrom(JceInputStream _is) {
		subnation = (LBSBaseSubnation) _is.read(cache_subnation, 0, false);
		poilist = (ArrayList<LBSBasePoi>) _is.read(cache_poilist, 1, false);
	}

	static {
		// Gives the list template one element so the decoder can learn the element type.
		cache_poilist.add(new LBSBasePoi());
	}
}
