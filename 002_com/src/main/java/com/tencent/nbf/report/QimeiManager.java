/*
 * Obtains a result object from an SDK configured with the Beacon app key once privacy permission
 * is granted. Its two strings are cached in memory and in NBFSettings under Qimei16 and Qimei36.
 * Initialization runs on event 100069 or through direct calls to initQimeiSdk, and is repeated on
 * each call until a result has been dispatched. Readers go through getQimei, which prefers the
 * in-memory object and falls back to the persisted strings, so values saved in an earlier run are
 * returned before the SDK answers.
 */
package com.tencent.nbf.report;

import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.cgcore.network.common.utils.DeviceUtils;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.utils.PermissionHelper;
import com.tencent.qimei.u.a_2;
import com.tencent.qimei.u.b;
import com.tencent.qimei.u.c;
import com.tencent.qimei.u.d;

public final class QimeiManager implements INBFEventListener {

    private static volatile QimeiManager _instance;

    private static final String TAG = "QimeiManager";

    private static final String KEY_QIMEI_16 = "Qimei16";
    private static final String KEY_QIMEI_36 = "Qimei36";
    private static final boolean ENABLE_AUDIT = true;

    /**
     * Last object passed to refreshQimei; while it is null, getQimei rebuilds a value from
     * settings.
     */
    @Nullable
    private c qimeiCache = null;
    /**
     * 是否已经获取过Qimei
     */
    private boolean isQimeiInited = false;

    private QimeiManager() {
        // 100069: 同意隐私协议事件
        NBFEventController.getInstance()
                .addEventListener(100069, this);
    }

    public static QimeiManager getInstance() {
        if (_instance == null) {
            synchronized (QimeiManager.class) {
                if (_instance == null) {
                    _instance = new QimeiManager();
                }
            }
        }
        return _instance;
    }

    @Override
    public void handleUIEvent(Message message) {
        // Exceptions are logged here, and initialization can run again on a later call.
        if (message.what == 100069) {
            NBFLog.d(TAG, "UI_EVENT_PRIVACY_AGREEMENT_ACCEPTED received");
            try {
                initQimeiSdk();
            } catch (Exception e) {
                NBFLog.e(TAG, "Init Qimei Failed", e);
            }
        }
    }

    public void refreshQimei(@Nullable c qimei) {
        NBFLog.i(TAG, "RefreshQimei qimei: { " + qimei + " }");
        // A null argument clears the memory cache but keeps the stored strings, so getQimei falls
        // back to them.
        qimeiCache = qimei;
        if (qimeiCache != null) {
            NBFSettings.set(KEY_QIMEI_16, qimeiCache.a());
            NBFSettings.set(KEY_QIMEI_36, qimeiCache.c());
        }
    }

    @NonNull
    public String getQimei16() {
        // Returns "" when neither memory nor settings hold a value.
        c qimei = getQimei();
        if (qimei == null) {
            return "";
        } else {
            return qimei.a();
        }
    }

    @NonNull
    public String getQimei36() {
        c qimei = getQimei();
        if (qimei == null) {
            return "";
        } else {
            return qimei.c();
        }
    }

    /**
     * 初始化Qimei SDK
     * 注意：必须同意隐私协议后才能调用
     */
    public synchronized void initQimeiSdk() {
        NBFLog.d(TAG, "initQimei isQimeiInited = " + isQimeiInited);
        // isQimeiInited becomes true only inside the dispatch callback, so every call before the
        // first result repeats the configuration.
        if (isQimeiInited) {
            return;
        }
        boolean canGetDeviceInfo = PermissionHelper.hasAllowedPrivacyPerm();
        NBFLog.d(TAG, "initQimei canGetDeviceInfo = " + canGetDeviceInfo);
        if (!canGetDeviceInfo) {
            return;
        }
        // Uses the same app key BeaconSdkManager reads from the manifest, which is "" when that
        // entry is missing.
        b qimeiConfig = d.a(BeaconSdkManager.getInstance().getAppKey());
        qimeiConfig.d()
                .a(true)
                .b(true)
                .c(true)
                .d(true)
                .e(true)
                .f(true)
                .g(true)
                .i(true)
                .h(true)
                .b(DeviceUtils.getMacAddress())
                .a(DeviceUtils.getAndroidIdInPhone())
                .c(DeviceUtils.getModel());

        qimeiConfig.a(false).a(AppContextHolder.getAppContext());
        d.a(BeaconSdkManager.getInstance().getAppKey())
                .a(new a_2() {
                    @Override
                    public void onQimeiDispatch(c qimei) {
                        // Caches the dispatched object and marks initialization done, which stops
                        // later calls from configuring again.
                        refreshQimei(qimei);
                        isQimeiInited = true;
                    }
                });
    }

    @Nullable
    public c getQimei() {
        if (qimeiCache != null) {
            return qimeiCache;
        }
        String qimei16 = NBFSettings.getString(KEY_QIMEI_16, "");
        String qimei36 = NBFSettings.getString(KEY_QIMEI_36, "");
        // An empty Qimei16 counts as absent even if Qimei36 is stored. Otherwise a new object is
        // built from both strings on each call, because it is not put back into qimeiCache.
        if (TextUtils.isEmpty(qimei16)) {
            return null;
        } else {
            return new c(qimei16, qimei36);
        }
    }

}
