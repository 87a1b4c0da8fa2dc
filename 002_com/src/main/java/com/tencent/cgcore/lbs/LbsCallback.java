/*
 * Callback interface that receives an integer result code together with an LbsData.
 */
package com.tencent.cgcore.lbs;

import com.tencent.ngg.wupdata.jce.LbsData;

public interface LbsCallback {
	
	 void onLbsResult(	int resultCode	,	LbsData lbsData);
}
