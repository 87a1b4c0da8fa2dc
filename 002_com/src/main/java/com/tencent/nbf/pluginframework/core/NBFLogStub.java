/*
 * Implements NBFLogBase as a lazily created singleton that sends log calls to Logger2. init turns
 * logcat and file output on or off through Logger2. getUplodLogTag joins the user id, IMEI and
 * device id, where present, into one tag string. The level methods each call the matching Logger2
 * prefix or throwable variant with their arguments unchanged.
 */
package com.tencent.nbf.pluginframework.core;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.cgcore.network.common.jceCache.JceCacheManager;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.log.NBFLogBase;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.utils.NggUtils;

public class NBFLogStub extends NBFLogBase {
    private static final String TAG = "NBFLogStub";
    private static volatile NBFLogStub instance = null;

    private NBFLogStub() {
        Log.d(TAG, "NBFLogStub init invoked");
    }
    /**
     * Double-checked lazy creation; the constructor logs through android.util.Log, not Logger2.
     */
    public static NBFLogStub getInstance() {
        if(instance == null) {
            synchronized (NBFLogStub.class) {
                if(instance == null) {
                    instance = new NBFLogStub();
                }
            }
        }
        return instance;
    }

    public void init(boolean isShowLogcat, boolean isLogWrite) {
        Log.d(TAG, "init, logcatOn = " + isShowLogcat + ", logFileOn = " + isLogWrite);
        // Passes both flags to Logger2 unchanged; for example false, true keeps file logging while
        // logcat is off.
        Logger2.setLogEnabled(isShowLogcat, isLogWrite);
    }

    @Override
    public String getUplodLogTag() {
        // Empty parts are skipped. uid "u1", IMEI empty and device id "d9" give "u1_d9", while
        // "u1", "i2" and an empty device id give "u1_i2_". If all three are empty the result is
        // "".
        StringBuffer uploadTag = new StringBuffer();

        // get account id
        BizUserInfo userInfo = NBFAuth.getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.uid)) {
            uploadTag.append(userInfo.uid);
            uploadTag.append("_");
        }

        // get imei
        String imei = NggUtils.getImei();
        if (!TextUtils.isEmpty(imei)) {
            uploadTag.append(imei);
            uploadTag.append("_");
        }

        // get device id
        String deviceId = JceCacheManager.getInstance().getDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            uploadTag.append(deviceId);
        }

        return uploadTag.toString();
    }

    @Override
    public String getFileCachePath() {
        return Logger2.getLogFilePath();
    }

    @Override
    public void d(String tag, String subTag, String message) {
        // Each level method from here on calls the Logger2 variant for that level, passing tag,
        // subTag and message in the same order.
        Logger2.logDebugWithPrefix(tag, subTag, message);
    }

    @Override
    public void i(String tag, String subTag, String message) {
        Logger2.logInfoWithPrefix(tag, subTag, message);
    }

    @Override
    public void v(String tag, String subTag, String message) {
        Logger2.logVerboseWithPrefix(tag, subTag, message);
    }

    @Override
    public void w(String tag, String subTag, String message) {
        Logger2.logWarnWithPrefix(tag, subTag, message);
    }

    @Override
    public void e(String tag, String subTag, String message) {
        Logger2.logErrorWithPrefix(tag, subTag, message);
    }

    @Override
    public void e(String tag, Throwable e, String message) {
        // Uses the Logger2 throwable variant without a subTag, unlike the four-argument overload
        // below.
        Logger2.logErrorWithThrowable(tag, e, message);
    }

    @Override
    public void e(String tag, String subTag, Throwable e, String message) {
        Logger2.logThrowableWithPrefix(tag, subTag, e, message);
    }
}
