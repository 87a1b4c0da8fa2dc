/*
 * Abstract contract that an implementation fulfils for the NBFDeviceService facade, plus constants
 * both sides share: span report keys, integer caller ids, request timeouts, event types, and error
 * codes with messages. Operations come in synchronous forms that return DeviceOptRet and
 * asynchronous forms that return an int and report through INBFDeviceOptCallback. Device events
 * reach registered IObserver instances.
 */
package com.tencent.nbf.basecore.api.deviceservice;

import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.ngg.wupdata.jce.LinkageCommandInfo;

import java.util.ArrayList;

public abstract class NBFDeviceServiceBase {

    // Span名称，标识Span属于的业务
    public static final String APP_LINKAGE_SPAN_BIZ = "app_linkage_span_biz";
    // Span总耗时，记录进Span到退出Span的耗时
    public static final String APP_LINKAGE_SPAN_TOTAL = "app_linkage_span_total";
    // C1表示进Span时的C1耗时
    public static final String APP_LINKAGE_SPAN_C1 = "app_linkage_span_c1";
    // C2表示进Span时的C2耗时
    public static final String APP_LINKAGE_SPAN_C2_WAIT = "app_linkage_span_c2_wait";

    /**
     * Integer caller ids, separate from the DeviceCaller enum that the optDevice methods take.
     * CALLER_MUSIC_PLAYER here is the int 100, not the enum constant of the same name.
     */
    public static final int CALLER_MUSIC_PLAYER = 100;
    public static final int CALLER_DEVICE_MANAGER = 101;

    /**
     * Protected timeout values for implementations: a minimum of 3000 and a maximum of 7000, both
     * below TIMEOUT_OPT_REQUEST (10000).
     */
    protected static final int TIMEOUT_OPT_REQUEST_MAX = 7000;
    protected static final int TIMEOUT_OPT_REQUEST_MIN = 3000;

    protected static final int TIMEOUT_OPT_REQUEST = 10000;

    /**
     * Kind of result stored in DeviceOptRet.eventType.
     */
    public enum DeviceEventType{
        OPT_EVENT,
        DEVICE_EVENT,
        DEVICE_CHANGED,
    }

    /**
     * 错误码
     */
    public static class DeviceErrorCode {
        /**
         * 0 means success, matching the callbacks, where any non-zero errorCode means failure.
         */
        public static final int SUCCESS = 0;
        // optDevice前未初始化
        public static final int OPT_UNINIT_ERROR = -100;
        /**
         * NBFDeviceService pairs this message with OPT_UNINIT_ERROR (-100) when it cannot obtain
         * an implementation.
         */
        public static final String MSG_OPT_UNINIT_ERROR = "NBFDeviceService need init";
        // optDevice 调用方不支持该功能
        public static final int CALLER_UNSUPPORT_ERROR = -101;
        public static final String MSG_CALLER_UNSUPPORT_ERROR = "not support caller";

        // optDevice optType类型不正确
        public static final int OPT_TYPE_ERROR = -102;
        public static final String MSG_OPT_TYPE_ERROR = "the optType is not ok";
        // optDevice操作设备令通知超时
        public static final int OPT_TIMEOUT_ERROR = -103;
        public static final String MSG_OPT_TIMEOUT_ERROR = "optDevice timeout happen";
        // optDevice终端解析音箱返回错误信息时发生异常
        public static final int PARSE_DEVICE_RESPONSE_ERROR = -104;
        // uid为空
        public static final int DEVICE_UID_ERROR = -105;
        /**
         * Only -100, -101, -102, -103 and -105 have message constants. -104, -106 and -107 have
         * none.
         */
        public static final String MSG_DEVICE_UID_ERROR = "uid is null, please login first";
        // 当前用户下无主音箱
        public static final int DEVICE_NO_MAIN = -106;
        // 当前用户没有设备
        public static final int DEVICE_NO_DATA = -107;
    }

    /**
     * Identifies who calls optDevice. NBFDeviceService.optMusicDevice always passes
     * CALLER_MUSIC_PLAYER.
     */
    public enum DeviceCaller {
        // 音频播放器
        CALLER_MUSIC_PLAYER,
        // 设备联动
        CALLER_LINKAGE
    }

    /**
     * 操作设备的同步接口
     */
    public abstract DeviceOptRet optDevice(DeviceCaller caller, int optType, byte[] data);

    /**
     * 操作设备的同步接口
     */
    public abstract DeviceOptRet optDevice(DeviceCaller caller, LinkageCommandInfo optInfo);

    /**
     * 操作设备的异步接口
     */
    public abstract int optDevice(DeviceCaller caller, LinkageCommandInfo optInfo, INBFDeviceOptCallback callback);

    /**
     * Asynchronous variant that also takes a list of target ids. As with the other asynchronous
     * forms, the facade returns -1 instead when no implementation is found.
     */
    public abstract int optDevice(DeviceCaller caller, LinkageCommandInfo optInfo, INBFDeviceOptCallback callback, ArrayList<String> listId);

    /**
     * 操作设备的异步接口
     */
    public abstract int optDevice(DeviceCaller caller, int optType, byte[] data, INBFDeviceOptCallback callback);


    /**
     * 注册设备监听
     */
    public abstract void registerObserver(IObserver observer);


    /**
     * 取消设备监听
     */
    public abstract void unregisterObserver(IObserver observer);

    /**
     * 获取主音箱设备的基本信息
     *
     * @return 主音箱, 如果无法获取主音箱设备，结果为null
     */
    public abstract BoxBasicInfo getMainDevice();

    /**
     * 获取当前设备下所有音箱非uid
     *
     * @return 所有音箱
     */
    public abstract UserDeviceInfo getAllDevice();

    /**
     * 获取当前设备下所有音箱非uid
     */
    public abstract void getAllDevice(IGetDeviceCallback callback);

    /**
     * 获取指定uid下的所有设备
     */
    public abstract void getAllDevice(IGetDeviceCallback callback,String uid);

    /**
     * 设置设备为主音箱
     */
    public abstract void setMainDevice(String boxSn, IDeviceCallback callback);

    /**
     * 解除设备绑定
     */
    public abstract void unBindDevice(String boxSn, IDeviceCallback callback);

    /**
     * 更新用户设备列表
     */
    public abstract void setUserDeviceInfo(UserDeviceInfo userDeviceInfo);
    /**
     * 用于上报C2等待耗时
     * @param spanName     ：Span为哪个业务上报
     * @param methodTag 调用的方法名
     */
    public abstract void reportSpan(String spanName, String methodTag, int c1, int c2, long c1c2, long sctAwait);
}
