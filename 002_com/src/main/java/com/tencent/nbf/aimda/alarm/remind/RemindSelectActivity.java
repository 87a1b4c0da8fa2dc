/*
 * Lets the user choose where a reminder subscription is pushed: to one of the online boxes whose
 * status is 1, or to the phone app through the last row. onCreate calls initData, which loads the
 * SubscriptionInfo for the intent index from PushRemindManager and builds the rows with getDatas
 * and the adapter; initViews then attaches that adapter. A row click changes mInfo in place, first
 * saving the old push target, and sends it with SubscriptionRequester using this activity as the
 * RequestCallback. onRequestFailed puts the saved target back, so mInfo and the list always match
 * the server's last accepted state.
 */
package com.tencent.nbf.aimda.alarm.remind;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.aimda.BaseActivity;
import com.tencent.nbf.aimda.IntentKeys;
import com.tencent.nbf.aimda.request.RequestCallback;
import com.tencent.nbf.aimda.subscription.SubscriptionRequester;
import com.tencent.nbf.aimda.common.ItemElement;
import com.tencent.nbf.aimda.dialog.LoadingDialog2;
import com.tencent.nbf.aimda.jce.BoxBasicInfo;
import com.tencent.nbf.aimda.jce.SubscriptionInfo;
import com.tencent.nbf.aimda.remind.push.PushRemindManager;
import com.tencent.nbf.aimda.view.HeaderView;
import com.tencent.nbf.aimda.view.NotificationDialog;
import com.tencent.nbf.basecore.api.permission.INBFPermissionCallback;
import com.tencent.nbf.basecore.api.permission.NBFPermission;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.phone.trbt.R;

import java.util.ArrayList;
import java.util.List;

public class RemindSelectActivity extends BaseActivity implements RequestCallback {

    private static final String TAG = RemindSelectActivity.class.getSimpleName();

    /**
     * 主要列表视图
     */
    private RecyclerView mRecyclerView = null;
    /**
     * 主要列表适配器
     */
    private RemindAdapter mAdapter = null;
    /**
     * 列表布局管理器
     */
    private RecyclerView.LayoutManager mLayoutManager = null;

    /**
     * 上下文环境
     */
    private Context mContext = null;
    /**
     * 头布局
     */
    private HeaderView mHeaderView = null;
    /**
     * 数据集合
     */
    private List<ItemElement> mDatas = null;
    /**
     * intent传过来的数据
     */
    private int mIntentData = 0;
    /**
     * 订阅信息
     */
    private SubscriptionInfo mInfo = null;
    /**
     * 机器人sn
     */
    private List<String> mSnCodeList = new ArrayList<>();
    /**
     * 请求前的推送目标，请求失败时恢复
     */
    private boolean mPrevPush2App = false;
    /**
     * Copy of mInfo.pushBoxs taken before each request. It is a separate list, so clearing
     * mInfo.pushBoxs does not empty it, but it shares the BoxBasicInfo objects. It is null when
     * pushBoxs was null, and then a failure restores only push2App.
     */
    private List<BoxBasicInfo> mPrevPushBoxs = null;

    /**
     * 获取数据
     */
    private List<ItemElement> getDatas() {
        // Builds the rows: each online box with status 1, in the order PushRemindManager returns
        // them, then one app row at the end. The click handler relies on the app row always being
        // last.
        List<ItemElement> mBoxArray = new ArrayList<>();
        List<BoxBasicInfo> onLineList = PushRemindManager.getInstance().getOnlineBoxes();
        // Stays empty unless the subscription has a first push box with a non-null sn.
        String subSn = "";
        if (mInfo != null && mInfo.pushBoxs != null) {
            if (mInfo.pushBoxs.size() > 0) {
                if (mInfo.pushBoxs.get(0) != null) {
                    if (mInfo.pushBoxs.get(0).sn != null) {
                        subSn = mInfo.pushBoxs.get(0).sn;
                    }
                }
            }
        }

        NBFLog.d("subSn: " + subSn);

        if(onLineList != null) {
            for (int i = 0; i < onLineList.size(); i++) {
                BoxBasicInfo boxBasicInfo = onLineList.get(i);
                // Null entries and boxes with any other status get no row.
                if (boxBasicInfo != null && boxBasicInfo.status == 1) {
                    String name = boxBasicInfo.name;
                    ItemElement item = new ItemElement(name, 1);
                    item.boxInfo = boxBasicInfo;
                    mBoxArray.add(item);
                    // If the subscribed box is still online and the subscription is open, pushBoxs
                    // is replaced with the fresh BoxBasicInfo from the online list for the same
                    // sn.
                    if (subSn.equals(boxBasicInfo.sn)) {
                        if (mInfo != null && mInfo.isOpen) {
                            mInfo.pushBoxs.clear();
                            mInfo.pushBoxs.add(boxBasicInfo);
                            NBFLog.d("bot sub");
                        }
                    }
                }
            }
        }

        // The app row holds a BoxBasicInfo with only a name and no sn. Clicks find it by position,
        // not by sn.
        ItemElement itemElement = new ItemElement(getString(R.string.ae), 1);
        BoxBasicInfo info = new BoxBasicInfo();
        info.setName(getString(R.string.ae));
        itemElement.boxInfo = info;
        mBoxArray.add(itemElement);

        return mBoxArray;
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mIntentData = intent.getIntExtra(IntentKeys.EXTRA_INDEX, 0);
            // The same index is passed later as the first argument of
            // SubscriptionRequester.request. A missing extra gives 0.
            mInfo = PushRemindManager.getInstance().getSubscriptionInfo(mIntentData);
        }
        // Without a subscription there is nothing to edit, so the screen closes before any rows
        // are built.
        if (null == mInfo) {
            NBFLog.e(TAG, "mInfo is null!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            finish();
            return;
        }

        mDatas = getDatas();

        mAdapter = new RemindAdapter(this, mDatas, mInfo);
        mAdapter.setOnItemClickListener(new RemindAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                //上报数据
                NBFSTInfo.reportAction("300201", getPageId(), "", "01", NBFSTInfo.formatPosition(position + 1), "", 200);

                if (NetworkUtils.isNetworkActive()) {
                    // Saved before any change so that onRequestFailed can roll back both push2App
                    // and the box list.
                    mPrevPush2App = mInfo.push2App;
                    mPrevPushBoxs = mInfo.pushBoxs != null ? new ArrayList<BoxBasicInfo>(mInfo.pushBoxs) : null;
                    // The last position is the app row added by getDatas. For example, with two
                    // online boxes mDatas has 3 rows, and position 2 selects the app.
                    if(position == mDatas.size() - 1) {
                        //判断有没有打开app通知权限
                        if(!NBFPermission.hasSpecialPermission(3)) {
                            //去打开
                            requestNotificationPermission();
                            // Returning here sends no request and leaves mInfo unchanged, so the
                            // user must tap the row again after granting.
                            return;
                        } else {
                            NBFLog.d(TAG, "hasSpecialPermission");
                            //表示手机app通知
                            mInfo.push2App = true;
                            //清空机器人推送
                            mInfo.pushBoxs.clear();
                        }
                    } else {
                        mInfo.push2App = false;
                        ItemElement element = mDatas.get(position);
                        // A row whose box has no sn leaves pushBoxs as it was, although push2App
                        // has already been set to false.
                        if (element.boxInfo != null && !TextUtils.isEmpty(element.boxInfo.sn)) {
                            mInfo.pushBoxs.clear();
                            mInfo.pushBoxs.add(element.boxInfo);
                        }
                        if(mSnCodeList == null || mSnCodeList.size() <= 0) {
                            NBFLog.d(TAG, "mSnCodeList is null");
                        }
                    }


                    // The request carries mInfo as already changed. The loading dialog shown next
                    // is closed by onRequestSucceed or by onRequestFailed.
                    SubscriptionRequester requester = new SubscriptionRequester();
                    requester.request(mIntentData, mInfo, RemindSelectActivity.this);
                    LoadingDialog2.show(RemindSelectActivity.this, getString(R.string.aw));
                } else {
                    NBFToast.makeText(mContext, mContext.getResources().getString(R.string.b5), Toast.LENGTH_SHORT).showBottom();
                }
            }
        });
    }

    private void initViews() {
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        mHeaderView = (HeaderView)findViewById(R.id.cx);
        mHeaderView.setLeftRes(R.drawable.dp);
        mHeaderView.setTitle("提醒设备");
        mHeaderView.setHeaderClickListener(headerClickListener);

        mRecyclerView = (RecyclerView)findViewById(R.id.hr);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private Dialog mNotificationDlg;
    /**
     * Shows a two-button dialog. The first button opens the system guide for the same special
     * permission checked in the click handler and passes a NotificationDialog.PermissionCallback.
     * The second button only closes the dialog. Both buttons report which one was chosen.
     */
    private void requestNotificationPermission() {
        NBFSTInfo.reportAction(getPageId(), "300207", "", "-1", 100);
        mNotificationDlg = NotificationDialog.show(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBFPermission.guideOpenSpecialPermission(3, mContext,
                        new NotificationDialog.PermissionCallback(RemindSelectActivity.this));
                mNotificationDlg.dismiss();
                NBFSTInfo.reportAction(getPageId(), "300207", "", "01", 200);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBFSTInfo.reportAction(getPageId(), "300207", "", "02", 200);
                mNotificationDlg.dismiss();
            }
        });
    }

    /**
     * 需要权限时候用
     */
    public INBFPermissionCallback mCallback = new INBFPermissionCallback() {
        // Only a grant has an effect, which is to redraw the list. A denial or a finished request
        // is just logged.
        @Override
        public void onPermissionGranted(int permissionId) {
            NBFLog.d(TAG, "onPermissionGranted: " + permissionId);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPermissionDenied(int permissionId) {
            NBFLog.d(TAG, "onPermissionDenied: " + permissionId);
        }

        @Override
        public void onPermissionRequestFinish(int permissionId) {
            NBFLog.d(TAG, "onPermissionRequestFinish: " + permissionId);
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * 头布局的点击事件返回事件
     */
    private HeaderView.HeaderClickListener headerClickListener = new HeaderView.HeaderClickListener() {
        @Override
        public void onLeftClick(View v) {
            finish();
        }

        @Override
        public void onRightClick(View v) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ao);

        mContext = this;
        // initData must run before initViews, because initViews attaches mAdapter and initData
        // creates it.
        initData();
        initViews();

        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "-1","",
                "", 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mNotificationDlg != null) {
            mNotificationDlg.dismiss();
        }
    }

    @Override
    protected String getPageId() {
        return "300206";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows whenever the screen comes back, for example after returning from the
        // permission settings.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestSucceed(int requestCode, JceStruct request, JceStruct response) {
        LoadingDialog2.hide();
    }

    @Override
    public void onRequestFailed(int requestCode, int errorCode, List<Pair<JceStruct, JceStruct>> unhandledRequest) {
        LoadingDialog2.hide();
        // Rolls mInfo back to the values saved at the click, then redraws so the list shows the
        // old target again.
        if (mInfo != null) {
            mInfo.push2App = mPrevPush2App;
            if (mInfo.pushBoxs != null && mPrevPushBoxs != null) {
                mInfo.pushBoxs.clear();
                mInfo.pushBoxs.addAll(mPrevPushBoxs);
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        // Reuses LoadingDialog2 to show the failure text once the rollback is done.
        LoadingDialog2.show(this, getString(R.string.b4), false);
    }
}
