/*
 * Fragment base that hosts a Flutter page and also acts as the IFlutterViewContainer handed to
 * FlutterPlugin. It caches the view returned by the base class so getFlutterView and getBoostView
 * can return it, registers itself with FlutterPlugin again on every resume, and can hold one
 * DialogPlus that callers attach and later dismiss.
 */
package com.tencent.nbf.robot.ava.flutterrounter;

import com.taobao.idlefish.flutterboost.BoostFlutterView;
import com.taobao.idlefish.flutterboost.containers.BoostFlutterFragment;
import com.tencent.nbf.basecore.GeneratedPluginRegistrantProxy;
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus;
import com.tencent.nbf.basecore.link.FlutterPlugin;
import com.tencent.nbf.basecore.link.IFlutterViewContainer;

import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterView;

public abstract class AvatarFlutterFragment extends BoostFlutterFragment implements IFlutterViewContainer {
    private DialogPlus dialog;
    private BoostFlutterView flutterView;

    @Override
    public FlutterView getFlutterView() {
        return getBoostView();
    }

    @Override
    public void destroyContainer() {

    }

    public void onRegisterPlugins(PluginRegistry registry) {
        GeneratedPluginRegistrantProxy.registerWith(registry);
    }

    /**
     * Caches the base view in the field; until this has run, getBoostView and getFlutterView
     * return null.
     */
    @Override
    public BoostFlutterView getBoostFlutterView() {
        this.flutterView = super.getBoostFlutterView();
        return this.flutterView;
    }

    @Override
    public void onResume() {
        super.onResume();
        FlutterPlugin.INSTANCE.registerWith(this);
    }

    /**
     * Returns true only when an attached dialog was showing and got dismissed; with no dialog, or
     * one already hidden, it returns false.
     */
    public boolean dismissDialog(){
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return true;
        }

        return false;
    }

    public void attachDialog(DialogPlus dialog) {
        this.dialog = dialog;
    }

    public BoostFlutterView getBoostView(){
        return this.flutterView;
    }


}
