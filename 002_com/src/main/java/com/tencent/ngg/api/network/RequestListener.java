package com.tencent.ngg.api.network;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;

import java.util.List;

/**
 * Both callbacks receive iseq, the request sequence number, together with the request and response
 * pairs.
 */
public interface RequestListener {

	/**
	 * 请求结果回调
	 *
	 * @param iseq    请求序列号
	 * @param resultList 成功结果
	 */
	public void onRequestSuccess(int iseq, List<Pair<JceStruct, JceStruct>> resultList);

	/**
	 * 请求结束回调
	 *
	 * @param iseq    请求序列号
	 * @param iRet    请求返回值
	 * @param failedList 返回结果
	 */
	public void onRequestFailed(int iseq, int iRet, List<Pair<JceStruct, JceStruct>> failedList);
}
