/*
 * Debug menu whose buttons each open one screen of the app package by explicit component name; one
 * other button requests runtime permissions through NBFPermission. onCreate makes this activity
 * the click listener for the buttons and logs a CRC16 of a fixed four-byte array. onClick
 * dispatches on the view id, and the main-frame button checks isLogin first, opening
 * TestLoginActivity when no uid is present. Permission results come back through
 * onRequestPermissionsResult and are passed to NBFPermission, the same helper that made the
 * request.
 */
package com.tencent.nbf.robot.ava.ui.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.permission.NBFPermission;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.tbluetooth.CRCUtil;
import com.tencent.plugin.pub.activity.BasePluginActivity;

public class TestActivity extends BasePluginActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // A click on any id registered here is routed to onClick below; an id with no matching
        // case falls to default and does nothing.
        findViewById(R.id.btn_main).setOnClickListener(this);
        findViewById(R.id.btn_connect).setOnClickListener(this);
        findViewById(R.id.btn_ble).setOnClickListener(this);
        findViewById(R.id.btn_battle).setOnClickListener(this);
        findViewById(R.id.btn_standyby).setOnClickListener(this);
        findViewById(R.id.btn_standybyScan).setOnClickListener(this);
        findViewById(R.id.btn_video_upload).setOnClickListener(this);
        findViewById(R.id.btn_music).setOnClickListener(this);
        findViewById(R.id.btn_battleplay).setOnClickListener(this);
        findViewById(R.id.btn_request_permissions).setOnClickListener(this);
        findViewById(R.id.btn_main_frame).setOnClickListener(this);


        // The four bytes and their length go to CRCUtil.checkSumCRC16. The result is only logged,
        // in decimal and hex, and affects nothing else.
        byte[] bytes = new byte[]{01,0x0A,0x0A,0x00};
        int result = CRCUtil.checkSumCRC16(bytes, 4);
        Log.d("TestActivity", "result = " + result + ", hex = " + Integer.toHexString(result));
    }

    @Override
    public void onClick(View v) {
        // Each case builds an explicit Intent from package and class name strings, so a renamed or
        // missing class fails only at launch time, with ActivityNotFoundException.
        switch (v.getId()) {
            case R.id.btn_main: {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.tencent.nbf.robot.ava",
                        "com.tencent.nbf.robot.ava.MainActivity"));
                startActivity(intent);
                break;
            }
            case R.id.btn_connect: {

                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.tencent.nbf.robot.ava",
                        "com.tencent.nbf.robot.ava.ui.activity.ConnectGuideActivity"));
                startActivity(intent);
                break;
            }
            case R.id.btn_ble: {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.tencent.nbf.robot.ava",
                        "com.tencent.nbf.robot.ava.ui.activity.BleActivactionSelectActivity"));
                startActivity(intent);
                break;
            }
            case R.id.btn_battle: {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.tencent.nbf.robot.ava",
                        "com.tencent.nbf.robot.ava.ui.activity.BattleTimeGuideTipActivity"));
                startActivity(intent);
                break;
            }
            case R.id.btn_standyby: {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.tencent.nbf.robot.ava",
                        "com.tencent.nbf.robot.ava.ui.activity.StandbyGuideActivity"));
                // Both standby screens receive ENTER_TYPE 0 as an int extra.
                intent.putExtra("ENTER_TYPE", 0);
                startActivity(intent);
                break;
            }
            case R.id.btn_standybyScan: {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.tencent.nbf.robot.ava",
                        "com.tencent.nbf.robot.ava.ui.activity.StandbyTipsActivity"));
                intent.putExtra("ENTER_TYPE", 0);
                startActivity(intent);
                break;
            }
            case R.id.btn_video_upload: {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.tencent.nbf.robot.ava",
                        "com.tencent.nbf.robot.ava.battlevideo.BattleVideoActivity"));
                startActivity(intent);
                break;
            }
            case R.id.btn_music: {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.tencent.nbf.robot.ava",
                        "com.tencent.nbf.robot.ava.ui.activity.MusicCollectActivity"));
                startActivity(intent);
                break;
            }
            case R.id.btn_battleplay: {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.tencent.nbf.robot.ava",
                        "com.tencent.nbf.robot.ava.ui.activity.BattleVideoPlayActivity"));
                startActivity(intent);
                break;
            }
            case R.id.btn_request_permissions: {
                // 申请动态权限
                // 基础权限：包括本地存储、手机状态
                String[] basePermissions = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE
                };

                // 扩展权限：包括相机，定位
                String[] extendPermissions = {
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                };
                // The base and extended groups are passed to NBFPermission as separate arrays; how
                // each group is handled is decided inside that helper.
                NBFPermission.requestLaunchPermissions(this, basePermissions, extendPermissions);
                break;
            }
            case R.id.btn_main_frame: {
                Intent intent = new Intent();
                // Logged-in users go to the main frame, named by package string; others go to
                // TestLoginActivity, resolved against this activity's own package.
                if (isLogin()) {
                    intent.setComponent(new ComponentName("com.tencent.nbf.robot.ava",
                        "com.tencent.nbf.robot.ava.main.MainFrameActivity"));
                } else {
                    intent.setComponent(new ComponentName(this, TestLoginActivity.class));
                }
                startActivity(intent);
                break;
            }
            case R.id.btn_test_video: {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.tencent.nbf.robot.ava",
                        "com.tencent.nbf.robot.ava.battlevideo.TestDyVideoPlayActivity"));
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Calls super first, then forwards the same arrays unchanged to NBFPermission, which made the
     * request in onClick.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NBFPermission.handlePermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Logged in means NBFAuth returns user info with a non-empty uid; null info and an empty uid
     * both count as logged out.
     */
    public boolean isLogin() {
        BizUserInfo userInfo = NBFAuth.getUserInfo();
        return userInfo != null && !TextUtils.isEmpty(userInfo.uid);
    }
}
