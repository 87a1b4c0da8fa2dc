/*
 * Opens the Flutter page "fm_city" with dark status-bar text. Every extra from the launching
 * intent is copied into the container parameters on top of the parent's, so the page receives
 * them.
 */
package com.tencent.nbf.robot.ava.fm;

import android.content.Intent;

import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar;
import com.tencent.nbf.robot.ava.flutterrounter.FlutterPageActivity;

import java.util.Map;

public class FlutterFmCityActivity extends FlutterPageActivity {

    protected void initImmersionBar() {
        //透明状态栏，不写默认透明色
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    public String getDefaultPageName() {
        return "fm_city";
    }
    @Override
    public Map getContainerParams() {
        // The parent's map is filled in place; entries are added to it rather than to a copy.
        Map containerParams = super.getContainerParams();
        Intent intent = getIntent();
        if(intent != null && intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()){
                // put overwrites, so an intent extra whose key matches a parent entry replaces
                // that entry.
                containerParams.put(key, intent.getExtras().get(key));
            }
        }
        return containerParams;
    }
}
