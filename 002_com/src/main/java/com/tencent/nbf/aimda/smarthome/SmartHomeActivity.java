/*
 * Hosts the smart home web page in a TVS web view for the first bound device, once the user has
 * both an NBF login and a stored TVS ID. onCreate sets up the header, device and listeners, then
 * checkLogin picks the path. With both present, the page loads at once. With a login but no TVS
 * ID, SmartHomeManager.loginTvs fetches one and the page loads in its success callback. With no
 * login, or when that fetch fails, a dialog offers to log out and start over through loginOut.
 */
package com.tencent.nbf.aimda.smarthome;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.web.TVSWebController;
import com.tencent.ai.tvs.web.TVSWebView;
import com.tencent.nbf.aimda.bind.BindAccountEngine;
import com.tencent.nbf.aimda.login.LoginActivity;
import com.tencent.nbf.aimda.view.HeaderView;
import com.tencent.nbf.aimda.webview.BrowserActivity;
import com.tencent.nbf.basecore.BaseActivity;
import com.tencent.nbf.basecore.api.auth.INBFCallback;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.basecore.utils.ActivityUtils;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.pluginframework.core.NBFAuthStub;
import com.tencent.phone.trbt.R;

import org.json.JSONObject;

public class SmartHomeActivity extends BaseActivity {
    /**
     * Loaded either directly from onCreate or from the loginTvs success callback in checkLogin, so
     * both paths open the same page.
     */
    private static final String SMART_HOME_URL = "https://smarthome.example/smartHome";

    /**
     * Created on the first showDialog call and reused afterwards, so repeated failures show one
     * dialog instead of stacking new ones.
     */
    private DialogPlus mTipDialog = null;
    /**
     * Assigned in onCreate before any listener can fire; the header, the back key and the login
     * callback all drive the page through it.
     */
    private TVSWebController mWebViewController;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initHeaderView and the web view lookup below, or
        // findViewById finds nothing.
        setContentView(R.layout.ak);
        initHeaderView();

        TVSWebView webView = (TVSWebView) findViewById(R.id.n9);
        mWebViewController = webView.getController();

        TVSDevice tvsDevice = new TVSDevice();
        tvsDevice.productId = "YOUR_PRODUCT_ID";

        // use the first bound box that carries base info
        String deviceId = null;
        UserDeviceInfo userDeviceInfo = NBFDeviceService.getAllDevice();
        // Which box counts as first follows the map's iteration order; with no boxes, or none
        // carrying baseInfo, the device is still set, with a null deviceId.
        if (userDeviceInfo != null && userDeviceInfo.boxs != null && userDeviceInfo.boxs.size() > 0) {
            for (BoxBasicInfo item : userDeviceInfo.boxs.values()) {
                if (item.baseInfo != null) {
                    deviceId = item.baseInfo.deviceid;
                    break;
                }
            }
        }
        tvsDevice.deviceId = deviceId;
        // The device is set before any loadPage call, whether the direct one below or the one in
        // the loginTvs callback.
        mWebViewController.setDevice(tvsDevice);

        // The loading dialog opened in onPageStarted(String) is closed by both onPageLoaded(String)
        // and onLoadError(). Either way the page-load callback ends, the spinner is cleared.
        mWebViewController.setControllerListener(
                new TVSWebController.ControllerListener() {
                    @Override
                    public void onPageStarted(String url) {
                        DialogUtils.showLoadingDialog(SmartHomeActivity.this, "加载中");
                    }

                    @Override
                    public void onPageLoaded(String url) {
                        DialogUtils.stopLoadingDialog();
                    }

                    @Override
                    public void onLoadError() {
                        DialogUtils.stopLoadingDialog();
                    }

                    @Override
                    public void onProgressChanged(int progress) {

                    }

                    @Override
                    public void onTitleChanged(String value) {

                    }

                    @Override
                    public void onSettingsData(String value) {

                    }

                    @Override
                    public boolean shouldOverrideUrl(String url) {
                        return false;
                    }
                });
        // Of these callbacks, only onFinish() acts, and it closes this activity. The others are left as
        // no-ops.
        mWebViewController.setManageListener(new TVSWebController.ManageListener() {
            @Override
            public void onFinish() {
                finish();
            }

            @Override
            public void startFileChooser(Intent intent) {

            }

            @Override
            public void onLoginResult(ELoginPlatform platform, int code) {

            }

            @Override
            public void onProxyData(JSONObject jsonObject) {

            }

            @Override
            public void onBindResult(ELoginPlatform platform, int code) {

            }
        });


        // A false result means checkLogin has already started either the async TVS login or the
        // relogin dialog, so nothing loads here; a load that throws is logged and closes the
        // activity.
        if (checkLogin()) {
            try {
                mWebViewController.loadPage(SMART_HOME_URL);
            } catch (Exception ex) {
                NBFLog.e("BaseActivity",
                        "SmartHome load url ex: ", ex);
                finish();
            }
        }
    }

    private void initHeaderView() {
        HeaderView headerView = findViewById(R.id.ec);
        headerView.setTitle("智能家居");
        headerView.setTitleColor(Color.WHITE);
        headerView.setLeftRes(R.drawable.ed);
        // Read once and captured as final, so the right icon and its click agree: an empty setting
        // shows no icon, and a click does nothing.
        final String smartHomeUrl = NBFSettings.getString("smart_home_url", "");
        if (!TextUtils.isEmpty(smartHomeUrl)) {
            headerView.setRightRes(R.drawable.ef);
        }
        headerView.setHeaderClickListener(new HeaderView.HeaderClickListener() {
            @Override
            public void onLeftClick(View v) {
                // go back inside the web page first, leave only when there is no history
                if (!mWebViewController.goBack()) {
                    finish();
                }
            }

            @Override
            public void onRightClick(View v) {
                if (!TextUtils.isEmpty(smartHomeUrl)) {
                    // Opens the configured URL in a separate browser screen, leaving this page and
                    // its history in place.
                    Intent intent = new Intent(SmartHomeActivity.this, BrowserActivity.class);
                    intent.putExtra("com.tencent.nuclearcore.BROWSER_URL", smartHomeUrl);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Mirrors onLeftClick: the back key is consumed while the web view can still go back,
        // otherwise the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebViewController.goBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true only when both the NBF login result and a non-empty stored tvsID exist; each
     * false path has already arranged what happens next.
     */
    private boolean checkLogin() {
        JSONObject userInfo = NBFAuth.getLoginResult();
        if (userInfo == null) {
            NBFLog.d(SmartHomeManager.TAG, "loginResult is null");
            showDialog();
            return false;
        }
        String tvsID = NBFSettings.getString("tvsID", "");
        if (TextUtils.isEmpty(tvsID)) {
            DialogUtils.showLoadingDialog(this, "加载中");
            // Login type 3 maps to QQOpen, and any other value, including a missing type that
            // optInt reads as 0, maps to WX. This is the same mapping as
            // SmartHomeManager.loginWithNbfAuth.
            SmartHomeManager.IOTPlatform platform =
                    userInfo.optInt("type") == 3 ? SmartHomeManager.IOTPlatform.QQOpen
                            : SmartHomeManager.IOTPlatform.WX;
            // The whole login JSON goes in as the account string. By the time onSuccess runs,
            // SmartHomeManager has stored tvsID, so a later checkLogin takes the direct path. Both
            // outcomes first stop the spinner opened above.
            SmartHomeManager.getInstance().loginTvs(platform, userInfo.toString(),
                    new SmartHomeManager.SmartHomeManagerCallback() {
                        @Override
                        public void onSuccess(String tvsID) {
                            DialogUtils.stopLoadingDialog();
                            mWebViewController.loadPage(SMART_HOME_URL);
                        }

                        @Override
                        public void onError(int errorCode) {
                            DialogUtils.stopLoadingDialog();
                            showDialog();
                        }
                    });
            return false;
        }
        return true;
    }

    private void showDialog() {
        if (mTipDialog == null) {
            // The first button ("退出登录") logs out through loginOut, and the second ("取消") just
            // closes this activity.
            mTipDialog = DialogUtils.showTwoButtonDlgV2(this,
                    "当前版本如需体验物联功能需重新登录账号，请问是否确定重新登录?",
                    "退出登录", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loginOut();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
        }
        mTipDialog.show();
    }

    /**
     * Without an active network only a toast is shown. The user info is captured before logout so
     * that the unbind request can still send its uid, or an empty uid when info is null.
     */
    private void loginOut() {
        if (NetworkUtils.isNetworkActive()) {
            final BizUserInfo info = NBFAuthStub.getInstance().getBizUserInfo();
            NBFAuthStub.getInstance().logout(new INBFCallback() {
                @Override
                public void onResult(int type, int result, String detail) {
                    // A callback type of 0 counts as success. It broadcasts EVENT_LOGIN_OUT, sends
                    // the unbind request, calls ActivityUtils.exit, opens LoginActivity with
                    // isLogOut set and resets key_has_enter_main_page. Any other type only shows a
                    // toast.
                    if (type == 0) {
                        NBFLog.d("BaseActivity", "logout succeed");
                        Message msg = NBFEventDispatcher.getInstance().obtainMessage();
                        msg.what = NBFEventDispatcherEnum.EVENT_LOGIN_OUT;
                        NBFEventDispatcher.getInstance().sendMessage(msg);
                        BindAccountEngine.getInstance().sendUnBindRequest(info == null ? "" : info.uid);

                        ActivityUtils.getInstance().exit();
                        Intent intent = new Intent(SmartHomeActivity.this, LoginActivity.class);
                        intent.putExtra("isLogOut", true);
                        startActivity(intent);
                        NBFSettings.set("key_has_enter_main_page", false);
                    } else {
                        NBFToast.makeText(SmartHomeActivity.this, getResources().getString(R.string.d2),
                                Toast.LENGTH_SHORT).showBottom();
                    }
                }
            });
        } else {
            NBFToast.makeText(this, getResources().getString(R.string.d3), Toast.LENGTH_SHORT)
                    .showBottom();
        }
    }
}
