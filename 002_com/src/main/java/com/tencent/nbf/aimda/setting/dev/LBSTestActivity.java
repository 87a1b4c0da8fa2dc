/*
 * Test screen that checks location support through two stub singletons. One button requests coarse
 * location permission and the other reads location data synchronously. Each case picks a method
 * label and a message, and then shows them through showResultOnUiThread. The third registered
 * button has no case in onClick, so it falls to default and shows nothing.
 */
package com.tencent.nbf.aimda.setting.dev;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tencent.nbf.aimda.BaseTestActivity;
import com.tencent.nbf.pluginframework.core.NBFLBSStub;
import com.tencent.nbf.pluginframework.core.NBFPermissionStub;
import com.tencent.phone.trbt.R;

public class LBSTestActivity extends BaseTestActivity {

    private Context mContext = null;

    @Override
    public void onClick(View v) {
        int buttonId = v.getId();
        String method;
        String text;

        switch (buttonId) {
            case R.id.ei :
                method = "RequestPermission";
                // mContext is this activity, set in onCreate. When the call returns false, nothing
                // is shown.
                boolean hasPermission = NBFPermissionStub.getInstance().requestPermission(
                        (Activity) mContext, Manifest.permission.ACCESS_COARSE_LOCATION, null);
                if (!hasPermission) {
                    return;
                }
                text = "已拥有权限";
                break;
            case R.id.ej :
                // A null result is reported as a missing permission; a non-null result is shown
                // only as a fixed message, not its content.
                Object info = NBFLBSStub.getInstance().getSyncLBSData();
                if (info != null) {
                    method = "getSyncLBSData";
                    text   = "get info";
                } else {
                    method = "RequestPermission";
                    text   = "没有定位权限";
                }
                break;
            default :
                // Any other id, including R.id.eh, returns without output.
                return;
        }

        showResultOnUiThread(method, text);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ah);
        setOnClickListenerById(R.id.ei);
        setOnClickListenerById(R.id.ej);
        setOnClickListenerById(R.id.eh);

        mContext = this;
    }

    @Override
    public String titleName() {
        return "LBS";
    }
}
