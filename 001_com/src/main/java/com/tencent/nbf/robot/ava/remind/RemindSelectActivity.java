/*
 * Shows the targets a reminder subscription can be pushed to, namely each online box with status 1
 * plus a final phone row, and saves the user's choice. initData looks up the SubscriptionInfo by
 * the index passed in the Intent and builds the adapter before initView attaches it to the
 * RecyclerView. The adapter holds the same itemElements and subscriptionInfo objects, so clicks
 * edit push2App and pushBoxs in place and the adapter redraws the check marks from those fields. A
 * click sends the edited subscription through SetSubscriptionInfoEngine, and this activity, as
 * RemindCallback, closes the loading dialog and rolls the fields back on failure.
 */
package com.tencent.nbf.robot.ava.remind;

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
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.permission.INBFPermissionCallback;
import com.tencent.nbf.basecore.api.permission.NBFPermission;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.log.NBFSTConst;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.SubscriptionInfo;
import com.tencent.nbf.robot.ava.remind.engine.RemindCallback;
import com.tencent.nbf.robot.ava.remind.engine.SetSubscriptionInfoEngine;
import com.tencent.nbf.robot.ava.remind.push.PushRemindManager;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒设备选择页面
 */

public class RemindSelectActivity extends BasePluginActivity implements RemindCallback {
	private static final String TAG = RemindSelectActivity.class.getSimpleName();

	private RecyclerView recyclerView = null;
	private RemindSelectAdapter adapter = null;
	private RecyclerView.LayoutManager layoutManager = null;
	private Context context = null;
	private HeaderView headerView = null;

	/**
	 * 数据集合
	 */
	private List<ItemElement> itemElements = null;
	/**
	 * Index read from the "intent_data" extra, defaulting to 0; it selects the subscription and is
	 * sent again with every update request.
	 */
	private int dataIndex = 0;
	/**
	 * Shared by reference with the adapter; row clicks change it before the request is answered.
	 */
	private SubscriptionInfo subscriptionInfo = null;

	/**
	 * Kept in a field so the dialog's own buttons and onDestroy can dismiss it.
	 */
	private Dialog permissionDialog;
	private List<String> snCodeList = new ArrayList<>();
	/**
	 * Snapshot of push2App and pushBoxs taken before each request so onSubscriptionFailed can
	 * restore them; savedPushBoxs stays null until the first click that passes the network check.
	 */
	private boolean savedPush2App = false;
	private List<BoxBasicInfo> savedPushBoxs = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind_select);
		context = this;
		// Must come before initView, which attaches the adapter created here.
		initData();
		initView();
		NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "-1", "", "", 100);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recomputes every row's check mark from subscriptionInfo each time the page returns to
		// the foreground.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 权限授权状态回调
	 */
	public INBFPermissionCallback permissionCallback = new INBFPermissionCallback() {
		@Override
		public void onPermissionGranted(int requestCode) {
			NBFLog.d(TAG, "onPermissionGranted: " + requestCode);
			// Redraws the rows once the permission is granted.
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onPermissionDenied(int requestCode) {
			NBFLog.d(TAG, "onPermissionDenied: " + requestCode);
		}

		@Override
		public void onPermissionRequestFinish(int requestCode) {
			NBFLog.d(TAG, "onPermissionRequestFinish: " + requestCode);
		}
	};

	/**
	 * 读取传入的订阅信息并初始化列表数据
	 */
	private void initData() {
		Intent intent = getIntent();
		if(intent != null){
			this.dataIndex = intent.getIntExtra("intent_data",0);
			this.subscriptionInfo = PushRemindManager.getInstance().getSubInfo2(dataIndex);
		}

		// Without a subscription the page closes and returns before any list data or adapter is
		// built.
		if(subscriptionInfo == null) {
			NBFLog.e(TAG, "mInfo is null!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			this.finish();
			return;
		}

		itemElements = buildItemElements();
		adapter = new RemindSelectAdapter();
		adapter.setData(this, itemElements, subscriptionInfo);
		adapter.setOnItemClickListener(new RemindSelectAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				NBFSTInfo.reportAction("300201", getPageId(), "", "01", NBFSTInfo.formatPosition(position + 1), "", 200);
				//check network state
				if (!NetworkUtils.isNetworkActive()) {
					NBFToast.makeText(RemindSelectActivity.this.context, RemindSelectActivity.this.context.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).showBottom();
					return;
				}

				savedPush2App = subscriptionInfo.push2App;
				// The list is copied because the branches below clear and refill pushBoxs in
				// place.
				savedPushBoxs = new ArrayList<>(subscriptionInfo.pushBoxs);
				// The phone row is always last because buildItemElements appends it after the
				// boxes; with two online boxes, positions 0 and 1 are boxes and 2 is the phone.
				if (position == itemElements.size()-1) {
					// Without the permission a dialog is shown and no request is sent; push2App
					// and pushBoxs keep their values.
					if (!NBFPermission.hasSpecialPermission(3)) {
						showSpecialPermissionDialog();
						return;
					}

					NBFLog.d(TAG, "hasSpecialPermission");
					subscriptionInfo.push2App = true;
					// Choosing the phone empties pushBoxs, so the adapter checks the phone row
					// through push2App.
					subscriptionInfo.pushBoxs.clear();
				} else {
					subscriptionInfo.push2App = false;
					ItemElement itemElement = itemElements.get(position);
					BoxBasicInfo basicInfo = itemElement.box;
					// pushBoxs is replaced only for a box with a non-empty sn; otherwise the
					// previous boxes stay while push2App is already false.
					if (basicInfo != null && !TextUtils.isEmpty(basicInfo.sn)) {
						subscriptionInfo.pushBoxs.clear();
						subscriptionInfo.pushBoxs.add(basicInfo);
					}
					if (snCodeList == null || snCodeList.isEmpty()) {
						NBFLog.d(TAG, "mSnCodeList is null");
					}
				}
				SetSubscriptionInfoEngine engine = new SetSubscriptionInfoEngine();
				// The engine reports back through onSubscriptionSuccess or onSubscriptionFailed on
				// this activity, and both close the loading dialog shown next.
				engine.sendSelectRemindRequest(dataIndex, subscriptionInfo, RemindSelectActivity.this);
				DialogUtils.showLoadingDialog(RemindSelectActivity.this,getString(R.string.loading));
			}
		});
	}

	private void showSpecialPermissionDialog() {
		NBFSTInfo.reportAction(getPageId(), "300207", "", "-1", 100);
		// The first listener opens the guide for the special permission and the second only closes
		// the dialog; each reports its own click code, "01" or "02".
		permissionDialog = RemindDialogs.showTwoButtonDialog(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBFPermission.guideOpenSpecialPermission(3, context, new RemindDialogs.ActivityPermissionCallback(RemindSelectActivity.this));
				permissionDialog.dismiss();
				NBFSTInfo.reportAction(getPageId(), "300207", "", "01", 200);
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBFSTInfo.reportAction(getPageId(), "300207", "", "02", 200);
				permissionDialog.dismiss();
			}
		});
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		//配置线性管理
		layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

		headerView = (HeaderView) findViewById(R.id.hv_remind_select);
		headerView.setLeftRes(R.drawable.ic_back);
		headerView.setBackgroundIvRes(R.drawable.bg_common_header);
		headerView.setTitle("提醒设备", 1);
		headerView.setHeaderClickListener(headerClickListener);
		recyclerView = (RecyclerView)findViewById(R.id.rl_remind_select);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
	}

	private HeaderView.OnHeaderClickListener headerClickListener = new HeaderView.OnHeaderClickListener() {
		@Override
		public void onLeftClick(View v) {
			// The left header button closes the page.
			RemindSelectActivity.this.finish();
		}

		@Override
		public void onRightClick(View v) {
		}
	};


	/**
	 * 生成item元素，实体是小盒子和本地推送
	 *
	 * @return 元素集合
	 */
	private List<ItemElement> buildItemElements() {
		// Collects the rows in display order: each non-null online box with status 1, then one
		// phone row. All rows use view type 1.
		List<ItemElement> elementList = new ArrayList<>();
		//获取在线小盒子
		ArrayList<BoxBasicInfo> onlineBoxes = PushRemindManager.getInstance().getOnlineBoxes();
		ItemElement itemElement;
		// Stays empty unless the subscription's first pushed box has a non-null sn, so the equals
		// check below never gets a null receiver.
		String subSn = "";
		if (subscriptionInfo != null && subscriptionInfo.pushBoxs != null) {
			List<BoxBasicInfo> pushBoxes = subscriptionInfo.pushBoxs;
			if (pushBoxes.size() > 0 && pushBoxes.get(0) != null && pushBoxes.get(0).sn != null) {
				subSn = pushBoxes.get(0).sn;
			}
		}
		NBFLog.d(TAG, "subSn: " + subSn);
		if (onlineBoxes != null) {
			for (int i = 0; i < onlineBoxes.size(); i++) {
				BoxBasicInfo boxBasicInfo = onlineBoxes.get(i);
				if (boxBasicInfo != null && boxBasicInfo.status == 1) {
					String callName = boxBasicInfo.name;
					itemElement = new ItemElement(callName, 1);
					itemElement.box = boxBasicInfo;
					elementList.add(itemElement);
					// When the subscription is open and its first pushed box is online, pushBoxs
					// is replaced by that online box object.
					if (subSn.equals(boxBasicInfo.sn) && subscriptionInfo != null && subscriptionInfo.isOpen) {

						subscriptionInfo.pushBoxs.clear();
						subscriptionInfo.pushBoxs.add(boxBasicInfo);
						NBFLog.d(TAG, "bot sub");
					}
				}
			}
		}
		// The adapter recognises this row by its title matching R.string.box_phone.
		itemElement = new ItemElement(getString(R.string.box_phone), 1);//本地推送细胞
		// A new BoxBasicInfo is attached so the row's box is non-null, which the adapter's
		// isChecked needs before it looks at the title; only its name is set.
		BoxBasicInfo boxBasicInfo = new BoxBasicInfo();
		boxBasicInfo.name = getString(R.string.box_phone);
		itemElement.box = boxBasicInfo;
		elementList.add(itemElement);
		return elementList;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//dismiss dialog
		if (permissionDialog != null) {
			// Dismisses the permission dialog so it does not outlive the activity.
			permissionDialog.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	@Override
	public void onSubscriptionSuccess(int cacheId, JceStruct request, JceStruct response) {
		// The subscription already holds the new choice, so success only closes the loading
		// dialog.
		DialogUtils.stopLoadingDialog();
	}

	@Override
	public void onSubscriptionFailed(int cacheId, int errorCode, List<Pair<JceStruct, JceStruct>> cachedData) {
		DialogUtils.stopLoadingDialog();
		DialogUtils.showErrorDialog(this, getString(R.string.network_request_fail), false);
		// Restores the values saved before the request and redraws, so the check mark goes back to
		// the previous row.
		if (savedPushBoxs != null) {
			subscriptionInfo.push2App = savedPush2App;
			subscriptionInfo.pushBoxs.clear();
			subscriptionInfo.pushBoxs.addAll(savedPushBoxs);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public String getPageId() {
		// Page id used in the reportAction calls on this page.
		return NBFSTConst.PAGE_REMIND_SELECT;
	}

}
