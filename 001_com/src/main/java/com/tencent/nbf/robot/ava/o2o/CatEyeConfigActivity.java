/*
 * Shows the movie configuration page: value rows for phone, cinema, voiceStatus and payStatus,
 * followed by instruction rows. The data is loaded through MovieCfgNetworkLoader, behind a loading
 * dialog, with an error view that retries on tap. A payment flow fetches parameters in
 * bindVoiceprint, sends them in openWechatPay and then polls. The activity itself is the Runnable
 * that refreshes the config every refreshInterval until a reply carries a non-empty payStatus. UI
 * events registered in onCreate reload the list, update the phone row or pass H5 URLs to
 * CatEyeH5Handler.
 */
package com.tencent.nbf.robot.ava.o2o;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.log.NBFSTReport;
import com.tencent.nbf.basecore.utils.ApkUtils;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.CatEyeMovieCfg;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.nbf.robot.ava.voiceprint.SoundWaveApi;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

public class CatEyeConfigActivity extends BasePluginActivity implements INBFEventListener, MovieCfgNetworkLoader.MovieCfgListener, Runnable {

    private static final String TAG = "CatEyeConfigActivity";

    private RecyclerView recyclerView;
    private HeaderView headerView;
    private CatEyeConfigAdapter adapter;
    private View errorView;

    private CatEyeH5Handler h5Handler;
    private long refreshInterval = 1 * 1000; // 1s
    /**
     * Set once a loaded config has a non-empty payStatus, and it stops the polling loop in run().
     */
    private boolean paid;

    private MovieCfgNetworkLoader presenter;
    private SoundWaveApi voiceprintClient = new SoundWaveApi();
    /**
     * Stays null until the callback in bindVoiceprint succeeds, and openWechatPay shows a toast
     * while it is null.
     */
    private HashMap<String, String> payParams = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_eye_config);

        headerView = (HeaderView) findViewById(R.id.ace_header_view);
        headerView.setBackgroundIvColor(R.color.white);
        headerView.setLeftRes(R.drawable.ic_app_back);
        headerView.setTitle(getString(R.string.cat_eye_config_title));
        headerView.setTitleColor(Color.BLACK);
        headerView.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View leftView) {
                finish();
            }

            @Override
            public void onRightClick(View rightView) {
            }
        });


        recyclerView = (RecyclerView) findViewById(R.id.ace_recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CatEyeConfigAdapter(this);
        recyclerView.setAdapter(adapter);

        errorView = findViewById(R.id.vs_network_error);
        errorView.setVisibility(View.INVISIBLE);
        // Retry: the loading dialog shown here is dismissed by onSuccess or onFail.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.refresh();
                DialogUtils.showLoadingDialog(CatEyeConfigActivity.this, getString(R.string.loading));
            }
        });


        // The loader is created here, before the first refresh, and the retry click handler above
        // also uses it.
        presenter = new MovieCfgNetworkLoader();
        presenter.setListener(this);


        // Starts the asynchronous fetch of payment parameters alongside the config request.
        bindVoiceprint();
        presenter.refresh();
        h5Handler = new CatEyeH5Handler(this);
        DialogUtils.showLoadingDialog(this, getString(R.string.loading));

        // Each registration is paired with an unregister in onDestroy, so a destroyed activity
        // stops receiving these events.
        NBFEventController.register(103107, this);
        NBFEventController.register(103108, this);
        NBFEventController.register(100037, this);
        NBFEventController.register(100040, this);
        NBFEventController.register(100042, this);

        NBFSTReport.reportAction(getScene(), getSourceScene(), "", "film_config_exposure", null);

    }

    @Override
    public String getPageId() {
        return "301999";
    }

    @Override
    public String getScene() {
        return "film_config";
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true, 0.2f);
        mImmersionBar.init();
    }


    @Override
    protected void onResume() {
        super.onResume();
        HandlerUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.hideSoftKeyboard(CatEyeConfigActivity.this, recyclerView);
            }
        }, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending poll so run() does not fire after the activity is gone.
        HandlerUtils.getMainHandler().removeCallbacks(this);
        NBFEventController.unregister(103107, this);
        NBFEventController.unregister(103108, this);
        NBFEventController.unregister(100037, this);
        NBFEventController.unregister(100040, this);
        NBFEventController.unregister(100042, this);
    }

    public void openWechatPay() {
        // If the package is not installed, a VIEW intent opens a download page instead of starting
        // payment.
        if (ApkUtils.isAppInstalled("com.tencent.mm")) {
            if (payParams != null) {
                // Schedules the first poll one refreshInterval later. run() then reposts itself
                // until paid.
                HandlerUtils.getMainHandler().postDelayed(this, refreshInterval);
                NBFAuth.sendReq(payParams);
            } else {
                NBFToast.showToast(this, getString(R.string.provision_param_null));
            }
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.tencent.mm");
            intent.setData(content_url);
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(CatEyeMovieCfg movieCfg) {
        NBFLog.i(TAG, "[cfg] onDataRefreshSuccess movieCfg: " + describeConfig(movieCfg));
        DialogUtils.stopLoadingDialog();
        if (movieCfg != null) {
            // Any non-empty payStatus counts as paid. The pending poll is removed, and run() will
            // not repost.
            if(!TextUtils.isEmpty(movieCfg.payStatus)){
                paid = true;
                HandlerUtils.getMainHandler().removeCallbacks(this);
            }
            buildItems(movieCfg);
            recyclerView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the whole list: a header with a help link, four value rows with actions 0 to 3, a
     * second header without a link, the instructions and an optional "more" row.
     */
    private void buildItems(CatEyeMovieCfg movieCfg) {
        List<CatEyeConfigAdapter.ConfigItem> data = new ArrayList<>();
        data.add(createHeaderItem(getString(R.string.cat_eye_config_header_info), true));
        data.add(createValueItem(getString(R.string.cat_eye_config_phone), true, movieCfg.phone, getString(R.string.cat_eye_never_bind), 0));
        data.add(createValueItem(getString(R.string.cat_eye_config_cinema), true, movieCfg.cinema, getString(R.string.cat_eye_never_set), 1));
        data.add(createValueItem(getString(R.string.cat_eye_config_record), true, movieCfg.voiceStatus, getString(R.string.cat_eye_never_record), 2));
        data.add(createValueItem(getString(R.string.cat_eye_config_auth), true, movieCfg.payStatus, getString(R.string.cat_eye_never_auth), 3));
        data.add(createHeaderItem(getString(R.string.cat_eye_config_header_instructions), false));

        // hasMore decides whether the last instruction gets type 4 or a type-5 row with action 4
        // follows.
        boolean hasMore = !TextUtils.isEmpty(movieCfg.jumpH5MoreInstructions);
        if(movieCfg.instructions != null){
            for(int i = 0; i < movieCfg.instructions.size(); i++){
                // 2: first instruction, 3: middle, 4: last
                int type = 3;
                // Index 0 is checked first, so a single instruction gets type 2 even when it is
                // the last. For example, three instructions without a more link give types 2, 3,
                // 4; with one they give 2, 3, 3 and then a type-5 row.
                if(0 == i) {
                    type = 2;
                } else if(i == movieCfg.instructions.size() -1 && !hasMore) {
                    type = 4;
                }
                data.add(createInstructionItem(movieCfg.instructions.get(i), type));
            }
        }

        if(hasMore){
            data.add(createMoreItem(movieCfg.jumpH5MoreInstructions, 5));
        }

        adapter.setItems(data);

    }

    @Override
    public void onFail(int errorCode) {
        DialogUtils.stopLoadingDialog();
        NBFLog.w(TAG, "[cfg] on data refresh fail, errorCode: " + errorCode);
        recyclerView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Type 1 marks a value row; action is the index buildItems passes, from 0 to 3.
     */
    private CatEyeConfigAdapter.ConfigItem createValueItem(String title, boolean selected, String value, String valueHint, int action) {
        CatEyeConfigAdapter.ConfigItem item = new CatEyeConfigAdapter.ConfigItem();
        item.type = 1;
        item.title = title;
        item.selected = selected;
        item.value = value;
        item.valueHint = valueHint;
        item.action = action;
        return item;
    }

    /**
     * Header rows are type 0 with action -1. Only a canNavi header gets the help page URL; the
     * other gets null.
     */
    private CatEyeConfigAdapter.ConfigItem createHeaderItem(String title, boolean canNavi) {
        CatEyeConfigAdapter.ConfigItem item = new CatEyeConfigAdapter.ConfigItem();
        item.type = 0;
        item.title = title;
        item.url = canNavi ? "http://help.example/mask/index.html?id=689" : null;
        item.action = -1;
        return item;
    }

    /**
     * Instruction rows take their type, 2, 3 or 4, from buildItems and have action -1.
     */
    private CatEyeConfigAdapter.ConfigItem createInstructionItem(String instruction, int type) {
        CatEyeConfigAdapter.ConfigItem item = new CatEyeConfigAdapter.ConfigItem();
        item.type = type;
        item.title = instruction;
        item.action = -1;
        return item;
    }

    /**
     * The more row keeps the H5 URL in value rather than url, with action 4.
     */
    private CatEyeConfigAdapter.ConfigItem createMoreItem(String urlH5, int type) {
        CatEyeConfigAdapter.ConfigItem item = new CatEyeConfigAdapter.ConfigItem();
        item.type = type;
        item.value = urlH5;
        item.action = 4;
        return item;
    }

    private void bindVoiceprint() {
        // The parameter map is kept only when code is 0 and the map is non-null. Any other result
        // leaves payParams as it was.
        voiceprintClient.openPayWithoutCode(new SoundWaveApi.OpenPayCallback() {
            @Override
            public void onOpenPayResult(int code, @Nullable String msg, @Nullable String openPayUrl, @Nullable HashMap<String, String> map) {
                NBFLog.d("CatEyeConfigActivity",
                        "onOpenPayWithoutCodeFinished >>> code : " + code + ", msg : " + msg + ", url : " + openPayUrl);
                if (code == 0 && map != null) {
                    payParams = map;
                }
            }
        }, 0);
    }

    @Override
    public void handleUIEvent(Message msg) {
        if (msg.what == 103107) { //BUSINESS_PHONE_BIND_SUCCESS
            NBFLog.i(TAG, "[cfg] handle event ui_event_bind_phone_success phone: " + msg.obj);
            // The phone row is updated in place from the event payload, without a reload.
            if (String.class.isInstance(msg.obj)) {
                String phone = (String) msg.obj;
                adapter.updatePhone(phone);
            }
        } else if (msg.what == NBFEventDispatcherEnum.UI_EVENT_BUSINESS_H5_FUNC) {
            NBFLog.i(TAG, "[cfg] handle event ui_event_business_h5_func url: " + msg.obj);
            if (msg.obj instanceof String) {
                String url = (String) msg.obj;
                h5Handler.handleUrl(url);
            }
        } else if (msg.what == 103108 || msg.what == 100042) {
            presenter.refresh();
        } else if (msg.what == NBFEventDispatcherEnum.UI_EVENT_PAY_STATUS_UPDATE && msg.obj != null) {
            buildItems((CatEyeMovieCfg) msg.obj);
        }
    }

    /**
     * Builds a string only for logging. Instructions are joined with a trailing comma, so ["a",
     * "b"] gives "(a,b,)", while a null or empty list prints null.
     */
    private String describeConfig(CatEyeMovieCfg cfg) {
        if (cfg == null) {
            return "null";
        }

        StringBuilder sb = new StringBuilder();
        if (cfg.instructions == null || cfg.instructions.isEmpty()) {
            sb.append("null");
        } else {
            sb.append("(");
            for (String instruction : cfg.instructions) {
                sb.append(instruction);
                sb.append(",");
            }
            sb.append(")");
        }
        return String.format(Locale.ENGLISH, "[phone: %s, \ncinema: %s, \nvoiceStatus: %s, \npayStatus: %s, \ninstructions: %s, \nmore: %s]",
                cfg.phone, cfg.cinema, cfg.voiceStatus, cfg.payStatus, sb.toString(), cfg.jumpH5MoreInstructions);
    }
    @Override
    public void run() {
        NBFLog.d(TAG, "STATUS_QUERY --- ");
        if (!paid) {
            //刷新页面
            presenter.refresh();
            HandlerUtils.getMainHandler().postDelayed(CatEyeConfigActivity.this, refreshInterval);
        } else {
            HandlerUtils.getMainHandler().removeCallbacks(CatEyeConfigActivity.this);
        }
    }
}
