/*
 * Runs runtime permission requests and tracks each one until its result comes back. A request
 * passes through requestPermissions, which answers already held permissions at once, and then
 * launchPermissionRequest, which stores it in pendingRequests under a fresh code and shows the
 * system dialog, either from the given activity or from PermissionRequestProxyActivity.
 * WRITE_SETTINGS is split off to its own settings page. Results return through
 * onRequestPermissionsResult or onActivityResult, which look the request up by its code and call
 * its granted or denied hooks; requestPermissionWithCallback wraps all this for a single
 * permission and a listener, letting only one such request run at a time.
 */
package com.tencent.ngg.permission.normalpermission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.ngg.api.permission.PermissionListener;
import com.tencent.ngg.permission.specialpermission.util.IntentUtil;
import com.tencent.ngg.utils.ApplicationContextUtil;
import com.tencent.ngg.utils.DeviceUtils2;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.utils.ThreadPool;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Android 6.0运行时权限请求核心管理类
 */
public class PermissionManager {

    /**
     * Debug标识
     */
    public static final String TAG = "PermissionManager";

    // Singleton instance
    private static PermissionManager instance;

    /**
     * Source of request codes; each incrementAndGet returns one more than the last, so the first
     * code drawn is 1.
     */
    private AtomicInteger requestCodeCounter = new AtomicInteger(0);

    /**
     * Requests awaiting a result, keyed by request code; an entry is removed when its result is
     * routed back, and containsValue refuses a request object that is already pending. The
     * synchronized wrapper lets pool tasks and result callbacks use the map at the same time.
     */
    private Map<Integer, PermissionRequest> pendingRequests = Collections.synchronizedMap(new HashMap<Integer, PermissionRequest>());

    /**
     * 单例访问方法
     * @return PermissionManager实例
     */
    public synchronized static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * 构造函数
     */
    private PermissionManager() {
    }

    /**
     * Set while requestPermissionWithCallback has a request in flight. It is cleared by a grant, a
     * denial, a needExplanation that stops the launch, or any routed system result.
     */
    private volatile boolean isRequesting = false;


    /**
     * Handles the return from a settings page. No grant array comes with it, so each permission is
     * rechecked with hasPermission: held ones are granted and dropped from the request, and the
     * rest are reported denied. Codes not in pendingRequests, including codes already handled, are
     * ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.logDebugTagged(TAG, "PermissionManager.onActivityResult. requestCode:"
                + requestCode + ", resultCode:" + resultCode + ", data:" + data);

        final PermissionRequest request = pendingRequests.remove(requestCode);
        if (request == null) {
            Logger2.logDebugTagged(TAG, "PermissionManager.onActivityResult. request is null.");
            return;
        } else {
            Logger2.logDebugTagged(TAG, "PermissionManager.onActivityResult. request not null. request.mPermissions="
                    + request.permissions.size() + ". " + request.permissions.get(0));
        }

        Iterator<String> iter = request.permissions.iterator();
        while (iter.hasNext()) {
            String permission = iter.next();
            if (hasPermission(permission)) {
                Logger2.logDebugTagged(TAG, "【权限已授予，无需重复请求】" + permission);
                request.onPermissionGranted(permission);
                iter.remove();
            } else {
                request.onPermissionDenied(permission);
            }
        }
        return;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger2.logDebugTagged(TAG, "PermissionManager.onRequestPermissionsResult. requestCode="
                + requestCode + ". mPermissions=" + permissions);

        PermissionRequest request = pendingRequests.remove(requestCode);
        if (request == null) {
            Logger2.logDebugTagged(TAG, "PermissionManager.onRequestPermissionsResult. requestCode="
                    + requestCode + ". request is null.");
            return;
        }
        // The request has ended even when a cancelled dialog names no permission.
        isRequesting = false;

        // permissions and grantResults are parallel arrays. A name that is not in the request is
        // skipped, and a granted name is removed, so the request keeps only what is still missing.
        for (int i = 0; i < permissions.length; i++) {
            if (request.permissions.contains(permissions[i])) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    request.onPermissionGranted(permissions[i]);
                    request.permissions.remove(permissions[i]);
                } else {
                    request.onPermissionDenied(permissions[i]);
                }
            }
        }

        return;
    }

    /**
     * 判断权限是否被授予
     * @param permission 权限字符串
     * @return 是否被授予
     */
    public boolean hasPermission(String permission) {

        // Below Android 6.0, permissions are granted at install time, so every permission counts
        // as held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // WRITE_SETTINGS is not granted through the runtime dialog, so checkSelfPermission does
        // not reflect it; its state comes from canWriteSettings instead.
        if (Manifest.permission.WRITE_SETTINGS.equals(permission)) {
            return canWriteSettings();
        }

        Logger2.logDebugTagged(TAG, permission + "状态：" + ApplicationContextUtil.getContext().checkSelfPermission(permission));
        if (ApplicationContextUtil.getContext().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        return true;
    }

    public boolean canWriteSettings() {
        // Starts at M so that if the package lookup fails, the check still goes on to the runtime
        // test below.
        int targetVersion = Build.VERSION_CODES.M;
        boolean result = true;
        try {
            PackageInfo packageInfo = ApplicationContextUtil.getContext().getPackageManager()
                    .getPackageInfo(ApplicationContextUtil.getContext().getPackageName(), 0);
            targetVersion = packageInfo.applicationInfo.targetSdkVersion;
        } catch (Throwable th) {
            Logger2.logErrorTagged(TAG, "getPackageInfo throws a exception.");
            th.printStackTrace();
        }
        // Apps targeting below M, or running on devices below M, hold WRITE_SETTINGS without
        // asking; for example, targetSdkVersion 22 on an API 26 device returns true without
        // calling canWrite.
        if ((targetVersion < Build.VERSION_CODES.M) || (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)) {
            return true;
        }

        try {
            // Settings.System.canWrite is called by reflection; if that throws, result keeps its
            // initial value of true.
            Method method = Settings.System.class.getDeclaredMethod("canWrite", Context.class);
            result = (Boolean)method.invoke(null, ApplicationContextUtil.getContext());
            Logger2.logDebugTagged(TAG, "hasSystemWritePermission: " + result);
        } catch (Throwable throwable) {
            Logger2.logErrorTagged(TAG, "check has system write permssion exception.");
            throwable.printStackTrace();
        }

        return result;
    }

    /**
     * Opens the system page where the user lets this app modify settings, under a fresh code so
     * onActivityResult can find the request. Below M it returns without calling either hook.
     */
    private void startWriteSettingsPage(PermissionRequest request, Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Logger2.logErrorTagged(TAG, "【只有Android6.0以上才可以打开设置权限管理页面】");
            return;
        }

        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + ApplicationContextUtil.getContext().getPackageName()));
        if (activity != null) {
            try {
                Logger2.logDebugTagged(TAG, "【开始启动设置权限管理页面】");
                int requestCode = requestCodeCounter.incrementAndGet();
                // Stored before the page is started so its result can be matched; if starting
                // throws, the entry is removed again below.
                pendingRequests.put(requestCode, request);
                activity.startActivityForResult(intent, requestCode);
                return;
            } catch (Throwable th) {
                Logger2.logErrorTagged(TAG, "【启动设置权限管理页面异常】");
                th.printStackTrace();
            }
        }
        // Reached when there is no activity or the launch failed, so the request is answered at
        // once from the current state.
        pendingRequests.values().remove(request);
        if (hasPermission(Manifest.permission.WRITE_SETTINGS)) {
            request.onPermissionGranted(Manifest.permission.WRITE_SETTINGS);
        } else {
            request.onPermissionDenied(Manifest.permission.WRITE_SETTINGS);
        }
    }

    /**
     * 发起权限申请
     * @param request 对应的权限请求对象
     */
    public void requestPermissions(PermissionRequest request) {

        // 如果是Android 6.0以下直接通知已经申请所有权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //通知调用方，直接获得了所有权限
            for (String permission:request.permissions) {
                request.onPermissionGranted(permission);
            }
            return;
        }

        // 验证PermissionRequest是否已经提交过请求
        if (pendingRequests.containsValue(request)) {
            // PermissionRequest does not override equals, so the pending check matches only this
            // same object; a separate request for the same permission passes it.
            Logger2.logErrorTagged(TAG, "【权限已在请求中，请勿重复请求！！】");
            return;
        }
        // 验证是否已获得请求的所有权限
        Iterator<String> iter = request.permissions.iterator();
        // Held permissions are granted and removed first, so only missing ones reach the dialog;
        // if none remain, nothing is launched.
        while (iter.hasNext()) {
            String permission = iter.next();
            if (hasPermission(permission)) {
                Logger2.logDebugTagged(TAG, "【权限已授予，无需重复请求】" + permission);
                request.onPermissionGranted(permission);
                iter.remove();
            }
        }

        // 发起请求
        if (!request.isEmpty() && !pendingRequests.containsValue(request)) {
            Logger2.logDebugTagged(TAG, "【待请求列表不为空，发起请求】");

            // A true needExplanation leaves the request unlaunched and out of pendingRequests, and
            // no hook is called for it.
            if (request.needExplanation()) {
                Logger2.logDebugTagged(TAG, "【权限请求需要向用户说明，通知回调去处理】");
                return;
            } else {
                Logger2.logDebugTagged(TAG, "【权限请求不需要向用户说明，调用系统接口请求】");
                request.proceed();
            }
        } else {
            Logger2.logDebugTagged(TAG, "【待请求权限列表为空】mPendingRequestMap.containsValue(request)=" + pendingRequests.containsValue(request));
            return;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void launchPermissionRequest(PermissionRequest request, Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Logger2.logErrorTagged(TAG, "【只有Android6.0以上才可以调用此方法】requestAfterExplanation");
            return;
        }

        // WRITE_SETTINGS权限需要跳转到系统设置页面单独申请
        for (String permission : request.permissions) {
            // Only the first WRITE_SETTINGS entry is handled; the break right after removing it
            // keeps the for-each loop from failing on the modified list.
            if (Manifest.permission.WRITE_SETTINGS.equals(permission)) {
                // When WRITE_SETTINGS is the only permission, the settings page replaces the
                // dialog altogether.
                if (request.permissions.size() == 1) {
                    startWriteSettingsPage(request, activity);
                    return;
                }
                // Otherwise the settings page answers WRITE_SETTINGS alone, under its own code, and
                // the dialog below asks for the rest.
                startWriteSettingsPage(new PermissionRequest(permission, activity) {
                    @Override
                    public void onPermissionGranted(String name) {
                        request.onPermissionGranted(name);
                    }

                    @Override
                    public void onPermissionDenied(String name) {
                        request.onPermissionDenied(name);
                    }
                }, activity);
                request.permissions.remove(permission);
                break;
            }
        }

        // 发起请求
        if (activity != null) {
            Logger2.logDebugTagged(TAG, "【当前Activity不为空，开始请求权限】activity=" + activity);
            // The request is stored under its code before the dialog is shown. The activity must
            // forward its onRequestPermissionsResult here, through PermissionImpl or directly, or
            // the entry is never resolved.
            int requestCode = requestCodeCounter.incrementAndGet();
            pendingRequests.put(requestCode, request);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.requestPermissions(request.permissions.toArray(new String[request.permissions.size()]), requestCode);
            }
        } else {
            Logger2.logDebugTagged(TAG, "【当前Activity为空，启动新的Activity以请求权限】");
            int requestCode = requestCodeCounter.incrementAndGet();
            pendingRequests.put(requestCode, request);
            // With no activity, the proxy activity asks instead. NEW_TASK is needed to start an
            // activity from the application context, and the proxy reads the reqCode and
            // mPermissions extras by these keys.
            Intent intent = new Intent(ApplicationContextUtil.getContext(), PermissionRequestProxyActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra("reqCode", requestCode);
            intent.putExtra("mPermissions", request.permissions.toArray(new String[request.permissions.size()]));
            ApplicationContextUtil.getContext().startActivity(intent);
        }
    }

    /**
     * Opens a page where the user can turn permissions on by hand, under the caller's code; the
     * result returns through onActivityResult, which rechecks each permission. With a null
     * activity, nothing is started, stored or answered.
     */
    public void startSettingsForResult(PermissionRequest request, Activity activity, int reqcode) {
        // 引导用户去设置页面手动开启权限
        Intent intent = null;

        // 小米手机优先尝试跳转安全中心的权限管理页面
        if (DeviceUtils2.isMiui()) {
            Logger2.logDebugTagged(TAG, "当前是小米手机，尝试引导去安全中心设置");
            // When isMiui is true, a vendor security-center permission editor is tried first; it
            // is dropped below if nothing can resolve it, and the app details page is used
            // instead.
            intent = new Intent();
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.mPermissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", ApplicationContextUtil.getContext().getPackageName());

            // 检测Intent是否有效
            if (IntentUtil.canResolveIntent(ApplicationContextUtil.getContext(), intent)) {
                Logger2.logDebugTagged(TAG, "安全中心的启动Intent有效.");
            } else {
                Logger2.logErrorTagged(TAG, "安全中心的启动Intent无效，尝试引导去详情页.");
                intent = null;
            }
        }
        // 通用逻辑，引导用户去App详情页，手动开启权限
        // 如果小米机情况下Intent无效或者非小米机
        if (intent == null) {
            Logger2.logDebugTagged(TAG, "创建启动应用详情页的Intent.");
            intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + ApplicationContextUtil.getContext().getPackageName()));

        }

        if (activity != null) {
            pendingRequests.put(reqcode, request);
            Logger2.logDebugTagged(TAG, "【启动设置详情页，添加request到待请求列表】requestCode:"
                    + requestCodeCounter.get() + ", request=" + request);
            activity.startActivityForResult(intent, reqcode);
        }
    }

    /**
     * 启动权限管理界面
     * @param request 对应的权限请求对象
     * @param activity 请求发起方
     */
    public void startSettingsPage(PermissionRequest request, Activity activity) {

        // Draws the next counter code, so callers need not pick one.
        startSettingsForResult(request, activity, requestCodeCounter.incrementAndGet());

    }

    /**
     * Returns true, with no listener call, when the permission is empty or already held. Otherwise
     * it returns false, and the request is handed to ThreadPool, whose task later reports the
     * result to callback.
     */
    public boolean requestPermissionWithCallback(final Activity activity, final String permission, final PermissionListener callback) {

        if (TextUtils.isEmpty(permission) || PermissionManager.getInstance().hasPermission(permission)) {
            return true;
        }
        Logger2.logDebugTagged(TAG, "未获取相关权限，开始请求权限.., permission : " + permission);

        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean canStart;
                // The test and the set happen under one lock, so two tasks cannot both see
                // isRequesting as false. A task that finds a request in flight starts nothing and
                // calls no listener method.
                synchronized (PermissionManager.this) {
                    canStart = !isRequesting;
                    isRequesting = true;
                }
                if (canStart) {
                    PermissionManager.getInstance().requestPermissions(new PermissionRequest(permission, activity) {
                        @Override
                        public void onPermissionGranted(String permission) {
                            Logger2.logDebugTagged(TAG, "BaseActivity >> onPermissionGranted 【权限获取成功】" + permission);
                            isRequesting = false;
                            if (callback != null) {
                                callback.onPermissionGranted(permission);
                            }
                            // super only logs; the denied path calls nothing further because the
                            // base hook is empty.
                            super.onPermissionGranted(permission);
                        }

                        @Override
                        public void onPermissionDenied(String permission) {
                            Logger2.logErrorTagged(TAG, "【权限被拒绝，无法获得对应信息】" + permission);
                            isRequesting = false;

                            if (callback != null) {
                                callback.onPermissionDenied(permission);
                            }
                        }

                        @Override
                        public boolean needExplanation() {
                            Logger2.logDebugTagged(TAG, "needExplanation. permission=" + permissions);
                            // Cleared here only on a true result, because it stops the launch and no
                            // further callback comes.
                            if (callback != null && callback.needExplanation()) {
                                isRequesting = false;
                                return true;
                            }
                            return false;
                        }
                    });
                }
            }
        });
        return false;
    }
}
