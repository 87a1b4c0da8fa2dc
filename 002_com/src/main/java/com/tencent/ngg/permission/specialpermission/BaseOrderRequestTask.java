/*
 * Drives one special-permission request, identified by an integer type, from opening a settings
 * screen to returning to the app. launchTarget starts the intent given through setIntent, then
 * starts a Timer that polls the permission state, and shows a guide as a floating window or as
 * PermissionGuideActivity. When the poller sees GRANTED, it stops the timer, brings the app back
 * and finishes the request on the main thread; when the check limit is reached, it finishes the
 * request without bringing the app back. onReturned stops polling and removes the floating guide,
 * and release brings the app back. setIntent must be called before launchTarget.
 */
package com.tencent.ngg.permission.specialpermission;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.ngg.permission.specialpermission.activity.PermissionGuideActivity;
import com.tencent.ngg.permission.specialpermission.view.GuideFloatView;
import com.tencent.ngg.utils.DeviceUtils2;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.utils.RomInfo;
import com.tencent.ngg.wupdata.jce.PermissionSolution;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BaseOrderRequestTask implements PermissionRequestHandler {
    /**
     * Selects both the permission state that is polled and the solution that is looked up. Only
     * values 0 to 6 start or stop monitoring; any other value leaves startGuide and onReturned
     * without effect on the timer.
     */
    public int type;
    /**
     * At most one timer is live at a time: startTimerCheck replaces it under the instance lock and
     * stopTimerCheck sets it to null.
     */
    private Timer timer = null;

    private Intent targetIntent;
    /**
     * Set when a guide is scheduled and cleared only by hideGuideView, so a second showGuideView
     * call in between returns false.
     */
    private boolean guideShowing = false;
    /**
     * Activity class name, within this app's package, that backToApp opens; when empty, the
     * package's launch intent is used instead.
     */
    public String preActivityClassName;

    public BaseOrderRequestTask(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return this.type;
    }

    /**
     * Each type from 0 to 6 gets a monitor for the same type, run at once and then every 1500 ms.
     * For example, type 3 outside Meizu devices is checked for about 100 × 1.5 = 150 seconds
     * before the request times out.
     */
    public void startGuide(Context context) {
        switch (this.type) {
            case 0:
                startTimerCheck(new PermissionMonitorTask(context, 0), 1500);
                break;
            case 1:
                startTimerCheck(new PermissionMonitorTask(context, 1), 1500);
                break;
            case 2:
                startTimerCheck(new PermissionMonitorTask(context, 2), 1500);
                break;
            case 3:
                startTimerCheck(new PermissionMonitorTask(context, 3), 1500);
                break;
            case 4:
                startTimerCheck(new PermissionMonitorTask(context, 4), 1500);
                break;
            case 5:
                startTimerCheck(new PermissionMonitorTask(context, 5), 1500);
                break;
            case 6:
                startTimerCheck(new PermissionMonitorTask(context, 6), 1500);
                break;
            default:
                break;
        }
    }

    /**
     * Returns false and shows nothing if a guide is already up, there is no solution for this
     * type, the solution has no guide text, or its template is 0 or 2. Otherwise it marks the
     * guide as shown and returns true before the view appears, because the display is posted to
     * the main looper.
     */
    private boolean showGuideView(final Context context) {
        Logger2.logInfoTagged("PermissionManager", "showGuideView called..");
        if (guideShowing) {
            Logger2.logErrorTagged("PermissionManager", "showGuideView. already play guide view. return!");
            return false;
        }

        final PermissionSolution solution = SpecialPermissionManager.getInstance().getSolution(type);
        if (solution == null) {
            Logger2.logErrorTagged("PermissionManager", "showGuideView. but solution is null!");
            return false;
        }

        if (solution.guideText == null || solution.guideText.size() == 0) {
            Logger2.logErrorTagged("PermissionManager", "showGuideView. 云端未配置引导文案，不显示引导视图");
            return false;
        }
        if (solution.guideTemplate == 2 || solution.guideTemplate == 0) {
            Logger2.logErrorTagged("PermissionManager", "showGuideView. 当前配置的是图文形式引导，由于没有网络图片无法拉取，故不显示引导视图");
            return false;
        }

        guideShowing = true;
        boolean bUseOverlayWindow = false;

        // Use the floating window when the overlay permission (type 0) is granted or on older non-Oppo/MIUI systems
        if (solution.guideTemplate != 2
                && (SpecialPermissionManager.getInstance().getPermissionState(0) == SpecialPermissionManager.PermissionState.GRANTED
                || Build.VERSION.SDK_INT <= Build.VERSION_CODES.N && !DeviceUtils2.isOppo() && !DeviceUtils2.isMiui()))
        {
            bUseOverlayWindow = true;
        }

        // Both branches post to the main looper, so this method can be called from a thread that
        // is not the UI thread.
        if (bUseOverlayWindow)
        {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Logger2.logInfoTagged("PermissionManager", "showGuideView start createView..");

                    FloatingWindowManager.getInstance().showView(GuideFloatView.class, FloatingWindowManager.Scene.PERMISSION_GUIDE);

                    // getView can return null if showView did not attach a view, so data is set
                    // only when the view exists.
                    GuideFloatView floatView = (GuideFloatView) FloatingWindowManager.getInstance().getView(GuideFloatView.class, FloatingWindowManager.Scene.PERMISSION_GUIDE);
                    Logger2.logInfoTagged("PermissionManager", "showGuideView start setData..");
                    if (floatView != null) {//判空处理
                        String[] guideText = null;
                        if (solution.guideText != null) {
                            // The lists are turned into arrays; an array stays null when the
                            // solution lacks that list, and setData then receives null.
                            guideText = solution.guideText.toArray(new String[]{});
                        }

                        String[] guideImage = null;
                        if (solution.guidePicUrl != null) {
                            guideImage = solution.guidePicUrl.toArray(new String[0]);
                        }

                        floatView.setData(solution.guideTemplate, guideText, guideImage);
                    }
                }
            });
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Logger2.logInfoTagged("PermissionManager", "showGuideView by native activity..");
                        Intent intent = new Intent();
                        intent.setClass(context, PermissionGuideActivity.class);
                        intent.putStringArrayListExtra("guide_text", solution.guideText);
                        intent.putStringArrayListExtra("guide_image", solution.guidePicUrl);
                        // Passes the solution's own types field, not this task's type.
                        intent.putExtra("permission_type", solution.types);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        // Any failure to start the activity is caught and logged, and guideShowing
                        // stays true until hideGuideView runs.
                        context.startActivity(intent);
                    } catch (Throwable e) {
                        Logger2.logErrorTagged("PermissionManager", "showGuideView by native activity. start activity exception..");
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
        return true;
    }

    @Override
    public void onReturned(Context context) {
        Logger2.logInfoTagged("PermissionManager", "stopMonitorPermissionState called. type=" + type);
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                stopTimerCheck();
                break;
            default:
                break;
        }
        hideGuideView();
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onGranted() {
    }

    @Override
    public void onDenied() {
    }

    @Override
    public void release(Context context) {
        backToApp(context);
    }

    /**
     * Checks the manager's guide switch first; launchTarget calls showGuideView directly and does
     * not consult this switch.
     */
    public boolean tryShowGuideView(Context context) {
        if (SpecialPermissionManager.getInstance().isGuideEnabled()) {
            return showGuideView(context);
        }
        return false;
    }

    @Override
    public void launchTarget(Context context) {
        List<ResolveInfo> appList = context.getPackageManager().queryIntentActivities(targetIntent, PackageManager.GET_META_DATA);
        if ((appList != null && appList.size() > 0) || type == 6) {
            try {
                if (type != 6) {
                    // If this throws, startGuide and showGuideView are skipped and control falls
                    // through to the failure path below.
                    context.startActivity(targetIntent);
                }
                startGuide(context);
                showGuideView(context);
                return;
            } catch (Throwable o) {
                Logger2.logErrorTagged("PermissionManager", "启动权限设置页面异常，方案失效了. request.type=" + type + ". intent=" + targetIntent);
                o.printStackTrace();
            }
        }
        Logger2.logErrorTagged("PermissionManager", "权限设置页面intent失效. request.type=" + type + ". intent=" + targetIntent);
        Toast.makeText(context, "无法打开权限设置页面，请前往系统设置中开启", Toast.LENGTH_SHORT).show();
        SpecialPermissionManager.getInstance().finishRequest();
        String rom[] = RomInfo.getRomInfo();
        if (rom != null) {
            int length = rom.length;
        }
    }

    public void setIntent(Intent intent) {
        targetIntent = intent;
    }

    /**
     * The flag is cleared at once, but the view is removed later on the main thread. The hasView
     * check makes the call harmless when the activity path was used or no guide was shown.
     */
    private void hideGuideView() {
        Logger2.logInfoTagged("PermissionManager", "hideGuideView called.");
        if (guideShowing) {
            guideShowing = false;
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (FloatingWindowManager.getInstance().hasView((GuideFloatView.class), FloatingWindowManager.Scene.PERMISSION_GUIDE)) {
                    Logger2.logInfoTagged("PermissionManager", "hideGuideView GuideFloatView is showing. remove float view..");
                    FloatingWindowManager.getInstance().removeView2((GuideFloatView.class), FloatingWindowManager.Scene.PERMISSION_GUIDE, true);
                } else {
                    Logger2.logInfoTagged("PermissionManager", "hideGuideView GuideFloatView not showing. do nothing..");
                }
            }
        });
    }

    /**
     * Synchronized together with stopTimerCheck on this instance, so a start and a stop cannot
     * interleave; stopping first cancels any monitor from an earlier call.
     */
    private synchronized void startTimerCheck(TimerTask permissionMonitorTask, long period) {
        stopTimerCheck();

        Logger2.logInfoTagged("PermissionManager", "startTimerCheck..");
        timer = new Timer();
        // A delay of 0 makes the first check run right away on the timer's own thread.
        timer.schedule(permissionMonitorTask, 0, period);
    }

    /**
     * The monitor calls this from inside its own run on the timer thread; Timer allows cancel
     * there and lets the current run finish.
     */
    private synchronized void stopTimerCheck() {
        Logger2.logInfoTagged("PermissionManager", "stopTimerCheck..");
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Targets preActivityClassName in this package, or else the launch intent. Nothing happens
     * when context is null or the package has no launch intent.
     */
    private void backToApp(Context context) {

        if (context == null) {
            return;
        }
        Intent intent = new Intent();

        if (!TextUtils.isEmpty(preActivityClassName)) {
            Logger2.logInfoTagged("PermissionManager", "backToApp. preActivityClassName=" + preActivityClassName);
            intent.setComponent(new ComponentName(context.getPackageName(), preActivityClassName));
        } else {
            Logger2.logInfoTagged("PermissionManager", "backToApp. preActivityClassName is null. launch app " + context.getPackageName());
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }

        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            // This branch is taken only when the context's own class is the previous activity; a
            // null preActivityClassName never matches, so it goes to the else branch.
            if (context.getClass().getCanonicalName().equals(preActivityClassName)) {
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    // For an Activity context, the component is set to that activity itself, so
                    // with SINGLE_TOP it can be reused instead of stacked.
                    intent.setComponent(((Activity) context).getComponentName());
                }
                try {
                    context.startActivity(intent);
                } catch (Exception ex) {
                    Logger2.logThrowable("PermissionManager", ex);
                }
            } else {
                // The start goes through the application context, which is not an Activity, so
                // NEW_TASK is added before it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.getApplicationContext().startActivity(intent);
                } catch (Exception ex) {
                    Logger2.logThrowable("PermissionManager", ex);
                }
            }
        }
    }

    private class PermissionMonitorTask extends TimerTask {
        private int checkCount = 0;
        /**
         * The constructor overwrites this value: 40 on Meizu devices and 100 elsewhere.
         */
        private int maxChecks = 40;
        private int permissionType;
        private Context context;

        public PermissionMonitorTask(Context context, int permissionType) {
            this.permissionType = permissionType;
            if (DeviceUtils2.isMeizu()) {
                maxChecks = 40;
            } else {
                maxChecks = 100;
            }
            this.context = context;
        }

        @Override
        public void run() {
            // On GRANTED, the timer is stopped at once, while backToApp and finishRequest are
            // posted to the main thread because they start activities. The count check below still
            // runs in this same tick.
            if (SpecialPermissionManager.PermissionState.GRANTED == SpecialPermissionManager.getInstance().getPermissionState(permissionType)) {
                Logger2.logInfoTagged("PermissionManager", "权限授予成功，结束监听。 type=" + permissionType + ". state=" + SpecialPermissionManager.getInstance().getPermissionState(permissionType).name()
                        + ". currentTimes=" + checkCount + ". maxTimes=" + maxChecks);
                stopTimerCheck();

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        backToApp(context);
                        SpecialPermissionManager.getInstance().finishRequest();
                    }
                });
            }
            // checkCount reaches maxChecks after maxChecks ticks, so the timeout fires on tick
            // maxChecks + 1; with 100 this is the 101st run, about 150 seconds after the start.
            if (checkCount >= maxChecks) {
                Logger2.logInfoTagged("PermissionManager", "权限请求超时，结束监听。 type=" + permissionType + ". state=" + SpecialPermissionManager.getInstance().getPermissionState(permissionType).name()
                        + ". currentTimes=" + checkCount + ". maxTimes=" + maxChecks);
                stopTimerCheck();
                SpecialPermissionManager.getInstance().finishRequest();
            } else {
                checkCount++;
                Logger2.logInfoTagged("PermissionManager", "检查权限状态。 currentTimes=" + checkCount);
            }
        }
    }
}
