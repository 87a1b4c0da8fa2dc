/*
 * Hosts the battle-push Flutter page, opening "game_companion" by default, and keeps the native
 * side in step with it. On create and on every resume it re-registers the method channel against
 * this activity. It also adds the Lottie plugin when absent and subscribes to the status-bar event
 * that the channel handler dispatches. That event reaches handleUIEvent and restyles the status
 * bar. On destroy the listener is removed and the push service stopped.
 */
package com.tencent.nbf.robot.ava.battlepushservice;

import android.os.Bundle;
import android.os.Message;

import com.tencent.nbf.basecore.api.battlepush.BattlePushProxy;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.lottie.FlutterLottiePlugin;
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar;
import com.tencent.nbf.robot.ava.flutterrounter.FlutterPageActivity;

import org.jetbrains.annotations.Nullable;

public class FlutterBattlePushActivity extends FlutterPageActivity implements INBFEventListener {

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    BattlePushChannelHandler.registerChannel(this);
    // The hasPlugin check avoids registering the Lottie plugin a second time on the same registry.
    if (!hasPlugin("com.tencent.nbf.basecore.lottie.FlutterLottiePlugin")) {
      FlutterLottiePlugin.registerWith(registrarFor("com.tencent.nbf.basecore.lottie.FlutterLottiePlugin"));
    }
    // 100051: status bar color change event
    NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_IMMERSIONBAR_CHANGED, this);
  }

  protected void initImmersionBar() {
    // The initial style uses a dark status-bar font.
    immersionBar = ImmersionBar.with(this);
    immersionBar.statusBarDarkFont(true, 0.2f).init();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Re-registering on resume replaces the handler's stored channel, so returning to this page
    // binds the channel to this activity's view again.
    BattlePushChannelHandler.registerChannel(this);
  }

  void updateStatusBar(boolean darkFont) {
    immersionBar = ImmersionBar.with(this);
    // The flag is inverted. True from Dart gives statusBarDarkFont(false), and false gives
    // statusBarDarkFont(true).
    if (darkFont) {
      immersionBar.statusBarDarkFont(false, 0.2f).init();
    } else {
      immersionBar.statusBarDarkFont(true, 0.2f).init();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // This pairs with the add in onCreate, so events stop reaching this activity once it is
    // destroyed.
    NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_IMMERSIONBAR_CHANGED, this);
    // Leaving the page stops the push service even if Dart never sent stopService.
    BattlePushProxy.stopService();
  }

  @Override
  public String getDefaultPageName() {
    return "game_companion";
  }

  @Override
  public void handleUIEvent(Message msg) {
    switch (msg.what) {
      case NBFEventDispatcherEnum.UI_EVENT_PLUGIN_IMMERSIONBAR_CHANGED: {
        // The cast expects the Boolean that the channel handler put in msg.obj.
        updateStatusBar((boolean) msg.obj);
      }
      break;
      default:
        break;
    }
  }
}
