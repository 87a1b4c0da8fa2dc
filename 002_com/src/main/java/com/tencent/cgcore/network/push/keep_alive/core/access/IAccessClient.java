/*
 * Contract for the connection that carries push traffic. It sends init packets, command packets,
 * merged multi-command requests and single business requests, and it takes settings for server
 * addresses, reconnection, heartbeat and HTTP switching. It also takes a connection-status monitor
 * and a push listener. PushAgent.getAccessClient returns PlatformConnection as this type once
 * setup has finished.
 */
package com.tencent.cgcore.network.push.keep_alive.core.access;

import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.api.networkpush.BizResponseCallback;
import com.tencent.ngg.api.networkpush.SendPushCmdJceCallback;

import java.util.List;

public interface IAccessClient
{
    /**
     * 发送初始化数据包
     * @param request
     * @param callback
     * @param isForceToShort
     */
    public boolean sendInit(IAccessRequest request, IAccessCallback callback, byte isForceToShort);

    /**
	 * 创建请求
	 * @param buffer 
	 */
	public IAccessRequest createRequest(byte[] buffer);

	/**
	 * 业务发包接口
	 * @param canceler    请求
	 * @param callback		异步回调接口
	 */
	public boolean sendCmds(IAccessRequest canceler, IAccessCallback callback);

    /**
     * 多个StreamCmd合并成1个StreamCmd
     *
     * @param cmd : 外层所设置的合并后的cmd
     * @param sCmds
     * @param sCmdReqs
     * @param streamCmdCallback
     * @param toMainThread
     */
    public int sendAsyncRequest(int cmd, List<Integer> sCmds, List<JceStruct> sCmdReqs,SendPushCmdJceCallback streamCmdCallback, boolean toMainThread);

    /**
     * Counterpart of sendAsyncRequest for one Jce business request, answered through
     * BizResponseCallback. AccessRequestImpl has a field for each callback type and one for
     * toMainThread.
     */
    public int sendAsyncBizRequest(final JceStruct bizReq , final BizResponseCallback bizRspCallback, final boolean toMainThread);

    public boolean isConnected();

    public void shutdown();

    public void doHandShake();

    public void setConnectionStatusMonitor(IConnectionStatusMonitor m);
    public void setPushListener(IPushListener l);

    public void setInitOK(boolean isOK);

    public void resetCurConnection();

    public void setIpList(List<String> ipList);

    public void setReconnectPeriod(int highPriority);

    public void setReconnectCount(int count);

    public void setReconnectMinPeriod(int minInterval);

    public void setAutoSwitchHttp(boolean autoSwitchHttp);

    public void sendPushAckMsg(String strIdentify,byte[] data);

    public void setHeartBeatPeriod(int period);

    public void setHeartBeatTimeout(int timeout);
}
