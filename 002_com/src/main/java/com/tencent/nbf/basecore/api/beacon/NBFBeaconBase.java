package com.tencent.nbf.basecore.api.beacon;

import android.content.Context;

import java.util.Map;

/**
 * The implementation is looked up at runtime by NBFBeacon through NBFModules.
 */
public abstract class NBFBeaconBase {
    /**
     * 初始化sdk
     * @param context
     * @param appkey 上报后台的AppId；
     * @param bIsMainProcess 是否主进程
     */
    public abstract void init(Context context, String appkey, boolean bIsMainProcess);

    /**
     * 自定义事件上报
     *
     * @param eventName 事件名称
     * @param isSuccess 事件处理是否成功
     * @param costTime  事件处理耗时
     * @param respCode  http的错误码
     * @param params    用户定义的参数集
     * @param isFirst   是否第一次上报
     */
    public abstract void report(String eventName, boolean isSuccess, long costTime, long respCode, Map<String, String> params, boolean isFirst);

    /**
     * Same report as the map form, with params passed as a positional list.
     */
    public abstract void report(String eventName, boolean isSuccess, long costTime, long respCode, boolean isFirst, String... params);

    public abstract String getQIMEI();
}
