/*
 * Shows the user's orders in a CommonCardFragment fed by OrderListPresenter, and lets the user pay
 * an order from its card. Card events reach handleUIEvent: a content push reloads the list, an
 * order tap opens the detail screen, and a pay tap puts the order id into the shared OrderPayTask
 * and sends it behind a loading dialog. The task answers through onSuccess or onFail, which reload
 * the list or show a toast and both close that dialog. Empty and error states use custom layouts,
 * and some of them get a button leading to the service list or to device binding.
 */
package com.tencent.nbf.robot.ava.o2o;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.qq.taf.jce.JceStruct;
import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.leaf.st.STLogInfo;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.basecore.leaf.fragment.CommonCardFragment;
import com.tencent.nbf.basecore.leaf.fragment.LeafCardAdapter;
import com.tencent.nbf.basecore.leaf.fragment.SpecialViewManager;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.log.NBFSTReport;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.PayOrderRequest;
import com.tencent.nbf.robot.ava.protocol.jce.PayOrderResponse;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class OrderListActivity extends BasePluginActivity implements INBFEventListener,
        SpecialViewManager.IShowSpecialViewListener, AsyncRequester.Listener {

    private CommonCardFragment cardFragment;
    private OrderListPresenter presenter;
    /**
     * Created on first use and shown again on later calls, so repeated taps reuse one dialog.
     */
    private DialogPlus bindDeviceDialog;
    /**
     * One task serves every pay request; its orderId is overwritten just before each send.
     */
    private OrderPayTask payTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);

        // The fragment is declared in the layout, so this lookup must come after setContentView.
        initCardFragment();
        initHeader();

        // Each registration is paired with an unregister in onDestroy, so events stop reaching
        // this activity once it is destroyed.
        NBFEventController.register(100032, this);
        NBFEventController.register(100041, this);
        NBFEventController.register(100054, this);

        NBFSTReport.reportAction(getScene(), getSourceScene(), "", "my_order_exposure", null);

        payTask = new OrderPayTask();
        // Results of every pay request come back to this activity's onSuccess and onFail.
        payTask.setListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        NBFEventController.unregister(100032, this);
        NBFEventController.unregister(100041, this);
        NBFEventController.unregister(100054, this);
    }

    private void initCardFragment() {
        cardFragment = (CommonCardFragment) getSupportFragmentManager().
                findFragmentById(R.id.fragment_common_card);

        presenter = new OrderListPresenter();
        cardFragment.setPresent(presenter);

        // Fills each card's log info before it is shown: position 0 becomes subPosition
        // formatPosition(1), and an order of type "A" with id "42" gets status "A;42".
        cardFragment.setCardRenderListener(new LeafCardAdapter.OnCardRenderListener() {
            @Override
            public boolean onCardRender(LeafCardAdapter.LeafCardViewHolder holder, int position, STLogInfo logInfo, DyDivDataModel model) {
                logInfo.sourceScene = getPrePageId();
                logInfo.scene = getPageId();
                logInfo.slot = "02";
                logInfo.subPosition = NBFSTInfo.formatPosition(position + 1);
                if (model != null && model.view_datas != null) {
                    String orderId = model.view_datas.get("orderId");
                    String orderType = model.view_datas.get("orderType");
                    // Locale.ENGLISH keeps the status string the same whatever the device locale
                    // is.
                    logInfo.status = String.format(Locale.ENGLISH, "%s;%s", orderType,
                            orderId);
                }
                return true;
            }
        });

        // The no-data and no-config states share the permission layout, and the no-network and
        // loading-error states share the network error layout.
        SpecialViewManager.Builder builder = SpecialViewManager.generateWhiteBuilder();
        builder.noDataResId = R.layout.layout_error_permission_order_list;
        builder.noConfigResId = R.layout.layout_error_permission_order_list;
        builder.noNetWorkResId = R.layout.layout_common_net_error;
        builder.loadingErrorResId = R.layout.layout_common_net_error;
        cardFragment.setSpecialViewManagerBuilder(builder);
        // Makes this activity's showView receive each special view the fragment shows.
        cardFragment.setErrorHandler(this);
        cardFragment.applyBlackHeader();
    }

    @Override
    public void showView(int viewCode, View view) {
        switch (viewCode) {
            // Only view codes 2 and 7 get the service button wired; any other code is left as
            // inflated.
            case 2:
            case 7:
                bindServiceButton(view);
                break;
            default:
                break;
        }
    }

    private void bindServiceButton(View view) {
        if (view == null) {
            return;
        }

        view.findViewById(R.id.tv_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserDeviceInfo allDevice = NBFDeviceService.getAllDevice();
                // With at least one bound device the button opens the service list; with none it
                // offers device binding.
                if (allDevice != null && allDevice.boxs != null && allDevice.boxs.size() > 0) {
                    LinkUtils.linkToServiceList(OrderListActivity.this, null);
                    NBFSTReport.reportAction(getScene(), getSourceScene(), "", "check_service_click", null);
                } else {
                    showBindDeviceDialog();
                }
            }
        });
    }

    private void showBindDeviceDialog() {
        if (bindDeviceDialog == null) {
            bindDeviceDialog = DialogUtils.showTwoButtonDlgV2(OrderListActivity.this,
                    getString(R.string.cannot_found_device),
                    getString(R.string.goto_bind),
                    getString(R.string.cancel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LinkUtils.linkToDeviceAdd(OrderListActivity.this, null);
                            // The dialog is kept after dismissing so showBindDeviceDialog can show
                            // it again.
                            bindDeviceDialog.dismiss();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bindDeviceDialog.dismiss();
                        }
                    });
        } else {
            bindDeviceDialog.show();
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Adds keyboard handling and dark status bar text on top of the base setup.
        mImmersionBar.keyboardEnable(true).statusBarDarkFont(true, 0.2f).init();
    }

    private void initHeader() {
        HeaderView headerView = findViewById(R.id.hv_customized_play);
        headerView.setTitle(getString(R.string.order_title));
        headerView.setTitleColor(Color.BLACK);
        headerView.setLeftRes(R.drawable.ic_app_back);
        headerView.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {
            }
        });
    }

    @Override
    public String getPageId() {
        // Used as the scene in each card's log info and as the previous page id for pages opened
        // from here.
        return "301998";
    }

    @Override
    public String getScene() {
        return "order";
    }

    @Override
    public void handleUIEvent(Message msg) {
        switch (msg.what) {
            case NBFEventDispatcherEnum.UI_EVENT_CONTENT_CARD_PUSH:
                presenter.reloadData(false);
                break;
            case NBFEventDispatcherEnum.UI_EVENT_JUMP_ORDER_DETAIL:
                // The isInstance check rejects a null or foreign payload before the cast.
                if (DyBaseDataModel.class.isInstance(msg.obj)) {
                    DyBaseDataModel dyBaseDataModel = (DyBaseDataModel) msg.obj;
                    // The order id is passed to the detail screen as "order_id" and also sent with
                    // the click report.
                    String orderUrl = dyBaseDataModel.viewDataMap.get("orderId");
                    Bundle extra = new Bundle();
                    extra.putString("order_id", orderUrl);
                    LinkUtils.linkToOrderDetail(this, extra);
                    NBFSTReport.reportAction(getScene(), getSourceScene(), "", "order_click", null, "1",
                            orderUrl);
                }
                break;
            case NBFEventDispatcherEnum.UI_EVENT_PHONE_CHARGE_PAY:
                if (DyBaseDataModel.class.isInstance(msg.obj)) {
                    DyBaseDataModel dyBaseDataModel = (DyBaseDataModel) msg.obj;
                    if (dyBaseDataModel.viewDataMap != null) {
                        String orderId = dyBaseDataModel.viewDataMap.get("orderId");
                        NBFLog.i("OrderListActivity", "[jdoe] begin order pay orderId: " + orderId);
                        // With an empty order id nothing is sent and no loading dialog is shown.
                        if (!TextUtils.isEmpty(orderId)) {
                            payTask.orderId = dyBaseDataModel.viewDataMap.get("orderId");
                            payTask.sendRequest();
                            // The dialog opened here is closed by onSuccess or onFail when the
                            // task answers.
                            DialogUtils.showLoadingDialog(this, getString(R.string.loading));
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onSuccess(@NotNull JceStruct jceStruct) {
        // Replies of other types skip this block but still close the loading dialog below.
        if (PayOrderResponse.class.isInstance(jceStruct)) {
            PayOrderResponse response = (PayOrderResponse) jceStruct;
            NBFLog.i("OrderListActivity", "[jdoe] pay order response ret: " + response.ret);
            // A ret of 0 reloads the list so the paid order shows its new state; otherwise the
            // server message is shown, or a generic text built from the ret code when the message
            // is empty.
            if (response.ret == 0) {
                presenter.reloadData(false);
            } else {
                if (!TextUtils.isEmpty(response.errMsg)) {
                    NBFToast.showToast(OrderListActivity.this, response.errMsg);
                } else {
                    NBFToast.showToast(OrderListActivity.this, getString(R.string.server_error, response.ret));
                }
            }
        }
        DialogUtils.stopLoadingDialog();
    }

    @Override
    public void onFail(@NotNull JceStruct jceStruct, int errorCode) {
        NBFLog.i("OrderListActivity", "[jdoe] pay order response errorCode: " + errorCode);
        // The toast text is built from the error code.
        NBFToast.showToast(OrderListActivity.this, getString(R.string.network_error, errorCode));
        DialogUtils.stopLoadingDialog();
    }

    /**
     * Its buildRequest reads the orderId set in handleUIEvent, and fills the uid only when user
     * info exists; otherwise uid keeps its default.
     */
    private class OrderPayTask extends AsyncRequester {

        private String orderId;

        @Override
        protected String getLogTag() {
            return "OrderListActivity-orderPay";
        }

        @NotNull
        @Override
        protected JceStruct buildRequest() {
            PayOrderRequest request = new PayOrderRequest();
            request.orderId = orderId;
            BizUserInfo userInfo = NBFAuth.getUserInfo();
            if (userInfo != null) {
                request.uid = userInfo.uid;
            }
            return request;
        }
    }
}
