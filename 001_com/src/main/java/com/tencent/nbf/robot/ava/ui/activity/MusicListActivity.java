/*
 * Shows the list of music collections for the bound robot, and the panels that replace or cover
 * that list when the network, the robot binding or music authorization is missing. Each load calls
 * MusicReqEngine.getDissList with this activity as the callback. The caller first shows the
 * loading dialog and sets mStartTime. onGetDissListSuccess or onGetDissListFailed then stops the
 * dialog, reports the elapsed time and chooses which panel to show. Event-bus messages and player
 * state changes arrive through handleUIEvent and operateChange, which refresh the adapter or start
 * a reload.
 */
package com.tencent.nbf.robot.ava.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.nbf.basecore.api.beacon.NBFBeacon;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.stat.NBFStatLog;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.dissdata.MusicReqEngine;
import com.tencent.nbf.robot.ava.device.OtaUpdateUtils;
import com.tencent.nbf.robot.ava.mediaplayer2.MediaPlayerManager;
import com.tencent.nbf.robot.ava.mediaplayer2.OperateChangeListener;
import com.tencent.nbf.robot.ava.music.MusicListAdapter;
import com.tencent.nbf.robot.ava.protocol.jce.GetMuiscDissListResponse;
import com.tencent.nbf.robot.ava.protocol.jce.MusicDissInfo;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.plugin.pub.activity.BasePluginActivity;

public class MusicListActivity extends BasePluginActivity implements
        View.OnClickListener, INBFEventListener,
        MusicReqEngine.DissListCallback, OperateChangeListener, HeaderView.OnHeaderClickListener {

    private static final String TAG = "MusicListActivity";
    private RecyclerView mRvMusic;
    private MusicListAdapter mAdapter;
    private RelativeLayout mRlRoot;
    private View mRlRobot;
    private View mLlNetErr;
    private View mRlAuth;
    private ImageView mIvEmpty;
    private TextView mTvBindAcc;
    //绑定弹框
    private View mDialogUnbind;
    //无网络or 网络错误
    private TextView mTvNetError;
    //点击入口的区别
    public static final int FROM_ADAPTER = 1;
    public static final int FROM_MUSIC_LIST = 2;
    /**
     * Created in initData and reused for every reload, whether it comes from the retry panel or
     * from the authorization event.
     */
    private MusicReqEngine mMusicReqEngine;
    private View mTvMusicTimeout;
    public static final String KEY_DISS_INFO = "KEY_DISS_INFO";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData attaches the adapter to mRvMusic and
        // may call showErr, and both need the views looked up in initView.
        setContentView(R.layout.activity_music_list);
        initView();
        initData();
    }

    private void initData() {
        mAdapter = new MusicListAdapter(this, getPrePageId());
        mRvMusic.setAdapter(mAdapter);
        mMusicReqEngine = new MusicReqEngine();
        // With no active network, no request is made and the no-network panel is shown. The
        // listeners below are registered either way, so a later authorization event still starts a
        // load.
        if (NetworkUtils.isNetworkActive()) {
            DialogUtils.showLoadingDialog(this, getString(R.string.loading));
            mStartTime = SystemClock.elapsedRealtime();
            mMusicReqEngine.getDissList(this);
        } else {
            showErr(true);
        }
        // Each listener added here has a matching removal in onDestroy; adding one without its
        // removal would leave this activity registered after it is destroyed.
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_MUSIC_AUTH, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_DEVICE_NONE, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_MUSIC_NUM_CHANGED, this);
        MediaPlayerManager.getInstance().addListener(this);
    }

    private void initView() {
        HeaderView headerView = (HeaderView) findViewById(R.id.mHeader);
        headerView.setLeftEnabled(true);
        headerView.setLeftRes(R.drawable.ic_back);
        headerView.setHeaderClickListener(this);
        headerView.setBackgroundIvRes(R.drawable.bg_common_header);
        headerView.setTitle(getString(R.string.music_diss_list), getResources().getColor(R.color.white), 20);
        mRlRoot = (RelativeLayout) findViewById(R.id.mRlRoot);
        mTvMusicTimeout = findViewById(R.id.tv_music_timeout);
        mIvEmpty = (ImageView) findViewById(R.id.iv_music_empty);
        mRvMusic = (RecyclerView) findViewById(R.id.mRvMusic);
        mLlNetErr = findViewById(R.id.mLlNetErr);
        mRlRobot = findViewById(R.id.mRlRobot);
        mRlAuth = findViewById(R.id.mRlAuth);
        mTvBindAcc = (TextView) findViewById(R.id.mTvBindAcc);
        mTvNetError = (TextView) findViewById(R.id.tv_net_error);
        mRvMusic.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRvMusic.setLayoutManager(llm);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        mRvMusic.setItemAnimator(animator);
        mTvBindAcc.setOnClickListener(this);
    }

    /**
     * True only between onResume and onPause; operateChange checks it so that playback toasts
     * appear only while this screen is in front.
     */
    private boolean mIsResume = false;

    @Override
    protected void onResume() {
        super.onResume();
        mIsResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResume = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // mRlRobot has this listener only while the error panel is shown, so this case is the
            // retry action. When the network is still inactive, the tap does nothing and the panel
            // stays. hideErr runs first so the list is visible again before the response arrives.
            case R.id.mRlRobot:
                if (NetworkUtils.isNetworkActive()) {
                    hideErr();
                    mStartTime = SystemClock.elapsedRealtime();
                    DialogUtils.showLoadingDialog(this, getString(R.string.loading));
                    mMusicReqEngine.getDissList(this);
                }
                break;
            case R.id.mTvBindAcc:
                // showBind sets the tag to "01" or "02". Before it has set one, or when the tag is
                // not a String, an empty action is reported.
                String action = "";
                Object tag = v.getTag();
                if (tag instanceof String) {
                    action = (String) tag;
                }
                NBFSTInfo.reportAction(getPrePageId(), "300301", "", "03", "", action, 200);
                Intent intent = new Intent(this, MusicAuthActivity.class);
                intent.putExtra("KEY_ENTER_TYPE", 1);
                startActivity(intent);
                break;
            // tv_sure and tv_cancel come from the bind overlay inflated in showBindRobot. Both
            // close the activity; tv_sure first removes the overlay.
            case R.id.tv_sure:
                showBindRobot(false);
                finish();
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    /**
     *
     * @param isQQMusicAuth 是否需要QQ音乐授权
     * @param isQQMusicTimeout 是否是QQ音乐授权过期
     * @param isUnbind 是否未绑定机器人
     */
    private void showBind(boolean isQQMusicAuth, boolean isQQMusicTimeout, boolean isUnbind) {
        // Worked cases from onGetDissListSuccess: ret 100 calls (true, false, true), which shows
        // the auth panel with only the empty image. ret 104 calls (true, true, false), which shows
        // the timeout text and a bind button tagged "02". ret 101 calls (true, false, false),
        // which shows the empty image and a button tagged "01". Passing false as the first flag
        // hides the panel and ignores the other two.
        if (isQQMusicAuth) {
            mRlAuth.setVisibility(View.VISIBLE);
            if (isUnbind) {
                mIvEmpty.setVisibility(View.VISIBLE);
                mTvMusicTimeout.setVisibility(View.GONE);
                mTvBindAcc.setVisibility(View.GONE);
            } else {
                if (null != mAdapter) {
                    // Turns collect mode off in the adapter while authorization is needed;
                    // onGetDissListSuccess turns it back on for ret 0.
                    mAdapter.setCollectMode(false);
                }
                NBFSTInfo.reportAction(getPrePageId(), "300301", "", "-1", "", "", 100);
                NBFSTInfo.reportAction(getPrePageId(), "300301", "", "01", "", "", 100);
                mTvBindAcc.setVisibility(View.VISIBLE);
                if (isQQMusicTimeout) {
                    NBFSTInfo.reportAction(getPrePageId(), "300301", "", "03", "", "02", 100);
                    mIvEmpty.setVisibility(View.GONE);
                    mTvMusicTimeout.setVisibility(View.VISIBLE);
                    mTvBindAcc.setTag("02");
                    mTvBindAcc.setText(getResources().getString(R.string.music_set_qq_music_timeout));
                } else {
                    NBFSTInfo.reportAction(getPrePageId(), "300301", "", "03", "", "01", 100);
                    mIvEmpty.setVisibility(View.VISIBLE);
                    mTvMusicTimeout.setVisibility(View.GONE);
                    mTvBindAcc.setText(getResources().getString(R.string.music_set_qq_music));
                    mTvBindAcc.setTag("01");
                }
            }
        } else {
            mRlAuth.setVisibility(View.GONE);
        }
    }

    private void showErr(boolean isNetErr) {
        // Used for both the no-network case and the request-error case; only the message text
        // differs. Setting the click listener on mRlRobot here is what makes the panel retryable.
        mLlNetErr.setVisibility(View.VISIBLE);
        mRvMusic.setVisibility(View.GONE);
        mRlRobot.setOnClickListener(this);
        mTvNetError.setText(getResources().getString(isNetErr ? R.string.music_no_network : R.string.music_network_error));
    }

    private void hideErr() {
        mLlNetErr.setVisibility(View.GONE);
        mRvMusic.setVisibility(View.VISIBLE);
        mRlRobot.setOnClickListener(null);
    }


    private void showBindRobot(boolean flag) {
        if (flag) {
            // The overlay is inflated once and kept, so later calls reuse the same view along with
            // its tv_sure and tv_cancel listeners.
            if (mDialogUnbind == null) {
                mDialogUnbind = View.inflate(this, R.layout.dialog_music_bind, null);
                mDialogUnbind.findViewById(R.id.tv_sure).setOnClickListener(this);
                mDialogUnbind.findViewById(R.id.tv_cancel).setOnClickListener(this);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The parent check stops repeated calls from adding the same view to mRlRoot twice,
            // for example ret 100 followed by a device-none event with arg1 1.
            if (mDialogUnbind.getParent() == null)
                mRlRoot.addView(mDialogUnbind, params);
            mDialogUnbind.setOnClickListener(this);
        } else {
            // Hiding detaches the overlay from its parent but keeps mDialogUnbind for a later
            // show.
            if (mDialogUnbind != null && mDialogUnbind.getParent() != null)
                ((ViewGroup) mDialogUnbind.getParent()).removeView(mDialogUnbind);
        }
    }


    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {

    }

    @Override
    public void handleUIEvent(Message msg) {
        switch (msg.what) {
            case NBFEventDispatcherEnum.UI_EVENT_MUSIC_AUTH:
                // The loading dialog is closed only in onGetDissListSuccess and
                // onGetDissListFailed, so this request is made with this activity as callback.
                DialogUtils.showLoadingDialog(this, getString(R.string.loading));
                mStartTime = SystemClock.elapsedRealtime();
                mMusicReqEngine.getDissList(this);
                showBind(false, false, false);
                break;
            case NBFEventDispatcherEnum.UI_EVENT_PLUGIN_DEVICE_NONE:
                // arg1 1 shows the bind overlay and arg1 2 closes the screen; any other value is
                // ignored.
                if (msg.arg1 == 1) {
                    showBindRobot(true);
                } else if (msg.arg1 == 2) {
                    finish();
                }
                break;
            case NBFEventDispatcherEnum.UI_EVENT_MUSIC_NUM_CHANGED:
                // A null payload is skipped; otherwise the payload is passed to the adapter's
                // updateItem.
                if (null != msg.obj) {
                    mAdapter.updateItem((MusicDissInfo) msg.obj);
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_MUSIC_AUTH, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_DEVICE_NONE, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_MUSIC_NUM_CHANGED, this);
        MediaPlayerManager.getInstance().removeListener(this);
    }


    @Override
    public void operateChange(int opCode, final int stateCode, boolean isLocal,
                              final int businessErrorCode) {
        NBFLog.d(TAG, "operateChange >>> opCode: " + opCode + ", stateCode: " + stateCode
                + ",businessErrorCode : " + businessErrorCode);
        // The adapter and toast work runs in a Runnable posted to HandlerUtils.getMainHandler();
        // stateCode and businessErrorCode are final so the Runnable can read them.
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Playing state is cleared on every callback, but the list is redrawn only in the
                // branches below. businessErrorCode 104 shows the auth-timeout toast (if resumed)
                // and redraws whatever the stateCode. stateCode -1 with error 0 shows a
                // play-failure toast and redraws. stateCode -2 redraws with no toast. stateCode -1
                // or -2 with error 10007 does not redraw. Any other stateCode, such as 0, clears
                // without redrawing.
                mAdapter.clearPlaying();
                if (businessErrorCode == 104) {
                    if (mIsResume)
                        NBFToast.makeText(MusicListActivity.this, R.string.string_auth_timeout, Toast.LENGTH_SHORT).show();
                    mAdapter.notifyDataSetChanged();
                } else if (stateCode == 1) {
                    mAdapter.notifyDataSetChanged();
                } else if (stateCode == -1 || stateCode == -2) {
                    if (businessErrorCode != 10007) {
                        if (stateCode == -1) {
                            if (mIsResume)
                                NBFToast.makeText(MusicListActivity.this, R.string.music_play_failed, Toast.LENGTH_SHORT).show();
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }


    /**
     * Set just before each getDissList call; both callbacks subtract it from elapsedRealtime to
     * report the request duration to NBFBeacon.
     */
    private long mStartTime;

    @Override
    public void onGetDissListSuccess(@NonNull GetMuiscDissListResponse r) {
        // The dialog is stopped first for every ret value, including the codes that only show a
        // toast or a dialog.
        DialogUtils.stopLoadingDialog();
        NBFLog.d(TAG, "get song set >>> ret: " + r.ret);
        // The non-zero codes 100, 200, 101 and 104 are reported to NBFBeacon as successful
        // requests. Only codes not handled below are reported as failures with the ret value, and
        // 10007 is not reported at all.
        if (r.ret == 0) {
            NBFBeacon.report("GetMusicList", true, SystemClock.elapsedRealtime() - mStartTime, 0);
            NBFSTInfo.reportAction(getPrePageId(), "300303", "", "-1", "", "", 100);
            mAdapter.setCollectMode(true);
            StringBuilder ss = new StringBuilder();
            if (null != r.dissList && r.dissList.size() > 0) {
                for (MusicDissInfo i : r.dissList) {
                    ss.append("，").append(i.dissName);
                }
                NBFLog.d(TAG, ss.toString());
                // A null entry is inserted at index 1 before the list reaches the adapter. A
                // response of three collections becomes four entries with null second; for a
                // single collection, the null becomes the last entry. An empty or null list leaves
                // the adapter unchanged.
                r.dissList.add(1, null);
                mAdapter.setDissList(r.dissList);
            } else {
                NBFLog.d(TAG, "get song set error : list is null or empty");
            }
        } else if (r.ret == 100) {
            NBFStatLog.DyeLog.d(TAG, "get music set list error >>>> MUSIC_ERROR_ROBOT_NONE");
            NBFBeacon.report("GetMusicList", true, SystemClock.elapsedRealtime() - mStartTime, 0);
            // Robot missing: the auth panel shows only the empty image, and the bind overlay
            // covers the screen so its buttons can close the activity.
            showBind(true, false, true);
            showBindRobot(true);
        } else if (r.ret == 200) {
            // 机器不在线.
            NBFStatLog.DyeLog.d(TAG, "get music set list error >>>> MUSIC_ERROR_ROBOT_OFFLINE");
            NBFBeacon.report("GetMusicList", true, SystemClock.elapsedRealtime() - mStartTime, 0);
            NBFToast.makeText(this, R.string.music_box_offline, Toast.LENGTH_SHORT).show();
        } else if (r.ret == 101 || r.ret == 104) {
            // 处理本地无QQ音乐相关数据错误.
            NBFStatLog.DyeLog.d(TAG, "get music set list error >>>> MUSIC_ERROR_AUTH_NONE");
            NBFBeacon.report("GetMusicList", true, SystemClock.elapsedRealtime() - mStartTime, 0);
            // The list is still shown, with the same null at index 1, and the bind button text
            // depends on whether ret is 104. With an empty list the auth panel is not shown at
            // all.
            if (null != r.dissList && r.dissList.size() > 0) {
                r.dissList.add(1, null);
                mAdapter.setDissList(r.dissList);
                showBind(true, r.ret == 104, false);
            } else {
                NBFLog.d(TAG, "get song set error : list is null or empty");
            }
        } else if (r.ret == 10007) {
            OtaUpdateUtils.showOtaUpdateDialog(this);
        } else {
            NBFStatLog.DyeLog.d(TAG, "get music set list error >>>> ret : " + r.ret);
            NBFBeacon.report("GetMusicList", false, SystemClock.elapsedRealtime() - mStartTime, r.ret);
            // Codes not handled above show the request-error text, and a click on the panel calls
            // getDissList again.
            showErr(false);
        }
    }

    @Override
    public void onGetDissListFailed(int errorCode) {
        // Reported with the error code, and shown as the request-error panel rather than the
        // no-network one.
        NBFBeacon.report("GetMusicList", false, SystemClock.elapsedRealtime() - mStartTime, errorCode);
        NBFStatLog.DyeLog.d(TAG, "get music set list Failed >>>> errorCode : " + errorCode);
        NBFLog.d(TAG, "onGetDissListFailed:");
        DialogUtils.stopLoadingDialog();
        showErr(false);
    }


    @Override
    public String getPrePageId() {
        return super.getPrePageId();
    }
}
