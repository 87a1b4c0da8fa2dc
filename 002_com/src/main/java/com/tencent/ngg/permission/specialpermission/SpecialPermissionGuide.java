/*
 * Builds lookup tables that map an integer permission-type key to a PermissionSolution record
 * saying which settings screen to open for that permission and which guide lines to show while the
 * user is there. Each public method returns one variant of the table and creates a new HashMap
 * holding new PermissionSolution objects, each stored under its own types value: 0 overlay, 1
 * usage access, 2 accessibility, 3 notifications, 4 launch or auto-start, 5 app detail or
 * permission page. The only shared state is the cached app label, which getAppLabel resolves once
 * through the PackageManager and inserts into guide text. getPackageName2 supplies the package
 * name used in "package:" URIs and extras. Variants differ only in how each key's target is
 * written: a bare intent action, an action with a URI, an action with extras, or a package with or
 * without an activity class.
 */
package com.tencent.ngg.permission.specialpermission;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.ngg.utils.ApplicationContextUtil;
import com.tencent.ngg.wupdata.jce.PermissionSolution;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SpecialPermissionGuide {
    /**
     * Cached display label of the running app, filled lazily by getAppLabel and shared by every
     * table builder. A null or empty value means the label has not been resolved, so a lookup that
     * stored "" is tried again on the next call instead of being kept.
     */
    private static String appLabel;

    /**
     * Returns the running app's package name from the shared application context. This value goes
     * into every "package:" URI and every package-name extra below; for example "package:" plus
     * "com.example.app" gives "package:com.example.app", the form the platform app-details screen
     * expects in its data URI.
     */
    private static String getPackageName2() {
        return ApplicationContextUtil.getContext().getPackageName();
    }

    /**
     * Resolves the app's user-visible label on first use and then reuses it. On a cache miss it
     * asks the PackageManager for this package's PackageInfo with flags 0 and loads the label from
     * its ApplicationInfo. Builders call it once per guide line, so one build can call it several
     * times, but after the first successful resolution the later calls only read the cached field.
     * There is no synchronization, so two threads that both find the cache empty may each run the
     * lookup and store the same label.
     */
    private static String getAppLabel() {
        // TextUtils.isEmpty is true for both null and "", so a cached empty label counts as no
        // label and the lookup runs again.
        if (TextUtils.isEmpty(appLabel)) {
            PackageInfo packageInfo = null;
            try {
                // The catch covers the checked NameNotFoundException; if it is thrown, packageInfo
                // stays null and the code continues to the fallback below.
                packageInfo = ApplicationContextUtil.getContext().getPackageManager()
                        .getPackageInfo(ApplicationContextUtil.getContext().getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                // The exception is only printed, not rethrown, so callers building a table never
                // see it; they just get an empty label.
                e.printStackTrace();
            }
            // A null PackageInfo gives "", which leaves the cache empty. Guide lines built in that
            // state show an empty name, for example "请找到''，并开启悬浮窗权限", and the next call to this
            // method tries the lookup again.
            appLabel = packageInfo != null ? (packageInfo.applicationInfo.loadLabel(
                    ApplicationContextUtil.getContext().getPackageManager()).toString()) : "";
        }
        return appLabel;
    }


    /**
     * Builds the variant whose overlay entry (key 0) names a specific activity in a system-manager
     * package, and whose notification (3) and launch (4) entries use custom intent actions instead
     * of platform ones. Each block creates a new PermissionSolution, sets types, and puts it under
     * that same types value, so the map key always equals the entry's own types field. If two
     * blocks ever used the same types number, the later put would replace the earlier entry
     * without warning. In this variant the notification and app-detail entries set neither
     * guideTemplate nor guideText.
     */
    public static Map<Integer, PermissionSolution> getHuaweiSolutions() {
        Map<Integer, PermissionSolution> permissionSolutions = new HashMap<>();

        // 无障碍
        PermissionSolution accessibilityService = new PermissionSolution();
        // Key 2 opens the platform accessibility settings list by action alone, with no URI,
        // because that list covers every service rather than one app.
        accessibilityService.types = 2;
        accessibilityService.action = "android.settings.ACCESSIBILITY_SETTINGS";
        // guideTemplate is set to 1 on every entry that sets it; this class passes the number
        // through and never reads it.
        accessibilityService.guideTemplate = 1;
        // Each entry gets its own new list, so guide lists are never shared between entries or
        // between tables, and a caller can change one without affecting another.
        accessibilityService.guideText = new ArrayList<>();
        // The label is read when the table is built, not when it is shown; with a label of "Demo"
        // the line becomes "请找到'Demo'，打开对应开关，将自动完成所需权限申请，请放心使用。".
        accessibilityService.guideText.add("请找到'" + getAppLabel() + "'，打开对应开关，将自动完成所需权限申请，请放心使用。");
        permissionSolutions.put(accessibilityService.types, accessibilityService);

        // 查看使用情况
        PermissionSolution usageStats = new PermissionSolution();
        // Key 1 targets the platform usage-access settings screen, again by action only, and its
        // single guide line asks the user to turn on the usage-viewing permission for this app.
        usageStats.types = 1;
        usageStats.action = "android.settings.USAGE_ACCESS_SETTINGS";
        usageStats.guideTemplate = 1;
        usageStats.guideText = new ArrayList<>();
        usageStats.guideText.add("请找到'" + getAppLabel() + "'，并开启'查看使用情况'权限");
        permissionSolutions.put(usageStats.types, usageStats);

        // 悬浮窗
        PermissionSolution overlay = new PermissionSolution();
        // The overlay target here is a component: pkgName and pageClass together name one
        // activity. No action or URI is set, so nothing in this record tells that activity which
        // app to show.
        overlay.types = 0;
        overlay.pkgName = "com.huawei.systemmanager";
        overlay.pageClass = "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity";
        overlay.guideTemplate = 1;
        overlay.guideText = new ArrayList<>();
        overlay.guideText.add("请找到'" + getAppLabel() + "'，并开启悬浮窗权限");
        permissionSolutions.put(overlay.types, overlay);

        // 通知栏权限
        PermissionSolution notification = new PermissionSolution();
        notification.types = 3;
        // The notification entry carries only an action string, with no URI or extras, and sets no
        // guideTemplate or guideText in this variant.
        notification.action = "huawei.intent.action.NOTIFICATIONMANAGER";
        permissionSolutions.put(notification.types, notification);

        // 系统权限管理
        PermissionSolution appLaunch = new PermissionSolution();
        appLaunch.types = 4;
        // The launch entry is also a bare custom action, with no package information attached.
        appLaunch.action = "huawei.intent.action.HSM_BOOTAPP_MANAGER";
        appLaunch.guideTemplate = 1;
        permissionSolutions.put(appLaunch.types, appLaunch);

        // 跳转到应用信息页
        PermissionSolution appDetail = new PermissionSolution();
        appDetail.types = 5;
        // APPLICATION_DETAILS_SETTINGS is the platform app-info screen; it reads the target app
        // from the data URI, which is why the "package:" URI is set on the next line.
        appDetail.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        appDetail.uri = "package:" + getPackageName2();
        permissionSolutions.put(appDetail.types, appDetail);

        // The returned map holds six entries with keys 0 through 5; as a HashMap it has no defined
        // iteration order, so callers should look entries up by key rather than rely on order.
        return permissionSolutions;
    }

    /**
     * Produces the same six launch targets and guide lines as getHuaweiSolutions, but here every
     * entry sets guideTemplate to 1, including notification and app detail. The two variants
     * therefore differ only in those template fields on keys 3 and 5.
     */
    public static Map<Integer, PermissionSolution> getHuaweiSystemSolutions() {
        Map<Integer, PermissionSolution> permissionSolutions = new HashMap<>();

        // 无障碍
        PermissionSolution accessibilityService = new PermissionSolution();
        accessibilityService.types = 2;
        accessibilityService.action = "android.settings.ACCESSIBILITY_SETTINGS";
        accessibilityService.guideTemplate = 1;
        accessibilityService.guideText = new ArrayList<>();
        accessibilityService.guideText.add("请找到'" + getAppLabel() + "'，打开对应开关，将自动完成所需权限申请，请放心使用。");
        permissionSolutions.put(accessibilityService.types, accessibilityService);

        // 查看使用情况
        PermissionSolution usageStats = new PermissionSolution();
        usageStats.types = 1;
        usageStats.action = "android.settings.USAGE_ACCESS_SETTINGS";
        usageStats.guideTemplate = 1;
        usageStats.guideText = new ArrayList<>();
        usageStats.guideText.add("请找到'" + getAppLabel() + "'，并开启'查看使用情况'权限");
        permissionSolutions.put(usageStats.types, usageStats);

        // 悬浮窗
        PermissionSolution overlay = new PermissionSolution();
        overlay.types = 0;
        overlay.pkgName = "com.huawei.systemmanager";
        overlay.pageClass = "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity";
        overlay.guideTemplate = 1;
        overlay.guideText = new ArrayList<>();
        overlay.guideText.add("请找到'" + getAppLabel() + "'，并开启悬浮窗权限");
        permissionSolutions.put(overlay.types, overlay);

        // 通知栏权限
        PermissionSolution notification = new PermissionSolution();
        notification.types = 3;
        notification.action = "huawei.intent.action.NOTIFICATIONMANAGER";
        // Unlike the previous variant, the notification entry sets guideTemplate here, though it
        // still has no guideText.
        notification.guideTemplate = 1;
        permissionSolutions.put(notification.types, notification);

        // 系统权限管理
        PermissionSolution appLaunch = new PermissionSolution();
        appLaunch.types = 4;
        appLaunch.action = "huawei.intent.action.HSM_BOOTAPP_MANAGER";
        // The launch entry sets its fields fully before the put below; a PermissionSolution's
        // fields are stored on the object, and the map holds the same object, so setting fields
        // after the put would still change the stored entry.
        appLaunch.guideTemplate = 1;

        permissionSolutions.put(appLaunch.types, appLaunch);

        // 跳转到应用信息页
        PermissionSolution appDetail = new PermissionSolution();
        appDetail.types = 5;
        appDetail.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        appDetail.uri = "package:" + getPackageName2();
        // The app-detail entry also sets guideTemplate in this variant, which is the other
        // difference from the previous table.
        appDetail.guideTemplate = 1;
        permissionSolutions.put(appDetail.types, appDetail);

        return permissionSolutions;
    }

    /**
     * Uses the platform overlay-permission action with this app's package URI for key 0, and keeps
     * the custom notification and launch actions of the first variant. The accessibility guide is
     * split into two numbered steps. The usage entry sets no guideText at all, so code that reads
     * key 1's guide lines from this table gets whatever PermissionSolution holds by default, not a
     * list built here.
     */
    public static Map<Integer, PermissionSolution> getOverlayActionSolutions() {
        Map<Integer, PermissionSolution> permissionSolutions = new HashMap<>();
        // 无障碍
        PermissionSolution accessibilityService = new PermissionSolution();
        accessibilityService.types = 2;
        accessibilityService.action = "android.settings.ACCESSIBILITY_SETTINGS";
        accessibilityService.guideTemplate = 1;
        accessibilityService.guideText = new ArrayList<>();
        // The guide lines are stored in step order: the first tells the user to find and open the
        // app's entry, and the second tells them to turn on the function, so list index matches
        // step number.
        accessibilityService.guideText.add("第一步：找到【" + getAppLabel() + "】，点击进入");
        accessibilityService.guideText.add("第二步：开启辅助功能");
        permissionSolutions.put(accessibilityService.types, accessibilityService);

        // 查看使用情况
        PermissionSolution usageStats = new PermissionSolution();
        usageStats.types = 1;
        usageStats.action = "android.settings.USAGE_ACCESS_SETTINGS";
        usageStats.guideTemplate = 1;
        // Key 1 is put with only types, action and guideTemplate set; no guideText list is created
        // for it.
        permissionSolutions.put(usageStats.types, usageStats);

        // 悬浮窗
        PermissionSolution overlay = new PermissionSolution();
        overlay.types = 0;
        // Settings.ACTION_MANAGE_OVERLAY_PERMISSION is the platform constant whose value is
        // "android.settings.action.MANAGE_OVERLAY_PERMISSION", the same string several later
        // variants write as a literal. With the package URI on the next line the screen opens on
        // this app.
        overlay.action = Settings.ACTION_MANAGE_OVERLAY_PERMISSION;
        overlay.uri = "package:" + getPackageName2();
        overlay.guideTemplate = 1;
        overlay.guideText = new ArrayList<>();
        overlay.guideText.add("请找到'" + getAppLabel() + "'，并开启悬浮窗权限");
        permissionSolutions.put(overlay.types, overlay);

        // 通知栏权限
        PermissionSolution notification = new PermissionSolution();
        notification.types = 3;
        // The notification entry reuses the same custom action as the first two variants, while
        // the overlay entry above uses the platform action.
        notification.action = "huawei.intent.action.NOTIFICATIONMANAGER";
        notification.guideTemplate = 1;
        permissionSolutions.put(notification.types, notification);

        // 其他权限
        PermissionSolution appLaunch = new PermissionSolution();
        appLaunch.types = 4;
        // The inline label for this block differs from the first variant, but the target is the
        // same custom action.
        appLaunch.action = "huawei.intent.action.HSM_BOOTAPP_MANAGER";
        appLaunch.guideTemplate = 1;

        permissionSolutions.put(appLaunch.types, appLaunch);

        // 跳转到应用信息页
        PermissionSolution appDetail = new PermissionSolution();
        appDetail.types = 5;
        appDetail.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        // App detail is the same platform app-info screen with the package URI as in the earlier
        // variants.
        appDetail.uri = "package:" + getPackageName2();
        appDetail.guideTemplate = 1;
        permissionSolutions.put(appDetail.types, appDetail);

        return permissionSolutions;
    }

    /**
     * Builds a variant where the overlay and app-detail entries both open the platform app-info
     * screen, with URIs built through Uri.fromParts instead of string concatenation. The
     * notification entry names only the "com.android.settings" package and no activity, and the
     * launch entry uses a custom action. Keys 0 and 5 therefore open the same screen but remain
     * separate objects with separate guide settings.
     */
    public static Map<Integer, PermissionSolution> getMiuiSolutions() {
        Map<Integer, PermissionSolution> permissionSolutions = new HashMap<>();

        // 无障碍
        PermissionSolution accessibilityService = new PermissionSolution();
        accessibilityService.types = 2;
        accessibilityService.action = "android.settings.ACCESSIBILITY_SETTINGS";
        accessibilityService.guideTemplate = 1;
        accessibilityService.guideText = new ArrayList<>();
        accessibilityService.guideText.add("请找到'" + getAppLabel() + "'，打开对应开关，将自动完成所需权限申请，请放心使用。");
        permissionSolutions.put(accessibilityService.types, accessibilityService);

        // 查看使用情况
        PermissionSolution usageStats = new PermissionSolution();
        usageStats.types = 1;
        usageStats.action = "android.settings.USAGE_ACCESS_SETTINGS";
        usageStats.guideTemplate = 1;
        usageStats.guideText = new ArrayList<>();
        usageStats.guideText.add("请找到'" + getAppLabel() + "'，并开启'查看使用情况'权限");
        permissionSolutions.put(usageStats.types, usageStats);

        // 悬浮窗
        PermissionSolution overlay = new PermissionSolution();
        overlay.types = 0;
        // The overlay entry does not open a dedicated overlay screen here; it opens the app-info
        // page, and the guide line asks the user to turn on the floating-window permission from
        // there.
        overlay.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        // Uri.fromParts("package", name, null).toString() places the name in the scheme-specific
        // part. A package name uses only letters, digits, dots and underscores, none of which are
        // encoded, so the result equals the concatenated form, for example
        // "package:com.example.app".
        overlay.uri = Uri.fromParts("package", getPackageName2(), null).toString();
        overlay.guideTemplate = 1;
        overlay.guideText = new ArrayList<>();
        overlay.guideText.add("请找到'" + getAppLabel() + "'，并开启悬浮窗权限");
        permissionSolutions.put(overlay.types, overlay);

        // 通知栏权限
        PermissionSolution notification = new PermissionSolution();
        notification.types = 3;
        // Only a package is given, with no page class or action, so which screen inside that
        // package opens depends on how the record is turned into a launch.
        notification.pkgName = "com.android.settings";
        notification.guideTemplate = 1;
        permissionSolutions.put(notification.types, notification);

        // 自启动
        PermissionSolution appLaunch = new PermissionSolution();
        appLaunch.types = 4;
        // The launch entry uses a custom action with no URI or extras.
        appLaunch.action = "miui.intent.action.OP_AUTO_START";
        appLaunch.guideTemplate = 1;
        permissionSolutions.put(appLaunch.types, appLaunch);

        // 跳转到应用信息页
        PermissionSolution appDetail = new PermissionSolution();
        appDetail.types = 5;
        appDetail.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        // Key 5 builds its URI the same way as key 0, giving the identical "package:" string.
        appDetail.uri = Uri.fromParts("package", getPackageName2(), null).toString();
        appDetail.guideTemplate = 1;
        permissionSolutions.put(appDetail.types, appDetail);

        return permissionSolutions;
    }

    /**
     * Same as getMiuiSolutions for keys 1 to 4, but the overlay and app-detail entries both use a
     * permission-editor action and pass this app's package as an "extra_pkgname" parameter instead
     * of a URI. Those two entries therefore point at the same screen and differ only in their
     * guide text, since key 5 carries none.
     */
    public static Map<Integer, PermissionSolution> getMiuiPermEditorSolutions() {
        Map<Integer, PermissionSolution> permissionSolutions = new HashMap<>();

        // 无障碍
        PermissionSolution accessibilityService = new PermissionSolution();
        accessibilityService.types = 2;
        accessibilityService.action = "android.settings.ACCESSIBILITY_SETTINGS";
        accessibilityService.guideTemplate = 1;
        accessibilityService.guideText = new ArrayList<>();
        accessibilityService.guideText.add("请找到'" + getAppLabel() + "'，打开对应开关，将自动完成所需权限申请，请放心使用。");
        permissionSolutions.put(accessibilityService.types, accessibilityService);

        // 查看使用情况
        PermissionSolution usageStats = new PermissionSolution();
        usageStats.types = 1;
        usageStats.action = "android.settings.USAGE_ACCESS_SETTINGS";
        usageStats.guideTemplate = 1;
        usageStats.guideText = new ArrayList<>();
        usageStats.guideText.add("请找到'" + getAppLabel() + "'，并开启'查看使用情况'权限");
        permissionSolutions.put(usageStats.types, usageStats);

        // 悬浮窗
        PermissionSolution overlay = new PermissionSolution();
        overlay.types = 0;
        overlay.action = "miui.intent.action.APP_PERM_EDITOR";
        // params is a new HashMap on each entry; the map is not shared, and here it holds one
        // pair, for example "extra_pkgname" mapped to "com.example.app".
        overlay.params = new HashMap<>();
        // The package name is read through getPackageName2 at build time and stored as a plain
        // string value.
        overlay.params.put("extra_pkgname", getPackageName2());
        overlay.guideTemplate = 1;
        overlay.guideText = new ArrayList<>();
        overlay.guideText.add("请找到'" + getAppLabel() + "'，并开启悬浮窗权限");
        permissionSolutions.put(overlay.types, overlay);

        // 通知栏权限
        PermissionSolution notification = new PermissionSolution();
        notification.types = 3;
        notification.pkgName = "com.android.settings";
        notification.guideTemplate = 1;
        permissionSolutions.put(notification.types, notification);

        // 自启动
        PermissionSolution appLaunch = new PermissionSolution();
        appLaunch.types = 4;
        appLaunch.action = "miui.intent.action.OP_AUTO_START";
        appLaunch.guideTemplate = 1;
        permissionSolutions.put(appLaunch.types, appLaunch);

        // 应用权限管理
        PermissionSolution appDetail = new PermissionSolution();
        appDetail.types = 5;
        // Key 5 repeats key 0's action and extra, so both entries lead to the same screen while
        // staying separate objects with their own params maps.
        appDetail.action = "miui.intent.action.APP_PERM_EDITOR";
        appDetail.params = new HashMap<>();
        appDetail.params.put("extra_pkgname", getPackageName2());
        appDetail.guideTemplate = 1;
        permissionSolutions.put(appDetail.types, appDetail);

        return permissionSolutions;
    }

    /**
     * Like getMiuiPermEditorSolutions except for key 0, which uses the platform overlay-permission
     * action, written as a literal, with this app's "package:" URI. Notification still names only
     * the settings package, launch keeps its custom action, and app detail keeps the
     * permission-editor action with the "extra_pkgname" parameter.
     */
    public static Map<Integer, PermissionSolution> getMiuiOverlayActionSolutions() {
        Map<Integer, PermissionSolution> permissionSolutions = new HashMap<>();

        // 无障碍
        PermissionSolution accessibilityService = new PermissionSolution();
        accessibilityService.types = 2;
        accessibilityService.action = "android.settings.ACCESSIBILITY_SETTINGS";
        accessibilityService.guideTemplate = 1;
        accessibilityService.guideText = new ArrayList<>();
        accessibilityService.guideText.add("请找到'" + getAppLabel() + "'，打开对应开关，将自动完成所需权限申请，请放心使用。");
        permissionSolutions.put(accessibilityService.types, accessibilityService);

        // 查看使用情况
        PermissionSolution usageStats = new PermissionSolution();
        usageStats.types = 1;
        usageStats.action = "android.settings.USAGE_ACCESS_SETTINGS";
        usageStats.guideTemplate = 1;
        usageStats.guideText = new ArrayList<>();
        usageStats.guideText.add("请找到'" + getAppLabel() + "'，并开启'查看使用情况'权限");
        permissionSolutions.put(usageStats.types, usageStats);

        // 悬浮窗
        PermissionSolution overlay = new PermissionSolution();
        overlay.types = 0;
        // This literal is the same string as Settings.ACTION_MANAGE_OVERLAY_PERMISSION, so the
        // entry targets the same screen as the variants that use the constant.
        overlay.action = "android.settings.action.MANAGE_OVERLAY_PERMISSION";
        overlay.uri = "package:" + getPackageName2();
        overlay.guideTemplate = 1;
        overlay.guideText = new ArrayList<>();
        overlay.guideText.add("请找到'" + getAppLabel() + "'，并开启悬浮窗权限");
        permissionSolutions.put(overlay.types, overlay);

        // 通知栏权限
        PermissionSolution notification = new PermissionSolution();
        notification.types = 3;
        notification.pkgName = "com.android.settings";
        notification.guideTemplate = 1;
        permissionSolutions.put(notification.types, notification);

        // 自启动
        PermissionSolution appLaunch = new PermissionSolution();
        appLaunch.types = 4;
        appLaunch.action = "miui.intent.action.OP_AUTO_START";
        appLaunch.guideTemplate = 1;
        permissionSolutions.put(appLaunch.types, appLaunch);

        // 应用权限管理
        PermissionSolution appDetail = new PermissionSolution();
        appDetail.types = 5;
        // App detail keeps the permission-editor action and package extra, so key 5 here opens a
        // different screen from key 0.
        appDetail.action = "miui.intent.action.APP_PERM_EDITOR";
        appDetail.params = new HashMap<>();
        appDetail.params.put("extra_pkgname", getPackageName2());
        appDetail.guideTemplate = 1;
        permissionSolutions.put(appDetail.types, appDetail);

        return permissionSolutions;
    }

    /**
     * Builds a variant where keys 0, 3, 4 and 5 all use a single custom security action, each with
     * its own params map holding this app's package under the "packageName" key. The four entries
     * therefore open the same screen and differ only in types and guide text: only the overlay
     * entry has a guide line.
     */
    public static Map<Integer, PermissionSolution> getMeizuSolutions() {
        Map<Integer, PermissionSolution> permissionSolutions = new HashMap<>();

        // 无障碍
        PermissionSolution accessibilityService = new PermissionSolution();
        accessibilityService.types = 2;
        accessibilityService.action = "android.settings.ACCESSIBILITY_SETTINGS";
        accessibilityService.guideTemplate = 1;
        accessibilityService.guideText = new ArrayList<>();
        accessibilityService.guideText.add("请找到'" + getAppLabel() + "'，打开对应开关，将自动完成所需权限申请，请放心使用。");
        permissionSolutions.put(accessibilityService.types, accessibilityService);

        // 查看使用情况
        PermissionSolution usageStats = new PermissionSolution();
        usageStats.types = 1;
        usageStats.action = "android.settings.USAGE_ACCESS_SETTINGS";
        usageStats.guideTemplate = 1;
        usageStats.guideText = new ArrayList<>();
        usageStats.guideText.add("请找到'" + getAppLabel() + "'，并开启'查看使用情况'权限");
        permissionSolutions.put(usageStats.types, usageStats);

        // 悬浮窗
        PermissionSolution overlay = new PermissionSolution();
        overlay.types = 0;
        overlay.action = "com.meizu.safe.security.SHOW_APPSEC";
        // Each entry creates its own params map, so changing the extras of one entry does not
        // affect the other three that share this action.
        overlay.params = new HashMap<>();
        // The extra key here is "packageName", not the "extra_pkgname" key used by the
        // permission-editor variants.
        overlay.params.put("packageName", getPackageName2());
        overlay.guideTemplate = 1;
        overlay.guideText = new ArrayList<>();
        overlay.guideText.add("请找到'" + getAppLabel() + "'，并开启悬浮窗权限");
        permissionSolutions.put(overlay.types, overlay);

        // 通知栏权限
        PermissionSolution notification = new PermissionSolution();
        notification.types = 3;
        // The notification entry reuses the overlay entry's action and extra.
        notification.action = "com.meizu.safe.security.SHOW_APPSEC";
        notification.params = new HashMap<>();
        notification.params.put("packageName", getPackageName2());
        notification.guideTemplate = 1;
        permissionSolutions.put(notification.types, notification);

        // 自启动
        PermissionSolution appLaunch = new PermissionSolution();
        appLaunch.types = 4;
        // The launch entry uses the same action and extra again.
        appLaunch.action = "com.meizu.safe.security.SHOW_APPSEC";
        appLaunch.params = new HashMap<>();
        appLaunch.params.put("packageName", getPackageName2());
        appLaunch.guideTemplate = 1;
        permissionSolutions.put(appLaunch.types, appLaunch);

        // 应用权限管理
        PermissionSolution appDetail = new PermissionSolution();
        appDetail.types = 5;
        // App detail is the fourth entry on this action; it sets no guide text.
        appDetail.action = "com.meizu.safe.security.SHOW_APPSEC";
        appDetail.params = new HashMap<>();
        appDetail.params.put("packageName", getPackageName2());
        appDetail.guideTemplate = 1;
        permissionSolutions.put(appDetail.types, appDetail);

        return permissionSolutions;
    }

    /**
     * Builds a variant where the overlay entry names an overlay-settings activity inside the
     * "com.android.settings" package, and keys 3, 4 and 5 all fall back to the platform app-info
     * screen with this app's "package:" URI.
     */
    public static Map<Integer, PermissionSolution> getSettingsOverlayPageSolutions() {
        Map<Integer, PermissionSolution> permissionSolutions = new HashMap<>();

        // 无障碍
        PermissionSolution accessibilityService = new PermissionSolution();
        accessibilityService.types = 2;
        accessibilityService.action = "android.settings.ACCESSIBILITY_SETTINGS";
        accessibilityService.guideTemplate = 1;
        accessibilityService.guideText = new ArrayList<>();
        accessibilityService.guideText.add("请找到'" + getAppLabel() + "'，打开对应开关，将自动完成所需权限申请，请放心使用。");
        permissionSolutions.put(accessibilityService.types, accessibilityService);

        // 查看使用情况
        PermissionSolution usageStats = new PermissionSolution();
        usageStats.types = 1;
        usageStats.action = "android.settings.USAGE_ACCESS_SETTINGS";
        usageStats.guideTemplate = 1;
        usageStats.guideText = new ArrayList<>();
        usageStats.guideText.add("请找到'" + getAppLabel() + "'，并开启'查看使用情况'权限");
        permissionSolutions.put(usageStats.types, usageStats);

        // 悬浮窗
        PermissionSolution overlay = new PermissionSolution();
        overlay.types = 0;
        overlay.pkgName = "com.android.settings";
        // The "$" is the binary-name separator for a nested class:
        // Settings$OverlaySettingsActivity names a class declared inside Settings, and component
        // class names must use that form rather than a dot.
        overlay.pageClass = "com.android.settings.Settings$OverlaySettingsActivity";
        overlay.guideTemplate = 1;
        overlay.guideText = new ArrayList<>();
        overlay.guideText.add("请找到'" + getAppLabel() + "'，并开启悬浮窗权限");
        permissionSolutions.put(overlay.types, overlay);

        // 通知栏权限
        PermissionSolution notification = new PermissionSolution();
        notification.types = 3;
        // Notification has no dedicated screen in this variant; it opens the app-info page, the
        // same target as keys 4 and 5.
        notification.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        notification.uri = "package:" + getPackageName2();
        notification.guideTemplate = 1;
        permissionSolutions.put(notification.types, notification);

        // 自启动
        PermissionSolution appLaunch = new PermissionSolution();
        appLaunch.types = 4;
        // Launch also opens the app-info page, so in this variant keys 3, 4 and 5 differ only in
        // their types value.
        appLaunch.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        appLaunch.uri = "package:" + getPackageName2();
        appLaunch.guideTemplate = 1;
        permissionSolutions.put(appLaunch.types, appLaunch);

        // 跳转到应用信息页
        PermissionSolution appDetail = new PermissionSolution();
        appDetail.types = 5;
        appDetail.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        appDetail.uri = "package:" + getPackageName2();
        appDetail.guideTemplate = 1;
        permissionSolutions.put(appDetail.types, appDetail);

        return permissionSolutions;
    }

    /**
     * Platform-only variant: every target is a platform settings action. Key 0 uses the
     * overlay-permission action with this app's package URI, and keys 3, 4 and 5 all open the
     * app-info screen with the same "package:" URI. All six keys from 0 to 5 are present, and
     * every entry sets guideTemplate to 1.
     */
    public static Map<Integer, PermissionSolution> getStandardSolutions() {
        Map<Integer, PermissionSolution> permissionSolutions = new HashMap<>();

        // 无障碍
        PermissionSolution accessibilityService = new PermissionSolution();
        accessibilityService.types = 2;
        accessibilityService.action = "android.settings.ACCESSIBILITY_SETTINGS";
        accessibilityService.guideTemplate = 1;
        accessibilityService.guideText = new ArrayList<>();
        accessibilityService.guideText.add("请找到'" + getAppLabel() + "'，打开对应开关，将自动完成所需权限申请，请放心使用。");
        permissionSolutions.put(accessibilityService.types, accessibilityService);

        // 查看使用情况
        PermissionSolution usageStats = new PermissionSolution();
        usageStats.types = 1;
        usageStats.action = "android.settings.USAGE_ACCESS_SETTINGS";
        usageStats.guideTemplate = 1;
        usageStats.guideText = new ArrayList<>();
        usageStats.guideText.add("请找到'" + getAppLabel() + "'，并开启'查看使用情况'权限");
        permissionSolutions.put(usageStats.types, usageStats);

        // 悬浮窗
        PermissionSolution overlay = new PermissionSolution();
        overlay.types = 0;
        // This literal equals Settings.ACTION_MANAGE_OVERLAY_PERMISSION; the URI on the next line
        // narrows the screen to this app.
        overlay.action = "android.settings.action.MANAGE_OVERLAY_PERMISSION";
        overlay.uri = "package:" + getPackageName2();
        overlay.guideTemplate = 1;
        overlay.guideText = new ArrayList<>();
        overlay.guideText.add("请找到'" + getAppLabel() + "'，并开启悬浮窗权限");
        permissionSolutions.put(overlay.types, overlay);

        // 通知栏权限
        PermissionSolution notification = new PermissionSolution();
        notification.types = 3;
        // Notification, launch and detail share one target; only the keys they are stored under
        // tell them apart.
        notification.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        notification.uri = "package:" + getPackageName2();
        notification.guideTemplate = 1;
        permissionSolutions.put(notification.types, notification);

        // 自启动
        PermissionSolution appLaunch = new PermissionSolution();
        appLaunch.types = 4;
        appLaunch.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        appLaunch.uri = "package:" + getPackageName2();
        appLaunch.guideTemplate = 1;
        permissionSolutions.put(appLaunch.types, appLaunch);

        // 跳转到应用信息页
        PermissionSolution appDetail = new PermissionSolution();
        appDetail.types = 5;
        appDetail.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        appDetail.uri = "package:" + getPackageName2();
        appDetail.guideTemplate = 1;
        permissionSolutions.put(appDetail.types, appDetail);

        return permissionSolutions;
    }

    /**
     * Same as getStandardSolutions except for the overlay entry, which names an app-list activity
     * in a security-center package, and for the guide text. Here the accessibility and usage lines
     * wrap the label in 【】 brackets, while the overlay line keeps straight quotes.
     */
    public static Map<Integer, PermissionSolution> getYulongSolutions() {
        Map<Integer, PermissionSolution> permissionSolutions = new HashMap<>();

        // 无障碍
        PermissionSolution accessibilityService = new PermissionSolution();
        accessibilityService.types = 2;
        accessibilityService.action = "android.settings.ACCESSIBILITY_SETTINGS";
        accessibilityService.guideTemplate = 1;
        accessibilityService.guideText = new ArrayList<>();
        // With a label of "Demo" this gives "请找到【Demo】，打开对应开关，将自动完成所需权限申请，请放心使用。"; an empty label
        // gives empty brackets.
        accessibilityService.guideText.add("请找到【" + getAppLabel() + "】，打开对应开关，将自动完成所需权限申请，请放心使用。");
        permissionSolutions.put(accessibilityService.types, accessibilityService);

        // 查看使用情况
        PermissionSolution usageStats = new PermissionSolution();
        usageStats.types = 1;
        usageStats.action = "android.settings.USAGE_ACCESS_SETTINGS";
        usageStats.guideTemplate = 1;
        usageStats.guideText = new ArrayList<>();
        // The permission name is bracketed too: "请找到【Demo】，并开启【查看使用情况】权限".
        usageStats.guideText.add("请找到【" + getAppLabel() + "】，并开启【查看使用情况】权限");
        permissionSolutions.put(usageStats.types, usageStats);

        // 悬浮窗
        PermissionSolution overlay = new PermissionSolution();
        overlay.types = 0;
        // The overlay target is a component with no URI or extras, so it is not pointed at this
        // app.
        overlay.pkgName = "com.yulong.android.seccenter";
        overlay.pageClass = "com.yulong.android.seccenter.dataprotection.ui.AppListActivity";
        overlay.guideTemplate = 1;
        overlay.guideText = new ArrayList<>();
        // This line still uses straight quotes, so text within one table is not quoted in a
        // uniform way.
        overlay.guideText.add("请找到'" + getAppLabel() + "'，并开启悬浮窗权限");
        permissionSolutions.put(overlay.types, overlay);

        // 通知栏权限
        PermissionSolution notification = new PermissionSolution();
        notification.types = 3;
        notification.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        notification.uri = "package:" + getPackageName2();
        notification.guideTemplate = 1;
        permissionSolutions.put(notification.types, notification);

        // 自启动
        PermissionSolution appLaunch = new PermissionSolution();
        appLaunch.types = 4;
        appLaunch.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        appLaunch.uri = "package:" + getPackageName2();
        appLaunch.guideTemplate = 1;
        permissionSolutions.put(appLaunch.types, appLaunch);

        // 跳转到应用信息页
        PermissionSolution appDetail = new PermissionSolution();
        appDetail.types = 5;
        appDetail.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        appDetail.uri = "package:" + getPackageName2();
        appDetail.guideTemplate = 1;
        permissionSolutions.put(appDetail.types, appDetail);

        return permissionSolutions;
    }

    /**
     * Same targets as getStandardSolutions: platform overlay action with URI for key 0 and
     * app-info for keys 3 to 5. The accessibility guide is split into two numbered steps, and the
     * usage entry creates no guide list.
     */
    public static Map<Integer, PermissionSolution> getStepGuideSolutions() {
        Map<Integer, PermissionSolution> permissionSolutions = new HashMap<>();

        // 无障碍
        PermissionSolution accessibilityService = new PermissionSolution();
        accessibilityService.types = 2;
        accessibilityService.action = "android.settings.ACCESSIBILITY_SETTINGS";
        accessibilityService.guideTemplate = 1;
        accessibilityService.guideText = new ArrayList<>();
        // The app label is placed in 【】 in the first step, and the second step names the function
        // to enable; list order is step order.
        accessibilityService.guideText.add("第一步：找到【" + getAppLabel() + "】，点击进入");
        accessibilityService.guideText.add("第二步：开启辅助功能");
        permissionSolutions.put(accessibilityService.types, accessibilityService);

        // 查看使用情况
        PermissionSolution usageStats = new PermissionSolution();
        usageStats.types = 1;
        usageStats.action = "android.settings.USAGE_ACCESS_SETTINGS";
        usageStats.guideTemplate = 1;
        // Key 1 is stored with no guideText list in this variant.
        permissionSolutions.put(usageStats.types, usageStats);

        // 悬浮窗
        PermissionSolution overlay = new PermissionSolution();
        overlay.types = 0;
        // Overlay uses the literal platform action plus this app's package URI.
        overlay.action = "android.settings.action.MANAGE_OVERLAY_PERMISSION";
        overlay.uri = "package:" + getPackageName2();
        overlay.guideTemplate = 1;
        overlay.guideText = new ArrayList<>();
        overlay.guideText.add("请找到'" + getAppLabel() + "'，并开启悬浮窗权限");
        permissionSolutions.put(overlay.types, overlay);

        // 通知栏权限
        PermissionSolution notification = new PermissionSolution();
        notification.types = 3;
        notification.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        notification.uri = "package:" + getPackageName2();
        notification.guideTemplate = 1;
        permissionSolutions.put(notification.types, notification);

        // 自启动
        PermissionSolution appLaunch = new PermissionSolution();
        appLaunch.types = 4;
        appLaunch.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        appLaunch.uri = "package:" + getPackageName2();
        appLaunch.guideTemplate = 1;
        permissionSolutions.put(appLaunch.types, appLaunch);

        // 跳转到应用信息页
        PermissionSolution appDetail = new PermissionSolution();
        appDetail.types = 5;
        appDetail.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        appDetail.uri = "package:" + getPackageName2();
        appDetail.guideTemplate = 1;
        permissionSolutions.put(appDetail.types, appDetail);

        return permissionSolutions;
    }

    /**
     * Builds a variant whose overlay entry names the main activity of a safe-center package, whose
     * notification entry uses a custom action with no package attached, and whose launch and
     * detail entries open the platform app-info screen.
     */
    public static Map<Integer, PermissionSolution> getLenovoSolutions() {
        Map<Integer, PermissionSolution> permissionSolutions = new HashMap<>();

        // 无障碍
        PermissionSolution accessibilityService = new PermissionSolution();
        accessibilityService.types = 2;
        accessibilityService.action = "android.settings.ACCESSIBILITY_SETTINGS";
        accessibilityService.guideTemplate = 1;
        accessibilityService.guideText = new ArrayList<>();
        accessibilityService.guideText.add("请找到'" + getAppLabel() + "'，打开对应开关，将自动完成所需权限申请，请放心使用。");
        permissionSolutions.put(accessibilityService.types, accessibilityService);

        // 查看使用情况
        PermissionSolution usageStats = new PermissionSolution();
        usageStats.types = 1;
        usageStats.action = "android.settings.USAGE_ACCESS_SETTINGS";
        usageStats.guideTemplate = 1;
        usageStats.guideText = new ArrayList<>();
        usageStats.guideText.add("请找到'" + getAppLabel() + "'，并开启'查看使用情况'权限");
        permissionSolutions.put(usageStats.types, usageStats);

        // 悬浮窗
        PermissionSolution overlay = new PermissionSolution();
        overlay.types = 0;
        // The overlay component carries no package URI or extra, so the user has to find the app
        // inside that screen, as the guide line asks.
        overlay.pkgName = "com.lenovo.safecenter";
        overlay.pageClass = "com.lenovo.safecenter.MainTab.LeSafeMainActivity";
        overlay.guideTemplate = 1;
        overlay.guideText = new ArrayList<>();
        overlay.guideText.add("请找到'" + getAppLabel() + "'，并开启悬浮窗权限");
        permissionSolutions.put(overlay.types, overlay);

        // 通知栏权限
        PermissionSolution notification = new PermissionSolution();
        notification.types = 3;
        // The action string is used exactly as written and carries no package, so the screen it
        // opens is not pointed at this app.
        notification.action = "android.sysytemui.APP_NOTIFICATION_SETTINGS_MANAGER";
        notification.guideTemplate = 1;
        permissionSolutions.put(notification.types, notification);

        // 自启动
        PermissionSolution appLaunch = new PermissionSolution();
        appLaunch.types = 4;
        // Launch and detail both open the app-info page for this package.
        appLaunch.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        appLaunch.uri = "package:" + getPackageName2();
        appLaunch.guideTemplate = 1;
        permissionSolutions.put(appLaunch.types, appLaunch);

        // 跳转到应用信息页
        PermissionSolution appDetail = new PermissionSolution();
        appDetail.types = 5;
        appDetail.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        appDetail.uri = "package:" + getPackageName2();
        appDetail.guideTemplate = 1;
        permissionSolutions.put(appDetail.types, appDetail);

        return permissionSolutions;
    }

    /**
     * Same as getLenovoSolutions except for key 0, which uses the platform overlay-permission
     * action with this app's "package:" URI. Notification keeps the custom action, and keys 4 and
     * 5 keep the app-info screen.
     */
    public static Map<Integer, PermissionSolution> getLenovoOverlayActionSolutions() {
        Map<Integer, PermissionSolution> permissionSolutions = new HashMap<>();

        // 无障碍
        PermissionSolution accessibilityService = new PermissionSolution();
        accessibilityService.types = 2;
        accessibilityService.action = "android.settings.ACCESSIBILITY_SETTINGS";
        accessibilityService.guideTemplate = 1;
        accessibilityService.guideText = new ArrayList<>();
        accessibilityService.guideText.add("请找到'" + getAppLabel() + "'，打开对应开关，将自动完成所需权限申请，请放心使用。");
        permissionSolutions.put(accessibilityService.types, accessibilityService);

        // 查看使用情况
        PermissionSolution usageStats = new PermissionSolution();
        usageStats.types = 1;
        usageStats.action = "android.settings.USAGE_ACCESS_SETTINGS";
        usageStats.guideTemplate = 1;
        usageStats.guideText = new ArrayList<>();
        usageStats.guideText.add("请找到'" + getAppLabel() + "'，并开启'查看使用情况'权限");
        permissionSolutions.put(usageStats.types, usageStats);

        // 悬浮窗
        PermissionSolution overlay = new PermissionSolution();
        overlay.types = 0;
        // The only change from the previous variant is this overlay target; its guide line is the
        // same.
        overlay.action = "android.settings.action.MANAGE_OVERLAY_PERMISSION";
        overlay.uri = "package:" + getPackageName2();
        overlay.guideTemplate = 1;
        overlay.guideText = new ArrayList<>();
        overlay.guideText.add("请找到'" + getAppLabel() + "'，并开启悬浮窗权限");
        permissionSolutions.put(overlay.types, overlay);

        // 通知栏权限
        PermissionSolution notification = new PermissionSolution();
        notification.types = 3;
        notification.action = "android.sysytemui.APP_NOTIFICATION_SETTINGS_MANAGER";
        notification.guideTemplate = 1;
        permissionSolutions.put(notification.types, notification);

        // 自启动
        PermissionSolution appLaunch = new PermissionSolution();
        appLaunch.types = 4;
        appLaunch.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        appLaunch.uri = "package:" + getPackageName2();
        appLaunch.guideTemplate = 1;
        permissionSolutions.put(appLaunch.types, appLaunch);

        // 跳转到应用信息页
        PermissionSolution appDetail = new PermissionSolution();
        appDetail.types = 5;
        appDetail.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        appDetail.uri = "package:" + getPackageName2();
        appDetail.guideTemplate = 1;
        permissionSolutions.put(appDetail.types, appDetail);

        return permissionSolutions;
    }

    /**
     * Builds a variant whose overlay entry is a custom permission-scanner action with no URI or
     * extras, and whose keys 3, 4 and 5 all open the platform app-info screen for this package.
     */
    public static Map<Integer, PermissionSolution> getZteSolutions() {
        Map<Integer, PermissionSolution> permissionSolutions = new HashMap<>();

        // 无障碍
        PermissionSolution accessibilityService = new PermissionSolution();
        accessibilityService.types = 2;
        accessibilityService.action = "android.settings.ACCESSIBILITY_SETTINGS";
        accessibilityService.guideTemplate = 1;
        accessibilityService.guideText = new ArrayList<>();
        accessibilityService.guideText.add("请找到'" + getAppLabel() + "'，打开对应开关，将自动完成所需权限申请，请放心使用。");
        permissionSolutions.put(accessibilityService.types, accessibilityService);

        // 查看使用情况
        PermissionSolution usageStats = new PermissionSolution();
        usageStats.types = 1;
        usageStats.action = "android.settings.USAGE_ACCESS_SETTINGS";
        usageStats.guideTemplate = 1;
        usageStats.guideText = new ArrayList<>();
        usageStats.guideText.add("请找到'" + getAppLabel() + "'，并开启'查看使用情况'权限");
        permissionSolutions.put(usageStats.types, usageStats);

        // 悬浮窗
        PermissionSolution overlay = new PermissionSolution();
        overlay.types = 0;
        // No package is attached, so the guide line below is the only thing that tells the user
        // which app to look for.
        overlay.action = "com.zte.heartyservice.intent.action.startActivity.PERMISSION_SCANNER";
        overlay.guideTemplate = 1;
        overlay.guideText = new ArrayList<>();
        overlay.guideText.add("请找到'" + getAppLabel() + "'，并开启悬浮窗权限");
        permissionSolutions.put(overlay.types, overlay);

        // 通知栏权限
        PermissionSolution notification = new PermissionSolution();
        notification.types = 3;
        // Notification falls back to the app-info page, the same target as launch and detail.
        notification.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        notification.uri = "package:" + getPackageName2();
        notification.guideTemplate = 1;
        permissionSolutions.put(notification.types, notification);

        // 自启动
        PermissionSolution appLaunch = new PermissionSolution();
        appLaunch.types = 4;
        appLaunch.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        appLaunch.uri = "package:" + getPackageName2();
        appLaunch.guideTemplate = 1;
        permissionSolutions.put(appLaunch.types, appLaunch);

        // 跳转到应用信息页
        PermissionSolution appDetail = new PermissionSolution();
        appDetail.types = 5;
        appDetail.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        appDetail.uri = "package:" + getPackageName2();
        appDetail.guideTemplate = 1;
        permissionSolutions.put(appDetail.types, appDetail);

        return permissionSolutions;
    }

    /**
     * Produces entries with the same targets, template values and guide text as
     * getStandardSolutions. The two builders are independent copies, so editing one does not
     * change what the other returns.
     */
    public static Map<Integer, PermissionSolution> getCommonSolutions() {
        Map<Integer, PermissionSolution> permissionSolutions = new HashMap<>();

        // 无障碍
        PermissionSolution accessibilityService = new PermissionSolution();
        accessibilityService.types = 2;
        accessibilityService.action = "android.settings.ACCESSIBILITY_SETTINGS";
        accessibilityService.guideTemplate = 1;
        accessibilityService.guideText = new ArrayList<>();
        accessibilityService.guideText.add("请找到'" + getAppLabel() + "'，打开对应开关，将自动完成所需权限申请，请放心使用。");
        permissionSolutions.put(accessibilityService.types, accessibilityService);

        // 查看使用情况
        PermissionSolution usageStats = new PermissionSolution();
        usageStats.types = 1;
        usageStats.action = "android.settings.USAGE_ACCESS_SETTINGS";
        usageStats.guideTemplate = 1;
        usageStats.guideText = new ArrayList<>();
        usageStats.guideText.add("请找到'" + getAppLabel() + "'，并开启'查看使用情况'权限");
        permissionSolutions.put(usageStats.types, usageStats);

        // 悬浮窗
        PermissionSolution overlay = new PermissionSolution();
        overlay.types = 0;
        overlay.action = "android.settings.action.MANAGE_OVERLAY_PERMISSION";
        // The overlay URI is built by concatenation, like the standard variant.
        overlay.uri = "package:" + getPackageName2();
        overlay.guideTemplate = 1;
        overlay.guideText = new ArrayList<>();
        overlay.guideText.add("请找到'" + getAppLabel() + "'，并开启悬浮窗权限");
        permissionSolutions.put(overlay.types, overlay);

        // 通知栏权限
        PermissionSolution notification = new PermissionSolution();
        notification.types = 3;
        notification.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        notification.uri = "package:" + getPackageName2();
        notification.guideTemplate = 1;
        permissionSolutions.put(notification.types, notification);

        // 自启动
        PermissionSolution appLaunch = new PermissionSolution();
        appLaunch.types = 4;
        appLaunch.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        appLaunch.uri = "package:" + getPackageName2();
        appLaunch.guideTemplate = 1;
        permissionSolutions.put(appLaunch.types, appLaunch);

        // 跳转到应用信息页
        PermissionSolution appDetail = new PermissionSolution();
        appDetail.types = 5;
        appDetail.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        appDetail.uri = "package:" + getPackageName2();
        appDetail.guideTemplate = 1;
        permissionSolutions.put(appDetail.types, appDetail);

        return permissionSolutions;
    }

    /**
     * Builds a variant whose overlay entry names an app activity in a safe-center package, with
     * keys 3, 4 and 5 opening the platform app-info screen for this package.
     */
    public static Map<Integer, PermissionSolution> getLetvSolutions() {
        Map<Integer, PermissionSolution> permissionSolutions = new HashMap<>();

        // 无障碍
        PermissionSolution accessibilityService = new PermissionSolution();
        accessibilityService.types = 2;
        accessibilityService.action = "android.settings.ACCESSIBILITY_SETTINGS";
        accessibilityService.guideTemplate = 1;
        accessibilityService.guideText = new ArrayList<>();
        accessibilityService.guideText.add("请找到'" + getAppLabel() + "'，打开对应开关，将自动完成所需权限申请，请放心使用。");
        permissionSolutions.put(accessibilityService.types, accessibilityService);

        // 查看使用情况
        PermissionSolution usageStats = new PermissionSolution();
        usageStats.types = 1;
        usageStats.action = "android.settings.USAGE_ACCESS_SETTINGS";
        usageStats.guideTemplate = 1;
        usageStats.guideText = new ArrayList<>();
        usageStats.guideText.add("请找到'" + getAppLabel() + "'，并开启'查看使用情况'权限");
        permissionSolutions.put(usageStats.types, usageStats);

        // 悬浮窗
        PermissionSolution overlay = new PermissionSolution();
        overlay.types = 0;
        // The overlay target is a package and class with no data URI, so the guide line names the
        // app for the user to find.
        overlay.pkgName = "com.letv.android.letvsafe";
        overlay.pageClass = "com.letv.android.letvsafe.AppActivity";
        overlay.guideTemplate = 1;
        overlay.guideText = new ArrayList<>();
        overlay.guideText.add("请找到'" + getAppLabel() + "'，并开启悬浮窗权限");
        permissionSolutions.put(overlay.types, overlay);

        // 通知栏权限
        PermissionSolution notification = new PermissionSolution();
        notification.types = 3;
        // Notification, launch and detail share the app-info target, as in the standard variant.
        notification.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        notification.uri = "package:" + getPackageName2();
        notification.guideTemplate = 1;
        permissionSolutions.put(notification.types, notification);

        // 自启动
        PermissionSolution appLaunch = new PermissionSolution();
        appLaunch.types = 4;
        appLaunch.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        appLaunch.uri = "package:" + getPackageName2();
        appLaunch.guideTemplate = 1;
        permissionSolutions.put(appLaunch.types, appLaunch);

        // 跳转到应用信息页
        PermissionSolution appDetail = new PermissionSolution();
        appDetail.types = 5;
        appDetail.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        appDetail.uri = "package:" + getPackageName2();
        appDetail.guideTemplate = 1;
        permissionSolutions.put(appDetail.types, appDetail);

        return permissionSolutions;
    }

    /**
     * Same as getStandardSolutions except that the launch entry (key 4) also carries a guide line,
     * the same sentence used for accessibility. That gives the app-info screen opened for launch a
     * prompt, while key 5, which opens the same screen, has none.
     */
    public static Map<Integer, PermissionSolution> getAppDetailGuideSolutions() {
        Map<Integer, PermissionSolution> permissionSolutions = new HashMap<>();

        // 无障碍
        PermissionSolution accessibilityService = new PermissionSolution();
        accessibilityService.types = 2;
        accessibilityService.action = "android.settings.ACCESSIBILITY_SETTINGS";
        accessibilityService.guideTemplate = 1;
        accessibilityService.guideText = new ArrayList<>();
        accessibilityService.guideText.add("请找到'" + getAppLabel() + "'，打开对应开关，将自动完成所需权限申请，请放心使用。");
        permissionSolutions.put(accessibilityService.types, accessibilityService);

        // 查看使用情况
        PermissionSolution usageStats = new PermissionSolution();
        usageStats.types = 1;
        usageStats.action = "android.settings.USAGE_ACCESS_SETTINGS";
        usageStats.guideTemplate = 1;
        usageStats.guideText = new ArrayList<>();
        usageStats.guideText.add("请找到'" + getAppLabel() + "'，并开启'查看使用情况'权限");
        permissionSolutions.put(usageStats.types, usageStats);

        // 悬浮窗
        PermissionSolution overlay = new PermissionSolution();
        overlay.types = 0;
        overlay.action = "android.settings.action.MANAGE_OVERLAY_PERMISSION";
        overlay.uri = "package:" + getPackageName2();
        overlay.guideTemplate = 1;
        overlay.guideText = new ArrayList<>();
        overlay.guideText.add("请找到'" + getAppLabel() + "'，并开启悬浮窗权限");
        permissionSolutions.put(overlay.types, overlay);

        // 通知栏权限
        PermissionSolution notification = new PermissionSolution();
        notification.types = 3;
        notification.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        notification.uri = "package:" + getPackageName2();
        notification.guideTemplate = 1;
        permissionSolutions.put(notification.types, notification);

        // 自启动
        PermissionSolution appLaunch = new PermissionSolution();
        appLaunch.types = 4;
        // Launch opens the app-info page like key 5; only the guide text below separates them.
        appLaunch.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        appLaunch.uri = "package:" + getPackageName2();
        appLaunch.guideTemplate = 1;
        appLaunch.guideText = new ArrayList<>();
        // The text is identical to the accessibility line, including the straight quotes around
        // the label.
        appLaunch.guideText.add("请找到'" + getAppLabel() + "'，打开对应开关，将自动完成所需权限申请，请放心使用。");
        permissionSolutions.put(appLaunch.types, appLaunch);

        // 跳转到应用信息页
        PermissionSolution appDetail = new PermissionSolution();
        appDetail.types = 5;
        appDetail.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        appDetail.uri = "package:" + getPackageName2();
        appDetail.guideTemplate = 1;
        permissionSolutions.put(appDetail.types, appDetail);

        return permissionSolutions;
    }

    /**
     * Builds a variant where the overlay, launch and detail entries name only a package with no
     * activity class, action or URI, and the notification entry names a status-bar settings
     * activity in the "com.android.systemui" package.
     */
    public static Map<Integer, PermissionSolution> getVivoSolutions() {
        Map<Integer, PermissionSolution> permissionSolutions = new HashMap<>();

        // 无障碍
        PermissionSolution accessibilityService = new PermissionSolution();
        accessibilityService.types = 2;
        accessibilityService.action = "android.settings.ACCESSIBILITY_SETTINGS";
        accessibilityService.guideTemplate = 1;
        accessibilityService.guideText = new ArrayList<>();
        accessibilityService.guideText.add("请找到'" + getAppLabel() + "'，打开对应开关，将自动完成所需权限申请，请放心使用。");
        permissionSolutions.put(accessibilityService.types, accessibilityService);

        // 查看使用情况
        PermissionSolution usageStats = new PermissionSolution();
        usageStats.types = 1;
        usageStats.action = "android.settings.USAGE_ACCESS_SETTINGS";
        usageStats.guideTemplate = 1;
        usageStats.guideText = new ArrayList<>();
        usageStats.guideText.add("请找到'" + getAppLabel() + "'，并开启'查看使用情况'权限");
        permissionSolutions.put(usageStats.types, usageStats);

        // 悬浮窗
        PermissionSolution overlay = new PermissionSolution();
        overlay.types = 0;
        // A bare package is the whole target; which screen opens depends on how the record is
        // turned into a launch.
        overlay.pkgName = "com.iqoo.secure";
        overlay.guideTemplate = 1;
        overlay.guideText = new ArrayList<>();
        overlay.guideText.add("请找到'" + getAppLabel() + "'，并开启悬浮窗权限");
        permissionSolutions.put(overlay.types, overlay);

        // 通知栏权限
        PermissionSolution notification = new PermissionSolution();
        notification.types = 3;
        notification.pkgName = "com.android.systemui";
        // A component is the pair of package and full class name; this entry names a class inside
        // the system UI package.
        notification.pageClass = "com.android.systemui.vivo.common.notification.StatusbarSettingActivity";
        notification.guideTemplate = 1;
        permissionSolutions.put(notification.types, notification);

        // 自启动
        PermissionSolution appLaunch = new PermissionSolution();
        appLaunch.types = 4;
        // Launch and detail point at the same bare package as overlay, so keys 0, 4 and 5 share
        // one target.
        appLaunch.pkgName = "com.iqoo.secure";
        appLaunch.guideTemplate = 1;
        permissionSolutions.put(appLaunch.types, appLaunch);

        // 应用权限管理
        PermissionSolution appDetail = new PermissionSolution();
        appDetail.types = 5;
        appDetail.pkgName = "com.iqoo.secure";
        appDetail.guideTemplate = 1;
        permissionSolutions.put(appDetail.types, appDetail);

        return permissionSolutions;
    }

    /**
     * Differs from getVivoSolutions in two places: the notification activity's class path includes
     * a ".settings" segment, and launch and detail use a custom permission-manager action instead
     * of a bare package. Overlay still names only a package.
     */
    public static Map<Integer, PermissionSolution> getVivoPermissionManagerSolutions() {
        Map<Integer, PermissionSolution> permissionSolutions = new HashMap<>();

        // 无障碍
        PermissionSolution accessibilityService = new PermissionSolution();
        accessibilityService.types = 2;
        accessibilityService.action = "android.settings.ACCESSIBILITY_SETTINGS";
        accessibilityService.guideTemplate = 1;
        accessibilityService.guideText = new ArrayList<>();
        accessibilityService.guideText.add("请找到'" + getAppLabel() + "'，打开对应开关，将自动完成所需权限申请，请放心使用。");
        permissionSolutions.put(accessibilityService.types, accessibilityService);

        // 查看使用情况
        PermissionSolution usageStats = new PermissionSolution();
        usageStats.types = 1;
        usageStats.action = "android.settings.USAGE_ACCESS_SETTINGS";
        usageStats.guideTemplate = 1;
        usageStats.guideText = new ArrayList<>();
        usageStats.guideText.add("请找到'" + getAppLabel() + "'，并开启'查看使用情况'权限");
        permissionSolutions.put(usageStats.types, usageStats);

        // 悬浮窗
        PermissionSolution overlay = new PermissionSolution();
        overlay.types = 0;
        overlay.pkgName = "com.iqoo.secure";
        overlay.guideTemplate = 1;
        overlay.guideText = new ArrayList<>();
        overlay.guideText.add("请找到'" + getAppLabel() + "'，并开启悬浮窗权限");
        permissionSolutions.put(overlay.types, overlay);

        // 通知栏权限
        PermissionSolution notification = new PermissionSolution();
        notification.types = 3;
        notification.pkgName = "com.android.systemui";
        // The class path differs from the previous variant only by the ".settings" segment; the
        // package is the same.
        notification.pageClass = "com.android.systemui.vivo.common.notification.settings.StatusbarSettingActivity";
        notification.guideTemplate = 1;
        permissionSolutions.put(notification.types, notification);

        // 自启动
        PermissionSolution appLaunch = new PermissionSolution();
        appLaunch.types = 4;
        // Launch and detail share this action, so keys 4 and 5 open the same screen and differ
        // only in types.
        appLaunch.action = "com.iqoo.secure.PERMISSION_MANAGER";
        appLaunch.guideTemplate = 1;
        permissionSolutions.put(appLaunch.types, appLaunch);

        // 应用权限管理
        PermissionSolution appDetail = new PermissionSolution();
        appDetail.types = 5;
        appDetail.action = "com.iqoo.secure.PERMISSION_MANAGER";
        appDetail.guideTemplate = 1;
        permissionSolutions.put(appDetail.types, appDetail);

        return permissionSolutions;
    }

    /**
     * Same as getVivoPermissionManagerSolutions except for key 0, which uses the platform
     * overlay-permission action with this app's "package:" URI.
     */
    public static Map<Integer, PermissionSolution> getVivoOverlayActionSolutions() {
        Map<Integer, PermissionSolution> permissionSolutions = new HashMap<>();

        // 无障碍
        PermissionSolution accessibilityService = new PermissionSolution();
        accessibilityService.types = 2;
        accessibilityService.action = "android.settings.ACCESSIBILITY_SETTINGS";
        accessibilityService.guideTemplate = 1;
        accessibilityService.guideText = new ArrayList<>();
        accessibilityService.guideText.add("请找到'" + getAppLabel() + "'，打开对应开关，将自动完成所需权限申请，请放心使用。");
        permissionSolutions.put(accessibilityService.types, accessibilityService);

        // 查看使用情况
        PermissionSolution usageStats = new PermissionSolution();
        usageStats.types = 1;
        usageStats.action = "android.settings.USAGE_ACCESS_SETTINGS";
        usageStats.guideTemplate = 1;
        usageStats.guideText = new ArrayList<>();
        usageStats.guideText.add("请找到'" + getAppLabel() + "'，并开启'查看使用情况'权限");
        permissionSolutions.put(usageStats.types, usageStats);

        // 悬浮窗
        PermissionSolution overlay = new PermissionSolution();
        overlay.types = 0;
        // This literal equals Settings.ACTION_MANAGE_OVERLAY_PERMISSION, so the screen opens on
        // this app through the URI below.
        overlay.action = "android.settings.action.MANAGE_OVERLAY_PERMISSION";
        overlay.uri = "package:" + getPackageName2();
        overlay.guideTemplate = 1;
        overlay.guideText = new ArrayList<>();
        overlay.guideText.add("请找到'" + getAppLabel() + "'，并开启悬浮窗权限");
        permissionSolutions.put(overlay.types, overlay);

        // 通知栏权限
        PermissionSolution notification = new PermissionSolution();
        notification.types = 3;
        notification.pkgName = "com.android.systemui";
        // The notification component is the same one as in the previous variant.
        notification.pageClass = "com.android.systemui.vivo.common.notification.settings.StatusbarSettingActivity";
        notification.guideTemplate = 1;
        permissionSolutions.put(notification.types, notification);

        // 自启动
        PermissionSolution appLaunch = new PermissionSolution();
        appLaunch.types = 4;
        appLaunch.action = "com.iqoo.secure.PERMISSION_MANAGER";
        appLaunch.guideTemplate = 1;
        permissionSolutions.put(appLaunch.types, appLaunch);

        // 应用权限管理
        PermissionSolution appDetail = new PermissionSolution();
        appDetail.types = 5;
        appDetail.action = "com.iqoo.secure.PERMISSION_MANAGER";
        appDetail.guideTemplate = 1;
        permissionSolutions.put(appDetail.types, appDetail);

        return permissionSolutions;
    }

    /**
     * Same as getVivoPermissionManagerSolutions except for the notification activity, whose class
     * name is under a different prefix while the package stays "com.android.systemui". Overlay
     * remains a bare package, and keys 4 and 5 keep the permission-manager action.
     */
    public static Map<Integer, PermissionSolution> getVivoSystemUiSolutions() {
        Map<Integer, PermissionSolution> permissionSolutions = new HashMap<>();

        // 无障碍
        PermissionSolution accessibilityService = new PermissionSolution();
        accessibilityService.types = 2;
        accessibilityService.action = "android.settings.ACCESSIBILITY_SETTINGS";
        accessibilityService.guideTemplate = 1;
        accessibilityService.guideText = new ArrayList<>();
        accessibilityService.guideText.add("请找到'" + getAppLabel() + "'，打开对应开关，将自动完成所需权限申请，请放心使用。");
        permissionSolutions.put(accessibilityService.types, accessibilityService);

        // 查看使用情况
        PermissionSolution usageStats = new PermissionSolution();
        usageStats.types = 1;
        usageStats.action = "android.settings.USAGE_ACCESS_SETTINGS";
        usageStats.guideTemplate = 1;
        usageStats.guideText = new ArrayList<>();
        usageStats.guideText.add("请找到'" + getAppLabel() + "'，并开启'查看使用情况'权限");
        permissionSolutions.put(usageStats.types, usageStats);

        // 悬浮窗
        PermissionSolution overlay = new PermissionSolution();
        overlay.types = 0;
        overlay.pkgName = "com.iqoo.secure";
        overlay.guideTemplate = 1;
        overlay.guideText = new ArrayList<>();
        overlay.guideText.add("请找到'" + getAppLabel() + "'，并开启悬浮窗权限");
        permissionSolutions.put(overlay.types, overlay);

        // 通知栏权限
        PermissionSolution notification = new PermissionSolution();
        notification.types = 3;
        notification.pkgName = "com.android.systemui";
        // The class name need not start with the package name; the component is still the system
        // UI package paired with this full class name.
        notification.pageClass = "com.vivo.systemui.statusbar.notification.settings.StatusbarSettingActivity";
        notification.guideTemplate = 1;
        permissionSolutions.put(notification.types, notification);

        // 自启动
        PermissionSolution appLaunch = new PermissionSolution();
        appLaunch.types = 4;
        // Launch and detail again share the permission-manager action.
        appLaunch.action = "com.iqoo.secure.PERMISSION_MANAGER";
        appLaunch.guideTemplate = 1;
        permissionSolutions.put(appLaunch.types, appLaunch);

        // 应用权限管理
        PermissionSolution appDetail = new PermissionSolution();
        appDetail.types = 5;
        appDetail.action = "com.iqoo.secure.PERMISSION_MANAGER";
        appDetail.guideTemplate = 1;
        permissionSolutions.put(appDetail.types, appDetail);

        return permissionSolutions;
    }

    /**
     * Combines the platform overlay-permission action for key 0 with the notification activity of
     * getVivoSystemUiSolutions, and splits the accessibility guide into two numbered steps. Unlike
     * getStepGuideSolutions, the usage entry here keeps its one-line guide.
     */
    public static Map<Integer, PermissionSolution> getVivoStepGuideSolutions() {
        Map<Integer, PermissionSolution> permissionSolutions = new HashMap<>();

        // 无障碍
        PermissionSolution accessibilityService = new PermissionSolution();
        accessibilityService.types = 2;
        accessibilityService.action = "android.settings.ACCESSIBILITY_SETTINGS";
        accessibilityService.guideTemplate = 1;
        accessibilityService.guideText = new ArrayList<>();
        // The first step brackets the label, for example "第一步：找到【Demo】，点击进入", and the second step
        // follows it in the list.
        accessibilityService.guideText.add("第一步：找到【" + getAppLabel() + "】，点击进入");
        accessibilityService.guideText.add("第二步：开启辅助功能");
        permissionSolutions.put(accessibilityService.types, accessibilityService);

        // 查看使用情况
        PermissionSolution usageStats = new PermissionSolution();
        usageStats.types = 1;
        usageStats.action = "android.settings.USAGE_ACCESS_SETTINGS";
        usageStats.guideTemplate = 1;
        usageStats.guideText = new ArrayList<>();
        // The usage line keeps straight quotes even though the step lines use 【】.
        usageStats.guideText.add("请找到'" + getAppLabel() + "'，并开启'查看使用情况'权限");
        permissionSolutions.put(usageStats.types, usageStats);

        // 悬浮窗
        PermissionSolution overlay = new PermissionSolution();
        overlay.types = 0;
        overlay.action = "android.settings.action.MANAGE_OVERLAY_PERMISSION";
        // Overlay uses the package URI, so the screen opens on this app.
        overlay.uri = "package:" + getPackageName2();
        overlay.guideTemplate = 1;
        overlay.guideText = new ArrayList<>();
        overlay.guideText.add("请找到'" + getAppLabel() + "'，并开启悬浮窗权限");
        permissionSolutions.put(overlay.types, overlay);

        // 通知栏权限
        PermissionSolution notification = new PermissionSolution();
        notification.types = 3;
        notification.pkgName = "com.android.systemui";
        notification.pageClass = "com.vivo.systemui.statusbar.notification.settings.StatusbarSettingActivity";
        notification.guideTemplate = 1;
        permissionSolutions.put(notification.types, notification);

        // 自启动
        PermissionSolution appLaunch = new PermissionSolution();
        appLaunch.types = 4;
        appLaunch.action = "com.iqoo.secure.PERMISSION_MANAGER";
        appLaunch.guideTemplate = 1;
        permissionSolutions.put(appLaunch.types, appLaunch);

        // 应用权限管理
        PermissionSolution appDetail = new PermissionSolution();
        appDetail.types = 5;
        appDetail.action = "com.iqoo.secure.PERMISSION_MANAGER";
        appDetail.guideTemplate = 1;
        permissionSolutions.put(appDetail.types, appDetail);

        return permissionSolutions;
    }

    /**
     * Same targets as getVivoStepGuideSolutions: platform overlay action with URI, the system UI
     * notification activity, and the permission-manager action for keys 4 and 5. The only
     * difference is that the accessibility guide here is the one-line sentence instead of two
     * steps.
     */
    public static Map<Integer, PermissionSolution> getVivoSystemUiOverlayActionSolutions() {
        Map<Integer, PermissionSolution> permissionSolutions = new HashMap<>();

        // 无障碍
        PermissionSolution accessibilityService = new PermissionSolution();
        accessibilityService.types = 2;
        accessibilityService.action = "android.settings.ACCESSIBILITY_SETTINGS";
        accessibilityService.guideTemplate = 1;
        accessibilityService.guideText = new ArrayList<>();
        accessibilityService.guideText.add("请找到'" + getAppLabel() + "'，打开对应开关，将自动完成所需权限申请，请放心使用。");
        permissionSolutions.put(accessibilityService.types, accessibilityService);

        // 查看使用情况
        PermissionSolution usageStats = new PermissionSolution();
        usageStats.types = 1;
        usageStats.action = "android.settings.USAGE_ACCESS_SETTINGS";
        usageStats.guideTemplate = 1;
        usageStats.guideText = new ArrayList<>();
        usageStats.guideText.add("请找到'" + getAppLabel() + "'，并开启'查看使用情况'权限");
        permissionSolutions.put(usageStats.types, usageStats);

        // 悬浮窗
        PermissionSolution overlay = new PermissionSolution();
        overlay.types = 0;
        // The overlay target matches the previous variant exactly.
        overlay.action = "android.settings.action.MANAGE_OVERLAY_PERMISSION";
        overlay.uri = "package:" + getPackageName2();
        overlay.guideTemplate = 1;
        overlay.guideText = new ArrayList<>();
        overlay.guideText.add("请找到'" + getAppLabel() + "'，并开启悬浮窗权限");
        permissionSolutions.put(overlay.types, overlay);

        // 通知栏权限
        PermissionSolution notification = new PermissionSolution();
        notification.types = 3;
        notification.pkgName = "com.android.systemui";
        notification.pageClass = "com.vivo.systemui.statusbar.notification.settings.StatusbarSettingActivity";
        notification.guideTemplate = 1;
        permissionSolutions.put(notification.types, notification);

        // 自启动
        PermissionSolution appLaunch = new PermissionSolution();
        appLaunch.types = 4;
        // Launch and detail share one action, so they open the same screen.
        appLaunch.action = "com.iqoo.secure.PERMISSION_MANAGER";
        appLaunch.guideTemplate = 1;
        permissionSolutions.put(appLaunch.types, appLaunch);

        // 应用权限管理
        PermissionSolution appDetail = new PermissionSolution();
        appDetail.types = 5;
        appDetail.action = "com.iqoo.secure.PERMISSION_MANAGER";
        appDetail.guideTemplate = 1;
        permissionSolutions.put(appDetail.types, appDetail);

        return permissionSolutions;
    }

    /**
     * Builds a variant whose overlay and launch entries name activities in a safe-center package,
     * whose notification entry names an activity in a notification-center package, and whose
     * detail entry names only a package. None of these targets carries a URI or extra, so each
     * screen must be searched by the user using the guide text, which only the overlay entry has.
     */
    public static Map<Integer, PermissionSolution> getOppoColorSolutions() {
        Map<Integer, PermissionSolution> permissionSolutions = new HashMap<>();

        // 无障碍
        PermissionSolution accessibilityService = new PermissionSolution();
        accessibilityService.types = 2;
        accessibilityService.action = "android.settings.ACCESSIBILITY_SETTINGS";
        accessibilityService.guideTemplate = 1;
        accessibilityService.guideText = new ArrayList<>();
        accessibilityService.guideText.add("请找到'" + getAppLabel() + "'，打开对应开关，将自动完成所需权限申请，请放心使用。");
        permissionSolutions.put(accessibilityService.types, accessibilityService);

        // 查看使用情况
        PermissionSolution usageStats = new PermissionSolution();
        usageStats.types = 1;
        usageStats.action = "android.settings.USAGE_ACCESS_SETTINGS";
        usageStats.guideTemplate = 1;
        usageStats.guideText = new ArrayList<>();
        usageStats.guideText.add("请找到'" + getAppLabel() + "'，并开启'查看使用情况'权限");
        permissionSolutions.put(usageStats.types, usageStats);

        // 悬浮窗
        PermissionSolution overlay = new PermissionSolution();
        overlay.types = 0;
        overlay.pkgName = "com.color.safecenter";
        // The class name is used exactly as written, together with pkgName, to form the overlay
        // component.
        overlay.pageClass = "com.color.safecenter.permission.SpecialPermissionConstant.ctivity";
        overlay.guideTemplate = 1;
        overlay.guideText = new ArrayList<>();
        overlay.guideText.add("请找到'" + getAppLabel() + "'，并开启悬浮窗权限");
        permissionSolutions.put(overlay.types, overlay);

        // 通知栏权限
        PermissionSolution notification = new PermissionSolution();
        notification.types = 3;
        notification.pkgName = "com.oppo.notification.center";
        // The notification component is a package and class pair with no data pointing at this
        // app.
        notification.pageClass = "com.oppo.notification.center.NotificationCenterActivity";
        notification.guideTemplate = 1;
        permissionSolutions.put(notification.types, notification);

        // 自启动
        PermissionSolution appLaunch = new PermissionSolution();
        appLaunch.types = 4;
        appLaunch.pkgName = "com.color.safecenter";
        // Launch is a component in the same package as the overlay target.
        appLaunch.pageClass = "com.color.safecenter.permission.startup.StartupAppListActivity";
        appLaunch.guideTemplate = 1;
        permissionSolutions.put(appLaunch.types, appLaunch);

        // 应用权限管理
        PermissionSolution appDetail = new PermissionSolution();
        appDetail.types = 5;
        // Detail names a bare package with no activity class.
        appDetail.pkgName = "com.iqoo.secure";
        appDetail.guideTemplate = 1;
        permissionSolutions.put(appDetail.types, appDetail);

        return permissionSolutions;
    }

    /**
     * Like getOppoColorSolutions except for the overlay and launch components. The overlay keeps
     * its package but names a class under a different prefix, and launch moves to a separate
     * package with its own start-up list activity. Notification and detail are unchanged.
     */
    public static Map<Integer, PermissionSolution> getOppoSafeSolutions() {
        Map<Integer, PermissionSolution> permissionSolutions = new HashMap<>();

        // 无障碍
        PermissionSolution accessibilityService = new PermissionSolution();
        accessibilityService.types = 2;
        accessibilityService.action = "android.settings.ACCESSIBILITY_SETTINGS";
        accessibilityService.guideTemplate = 1;
        accessibilityService.guideText = new ArrayList<>();
        accessibilityService.guideText.add("请找到'" + getAppLabel() + "'，打开对应开关，将自动完成所需权限申请，请放心使用。");
        permissionSolutions.put(accessibilityService.types, accessibilityService);

        // 查看使用情况
        PermissionSolution usageStats = new PermissionSolution();
        usageStats.types = 1;
        usageStats.action = "android.settings.USAGE_ACCESS_SETTINGS";
        usageStats.guideTemplate = 1;
        usageStats.guideText = new ArrayList<>();
        usageStats.guideText.add("请找到'" + getAppLabel() + "'，并开启'查看使用情况'权限");
        permissionSolutions.put(usageStats.types, usageStats);

        // 悬浮窗
        PermissionSolution overlay = new PermissionSolution();
        overlay.types = 0;
        overlay.pkgName = "com.color.safecenter";
        // The class prefix differs from pkgName; the component is still that package paired with
        // this full class name.
        overlay.pageClass = "com.oppo.safe.permission.floatwindow.FloatWindowListActivity";
        overlay.guideTemplate = 1;
        overlay.guideText = new ArrayList<>();
        overlay.guideText.add("请找到'" + getAppLabel() + "'，并开启悬浮窗权限");
        permissionSolutions.put(overlay.types, overlay);

        // 通知栏权限
        PermissionSolution notification = new PermissionSolution();
        notification.types = 3;
        notification.pkgName = "com.oppo.notification.center";
        notification.pageClass = "com.oppo.notification.center.NotificationCenterActivity";
        notification.guideTemplate = 1;
        permissionSolutions.put(notification.types, notification);

        // 自启动
        PermissionSolution appLaunch = new PermissionSolution();
        appLaunch.types = 4;
        // Launch uses a different package from the overlay entry, unlike in the previous variant.
        appLaunch.pkgName = "com.oppo.safe";
        appLaunch.pageClass = "com.oppo.safe.permission.startup.StartupAppListActivity";
        appLaunch.guideTemplate = 1;
        permissionSolutions.put(appLaunch.types, appLaunch);

        // 应用权限管理
        PermissionSolution appDetail = new PermissionSolution();
        appDetail.types = 5;
        appDetail.pkgName = "com.iqoo.secure";
        appDetail.guideTemplate = 1;
        permissionSolutions.put(appDetail.types, appDetail);

        return permissionSolutions;
    }

    /**
     * Builds only five entries, keys 0 to 4; there is no key 5, so get(5) on this map returns null
     * and callers must handle that. Overlay and launch carry only action strings, and notification
     * names an activity in a notification-manager package.
     */
    public static Map<Integer, PermissionSolution> getColorOsSolutions() {
        Map<Integer, PermissionSolution> permissionSolutions = new HashMap<>();

        // 无障碍
        PermissionSolution accessibilityService = new PermissionSolution();
        accessibilityService.types = 2;
        accessibilityService.action = "android.settings.ACCESSIBILITY_SETTINGS";
        accessibilityService.guideTemplate = 1;
        accessibilityService.guideText = new ArrayList<>();
        accessibilityService.guideText.add("请找到'" + getAppLabel() + "'，打开对应开关，将自动完成所需权限申请，请放心使用。");
        permissionSolutions.put(accessibilityService.types, accessibilityService);

        // 查看使用情况
        PermissionSolution usageStats = new PermissionSolution();
        usageStats.types = 1;
        usageStats.action = "android.settings.USAGE_ACCESS_SETTINGS";
        usageStats.guideTemplate = 1;
        usageStats.guideText = new ArrayList<>();
        usageStats.guideText.add("请找到'" + getAppLabel() + "'，并开启'查看使用情况'权限");
        permissionSolutions.put(usageStats.types, usageStats);

        // 悬浮窗
        PermissionSolution overlay = new PermissionSolution();
        overlay.types = 0;
        // Overlay is an action string with no URI or package, so it is not pointed at this app.
        overlay.action = "action.coloros.safecenter.FloatWindowListActivity";
        overlay.guideTemplate = 1;
        overlay.guideText = new ArrayList<>();
        overlay.guideText.add("请找到'" + getAppLabel() + "'，并开启悬浮窗权限");
        permissionSolutions.put(overlay.types, overlay);

        // 通知栏权限
        PermissionSolution notification = new PermissionSolution();
        notification.types = 3;
        notification.pkgName = "com.coloros.notificationmanager";
        notification.pageClass = "com.coloros.notificationmanager.NotificationCenterActivity";
        notification.guideTemplate = 1;
        permissionSolutions.put(notification.types, notification);

        // 自启动
        PermissionSolution appLaunch = new PermissionSolution();
        appLaunch.types = 4;
        // The value is stored as an intent action even though it is written like an activity class
        // name; this entry sets no pkgName or pageClass.
        appLaunch.action = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
        appLaunch.guideTemplate = 1;
        permissionSolutions.put(appLaunch.types, appLaunch);

        return permissionSolutions;
    }

    /**
     * Restores key 5 and moves the overlay entry to the platform overlay-permission action with
     * this app's "package:" URI. Launch becomes a component, the same class name the previous
     * variant stored as an action, now paired with a safe-center package. Detail uses the
     * permission-manager action.
     */
    public static Map<Integer, PermissionSolution> getColorOsOverlayActionSolutions() {
        Map<Integer, PermissionSolution> permissionSolutions = new HashMap<>();

        // 无障碍
        PermissionSolution accessibilityService = new PermissionSolution();
        accessibilityService.types = 2;
        accessibilityService.action = "android.settings.ACCESSIBILITY_SETTINGS";
        accessibilityService.guideTemplate = 1;
        accessibilityService.guideText = new ArrayList<>();
        accessibilityService.guideText.add("请找到'" + getAppLabel() + "'，打开对应开关，将自动完成所需权限申请，请放心使用。");
        permissionSolutions.put(accessibilityService.types, accessibilityService);

        // 查看使用情况
        PermissionSolution usageStats = new PermissionSolution();
        usageStats.types = 1;
        usageStats.action = "android.settings.USAGE_ACCESS_SETTINGS";
        usageStats.guideTemplate = 1;
        usageStats.guideText = new ArrayList<>();
        usageStats.guideText.add("请找到'" + getAppLabel() + "'，并开启'查看使用情况'权限");
        permissionSolutions.put(usageStats.types, usageStats);

        // 悬浮窗
        PermissionSolution overlay = new PermissionSolution();
        overlay.types = 0;
        // This literal equals Settings.ACTION_MANAGE_OVERLAY_PERMISSION; the URI below makes it
        // open on this app.
        overlay.action = "android.settings.action.MANAGE_OVERLAY_PERMISSION";
        overlay.uri = "package:" + getPackageName2();
        overlay.guideTemplate = 1;
        overlay.guideText = new ArrayList<>();
        overlay.guideText.add("请找到'" + getAppLabel() + "'，并开启悬浮窗权限");
        permissionSolutions.put(overlay.types, overlay);

        // 通知栏权限
        PermissionSolution notification = new PermissionSolution();
        notification.types = 3;
        notification.pkgName = "com.coloros.notificationmanager";
        notification.pageClass = "com.coloros.notificationmanager.NotificationCenterActivity";
        notification.guideTemplate = 1;
        permissionSolutions.put(notification.types, notification);

        // 自启动
        PermissionSolution appLaunch = new PermissionSolution();
        appLaunch.types = 4;
        appLaunch.pkgName = "com.coloros.safecenter";
        // Here the start-up list class is a real component target, package plus class, rather than
        // an action string.
        appLaunch.pageClass = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
        appLaunch.guideTemplate = 1;
        permissionSolutions.put(appLaunch.types, appLaunch);

        // 应用权限管理
        PermissionSolution appDetail = new PermissionSolution();
        appDetail.types = 5;
        // Detail is a bare custom action with no URI or extras.
        appDetail.action = "com.iqoo.secure.PERMISSION_MANAGER";
        appDetail.guideTemplate = 1;
        permissionSolutions.put(appDetail.types, appDetail);

        return permissionSolutions;
    }

    /**
     * Produces the same targets, template values and guide text as
     * getColorOsOverlayActionSolutions. It is a separate builder, so changing one does not change
     * the other.
     */
    public static Map<Integer, PermissionSolution> getColorOsSystemSolutions() {
        Map<Integer, PermissionSolution> permissionSolutions = new HashMap<>();

        // 无障碍
        PermissionSolution accessibilityService = new PermissionSolution();
        accessibilityService.types = 2;
        accessibilityService.action = "android.settings.ACCESSIBILITY_SETTINGS";
        accessibilityService.guideTemplate = 1;
        accessibilityService.guideText = new ArrayList<>();
        accessibilityService.guideText.add("请找到'" + getAppLabel() + "'，打开对应开关，将自动完成所需权限申请，请放心使用。");
        permissionSolutions.put(accessibilityService.types, accessibilityService);

        // 查看使用情况
        PermissionSolution usageStats = new PermissionSolution();
        usageStats.types = 1;
        usageStats.action = "android.settings.USAGE_ACCESS_SETTINGS";
        usageStats.guideTemplate = 1;
        usageStats.guideText = new ArrayList<>();
        usageStats.guideText.add("请找到'" + getAppLabel() + "'，并开启'查看使用情况'权限");
        permissionSolutions.put(usageStats.types, usageStats);

        // 悬浮窗
        PermissionSolution overlay = new PermissionSolution();
        overlay.types = 0;
        overlay.action = "android.settings.action.MANAGE_OVERLAY_PERMISSION";
        // Overlay opens the platform overlay screen on this app through the package URI.
        overlay.uri = "package:" + getPackageName2();
        overlay.guideTemplate = 1;
        overlay.guideText = new ArrayList<>();
        overlay.guideText.add("请找到'" + getAppLabel() + "'，并开启悬浮窗权限");
        permissionSolutions.put(overlay.types, overlay);

        // 通知栏权限
        PermissionSolution notification = new PermissionSolution();
        notification.types = 3;
        notification.pkgName = "com.coloros.notificationmanager";
        notification.pageClass = "com.coloros.notificationmanager.NotificationCenterActivity";
        notification.guideTemplate = 1;
        permissionSolutions.put(notification.types, notification);

        // 自启动
        PermissionSolution appLaunch = new PermissionSolution();
        appLaunch.types = 4;
        // Launch is the same component pair as in the previous variant.
        appLaunch.pkgName = "com.coloros.safecenter";
        appLaunch.pageClass = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
        appLaunch.guideTemplate = 1;
        permissionSolutions.put(appLaunch.types, appLaunch);

        // 应用权限管理
        PermissionSolution appDetail = new PermissionSolution();
        appDetail.types = 5;
        appDetail.action = "com.iqoo.secure.PERMISSION_MANAGER";
        appDetail.guideTemplate = 1;
        permissionSolutions.put(appDetail.types, appDetail);

        return permissionSolutions;
    }

    /**
     * Builds only three entries, keys 2, 1 and 3; lookups for 0, 4 or 5 return null. Notification
     * opens the platform app-info screen for this package and carries a guide line that points the
     * user to the notification option there. All labels in this table are wrapped in 【】.
     */
    public static Map<Integer, PermissionSolution> getNotificationDetailSolutions() {
        Map<Integer, PermissionSolution> permissionSolutions = new HashMap<>();

        // 无障碍
        PermissionSolution accessibilityService = new PermissionSolution();
        accessibilityService.types = 2;
        accessibilityService.action = "android.settings.ACCESSIBILITY_SETTINGS";
        accessibilityService.guideTemplate = 1;
        accessibilityService.guideText = new ArrayList<>();
        accessibilityService.guideText.add("请找到【" + getAppLabel() + "】，打开对应开关，将自动完成所需权限申请，请放心使用。");
        permissionSolutions.put(accessibilityService.types, accessibilityService);

        // 查看使用情况
        PermissionSolution usageStats = new PermissionSolution();
        usageStats.types = 1;
        usageStats.action = "android.settings.USAGE_ACCESS_SETTINGS";
        usageStats.guideTemplate = 1;
        usageStats.guideText = new ArrayList<>();
        // With a label of "Demo" this reads "请找到【Demo】，并开启【查看使用情况】权限".
        usageStats.guideText.add("请找到【" + getAppLabel() + "】，并开启【查看使用情况】权限");
        permissionSolutions.put(usageStats.types, usageStats);

        // 通知栏权限
        PermissionSolution notification = new PermissionSolution();
        notification.types = 3;
        // App-info is the platform screen that holds this app's notification switch, reached
        // through the package URI below.
        notification.action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        notification.uri = "package:" + getPackageName2();
        notification.guideTemplate = 1;
        notification.guideText = new ArrayList<>();
        // This guide line contains no app label, since the screen is already scoped to this app by
        // the URI.
        notification.guideText.add("请找到【通知】选项，打开对应开关");
        permissionSolutions.put(notification.types, notification);

        return permissionSolutions;
    }

    /**
     * Builds only three entries, keys 2, 1 and 0, all using platform settings actions; lookups for
     * keys 3, 4 or 5 return null. Every label in this table is wrapped in 【】, including the
     * overlay line, which keeps straight quotes in most other variants.
     */
    public static Map<Integer, PermissionSolution> getBasicSolutions() {
        Map<Integer, PermissionSolution> permissionSolutions = new HashMap<>();

        // 无障碍
        PermissionSolution accessibilityService = new PermissionSolution();
        accessibilityService.types = 2;
        accessibilityService.action = "android.settings.ACCESSIBILITY_SETTINGS";
        accessibilityService.guideTemplate = 1;
        accessibilityService.guideText = new ArrayList<>();
        accessibilityService.guideText.add("请找到【" + getAppLabel() + "】，打开对应开关，将自动完成所需权限申请，请放心使用。");
        permissionSolutions.put(accessibilityService.types, accessibilityService);

        // 查看使用情况
        PermissionSolution usageStats = new PermissionSolution();
        usageStats.types = 1;
        usageStats.action = "android.settings.USAGE_ACCESS_SETTINGS";
        usageStats.guideTemplate = 1;
        usageStats.guideText = new ArrayList<>();
        usageStats.guideText.add("请找到【" + getAppLabel() + "】，并开启【查看使用情况】权限");
        permissionSolutions.put(usageStats.types, usageStats);

        // 悬浮窗
        PermissionSolution overlay = new PermissionSolution();
        overlay.types = 0;
        overlay.action = "android.settings.action.MANAGE_OVERLAY_PERMISSION";
        // The overlay URI scopes the platform overlay screen to this app, as in the standard
        // variant.
        overlay.uri = "package:" + getPackageName2();
        overlay.guideTemplate = 1;
        overlay.guideText = new ArrayList<>();
        // With a label of "Demo" this reads "请找到【Demo】，并开启悬浮窗权限".
        overlay.guideText.add("请找到【" + getAppLabel() + "】，并开启悬浮窗权限");
        permissionSolutions.put(overlay.types, overlay);

        return permissionSolutions;
    }
}
