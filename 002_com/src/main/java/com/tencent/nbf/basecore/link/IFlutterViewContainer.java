/*
 * Contract for a host that hands out its Activity and FlutterView and can attach a DialogPlus
 * dialog.
 */
package com.tencent.nbf.basecore.link;

import android.app.Activity;

import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus;

import io.flutter.view.FlutterView;

public interface IFlutterViewContainer {

  Activity getActivity();
  FlutterView getFlutterView();
  void attachDialog(DialogPlus dialog);
}
