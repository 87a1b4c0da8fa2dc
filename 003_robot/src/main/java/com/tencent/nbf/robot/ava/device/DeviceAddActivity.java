/*
 * Shows the device-selection screen: a two-column grid of three fixed device entries, a help link
 * and an optional tip for entering without a device. If the launch intent carries "intent_type",
 * the screen is in first-entry mode (isFirst). In that mode, the header back button and the
 * hardware back key log the user out instead of just closing. While alive, the activity listens
 * for event 100002: arg1 2 opens the main frame and arg1 3 closes the screen. gotoWifiConnect and
 * gotoBleAuthen pass isFirst and this page id on to the next screens. An update check runs on
 * create and on every resume.
 */
package com.tencent.nbf.robot.ava.device;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.auth.INBFCallback;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.presenter.SelfUpdateManager;
import com.tencent.nbf.robot.ava.protocol.jce.VisitorLoginInRequest;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:设备选择页
 */
public class DeviceAddActivity extends BasePluginActivity implements INBFEventListener {

    private static long lastResumeTime;
    private RecyclerView deviceList;
    private DeviceAddAdapter adapter;
    private HeaderView headerView = null;
    /**
     * When true, back leads to logout(); the value is also forwarded as "key_first" to the setup
     * screens.
     */
    private boolean isFirst = false;
    private View helpView;
    private View notBuyTip;
    private SelfUpdateManager presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before the layout, so onResume can call checkUpdate again on
        // each return to the screen.
        presenter = new SelfUpdateManager(this);
        presenter.checkUpdate();
        setContentView(R.layout.pub_ava_activity_add_device);
        initViews();
        initDeviceList();
        // Paired with the removal in onDestroy, so events stop reaching this activity once it is
        // destroyed.
        NBFEventController.getInstance().addEventListener(
                100002, this);

        // Three exposure reports (action ids 01, 02, 03 with value 100) are sent once per
        // creation; the help click later reports 03 with 200.
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", "", "", 100);
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "02", "", "", 100);
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "03", "", "", 100);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        NBFEventController.getInstance().removeEventListener(
                100002, this);
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .keyboardEnable(false, 2)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    private void initDeviceList() {
        adapter = new DeviceAddAdapter(this);
        deviceList = findViewById(R.id.device_list);
        // Two columns laid out vertically, so the three entries fill two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false);
        deviceList.setLayoutManager(layoutManager);
        deviceList.setAdapter(adapter);

        List<DeviceAddAdapter.DeviceItem> items = new ArrayList<>();
        // The third argument is a distinct index, 0 to 2, for each entry.
        items.add(new DeviceAddAdapter.DeviceItem("智能云台一代", R.drawable.ic_add_device_dl2, 0));
        items.add(new DeviceAddAdapter.DeviceItem("智能云台二代", R.drawable.ic_add_device_dl2_honor, 1));
        items.add(new DeviceAddAdapter.DeviceItem("智能机器人音箱", R.drawable.ic_add_device_ava, 2));
        adapter.setItems(items);
    }

    private void initViews() {
        helpView = findViewById(R.id.help_view);
        notBuyTip = findViewById(R.id.not_buy_tip);
        // Shows a loading dialog and sends a visitor login request, logging the sequence number
        // that sendAsyncRequest returns.
        notBuyTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showLoadingDialog(DeviceAddActivity.this, getString(R.string.nbf_toast_wait));
                NBFLog.i("DeviceAddActivity", "[jdoe] begin to request VisitorLoginIn, seq: " + NBFNetwork.sendAsyncRequest(new VisitorLoginInRequest(), new INBFNetworkCallback() {

                    @Override
                    public void onRequestFailed(int requestId, int errorCode, List<Pair<JceStruct, JceStruct>> list) {
                        NBFLog.w("DeviceAddActivity", "[jdoe] VisitorLoginIn fail, seq: " + requestId + ", errorCode: " + errorCode);
                        // On failure the dialog is stopped, the main frame opens and
                        // "key_tourist_enter_main" is set, just as on success, so the user goes on
                        // either way.
                        DialogUtils.stopLoadingDialog();
                        LinkUtils.linkToMainFrame(DeviceAddActivity.this, null);
                        NBFSettings.set("key_tourist_enter_main", true);
                    }

                    @Override
                    public void onRequestSuccess(int requestId, List<Pair<JceStruct, JceStruct>> list) {
                        NBFLog.i("DeviceAddActivity", "[jdoe] VisitorLoginIn success, seq: " + requestId);
                        DialogUtils.stopLoadingDialog();
                        LinkUtils.linkToMainFrame(DeviceAddActivity.this, null);
                        NBFSettings.set("key_tourist_enter_main", true);
                    }
                }));
            }
        });
        helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "03", "", "", 200);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // Opens the help page with an ACTION_VIEW intent and passes this page id as the
                // previous page.
                intent.setData(Uri.parse("https://support.example"));
                intent.putExtra("key_pre_page_id", getPageId());
                startActivity(intent);
            }
        });
        headerView = findViewById(R.id.header_view);
        // The back button stays disabled if there is no launch intent; otherwise it gets the back
        // icon and is enabled, and a non-null "intent_type" also turns on first-entry mode.
        headerView.setLeftEnabled(false);
        Intent intent = getIntent();
        if (intent != null) {
            String type = intent.getStringExtra("intent_type");
            if (type == null) {
                headerView.setLeftRes(R.drawable.img_header_back);
                headerView.setLeftEnabled(true);
            } else {
                headerView.setLeftRes(R.drawable.img_header_back);
                headerView.setLeftEnabled(true);
                isFirst = true;
            }
        }
        NBFLog.d("DeviceAddActivity", "mIsFirst >>> " + isFirst);

        headerView.setTitle(getString(R.string.nbf_select_device_title), 1);
        headerView.setTitleColor(Color.BLACK);
        headerView.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View view) {
                // In first-entry mode, back signs the user out rather than returning to a previous
                // screen.
                if (isFirst) {
                    logout();
                    return;
                }
                finish();
            }

            @Override
            public void onRightClick(View view) {}
        });
        // "1".equals also handles a missing extra, so the tip stays hidden unless the extra is
        // exactly "1".
        if ("1".equals(getIntent().getStringExtra("show_not_buy_temp"))) {
            notBuyTip.setVisibility(View.VISIBLE);
        } else {
            notBuyTip.setVisibility(View.GONE);
        }
        NBFEventController.getInstance().addEventListener(100002, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish does not run while logout is
        // pending.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isFirst) {
            logout();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The bundle carries isFirst, the caller's intentType and this page id to the Wi-Fi setup
     * screen.
     */
    void gotoWifiConnect(boolean intentType) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_first", isFirst);
        bundle.putBoolean("intent_type", intentType);
        bundle.putString("key_pre_page_id", getPageId());
        LinkUtils.linkToWifiConnect(this, bundle);
    }

    void gotoBleAuthen() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_first", isFirst);
        bundle.putInt("key_guide_mode", 1);
        bundle.putString("key_pre_page_id", getPageId());
        LinkUtils.linkToBleAuthen(this, bundle);
        // Sets "key_only_close" after the Bluetooth setup screen is launched.
        NBFSettings.set("key_only_close", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.checkUpdate();
        }
        lastResumeTime = 0;

    }

    @Override
    public void handleUIEvent(Message message) {
        // Only event 100002 is handled; any other arg1 value is logged and ignored.
        switch (message.what) {
            case 100002:
                NBFLog.e("DeviceAddActivity", "handleUIEvent >>> arg = " + message.arg1);
                if (message.arg1 == 2) {
                    Intent intent = new Intent();
                    // The main frame is started by explicit class name, then this screen closes.
                    intent.setClassName("com.tencent.nbf.robot.ava", "com.tencent.nbf.robot.ava.main.MainFrameActivity");
                    startActivity(intent);
                    finish();
                } else if (message.arg1 == 3) {
                    finish();
                }
                break;
        }
    }

    @Override
    public String getPageId() {
        // A fixed id used as the current page in reports and passed on as "key_pre_page_id".
        return "300000";
    }

    private void logout() {
        // On code 0, broadcasts EVENT_LOGIN_OUT, opens the login screen with an empty bundle and
        // closes; on any other code it shows a toast and stays on this screen.
        NBFAuth.logout(new INBFCallback() {
            @Override
            public void onResult(int code, int platform, String replyMsg) {
                Bundle bundle = new Bundle();
                if (code == 0) {
                    NBFLog.d("DeviceAddActivity", "logout succeed");
                    Message message = NBFEventDispatcher.getInstance().obtainMessage();
                    message.what = NBFEventDispatcherEnum.EVENT_LOGIN_OUT;
                    NBFEventDispatcher.getInstance().sendMessage(message);
                    LinkUtils.linkToLoginActivity(DeviceAddActivity.this, bundle);
                    finish();
                } else {
                    NBFToast.makeText(DeviceAddActivity.this,
                            getResources().getString(R.string.nbf_login_logout_fail),
                            Toast.LENGTH_SHORT).showBottom();
                }
            }
        });
    }
}
