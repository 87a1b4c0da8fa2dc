/*
 * Static facade for speaker operations: each method looks up an NBFDeviceServiceBase
 * implementation through NBFModules on first need, caches it in sInstance and forwards its
 * arguments unchanged. When the lookup fails, the fallback depends on the return type. Synchronous
 * optDevice returns a DeviceOptRet carrying OPT_UNINIT_ERROR (-100), and asynchronous optDevice
 * returns -1 without calling the callback. Getters return null, and void methods do nothing. No
 * separate initialisation call is needed, because a failed lookup is retried on the next call.
 */
package com.tencent.nbf.basecore.api.deviceservice;

import com.tencent.nbf.basecore.NBFModules;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.ngg.wupdata.jce.LinkageCommandInfo;

import java.util.ArrayList;

public class NBFDeviceService {
    public static final String TAG = "NBFDeviceService";
    /**
     * Null until a lookup succeeds. All methods in this class share it.
     */
    private static NBFDeviceServiceBase sInstance;

    private static boolean init() {
        if (sInstance == null) {
            // An empty format argument leaves the stub class name as written.
            String implStubSignature = String.format("com.tencent.nbf.pluginframework.core.%sNBFDeviceServiceStub", "");
            sInstance = NBFModules.getInstance().getChannelInstance(NBFDeviceServiceBase.class, implStubSignature);
            // The failure is logged on every attempt, because the field stays null and each later
            // call repeats the lookup.
            if (sInstance == null) {
                NBFLog.e(TAG, "NBFDeviceServiceBase init fail...");
                return false;
            }
        }
        return true;
    }

    /**
     * 操作设备的同步接口
     */
    public static DeviceOptRet optDevice(NBFDeviceServiceBase.DeviceCaller caller, int optType, byte[] data) {
        if (init()) {
            return sInstance.optDevice(caller, optType, data);
        }
        // Built with error code -100 and its message. deviceData and callbackParam are null, and
        // eventType is left unset.
        return new DeviceOptRet(NBFDeviceServiceBase.DeviceErrorCode.OPT_UNINIT_ERROR, NBFDeviceServiceBase.DeviceErrorCode.MSG_OPT_UNINIT_ERROR, null, null);
    }

    /**
     * 操作设备的同步接口
     */
    public static DeviceOptRet optDevice(NBFDeviceServiceBase.DeviceCaller caller, LinkageCommandInfo optInfo) {
        if (init()) {
            return sInstance.optDevice(caller, optInfo);
        }
        return new DeviceOptRet(NBFDeviceServiceBase.DeviceErrorCode.OPT_UNINIT_ERROR, NBFDeviceServiceBase.DeviceErrorCode.MSG_OPT_UNINIT_ERROR, null, null);
    }

    /**
     * 音频播放器操作设备同步接口
     */
    public static DeviceOptRet optMusicDevice(int optType, byte[] data) {
        // Fixes the caller to CALLER_MUSIC_PLAYER, so the result, including the uninitialised
        // fallback, is the same as the three-argument optDevice.
        return optDevice(NBFDeviceServiceBase.DeviceCaller.CALLER_MUSIC_PLAYER, optType, data);
    }

    /**
     * 操作设备的异步接口
     */
    public static int optDevice(NBFDeviceServiceBase.DeviceCaller caller, LinkageCommandInfo optInfo, INBFDeviceOptCallback callback) {
        if (init()) {
            return sInstance.optDevice(caller, optInfo, callback);
        }

        // -1 means no implementation was available. The callback is not invoked, so callers must
        // check the return value.
        return -1;
    }

    /**
     * 操作设备的异步接口, 操作多个对象
     *
     * @param listId  需要操作的id列表
     */
    public static int optDevice(NBFDeviceServiceBase.DeviceCaller caller, LinkageCommandInfo optInfo, INBFDeviceOptCallback callback,ArrayList<String> listId) {
        if (init()) {
            // listId is passed through unchanged, and this facade does not check it for null or
            // emptiness.
            return sInstance.optDevice(caller, optInfo, callback,listId);
        }
        return -1;
    }

    /**
     * 操作设备的异步接口
     */
    public static int optDevice(NBFDeviceServiceBase.DeviceCaller caller, int optType, byte[] data, INBFDeviceOptCallback callback) {
        if (init()) {
            return sInstance.optDevice(caller, optType, data, callback);
        }
        return -1;
    }


    /**
     * 注册设备监听
     */
    public static void registerObserver(IObserver observer) {
        // Without an implementation the observer is not registered and gets no events. Nothing
        // signals this to the caller.
        if (init()) {
            sInstance.registerObserver(observer);
        }
    }


    /**
     * 取消设备监听
     */
    public static void unregisterObserver(IObserver observer) {
        if (init()) {
            sInstance.unregisterObserver(observer);
        }
    }

    /**
     * 获取主音箱设备的基本信息
     *
     * @return 主音箱, 如果无法获取主音箱设备，结果为null
     */
    public static BoxBasicInfo getMainDevice() {
        // A null result can come from the implementation or, below, from a failed lookup.
        if (init()) {
            return sInstance.getMainDevice();
        }
        return null;
    }

    /**
     * 获取当前设备下所有音箱，非uid
     *
     * @return 所有设备，如果无法获取设备列表，结果为null
     */
    public static UserDeviceInfo getAllDevice() {
        if (init()) {
            return sInstance.getAllDevice();
        }
        return null;
    }

    /**
     * 获取当前设备下所有音箱，非uid
     */
    public static void getAllDevice(IGetDeviceCallback callback) {
        // If the lookup fails, neither onSucceed nor onFailed is called.
        if (init()) {
            sInstance.getAllDevice(callback);
        }
    }

    /**
     * 获取指定uid下的所有设备
     */
    public static void getAllDevice(IGetDeviceCallback callback, String uid) {
        if (init()) {
            sInstance.getAllDevice(callback, uid);
        }
    }

    /**
     * 设置设备设为主设备
     */
    public static void setMainDevice(String boxSn, IDeviceCallback callback) {
        // If the lookup fails, the callback's onResult is never called. unBindDevice behaves the
        // same way.
        if (init()) {
            sInstance.setMainDevice(boxSn, callback);
        }
    }

    /**
     * 解除设备绑定
     */
    public static void unBindDevice(String boxSn, IDeviceCallback callback) {
        if (init()) {
            sInstance.unBindDevice(boxSn, callback);
        }
    }

    /**
     * 更新用户设备列表
     */
    public static void setUserDeviceInfo(UserDeviceInfo userDeviceInfo) {
        if (init()) {
            sInstance.setUserDeviceInfo(userDeviceInfo);
        }
    }


    /**
     * 上层上报时业务可以调用的接口
     *
     * @param spanName spanName
     * @param methodTag 调用方法名
     * @param c1       进Span时资源准备时间
     * @param c2       resolve或reject时业务逻辑处理耗时
     * @param c1c2     进Span到退出Span的总时间
     * @param sctAwait C2多线程处理的等待时间
     */
    public static void reportSpan(String spanName, String methodTag, int c1, int c2, long c1c2, long sctAwait) {
        // Dropped without any log or return value when no implementation is available.
        if (init()) {
            sInstance.reportSpan(spanName, methodTag, c1, c2, c1c2, sctAwait);
        }
    }
}
