/*
 * Bridges a Flutter method channel to native battle-push actions. Each method name sent from Dart
 * selects one branch. The branches start, check or stop the push service, forward a status-bar
 * font flag through the app event dispatcher, report tourist state or the experience end time, or
 * launch a game package. Every recognised branch replies to the result once, and unknown names get
 * notImplemented. The channel is held only through a static weak reference.
 */
package com.tencent.nbf.robot.ava.battlepushservice;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.widget.Toast;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.battlepush.BattlePushProxy;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.utils.RoleUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.touristmode.TouristTaskStrategy;

import io.flutter.app.FlutterActivity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.ref.WeakReference;

public class BattlePushChannelHandler implements MethodChannel.MethodCallHandler {

  private static WeakReference<MethodChannel> channelRef;

  public static void registerChannel(FlutterActivity activity) {
    // The channel name must match the one used on the Dart side. Each call builds a new channel
    // and handler and replaces the stored reference.
    MethodChannel channel = new MethodChannel(activity.getFlutterView(), "robot.flutter.battlePush");
    channel.setMethodCallHandler(new BattlePushChannelHandler());
    channelRef = new WeakReference<>(channel);
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    switch (call.method) {
      case "startService": {
        BattlePushProxy.startService();
        result.success(null);
      }
      break;
      case "checkPushStatus": {
        BattlePushProxy.checkStatus();
        result.success(null);
      }
      break;
      case "stopService": {
        BattlePushProxy.stopService();
        result.success(null);
      }
      break;
      case "setStatusBarColor": {
        // The cast to a primitive boolean fails if Dart sends null or a non-bool. The value
        // travels in msg.obj to listeners registered for this event, such as
        // FlutterBattlePushActivity.
        boolean darkFont = (boolean) call.arguments;
        Message msg = Message.obtain();
        msg.what = NBFEventDispatcherEnum.UI_EVENT_PLUGIN_IMMERSIONBAR_CHANGED;
        msg.obj = darkFont;
        NBFEventDispatcher.getInstance().dispatchMessage(msg);
        result.success(null);
      }
      break;
      case "getBattlePushExperienceTime": {
        result.success(TouristTaskStrategy.getInstance().getEndTime(1));
        break;
      }
      case "isTourist": {
        result.success(RoleUtils.isTourist());
      }
      break;
      case "callGamePage": {
        Context context = AppContextHolder.getApplication();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
          // A missing package leaves packageInfo null, which selects the toast branch below
          // instead of a launch.
          packageInfo = packageManager.getPackageInfo("com.tencent.tmgp.sgame", 0);
        } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
        }
        try {
          if (packageInfo != null) {
            // getLaunchIntentForPackage may return null even for an installed package. The
            // surrounding catch absorbs any failure from startActivity.
            Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.tmgp.sgame");
            context.startActivity(intent);
          } else {
            NBFToast.makeText(context, "没有安装王者荣耀", Toast.LENGTH_SHORT).show();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Dart receives success after a launch, after the toast, and after a caught failure, so
        // the reply never says whether the game opened.
        result.success(null);
      }
      break;
      default:
        // Any method name not listed above ends here and tells the Dart caller the method is not
        // implemented.
        result.notImplemented();
        break;
    }
  }
}
