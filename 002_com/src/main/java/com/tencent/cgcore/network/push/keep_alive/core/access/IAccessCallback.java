package com.tencent.cgcore.network.push.keep_alive.core.access;

/**
 * Implemented by callers of sendInit and sendCmds to receive the reply.
 */
public interface IAccessCallback
{
	/**
	 * 当接入层收到回包时，调用回调函数。
	 * @param request   对应的请求
	 * @param response  其他信息封装体 包括errCode和errInfo
	 * 
	 */
	public void onAccessResponse(IAccessRequest request, IAccessResponse response);
}
