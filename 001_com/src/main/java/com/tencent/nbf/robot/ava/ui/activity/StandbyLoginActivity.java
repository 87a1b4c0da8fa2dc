/*
 * Shows a standby-login screen for the uid passed in the launching intent, and plays a looping
 * connect animation while it fetches that user's profile and device list. onCreate starts both
 * requests. Their callbacks set mGetUserData and mGetDeviceData and may replace mBizUserInfo and
 * deviceHelper. The login button checks those flags in order and re-requests whichever is still
 * missing. Only when both are set does it save the user info, broadcast an event and open a guide
 * or activation-tip screen, chosen by deviceHelper. Cancel and the header back button both clear
 * the stored spare data before finishing.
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

import com.airbnb.lottie.LottieAnimationView;
import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.deviceservice.IGetDeviceCallback;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.jce.GetBizUserInfoRequest;
import com.tencent.nbf.basecore.jce.GetBizUserInfoResponse;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.basecore.utils.NBFUserInfoUtil;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.comment.DeviceHelper;
import com.tencent.nbf.robot.ava.common.log.LogUtils;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.util.List;

public class StandbyLoginActivity extends BasePluginActivity implements View.OnClickListener{
    private static final String TAG = "StandbyLoginActivity";
    /**
     * Starts as a BizUserInfo holding only the intent uid. It is replaced by the server's info
     * when a response has ret 0 and non-null info; login saves this object and getDeviceList reads
     * its uid.
     */
    private BizUserInfo mBizUserInfo;
    private ImageView mIvPhoto;
    /**
     * Set only when the user-info response has ret 0. After a failed request, login shows the
     * waiting toast and requests the info again.
     */
    private boolean mGetUserData = false;
    /**
     * Set by any successful getDeviceList callback, including one whose device info is null, so
     * login can proceed with the previously set deviceHelper.
     */
    private boolean mGetDeviceData = false;
    /**
     * Kept so a later login tap can resend the user-info request with the same handler.
     */
    private INBFNetworkCallback mUserInfoCallback;
    /**
     * Starts as a helper built from null, so login always has an object to query; it is replaced
     * when device info arrives.
     */
    private DeviceHelper deviceHelper;

    private static final String CONNECT_ANIM = "connect_wifi.json";
    private static final String CONNECT_ANIM_IMAGE = "connect_wifi_images/";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standby_login);
        findViewById(R.id.mTvCancel).setOnClickListener(this);
        findViewById(R.id.mTvLogin).setOnClickListener(this);
        HeaderView headerView = (HeaderView) findViewById(R.id.mHeader);
        headerView.setTitle("备用机战中陪伴", 1);
        mIvPhoto = (ImageView) findViewById(R.id.mIvPhoto);
        headerView.setLeftRes(R.drawable.ic_back);
        headerView.setBackgroundIvRes(R.drawable.bg_common_header);
        headerView.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View v) {
                //清除本地备用机授权信息文件
                NBFUserInfoUtil.clearSpare();
                finish();
            }

            @Override
            public void onRightClick(View v) {

            }
        });

        LottieAnimationView lav = (LottieAnimationView) findViewById(R.id.mLAVConnecting);
        lav.setScale(0.5f);
        lav.setImageAssetsFolder(CONNECT_ANIM_IMAGE);
        lav.setAnimation(CONNECT_ANIM);
        lav.loop(true);
        lav.playAnimation();

        // The uid extra is the only input: both the user-info request and the device lookup are
        // keyed off it.
        String uid = getIntent().getExtras().getString("key_uid");
        mBizUserInfo = new BizUserInfo();
        mBizUserInfo.uid = uid;

        //获取小陪个人设备列表
        deviceHelper = new DeviceHelper(null);
        // Must run after mBizUserInfo is created, because getDeviceList passes mBizUserInfo.uid.
        getDeviceList();

        LogUtils.error("StandbyLoginActivity", "mBizUserInfo.uid >>> " + mBizUserInfo.uid);

        //清除NBFNetwork网络ticket
        NBFNetwork.clearNetworkTicket();

        // The callback is assigned to mUserInfoCallback as it is created, so the login button can
        // reuse it for retries.
        NBFNetwork.sendAsyncRequest(new GetBizUserInfoRequest(mBizUserInfo, null), mUserInfoCallback = new INBFNetworkCallback() {
            @Override
            public void onRequestSuccess(int requestID, List<Pair<JceStruct, JceStruct>> list) {
                NBFLog.e(TAG, "onRequestSuccess>>>>" +(list != null ? list.size()+":list" : "null"));
                if (list != null) {
                    // Only the first request/response pair is read, and its second element is cast
                    // to the response type.
                    Pair<JceStruct, JceStruct> pair = (Pair<JceStruct, JceStruct>) list.get(0);
                    GetBizUserInfoResponse getBizUserInfoResponse = (GetBizUserInfoResponse) pair.second;
                    NBFLog.d(TAG, "getBizUserInfoResponse.ret = " + getBizUserInfoResponse.ret);
                    // Any nonzero ret leaves mGetUserData false, so login keeps retrying. The flag
                    // is set even when info is null, and then mBizUserInfo stays the uid-only
                    // object.
                    if (getBizUserInfoResponse.ret == 0) {
                        mGetUserData = true;
                        BizUserInfo bizUserInfo = getBizUserInfoResponse.info;
                        if (null != bizUserInfo) {
                            String infoText = "bizUserInfo: uid = " + bizUserInfo.uid
                                    + ", phone = " + bizUserInfo.phone + ", name = "
                                    + bizUserInfo.name + ", userType = " + bizUserInfo.userType
                                    + ", url = " + bizUserInfo.url + ", gender = "
                                    + bizUserInfo.gender + ", birthday = " + bizUserInfo.birthday
                                    + ", career = " + bizUserInfo.career;
                            // From here on, saving and any later device lookup use the
                            // server-returned object rather than the uid-only one.
                            mBizUserInfo = bizUserInfo;
                            NBFLog.d(TAG, infoText);
                            // 头像加载
                            NBFImageLoader.load(bizUserInfo.url, null, null, null, mIvPhoto, null, true);
                        }
                    }
                }
            }

            @Override
            public void onRequestFailed(int requestID, int errorCode, List<Pair<JceStruct, JceStruct>> list) {
                // Failure only logs; mGetUserData stays false, so the next login tap resends the
                // request.
                NBFLog.e(TAG, "onRequestFailed>>>>>>");
            }
        });
    }

    @Override
    public String getPageId() {
        // This empty id is what gets passed as key_pre_page_id to the guide screen.
        return "";
    }

    @Override
    public String getPrePageId() {
        return super.getPrePageId();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTvCancel:
                //清除本地备用机授权信息文件
                NBFUserInfoUtil.clearSpare();
                finish();
                break;
            case R.id.mTvLogin:
                // User info is checked before devices, so one tap retries at most one missing
                // request and shows only that request's waiting toast.
                if(!mGetUserData) {
                    NBFNetwork.sendAsyncRequest(new GetBizUserInfoRequest(mBizUserInfo, null), mUserInfoCallback);
                    NBFToast.makeText(AppContextHolder.getAppContext(), "用户信息获取中，请稍后", Toast.LENGTH_SHORT).show();
                } else if(!mGetDeviceData){
                    getDeviceList();
                    NBFToast.makeText(AppContextHolder.getAppContext(), "用户设备获取中，请稍后", Toast.LENGTH_SHORT).show();
                } else {
                    if (null != mBizUserInfo) {
                        NBFLog.i(TAG, "保存授权信息");
                        //以文件形式保存授权用户个人信息
                        NBFUserInfoUtil.saveSpare2File(mBizUserInfo);
                    }
                    // Broadcast through NBFEventDispatcher to listeners registered on what 100002.
                    // It is sent before the next screen is started.
                    Message message = Message.obtain();
                    message.what = 100002;
                    message.arg1 = 1004;
                    NBFEventDispatcher.getInstance().sendMessage(message);
                    // With an activated device the next screen is BattleTimeGuideActivity in guide
                    // mode 2, otherwise BleActivationTipActivity. Either way this screen then
                    // finishes.
                    if(deviceHelper.hasActivatedDevice()) {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.tencent.nbf.robot.ava", "com.tencent.nbf.robot.ava.ui.activity.BattleTimeGuideActivity"));
                        intent.putExtra("key_pre_page_id", getPageId());
                        intent.putExtra("key_guide_mode", 2);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("key_pre_page_id", "");
                        intent.setComponent(new ComponentName("com.tencent.nbf.robot.ava", "com.tencent.nbf.robot.ava.ui.activity.BleActivationTipActivity"));
                        startActivity(intent);
                    }
                    finish();
                }
            default:
                break;
        }

    }

    /**
     * 获取小陪个人设备列表
     */
    private void getDeviceList() {
        NBFDeviceService.getAllDevice(new IGetDeviceCallback() {
            @Override
            public void onSucceed(int requestID, UserDeviceInfo userDeviceInfo) {
                // Set before the null check, so a success with no device info still counts as
                // loaded, and the old helper is kept.
                mGetDeviceData = true;
                if (null != userDeviceInfo) {
                    deviceHelper = new DeviceHelper(userDeviceInfo);
                } else {
                    NBFToast.makeText(StandbyLoginActivity.this, R.string.standby_devices_null, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int requestID, int errorCode) {
                // On failure mGetDeviceData stays false, so the next login tap calls getDeviceList
                // again.
                NBFToast.makeText(StandbyLoginActivity.this, "获取设备列表失败！", Toast.LENGTH_SHORT).show();
            }
        }, mBizUserInfo.uid);
    }
}
