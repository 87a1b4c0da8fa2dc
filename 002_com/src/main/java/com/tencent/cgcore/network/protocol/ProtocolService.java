package com.tencent.cgcore.network.protocol;

import com.tencent.cgcore.network.NetWorkServiceManager;

import java.util.Map;

/**
 * sendRequest returns either the id the request is tracked under or a negative error code;
 * cancelRequest takes that id.
 */
public interface ProtocolService {


    /**
     * 发送网络请求
     *
     * @param taskId         任务ID
     * @param mIProtocolCallback 回调接口
     * @param requestInfo    请求信息
     * @return 请求序列号或错误码
     */
    public int sendRequest(final int taskId, final INetworkProtocolCallback mIProtocolCallback,
                           final NetWorkServiceManager.NetWorkRequestParam requestInfo, Map<String, byte[]> extendInfo);


    /**
     * 取消网络请求
     *
     * @param taskID 请求序列号
     */
    public void cancelRequest(int taskID);

}
