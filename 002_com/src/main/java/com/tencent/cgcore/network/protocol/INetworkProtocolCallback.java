package com.tencent.cgcore.network.protocol;

import com.tencent.ngg.wupdata.jce.NGGRequestBody;
import com.tencent.ngg.wupdata.jce.NGGResponseBody;

/**
 * 网络回调
 */
public interface INetworkProtocolCallback {


    /**
     * 网络完成
     *
     * @param errorCode 错误码
     * @param taskId 序列号
     * @param rspBody 回包数据
     */
    public void onProtocolRequestFinish(int taskId, int errorCode, NGGRequestBody requestBody, NGGResponseBody rspBody);


    /**
     * 更新网络任务的创建时间
     */
    public void updateTaskCreateTime(int requestId, long createTime);

    /**
     * 更新请求是否走https
     */
    public void updateIsUseHttps(boolean isUseHttps);
}
