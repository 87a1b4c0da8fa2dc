package com.tencent.cgcore.network.push.keep_alive.core.common.connection;

/**
 * 此接口定义了连接产生的回调函数
 * 
 */
public interface IConnectionCallback {

	/**
	 * 由IConnection::sendRequest发送请求后，可能会收到多个推送数据，或由收到分页数据，或有收到相关请求回复数据.
	 * 
	 * @param req
	 *            当reqBuff被收到数据时，该参数为传入参数中相关联的IReqParam结构，由此结构用户可以得到当初请求的相关参数.如果该参数为null
	 *            ， 表示收到的数据不是请求应答包，有可能是推送或分页数据
	 * 
	 * @param rsp
	 *            IRspParams的数据结构
	 */
	void onReceived(IReqParam req, IRspParam rsp);

	/**
	 * 此接口会在网络连接层与网络建立后调用，开发者可以实现此接口在发送完数据前做相关的加密或压缩动作
	 * @param reqBuff 需要加密和压缩的数据包；
	 * @return 加密和压缩后的数据包
     */
	byte[] beforeSend(byte[] reqBuff);

	/**
	 * Reports a request that could not be written or whose connection closed first. errorInfo may
	 * be empty.
	 */
	void onFailed(int errorCode, String errorInfo, IReqParam req);
}
