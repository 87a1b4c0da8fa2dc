package com.tencent.cgcore.network.push.keep_alive.core.common.connection;

import com.tencent.cgcore.network.push.keep_alive.core.common.base.AccessIP;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.AppidAccessInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.AppidAccessInfoProvider;

/**
 * 此接口定义了连接需要的函数
 * 
 */
public interface IConnection {

	/**
	 * Holds the counters updated on send and receive; it must be set before data flows.
	 */
	void setConnectionQua(ConnectionQua connectionQua);

	/**
	 * 设置AppidAccessInfoProvider
	 * 
	 * @param appidAccessInfoProvider
	 *            通过设置AppidAccessInfoProvider，可以对连接构建和发包产生影响。
	 */
	void setAppidAccessInfoProvider(AppidAccessInfoProvider appidAccessInfoProvider);
	
	/**
	 * Null only if there is no connector.
	 */
	AppidAccessInfo getAppidAccessInfo();

	void setReTryInterval(int interval);

	String getDomainPort();

	/**
	 * 设置连接断开后，下次连接尝试的时间间隔
	 * 
	 * @param period
	 */
	void setReConnectPeriod(int period);

	/**
	 * Wait used after the retry budget runs out while offline. A negative value restores the 5 s
	 * default.
	 */
	void setReconnectMinPeriod(int period);
	/**
	 * 设置每次连接最多重试的次数
	 * 
	 * @param reConnectCount
	 */
	void setReConnectCount(int reConnectCount);

	/**
	 * 增加监视连接
	 * 
	 * @param monitor
	 *            监视器
	 */
	void addMonitor(IConnectionMonitor monitor);

	/**
	 * 移除监视器
	 * 
	 * @param monitor
	 *            停止监视器
	 */
	void removeMonitor(IConnectionMonitor monitor);

	/**
	 * Closing the socket ends the current read loop.
	 */
	void closeCurrentSocket();

	/**
	 * 启动连接
	 */
	void start();

	/**
	 * Cuts a pending reconnect wait short.
	 */
	void wake();
	/**
	 * 发送请求，发送后的结果通过IConnectionCallback返回
	 * 
     * @param req
	 * @throws Exception
	 */
	void sendRequest(IReqParam req) throws Exception;

	/**
	 * Stops tracking a sent request. A later response then arrives with a null request, and a
	 * disconnect no longer reports it as failed.
	 */
	void cancelRequest(IReqParam req);

	/**
	 * 获取当前等待队列中的请求数量
	 * 
	 * @return 等待队列中的请求数量
	 */
	int getProcessingNum();

	/**
	 * 结束连接
	 */
	void shutDown();

	/**
	 * 当前的acess ip信息
	 * @return
     */
	AccessIP  getCurAccessIP();

	/**
	 * 强制使用http 协议
	 * @param isForceHttp
	 */
	void setForceHttp(boolean isForceHttp);

	/**
	 * 是否尝试使用http 协议
	 * @param isTryHttp
	 */

	void setTryHttp(boolean isTryHttp);
	boolean isUsingHttp();

	/**
	 * get current connection IP 
	 * @return
	 */
	String getCurIp();
	/**
	 * 是否结束连接
	 * 
	 * @return
	 */
	boolean isShutDown();

	/**
	 * 建立连接之后，会有认证阶段,用getStatus判断是否连接和认证都完成
	 * 
	 * @return 当前连接状态
	 */
	ConnectionStatus getStatus();

	/**
	 * 返回名称
	 * @param head
	 * @return
	 */
	String getName(String head);

	/**
	 * True only in S_Connected.
	 */
	boolean isConnected();
}
