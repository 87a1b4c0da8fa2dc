/*
 * Checks whether this app may draw overlay windows. From KitKat on it asks AppOpsManager.checkOp,
 * called by name through MethodInvoker. Below KitKat it tests a bit in the application's flags.
 */
package com.tencent.ngg.permission.specialpermission.util;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.utils.MethodInvoker;

public final class PermissionUtil {

  /**
   * 检查系统权限
   *
   * @param opCode  Appops权限对应的常量
   * @param context 上下文
   * @return true=hold权限，false=无权限
   */
  @TargetApi(Build.VERSION_CODES.KITKAT)
  public static boolean checkOpPermission(int opCode, Context context) {
    final String TAG = "PermissionUtil";
    Object object = context.getSystemService(Context.APP_OPS_SERVICE);
    // Arguments follow the order of checkOp: op code, caller uid, package name.
    Object[] params = {opCode, Binder.getCallingUid(), context.getPackageName()};
    try {
      Object res = MethodInvoker.callDeclared(object, "checkOp", params);
      if (((Integer) res) == AppOpsManager.MODE_ALLOWED) {
        Logger2.logInfoTagged(TAG, "isPermissinGet = true. opCode = " + opCode);
        return true;
      }
    } catch (Throwable e) {
    }
    Logger2.logInfoTagged(TAG, "isPermissinGet = false. opCode = " + opCode);
    return false;
  }

  // 24 为悬浮窗对应的 AppOps 操作码
  public static boolean canDrawOverlay(Context context) {
    return checkOpPermission(24, context);
  }

  // 4.4 以下根据 ApplicationInfo 的标志位判断
  public static boolean isFloatPermissionGranted(Context context) {
    // The comparison is true only when that single flag bit is set in the application flags.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      return canDrawOverlay(context);
    } else return (context.getApplicationInfo().flags & 0x8000000) ==
            134217728;
  }
}
