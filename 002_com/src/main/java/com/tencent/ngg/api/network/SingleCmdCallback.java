package com.tencent.ngg.api.network;

import com.tencent.ngg.wupdata.jce.NGGSingleCmdResponse;

import java.util.List;

/**
 * 请求结果回调
 */
public interface SingleCmdCallback {

	/**
	 * 请求结束回调
	 * @param iseq 请求序列号
	 * @param iRet 请求返回值
	 * @param resultList 请求结果
	 */
	void onRequestFinish(int iseq, int iRet, List<NGGSingleCmdResponse> resultList);
}
