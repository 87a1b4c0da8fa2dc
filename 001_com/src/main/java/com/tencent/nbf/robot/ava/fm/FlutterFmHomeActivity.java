/*
 * Opens the Flutter page "fm_main" with dark status-bar text. Runtime permission results go to the
 * base activity first and are then handed to NBFPermission, so requests made from this page get
 * their answers.
 */
package com.tencent.nbf.robot.ava.fm;

import android.support.annotation.NonNull;

import com.tencent.nbf.basecore.api.permission.NBFPermission;
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar;
import com.tencent.nbf.robot.ava.flutterrounter.FlutterPageActivity;

public class FlutterFmHomeActivity extends FlutterPageActivity {

    protected void initImmersionBar() {
        //透明状态栏，不写默认透明色
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true, 0.2f).init();
    }
    public String getDefaultPageName() {
        return "fm_main";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs after super, so both the activity chain and NBFPermission see every result.
        NBFPermission.handlePermissionsResult(requestCode, permissions, grantResults);
    }
}
