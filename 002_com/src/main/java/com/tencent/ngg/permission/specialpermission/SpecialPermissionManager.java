/*
 * Singleton holding a map from permission type to PermissionSolution, plus one pending request.
 * loadSolutions fills the map from the cached server reply, then adds missing types from a
 * built-in table picked by vendor, ROM version and SDK level. If the cache gave nothing, a base
 * table is used. requestPermission checks the current state, builds an Intent from the solution,
 * stores the request as pending and shows a guide or launches the target. The pending request is
 * settled by a home or recent-apps key press, or by cancelPermissionRequest or finishRequest. Each
 * of these reports the live permission state and clears it. init must run first: mContext backs
 * the state checks and the cache paths.
 */
package com.tencent.ngg.permission.specialpermission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.tencent.ngg.api.permission.PermissionCallback;
import com.tencent.ngg.api.permission.RequestSender;
import com.tencent.ngg.permission.specialpermission.manager.HomeEventWatchManager;
import com.tencent.ngg.permission.specialpermission.service.QDAccessibilityService;
import com.tencent.ngg.utils.CacheUtil;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.utils.MethodInvoker;
import com.tencent.ngg.utils.DeviceUtils2;
import com.tencent.ngg.wupdata.jce.GetPermissionSolutionResponse;
import com.tencent.ngg.wupdata.jce.PermissionSolution;
import com.tencent.ngg.wupdata.utils.FileUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SpecialPermissionManager {

    private SpecialPermissionManager()
    {
    }

    /**
     * volatile保证实例在多线程间可见
     */
    private static volatile SpecialPermissionManager instance = null;

    /**
     * Written by PermissionSolutionEngine.onSucceed with the wall-clock millis of each server
     * reply.
     */
    public long lastSolutionTime = 0;
    public long lastSyncTime = 0;
    /**
     * Set by init and null until then; used by getPermissionState, isOpGranted, the cache paths
     * and the onReturned/release calls on the pending request.
     */
    private Context mContext;

    /**
     * Keyed by PermissionSolution.types; loadSolutions may swap in a new map object from
     * SpecialPermissionGuide rather than filling this one.
     */
    private Map<Integer, PermissionSolution> solutions = new HashMap<>();
    /**
     * Double-checked locking: the unsynchronized read keeps later calls cheap, and the volatile
     * field makes the constructed instance visible to other threads.
     */
    public static SpecialPermissionManager getInstance()
    {
        if(null == instance)
        {
            synchronized (SpecialPermissionManager.class)
            {
                if(null == instance)
                {
                    instance = new SpecialPermissionManager();
                }
            }
        }
        return instance;
    }


    //当前等待结果的权限请求
    private PermissionRequestHandler pendingRequest = null;

    /**
     * Stays null when init is given a null sender, and then requestSolutions does nothing.
     */
    private PermissionSolutionEngine engine;

    public void init(RequestSender sender,Context context) {
        Logger2.logDebugTagged("SpecialPermissionManager", "SpecialPermissionManager<init>");

        mContext = context;

        if (sender != null) {
            engine = new PermissionSolutionEngine(sender);
        }
        // homeWatchListener is declared below this method but is a field initializer, so it is
        // already set when the constructor finishes.
        HomeEventWatchManager.getInstance(context).addListener(homeWatchListener);

    }

    /**
     * A home or recent-apps key press settles any pending request through updatePermissionState;
     * with none pending it only logs.
     */
    public HomeEventWatchManager.HomeEventListener homeWatchListener = new HomeEventWatchManager.HomeEventListener() {

        @Override
        public void onHomeKey() {
            Logger2.logInfoTagged(TAG,"PermissionManager >> onHomePressed");
            updatePermissionState();
        }

        @Override
        public void onRecentApps() {
            Logger2.logInfoTagged(TAG,"PermissionManager >> onHomeLongPressed");
            updatePermissionState();
        }
    };

    /**
     * 权限状态，用于调用方获取，某权限授予状态
     */
    public enum PermissionState
    {
        //已授予
        GRANTED,
        //已拒绝
        DENIED,
        //无法确定
        UNKNOWN,
    }

    /**
     * Only types 0 to 6 start a request; any other type returns without touching the callback.
     * Each of the three results is forwarded to the callback when it is non-null.
     */
    public void requestPermissionWithCallback(int type, Context context, final PermissionCallback callback)
    {
        switch (type)
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // getInstance() is this same singleton, so this is an ordinary requestPermission
                // call with a task that maps its results onto the callback.
                getInstance().requestPermission(context, new BaseOrderRequestTask(type) {
                    @Override
                    public void onGranted() {
                        Logger2.logInfoTagged(TAG, "权限授予成功. type=" + type);
                        if(null != callback)
                        {
                            callback.onPermissionGranted(type);
                        }
                    }

                    @Override
                    public void onDenied() {
                        Logger2.logInfoTagged(TAG, "权限请求被拒绝. type=" + type);
                        if(null != callback)
                        {
                            callback.onPermissionDenied(type);
                        }
                    }


                    @Override
                    public void onFinished() {
                        Logger2.logInfoTagged(TAG, "权限请求完成. type=" + type);
                        if(null != callback)
                        {
                            callback.onPermissionRequestFinish(type);
                        }
                    }
                });
                break;
        }
    }


    /**
     * The cache step runs first so that server entries win over built-in ones. If no cache exists,
     * the map keeps whatever it already held.
     */
    public void loadSolutions() {
        Map<Integer, PermissionSolution> externalSolutions = null;

        GetPermissionSolutionResponse cacheReponse = loadCachedSolutions();
        if (cacheReponse != null) {
            Logger2.logInfoTagged(TAG, "云端方案不为空，直接使用云端方案.");
            solutions.clear();
            for (PermissionSolution solution : cacheReponse.solutions) {
                // Keyed by types; if two cached solutions share a type, the later one replaces the
                // earlier.
                solutions.put(solution.types, solution);

                Logger2.logInfoTagged(TAG, "type=" + solution.types + ". solution=" + solution.pkgName + " | " + solution.pageClass
                                            + " | " + solution.action
                                            + " | " + solution.uri
                                            + " |" + solution.params);
                if (solution.guideText != null) {
                    for (String item : solution.guideText) {
                        Logger2.logInfoTagged(TAG, item);
                    }
                }
                if (solution.guidePicUrl != null) {
                    for (String item : solution.guidePicUrl) {
                        Logger2.logInfoTagged(TAG, item);
                    }
                }
            }
        }

        // At most one built-in table is chosen. Some branches choose none, e.g. Huawei with an
        // EMUI outside 3.0/3.1 below SDK 23, leaving externalSolutions null. Example: MIUI "8.x"
        // on SDK 23 skips the "5" branch and takes getMiuiOverlayActionSolutions.
        if (DeviceUtils2.isHuawei()) {
            String emuiVersion = DeviceUtils2.getEmuiVersion();
            // Prefix matching, so "3.0.1" counts as 3.0; "3.0" is tested before "3.1".
            if (emuiVersion.startsWith("3.0")) {
                /**
                 * 华为emui3.0的方案
                 */
                externalSolutions = SpecialPermissionGuide.getHuaweiSolutions();
            } else if (emuiVersion.startsWith("3.1")) {
                /**
                 *华为emui3.1的方案
                 */
                externalSolutions = SpecialPermissionGuide.getHuaweiSystemSolutions();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                /**
                 * 6.0及以上的方案
                 */
                externalSolutions = SpecialPermissionGuide.getOverlayActionSolutions();
            }
        } else if (DeviceUtils2.isMiui()) {
            if (DeviceUtils2.getMiuiVersion().startsWith("5")) {
                externalSolutions = SpecialPermissionGuide.getMiuiSolutions();
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    externalSolutions = SpecialPermissionGuide.getMiuiPermEditorSolutions();
                } else {
                    externalSolutions = SpecialPermissionGuide.getMiuiOverlayActionSolutions();
                }
            }
        } else if (DeviceUtils2.isMeizu()) {
            externalSolutions = SpecialPermissionGuide.getMeizuSolutions();
        } else if (DeviceUtils2.is360Ui()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                externalSolutions = SpecialPermissionGuide.getSettingsOverlayPageSolutions();
            } else {
                externalSolutions = SpecialPermissionGuide.getStandardSolutions();
            }
        } else if (DeviceUtils2.isCoolpad()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                externalSolutions = SpecialPermissionGuide.getYulongSolutions();
            } else {
                externalSolutions = SpecialPermissionGuide.getStepGuideSolutions();
            }
        } else if (DeviceUtils2.isLenovo()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                externalSolutions = SpecialPermissionGuide.getLenovoSolutions();
            } else {
                externalSolutions = SpecialPermissionGuide.getLenovoOverlayActionSolutions();
            }
        } else if (DeviceUtils2.isNubiaOrZte()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                externalSolutions = SpecialPermissionGuide.getZteSolutions();
            } else {
                externalSolutions = SpecialPermissionGuide.getCommonSolutions();
            }
        } else if (DeviceUtils2.isLetv()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                externalSolutions = SpecialPermissionGuide.getLetvSolutions();
            } else {
                externalSolutions = SpecialPermissionGuide.getAppDetailGuideSolutions();
            }
        } else if (DeviceUtils2.isVivo()) {
            String vivoVersion = DeviceUtils2.getVivoVersion();
            // "2" matches any version starting with 2, e.g. "2.5". The 3.x branches then split on
            // SDK level, and any other version gets a table only on SDK 23 or higher.
            if (vivoVersion.startsWith("2")) {
                externalSolutions = SpecialPermissionGuide.getVivoSolutions();
            } else if (vivoVersion.startsWith("3.0")) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    externalSolutions = SpecialPermissionGuide.getVivoPermissionManagerSolutions();
                } else {
                    externalSolutions = SpecialPermissionGuide.getVivoOverlayActionSolutions();
                }
            } else if (vivoVersion.startsWith("3.1")) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    externalSolutions = SpecialPermissionGuide.getVivoSystemUiSolutions();
                } else {
                    externalSolutions = SpecialPermissionGuide.getVivoStepGuideSolutions();
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                externalSolutions = SpecialPermissionGuide.getVivoSystemUiOverlayActionSolutions();
            }
        } else if (DeviceUtils2.isOppo()) {
            String oppoRomVersion = DeviceUtils2.getOppoRomVersion();
            // As with vivo, each prefix stands for a version family, and unmatched versions below
            // SDK 23 get no built-in table.
            if (oppoRomVersion.startsWith("2.0")) {
                externalSolutions = SpecialPermissionGuide.getOppoColorSolutions();
            } else if (oppoRomVersion.startsWith("2.1")) {
                externalSolutions = SpecialPermissionGuide.getOppoSafeSolutions();
            } else if (oppoRomVersion.startsWith("3")) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    externalSolutions = SpecialPermissionGuide.getColorOsSolutions();
                } else {
                    externalSolutions = SpecialPermissionGuide.getColorOsOverlayActionSolutions();
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                externalSolutions = SpecialPermissionGuide.getColorOsSystemSolutions();
            }
        }

        // Empty only when the cache gave nothing and the map was already empty; the map is then
        // replaced by the base table for this SDK level before the vendor table is merged in.
        if (solutions.isEmpty()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                solutions = SpecialPermissionGuide.getNotificationDetailSolutions();
            } else {
                solutions = SpecialPermissionGuide.getBasicSolutions();
            }
        }

        // Merge fills gaps only. Example: cache holds types 0 and 3 and the vendor table holds 0,
        // 1 and 2; type 0 stays the cached one and types 1 and 2 are added.
        if (solutions != null && externalSolutions != null && !externalSolutions.isEmpty()) {
            Iterator iterable
                    = externalSolutions.entrySet().iterator();

            while (null != iterable && iterable.hasNext()) {
                Map.Entry<Integer, PermissionSolution> entry = (Map.Entry<Integer, PermissionSolution>) iterable.next();
                if (entry != null) {
                    Integer key = entry.getKey();
                    PermissionSolution solution = solutions.get(key);
                    //用本地方案填充云端取不到的方案
                    if (solution == null) {
                        solution = entry.getValue();
                        if (solution != null) {
                            // Null entries in the built-in table are skipped, so a type whose
                            // value is null stays absent.
                            solutions.put(key, solution);
                        }
                    }
                }
            }
        }

        // 打印方案
        for (Map.Entry<Integer, PermissionSolution> entry : solutions.entrySet()) {

            PermissionSolution solution = entry.getValue();

            Logger2.logInfoTagged(TAG, "type=" + solution.types + ". solution=" + solution.pkgName + " | " + solution.pageClass
                                        + " | " + solution.action
                                        + " | " + solution.uri
                                        + " |" + solution.params
                                        + " | " + solution.guideText
                                        + " | " + solution.guidePicUrl);
        }

    }


    /**
     * Each early exit settles the request right away and leaves pendingRequest unchanged: a type
     * with no solution and an Intent that cannot be built end in onFinished, and an already
     * granted type ends in onGranted. Types above 3 always read UNKNOWN, so they always go on to a
     * launch.
     */
    public void requestPermission(Context context, BaseOrderRequestTask request) {
        Logger2.logInfoTagged(TAG, "requestPermission >> 开始请求权限。 type=" + request.type + ". context=" + context);

        // Loads the map on first use when init has run but loadSolutions has not.
        if (solutions.isEmpty()) {
            Logger2.logInfoTagged(TAG, "requestPermission >> 方案为空，执行方案初始化..");
            loadSolutions();
        }

        PermissionSolution solution = solutions.get(request.type);
        if (solution == null) {
            Logger2.logErrorTagged(TAG, "requestPermission exception. no match solution!!! 权限对应的方案为空. type=" + request.type);
            request.onFinished();
            return;
        }

        PermissionState state = getPermissionState(request.type);
        if (state == PermissionState.GRANTED) {
            Logger2.logErrorTagged(TAG, "requestPermission already get. do callback!!! 权限已授予直接回调成功. type=" + request.type);
            request.onGranted();
            return;
        }

        Intent launcherIntent = buildIntent(context, solution);
        if (launcherIntent == null) {
            Logger2.logErrorTagged(TAG, "getLaunchIntentForPackage return null. pkgName=" + solution.pkgName);
            request.onFinished();
            return;
        }

        // The caller's Activity class name is kept on the task only when the context is an
        // Activity.
        if (context instanceof Activity) {
            request.preActivityClassName = context.getClass().getCanonicalName();
        }
        request.setIntent(launcherIntent);

        Logger2.logInfoTagged(TAG, "requestPermission. 开始启动目标页面..");
        // Replaces any earlier pending request without calling that request's callbacks.
        pendingRequest = request;

        // When the task shows no guide view, the target is launched right away; otherwise it is
        // left to the task.
        if (!request.tryShowGuideView(context)) {
            request.launchTarget(context);
        }

    }


    /**
     * Builds the Intent from whichever fields are non-empty: action, then package, then an
     * explicit component when pageClass is also given, then uri data and string extras. Example:
     * empty action, pkgName "x" and empty pageClass gives x's launcher Intent. This is the only
     * case that can return null, when x has no launch Intent.
     */
    private Intent buildIntent(Context context, PermissionSolution solution) {

        Intent launcherIntent = new Intent();

        if (!TextUtils.isEmpty(solution.action)) {
            Logger2.logInfoTagged(TAG, "requestPermission. action不为空，使用action创建Intent. action=" + solution.action);
            launcherIntent.setAction(solution.action);
        }

        if (!TextUtils.isEmpty(solution.pkgName) && TextUtils.isEmpty(solution.pageClass)) {
            Logger2.logInfoTagged(TAG, "requestPermission. pkgName不为空，设置pkg. pkgName=" + solution.pkgName);
            if (TextUtils.isEmpty(solution.action)) {
                // This replaces the Intent built so far; no action was set, so nothing is lost.
                launcherIntent = context.getPackageManager().getLaunchIntentForPackage(solution.pkgName);
                if (launcherIntent == null) return null;
            } else {
                launcherIntent.setPackage(solution.pkgName);
            }
        }

        if (!TextUtils.isEmpty(solution.pkgName) && !TextUtils.isEmpty(solution.pageClass)) {
            Logger2.logInfoTagged(TAG, "requestPermission. pkgName和pageClass不为空，使用Component创建Intent. pkgName=" +
                    solution.pkgName + ". pageClass=" + solution.pageClass);
            // An explicit component names the exact page, so it takes priority over the action
            // when the system resolves the Intent.
            launcherIntent.setComponent(new ComponentName(solution.pkgName, solution.pageClass));
        }

        if (!TextUtils.isEmpty(solution.uri)) {
            Logger2.logInfoTagged(TAG, "requestPermission. uri参数不为空，设置uri参数. uri=" + solution.uri);
            launcherIntent.setData(Uri.parse(solution.uri));
        }

        if (solution.params != null && !solution.params.isEmpty()) {
            Logger2.logInfoTagged(TAG, "requestPermission. params参数不为空，设置params参数. params=" + solution.params);
            Iterator iterator = solution.params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                Logger2.logInfoTagged(TAG, "requestPermission. 参数key=" + (String) entry.getKey() + ". 参数value=" + (String) entry.getValue());
                // Each params entry becomes a String extra under its key.
                launcherIntent.putExtra((String) entry.getKey(), (String) entry.getValue());
            }
        }


        // NEW_TASK lets a non-Activity context start the Intent, and CLEAR_TASK with it clears the
        // target's task first. EXCLUDE_FROM_RECENTS keeps the settings page out of the recent-apps
        // list.
        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        return launcherIntent;
    }


    /**
     * 更新当前请求状态，按当前权限状态回调
     */
    public synchronized void updatePermissionState() {
        // Maps the live state to exactly one of onGranted, onDenied or onFinished, then calls
        // onReturned. Unlike cancelPermissionRequest it does not call release. Types above 3
        // always read UNKNOWN here and so end in onFinished.
        Logger2.logInfoTagged(TAG, "PermissionManager >> updatePermisionState called.. mPendingRequest=" + pendingRequest);
        if (null != pendingRequest) {
            PermissionState state = getPermissionState(pendingRequest.getType());
            Logger2.logInfoTagged(TAG, "PermissionManager >> updatePermisionState called.. state=" + state.name() + ". type=" + pendingRequest.getType());
            if (state == PermissionState.GRANTED) {
                /**
                 * 执行已成功的回调
                 */
                pendingRequest.onGranted();
            } else if (state == PermissionState.DENIED) {
                /**
                 * 执行拒绝的回调
                 */
                pendingRequest.onDenied();
            } else {
                pendingRequest.onFinished();
            }

            pendingRequest.onReturned(mContext);

            // Clearing the request makes later key presses and onResume calls do nothing until the
            // next request.
            pendingRequest = null;
        }
    }

    /**
     * 取消当前请求，按当前权限状态回调并释放请求
     */
    public void cancelPermissionRequest() {
        // Reports the state the same way as updatePermissionState, and also calls release on the
        // request before clearing it.
        Logger2.logInfoTagged(TAG, "PermissionManager >> cancelPermissionRequest called.. mPendingRequest=" + pendingRequest);
        if (null != pendingRequest) {
            PermissionState state = getPermissionState(pendingRequest.getType());
            Logger2.logInfoTagged(TAG, "PermissionManager >> updatePermisionState called.. state=" + state.name() + ". type=" + pendingRequest.getType());
            if (state == PermissionState.GRANTED) {
                /**
                 * 执行已成功的回调
                 */
                pendingRequest.onGranted();
            } else if (state == PermissionState.DENIED) {
                /**
                 * 执行拒绝的回调
                 */
                pendingRequest.onDenied();
            } else {
                pendingRequest.onFinished();
            }

            pendingRequest.onReturned(mContext);
            pendingRequest.release(mContext);
            pendingRequest = null;
        }
    }


    /**
     * While a request is pending, each resume of the host launches the target again.
     */
    public void onResume(Context context) {
        if (pendingRequest != null) {
            pendingRequest.launchTarget(context);
        }
    }


    /**
     * 查询权限的授予状态，目前检测悬浮窗、使用情况访问、辅助功能和通知栏权限，其余类型返回UNKNOWN
     * @param type
     * @return PermissionState
     */
    public PermissionState getPermissionState(int type) {
        // Only types 0 to 3 are checked; any other type stays UNKNOWN.
        PermissionState state = PermissionState.UNKNOWN;

        switch (type) {

            case 0:
                /**
                 * 检测系统悬浮窗权限
                 */
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !DeviceUtils2.isMeizu() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    state = Settings.canDrawOverlays(mContext)
                            ? PermissionState.GRANTED
                            : PermissionState.DENIED;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    state = isOpGranted(24)
                            ? PermissionState.GRANTED
                            : PermissionState.DENIED;
                } else {
                    state = PermissionState.GRANTED;
                }
                break;
            // isUsageStatsGranted is false below SDK 21, so on those devices this type always
            // reads DENIED.
            case 1:
                /**
                 * 获取访问使用统计数据权限
                 */
                state = isUsageStatsGranted()
                        ? PermissionState.GRANTED
                        : PermissionState.DENIED;
                break;
            // Granted only when this app's QDAccessibilityService appears among the enabled
            // accessibility services.
            case 2:
                /**
                 * 辅助功能权限
                 */
                state =isAccessibilityEnabled()
                        ? PermissionState.GRANTED
                        : PermissionState.DENIED;
                break;
            case 3:
                /**
                 * 通知栏权限
                 */
                state =  NotificationManagerCompat.from(mContext).areNotificationsEnabled()
                        ? PermissionState.GRANTED
                        : PermissionState.DENIED;
                break;
        }
        return state;
    }

    public PermissionSolution getSolution(int type) {
        return solutions.get(type);
    }

    /**
     * 通过反射调用AppOpsManager.checkOp检查指定操作是否被允许
     */
    public boolean isOpGranted(int requestedOp) {
        // Calls AppOpsManager.checkOp through reflection with the op code, the calling uid and
        // this package. Outside a binder call, Binder.getCallingUid returns this process's own
        // uid. Any mode other than MODE_ALLOWED, or any exception, yields false.
        Object opsManager = mContext.getSystemService(Context.APP_OPS_SERVICE);

        Object[] params1 = new Object[3];
        params1[0] = requestedOp;
        params1[1] = Binder.getCallingUid();
        params1[2] = mContext.getPackageName();

        try {
            int mode = ((Integer) MethodInvoker.callDeclared(opsManager, "checkOp", params1)).intValue();
            if (mode == AppOpsManager.MODE_ALLOWED)
            {
                Logger2.logInfoTagged(TAG, "isPermissinGet = true. opCode = " + requestedOp);
                return true;
            }

        } catch (Throwable e) {
            // 反射调用失败时按未授予处理
        }
        Logger2.logInfoTagged(TAG, "isPermissinGet = " + false + ". opCode = " + requestedOp);
        return false;
    }

    /**
     * @desc 判断辅助功能是否开启
     */
    private boolean isAccessibilityEnabled() {

        // The expected entry is "package/fully.qualified.ClassName". It is compared without case
        // against each colon-separated entry of the enabled-services setting; a null setting or
        // any exception yields false.
        String service = mContext.getPackageName() + "/" + QDAccessibilityService.class.getCanonicalName();
        try {
            TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

            String settingValue = Settings.Secure.getString(mContext.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();
                    Logger2.logInfoTagged(TAG, "isAccessibilitySettingsOn, accessibilityService :: " + accessibilityService);
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        Logger2.logInfoTagged(TAG, "isAccessibilitySettingsOn，Accessibility is switched on!");
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * @desc 判断是否有访问使用统计数据权限
     */
    @SuppressLint("InlinedApi")
    public boolean isUsageStatsGranted()
    {
        // Only SDK 21 and up is checked, through checkOpNoThrow with this process's uid; SDK 19
        // and 20 fall through to false. A mode such as MODE_DEFAULT also reads as not granted.
        boolean isHasPermisson = false;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            AppOpsManager appOpsManager = (AppOpsManager)mContext.getSystemService(Context.APP_OPS_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    if (appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), mContext.getPackageName()) == AppOpsManager.MODE_ALLOWED)
                        isHasPermisson = true;
                } catch (Throwable e) {
                    Logger2.logThrowableTagged(TAG, "checkUsagestatsPermission", e);
                    e.printStackTrace();
                }
            }
        }

        return isHasPermisson;
    }

    /**
     * OPPO机型上，当前请求的方案为模板2或悬浮窗权限未授予时需要显示引导
     */
    public boolean shouldShowGuide()
    {
        // Returns true only when DeviceUtils2.isOppo() is true and a pending request has a solution.
        // Guide template 2 alone is enough. Otherwise type 0 must be anything but GRANTED.
        if(DeviceUtils2.isOppo())
        {
            PermissionSolution solution = null;
            if(pendingRequest != null) solution = solutions.get(pendingRequest.getType());
            // The overlay state (type 0) is checked whatever the pending type is. Example: on OPPO
            // with pending type 1 and guideTemplate 0, the result is true only while the overlay
            // permission is not GRANTED.
            return (null != solution && (solution.guideTemplate == 2 || getPermissionState(0) != SpecialPermissionManager.PermissionState.GRANTED));
        }
        return false;
    }

    private final static String TAG = "SpecialPermissionManager";

    public void saveSolutions(GetPermissionSolutionResponse response) {
        // Writes under the app's files directory with the name "permission_solution_config";
        // loadCachedSolutions reads the same path and name, so the two must stay in step.
        CacheUtil.saveStruct(mContext.getFilesDir().getAbsolutePath() + FileUtil.APP_SDCARD_UNAMOUNT_ROOT_PATH + "/cache", "permission_solution_config", null, response);
    }

    public GetPermissionSolutionResponse loadCachedSolutions() {
        // Returns the cached reply, or whatever CacheUtil gives when nothing is stored; callers
        // treat null as no cache.
        return (GetPermissionSolutionResponse) CacheUtil.loadStruct(mContext.getFilesDir().getAbsolutePath() + FileUtil.APP_SDCARD_UNAMOUNT_ROOT_PATH + "/cache", "permission_solution_config", null, GetPermissionSolutionResponse.class);
    }

    public void requestSolutions() {
        // Does nothing when init was not called or was given a null sender.
        if (engine != null) engine.requestSolutions();
    }

    /** The guide page opens before the target page where the guide has to be shown first. */
    public boolean isGuideEnabled() {
        // Gives the same answer as shouldShowGuide.
        return shouldShowGuide();
    }

    /** Ends the pending request with the permission's current state. */
    public void finishRequest() {
        // Goes through updatePermissionState, so the pending request gets its result and
        // onReturned but no release, unlike cancelPermissionRequest.
        updatePermissionState();
    }
}
