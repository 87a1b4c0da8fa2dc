/*
 * Contract for a component that opens one socket connection to an access server and exposes its
 * data streams and last error. It also takes settings for the address source, HTTP mode, retry
 * pacing and attempt monitoring.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.connection.connector;

import com.tencent.cgcore.network.push.keep_alive.core.common.base.AccessIP;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.AppidAccessInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.AppidAccessInfoProvider;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public interface IConnector {
    // 尝试连接
    int connect();

    // 获取当前连接使用的 AccessIP
    AccessIP getCurAccessIP();

    // 获取已建立连接错误码 小于0表示异常
    int getErrorCode();

    // 获取已建立连接异常描述
    String getErrorInfo();

    // 获取IO通道
    DataInputStream dis();

    /**
     * Output side of the same connection that dis() reads from.
     */
    DataOutputStream dos();

    // 关闭链接
    void close();

    // 设置是否可以尝试去用http协议
    void setTryHttp(boolean tryHttp);

    // 设置是否用强制用http协议
    void setForceHttp(boolean forceHttp);

    // 是否用http协议
    boolean isUsingHttp();

    // 设置重试间隔
    void setReTryInterval(int interval);

    // 当前接入ip
    String getCurIp();

    // 地址配置
    void setAppIdAccessInfoProvider(AppidAccessInfoProvider appidAccessInfoProvider);

    // 获取AppIdAccessInfo，供外部查询
    AppidAccessInfo getAppIdAccessInfo();

    // 连接信息监听
    void setMonitor(IConnectorMonitor monitor);
}
