/*
 * Backup-login screen: it takes a uid from the launching intent and, in onCreate, fires two async
 * requests, one for user info and one for the user's device list, each with a flag its success
 * callback sets. The login button acts only when both flags are true; otherwise it re-sends the
 * missing request and shows a wait toast. Once both are in, it saves the fetched user info,
 * dispatches an event, opens a battle-guide page or a Bluetooth activation tip depending on
 * whether devices were found, and finishes. Cancel and the header back arrow both clear the stored
 * spare data before finishing.
 */
package com.tencent.nbf.robot.ava.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.jce.GetBizUserInfoRequest;
import com.tencent.nbf.basecore.jce.GetBizUserInfoResponse;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.basecore.utils.NBFUserInfoUtil;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.common.log.LogUtils;
import com.tencent.nbf.robot.ava.device.DeviceHelper;
import com.tencent.nbf.robot.ava.protocol.jce.GetUserDeviceRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetUserDeviceResponse;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.util.List;

/**
 * 备用登录机战伴侣
 */
public class StandbyLoginAct extends BasePluginActivity implements View.OnClickListener {

	private static final String TAG = "StandbyLoginAct";

	@Override
	public String getPageId() {
		// Empty id; onClick passes it on as the key_pre_page_id extra when opening the
		// battle-guide page.
		return "";
	}

	@Override
	public String getPrePageId() {
		return super.getPrePageId();
	}

	private ImageView mIvPhoto;
	/**
	 * Starts as a uid-only object built from the intent and is replaced by the server's record
	 * when the user-info request returns ret 0 with non-null info; it is both the request argument
	 * and what login saves.
	 */
	private BizUserInfo mBizUserInfo;
	/**
	 * Set by the user-info callback on ret 0 and by the device callback on any success; never
	 * reset, so once true the login button stops re-sending that request.
	 */
	private boolean mGetUserData = false;
	private boolean mGetDeviceData = false;
	/**
	 * Kept so the login button can re-send the user-info request with the same handler.
	 */
	private INBFNetworkCallback mUserInfoCallback;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_standby_login);

		findViewById(R.id.mTvCancel).setOnClickListener(this);
		findViewById(R.id.mTvLogin).setOnClickListener(this);
		HeaderView mHeader = findViewById(R.id.mHeader);
		mHeader.setTitle("备用机战中陪伴", HeaderView.TYPE_KING);
		mIvPhoto = findViewById(R.id.mIvPhoto);

		mHeader.setLeftRes(R.drawable.ic_back);

		mHeader.setBackgroundIvRes(R.drawable.bg_common_header);

		mHeader.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
			@Override
			public void onLeftClick(View view) {
				// The back arrow behaves like cancel: spare data cleared, then finish.
				NBFUserInfoUtil.clearSpare();
				finish();
			}

			@Override
			public void onRightClick(View view) {

			}
		});

		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras with key_uid; this uid is the only field set on
		// the initial request object.
		String userPhone = bundle.getString("key_uid");
		mBizUserInfo = new BizUserInfo();
		mBizUserInfo.uid = userPhone;


		// Created with a null list before the request, so login can call hasDevice even if no
		// device response ever replaces it.
		deviceHelper = new DeviceHelper(null);
		getDeviceList();

		LogUtils.debug(TAG, "mBizUserInfo.uid >>> " + userPhone);
		NBFNetwork.clearNetworkTicket();
		// The inline assignment stores the callback in mUserInfoCallback for onClick's retries.
		NBFNetwork.sendAsyncRequest(new GetBizUserInfoRequest(mBizUserInfo, null), mUserInfoCallback = new INBFNetworkCallback() {
			@Override
			public void onRequestSuccess(int i, List<Pair<JceStruct, JceStruct>> list) {

				NBFLog.e("onRequestSuccess>>>>" + (list == null ? "null" : list.size() + ":list"));
				// A null list returns before the flag is set, so the next login tap asks again.
				if (list == null) {
					return;
				}
				Pair<JceStruct, JceStruct> pair = list.get(0);
				GetBizUserInfoResponse getBizUserInfoResponse = (GetBizUserInfoResponse) pair.second;

				NBFLog.d("getBizUserInfoResponse.ret = " + getBizUserInfoResponse.ret);
				// The flag is set before the info null check, so ret 0 with no info still unlocks
				// login while mBizUserInfo keeps only the uid.
				if (getBizUserInfoResponse.ret == 0) {
					mGetUserData = true;

					BizUserInfo bizUserInfo = getBizUserInfoResponse.info;

					if (bizUserInfo == null) {
						return;
					}

					String infoText = "bizUserInfo: uid = " + bizUserInfo.uid
							+ ", phone = " + bizUserInfo.phone
							+ ", name = " + bizUserInfo.name
							+ ", userType = " + bizUserInfo.userType
							+ ", url = " + bizUserInfo.url
							+ ", gender = " + bizUserInfo.gender
							+ ", birthday = " + bizUserInfo.birthday
							+ ", career = " + bizUserInfo.career;

					// From here on, retries and the saved spare info use the server's record; the
					// device request sent in onCreate already used the intent uid.
					mBizUserInfo = bizUserInfo;

					NBFLog.d(TAG, infoText);
					NBFImageLoader.load(bizUserInfo.url, null, null, null, mIvPhoto, null, true);
				}
			}

			@Override
			public void onRequestFailed(int i, int i1, List<Pair<JceStruct, JceStruct>> list) {

				// Only logs; mGetUserData stays false, so the next login tap re-sends the request.
				NBFLog.e("onRequestFailed>>>>>>");
			}
		});
	}


	@Override
	public void onClick(View v) {
		// Only cancel and a ready login reach the finish call below; the waiting branches and
		// unknown ids return early and keep the screen open.
		switch (v.getId()) {
			case R.id.mTvCancel:
				NBFUserInfoUtil.clearSpare();
				break;
			case R.id.mTvLogin:
				// Checks run in order, user info first, so with both missing only the user-info
				// request is re-sent on this tap.
				if (!mGetUserData) {
					NBFNetwork.sendAsyncRequest(new GetBizUserInfoRequest(mBizUserInfo, null), mUserInfoCallback);
					NBFToast.makeText(AppContextHolder.getAppContext(), "用户信息获取中，请稍后", Toast.LENGTH_SHORT).show();
					return;
				} else if (!mGetDeviceData) {
					getDeviceList();
					NBFToast.makeText(AppContextHolder.getAppContext(), "用户设备获取中，请稍后", Toast.LENGTH_SHORT).show();
					return;
				} else {
					if (mBizUserInfo != null) {
						NBFLog.i(TAG, "保存授权信息");
						NBFUserInfoUtil.saveSpare2File(mBizUserInfo);
					}
					// StandbyTipsAct listens for what 100002 but only finishes on arg1 1006, so
					// this 1004 message does not close it.
					Message message = Message.obtain();
					message.what = 100002;
					message.arg1 = 1004;
					NBFEventDispatcher.getInstance().sendMessage(message);
					Intent intent;
					//登录结束，跳转指定页面如蓝牙激活等
					if (deviceHelper.hasDevice()) {
						// Devices were found: open the battle-guide page in guide mode 2, passing
						// this page's empty id as the previous page.
						intent = new Intent();
						intent.setComponent(new ComponentName("com.tencent.nbf.robot.ava", "com.tencent.nbf.robot.ava.ui.activity.BattleTimeGuideActivity"));
						intent.putExtra("key_pre_page_id", getPageId());
						intent.putExtra("key_guide_mode", 2);
					} else {
						// No devices, or the device list never replaced the initial instance: open
						// the Bluetooth activation tip.
						intent = new Intent();
						intent.putExtra("key_pre_page_id", "");
						intent.setComponent(new ComponentName("com.tencent.nbf.robot.ava", "com.tencent.nbf.robot.ava.ui.activity.BleActivationTipActivity"));
					}
					startActivity(intent);
				}

				break;
			default:
				return;
		}
		finish();
	}

	/**
	 * Replaced on each successful device response with a non-null device list; read only by the
	 * ready-login branch.
	 */
	private DeviceHelper deviceHelper;

	private void getDeviceList() {
		// Uses whatever uid mBizUserInfo holds at call time: the intent uid in onCreate, or the
		// server record's uid on later retries once it has arrived.
		GetUserDeviceRequest request = new GetUserDeviceRequest(mBizUserInfo.uid);
		NBFNetwork.sendAsyncRequest(request, new INBFNetworkCallback() {
			@Override
			public void onRequestSuccess(int i, List<Pair<JceStruct, JceStruct>> list) {
				// Set on any success, even for an empty list or null devices; deviceHelper then
				// keeps its null-list instance. On failure the flag stays false, so login shows the
				// waiting toast and requests the list again.
				mGetDeviceData = true;

				if (list != null && list.size() > 0) {
					GetUserDeviceResponse response = (GetUserDeviceResponse) list.get(0).second;
					if (response == null || response.getDevices() == null) {
						return;
					}
					if (response.getDevices() != null) {
						deviceHelper = new DeviceHelper(response.getDevices());
					}
				}
			}

			@Override
			public void onRequestFailed(int i, int i1, List<Pair<JceStruct, JceStruct>> list) {
				// Only a toast; mGetDeviceData keeps its value, so a later login tap still decides
				// whether to retry.
				NBFToast.makeText(StandbyLoginAct.this, "获取设备列表失败！", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
