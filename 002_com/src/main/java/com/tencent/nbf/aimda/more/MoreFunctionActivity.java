/*
 * Runs the main page: a list of extra functions, a row of tabs that open other screens or plugin
 * pages, a header that links to settings, and an announcement banner. initData builds the list
 * items from a JSON array saved in settings, or from a string resource when none is saved. It also
 * registers this activity for three UI events and starts a device request; a successful response
 * feeds getGuideMode. handleUIEvent uses those events to toggle a red dot, request devices again
 * or check a pushed announcement, and onDestroy removes the listeners. The static isFirstIn flag
 * is shared with the DeviceManager so that the first resume after creation skips a refresh, and
 * pressing back twice within two seconds ends the process.
 */
package com.tencent.nbf.aimda.more;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.aimda.IntentKeys;
import com.tencent.nbf.aimda.PermissionBaseActivity;
import com.tencent.nbf.aimda.request.RequestCallback;
import com.tencent.nbf.aimda.alarm.alarm.activity.AlarmMainActivity;
import com.tencent.nbf.aimda.engine.JceRequestEngine;
import com.tencent.nbf.aimda.manager.DeviceManager;
import com.tencent.nbf.aimda.device.DeviceAddActivity;
import com.tencent.nbf.aimda.jce.GetUserDeviceResponse;
import com.tencent.nbf.aimda.jce.UserDeviceInfo;
import com.tencent.nbf.aimda.setting.SettingActivity;
import com.tencent.nbf.aimda.view.AnnoView;
import com.tencent.nbf.aimda.view.HeaderView;
import com.tencent.nbf.aimda.view.NotificationDialog;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.api.permission.NBFPermission;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.jce.AnnoConstant;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.jce.PushAnnouncement;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.utils.NBFJceCache;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.pluginframework.core.NBFAuthStub;
import com.tencent.phone.trbt.R;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreFunctionActivity extends PermissionBaseActivity  implements View.OnClickListener,RequestCallback, INBFEventListener {

	private static final String TAG = "MoreFunctionActivity";

    /** 是否刚刚启动应用 */
    private static boolean isFirstIn = false;

    private RecyclerView mRecyclerView = null;
    private MoreFuncAdapter mAdapter = null;
    private RecyclerView.LayoutManager mLayoutManager = null;
    private Context mContext = null;
    private HeaderView mHeaderView = null;
    private List<MoreFuncItem> mDatas = new ArrayList<MoreFuncItem>();
    private RelativeLayout rlRootLayout = null;
    private String mSetting = "";
    private DeviceManager manager;
    /**
     * Device list from the last successful user-device response. It stays null until one arrives,
     * and while it is null getGuideMode returns 0.
     */
    private UserDeviceInfo devices;
    private RelativeLayout mRlMore = null;
    private RelativeLayout mRlTabAlarm = null;
    private RelativeLayout mRlTabMusic = null;
    private RelativeLayout mRlTabFighting = null;
    private RelativeLayout mRlTabAfterFight = null;
    private RelativeLayout mRlTabConnection = null;
    private ImageView mBattleRedDot = null;
    private JceRequestEngine mEngine;

    private AnnoView mAnno;
    /**
     * Pending task that hides the banner. It is kept so a newer announcement can cancel the older
     * timer before scheduling its own.
     */
    private Runnable mHideAnno;
    private static final String KEY_REQ_NOTIFICATION_TIME = "req_notification_time";
    /**
     * Seven days in milliseconds: 7 * 24 * 3600 * 1000 = 604,800,000. This fits in an int before
     * it is widened to long.
     */
    private static final long REQ_NOTIFICATION_TIME_INTERVAL = 7 * 24 * 3600 * 1000;
    private Dialog mNotificationDlg;



    @Override
    public String getPageId() {
        return "300100";
    }

    @Override
    public void handleUIEvent(Message msg) {
        switch (msg.what) {
            // battle red dot
            case 1007:
                NBFLog.d("kyo debug red dot UI_EVENT_PLUGIN_BATTLE_REDDOT Received arg1 " + msg.arg1);
                // An arg1 of 99 hides the battle red dot and any other value shows it. Visibility
                // is set only when it would actually change.
                if (msg.arg1 == 99) {
                    if ((mBattleRedDot != null) && (mBattleRedDot.getVisibility() != View.INVISIBLE)) {
                        mBattleRedDot.setVisibility(View.INVISIBLE);
                        NBFLog.d("kyo debug red dot mBattleRedDot Hidden");
                    }
                } else {
                    if ((mBattleRedDot != null) && (mBattleRedDot.getVisibility() != View.VISIBLE)) {
                        mBattleRedDot.setVisibility(View.VISIBLE);
                        NBFLog.d("kyo debug red dot mBattleRedDot Showed");
                    }
                }
                break;
            // device list updated
            case 1009: {
                NBFLog.i(TAG, "doUpdateDevList: UI_EVENT_PLUGIN_UPDATE_DEV_LIST!");
                // Asks for the user's devices again. The result arrives in onRequestSucceed and
                // replaces the devices field.
                mEngine.getUserDevice(this);
                break;
            }
            // pushed announcement
            case NBFEventDispatcherEnum.UI_EVENT_GET_ANNO: {
                // Payloads of any other type are ignored for this event.
                if (msg.obj instanceof PushAnnouncement) {
                    checkAnno((PushAnnouncement) msg.obj);
                }
                break;
            }
        }
    }

    /**
     * Starts a service in a separate plugin package with a MiddleService extra of 0. It is called
     * on every resume.
     */
    private void askPluginForVideoList() {
        Bundle extras = new Bundle();
        extras.putInt("MiddleService", 0);
        BasePluginActivity.startPluginService(getApplicationContext(), "com.tencent.nbf.robot.ava", "com.tencent.nbf.robot.ava.service.MiddleService", extras);
    }

    private HeaderView.HeaderClickListener headerClickListener=new HeaderView.HeaderClickListener() {
        @Override
        public void onLeftClick(View leftView) {
        }

        @Override
        public void onRightClick(View rightView) {
            // The right header button opens settings and reports the tap with element code "01",
            // the same code reported as shown in onCreate.
            Intent intent = new Intent(mContext, SettingActivity.class);
            startActivity(intent);
            NBFSTInfo.reportAction(getPrePageId(),getPageId(),"","01","","",200);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle intentBundle = intent.getExtras();
            if (intentBundle != null) {
                String pageId = intentBundle.getString("pageId");
                // When launched with pageId "300500", the battle video page opens at once, and
                // this page still finishes its own setup below.
                if (pageId != null && pageId.equals("300500")) {
                    NBFLog.d("kyo debug link to is plugin MoreFunctionActivity OnCreate");
                    LinkUtils.linkToBattleVideo(this, null);
                }
            }
        }

        setContentView(R.layout.an);

        // Persists a flag that the main page has been entered.
        NBFSettings.set("key_has_enter_main_page", true);
        mContext = MoreFunctionActivity.this;
        initData();
        initView();

        // Only one permission prompt is chosen per creation. Without storage permission, the
        // launch permission request is posted to the decor view so it runs after onCreate returns.
        // With storage permission, the notification prompt is considered instead.
        if (!NBFPermission.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    requestLaunchPermissions();
                }
            });
        } else {
            // 3: notification permission
            if (!NBFPermission.hasSpecialPermission(3)) {
                requestNotificationPermissionIfNeed();
            }
        }

        // Applies a cached announcement at start-up. checkAnno returns early when the cache yields
        // null.
        PushAnnouncement cachedAnno = (PushAnnouncement)NBFJceCache.getInstance().readJceFromCache(AnnoConstant.ANNO_CACHE, PushAnnouncement.class);
        checkAnno(cachedAnno);
        // Exposure reports for the page and each clickable element. The element codes match those
        // sent with action 200 in onClick and in the header listener.
        NBFSTInfo.reportAction(getPrePageId(),getPageId(),"","-1","","",100);
        NBFSTInfo.reportAction(getPrePageId(),getPageId(),"","01","","",100);
        NBFSTInfo.reportAction(getPrePageId(),getPageId(),"","02","001","",100);
        NBFSTInfo.reportAction(getPrePageId(),getPageId(),"","02","002","",100);
        NBFSTInfo.reportAction(getPrePageId(),getPageId(),"","02","003","",100);
        NBFSTInfo.reportAction(getPrePageId(),getPageId(),"","02","004","",100);
        NBFSTInfo.reportAction(getPrePageId(),getPageId(),"","02","005","",100);
        NBFSTInfo.reportAction(getPrePageId(),getPageId(),"","03","001","",100);
    }

    private void requestNotificationPermissionIfNeed() {

        // The default of 0 means the prompt has never been shown, so now minus 0 exceeds the
        // seven-day interval and the prompt goes ahead.
        long lastRequestTime = NBFSettings.getLong(KEY_REQ_NOTIFICATION_TIME, 0);
        NBFLog.i(TAG, "[milo] last request time: " + lastRequestTime);
        final long now = System.currentTimeMillis();

        if (now - lastRequestTime < REQ_NOTIFICATION_TIME_INTERVAL) {
            NBFLog.i(TAG, "[milo] request notification time interval not execed.");
            return;
        }

        // The time is stored before the dialog appears, so the prompt counts as shown even if the
        // activity closes during the 500 ms delay.
        NBFSettings.set(KEY_REQ_NOTIFICATION_TIME, now);

        // show notification dialog
        HandlerUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NBFSTInfo.reportAction(getPageId(),"300207","","-1",100);
                mNotificationDlg =NotificationDialog.show(MoreFunctionActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Accept button: guides the user to the notification setting (special
                        // permission 3) with a callback bound to this activity, then closes the
                        // dialog.
                        NBFPermission.guideOpenSpecialPermission(3, MoreFunctionActivity.this, new NotificationDialog.PermissionCallback(MoreFunctionActivity.this));
                        mNotificationDlg.dismiss();
                        NBFSTInfo.reportAction(getPageId(),"300207","","01",200);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBFSTInfo.reportAction(getPageId(),"300207","","02",200);
                        mNotificationDlg.dismiss();
                    }
                });
            }
        }, 500);
    }

    private void checkAnno(PushAnnouncement anno) {
        if (anno == null) {
            return;
        }
        // An announcement must carry non-empty botId and pageId lists. It is handled only when
        // they contain "1" and "1001" respectively.
        if ((anno.botId == null) || (anno.botId.size() <= 0) || (anno.pageId == null) || (anno.pageId.size() <= 0)) {
            return;
        }
        if (anno.botId.contains("1") && anno.pageId.contains("1001")) {
            // yes
        } else {
            return;
        }

        // Type 0 shows or hides the banner by its end time, type 1 hides it, and any other type
        // leaves it as it is.
        if (anno.type == 0) {
            long showAt = 0;
            long now = System.currentTimeMillis() / 1000;
            try {
                // showTime is parsed as seconds to compare with now. A value that fails to parse
                // leaves showAt at 0, which is in the past, so the banner is hidden.
                showAt = Integer.parseInt(anno.showTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (showAt >= now) {
                mAnno.setText(anno.content);
                mAnno.setVisibility(View.VISIBLE);
                if (mHideAnno != null) {
                    mAnno.removeCallbacks(mHideAnno);
                }
                mHideAnno = new Runnable() {
                    @Override
                    public void run() {
                        mAnno.setVisibility(View.GONE);
                    }
                };
                // The banner stays up until showAt. For example, showAt 1,000,060 and now
                // 1,000,000 give a delay of 60 * 1000 = 60,000 ms before it hides.
                mAnno.postDelayed(mHideAnno, (showAt - now) * 1000);
            } else {
                mAnno.setVisibility(View.GONE);
            }
        } else if (anno.type == 1) {
            // delete anno
            mAnno.setVisibility(View.GONE);
        }
    }

    private void initData(){
        mSetting = "";
        // A saved list under key_more_func_list takes precedence. An empty or missing one falls
        // back to the JSON in string resource b0.
        mSetting = NBFSettings.getString("key_more_func_list", "");
        NBFLog.d("cache mSetting:" + mSetting);
        if(TextUtils.isEmpty(mSetting)){
            mSetting = getString(R.string.b0);
        }
        NBFLog.d("mSetting: " + mSetting);

        // getDatas returns null for a string that is not a well-formed array of items with all
        // four keys.
        mDatas = getDatas(mSetting);
        mAdapter = new MoreFuncAdapter(mDatas);
        mAdapter.setPrePageId(getPrePageId());
        mAdapter.setOnItemClickListener(new MoreFuncAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext,MoreFuncDetailActivity.class);
                // The clicked row's position travels as KEY_FUNC_INDEX, which the detail page
                // turns into a "#position" fragment of its URL.
                intent.putExtra(IntentKeys.KEY_FUNC_INDEX,position);
                startActivity(intent);
            }
        });
        manager = new DeviceManager(this);
        // register UI_EVENT_PLUGIN_BATTLE_REDDOT
        NBFEventController.getInstance().addEventListener(1007, this);
        // register UI_EVENT_PLUGIN_UPDATE_DEV_LIST
        NBFEventController.getInstance().addEventListener(1009, this);
        // register UI_EVENT_PLUGIN_PUSH_ANNO
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_GET_ANNO, this);

        // The order matters with the static flag. The manager is first told the previous value
        // (false on the first creation), then the device request starts, and finally the flag is
        // set to true and passed again before load().
        manager.setFirstIn(isFirstIn);
        mEngine = new JceRequestEngine();
        mEngine.getUserDevice(this);
        isFirstIn = true;
        manager.setFirstIn(isFirstIn);
        manager.load();
    }

    private void initView(){
        rlRootLayout = (RelativeLayout) findViewById(R.id.hs);
        mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mHeaderView = (HeaderView) findViewById(R.id.cv);
        mHeaderView.setTitle(getString(R.string.ad));
        mHeaderView.setBackgroundIvRes(R.drawable.df);
        // The header's right avatar is shown and loaded only when user info is available;
        // otherwise it keeps its layout visibility.
        BizUserInfo userInfo = NBFAuthStub.getInstance().getBizUserInfo();
        if(userInfo!=null) {
            mHeaderView.getRightIv().setVisibility(View.VISIBLE);
            NBFImageLoader.load(userInfo.url, getResources().getDrawable(R.drawable.f2), null, null, mHeaderView.getRightIv(), null, true);
        }
        mHeaderView.setHeaderClickListener(headerClickListener);
        mRecyclerView = (RecyclerView) findViewById(R.id.hm);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRlTabAlarm  = (RelativeLayout)findViewById(R.id.hi);
        mRlTabMusic  = (RelativeLayout)findViewById(R.id.hl);
        mRlTabFighting  = (RelativeLayout)findViewById(R.id.hk);
        mRlTabAfterFight = (RelativeLayout)findViewById(R.id.hh);
        mRlTabConnection = (RelativeLayout)findViewById(R.id.hj);
        mRlMore = (RelativeLayout)findViewById(R.id.ho);
        mBattleRedDot = (ImageView)findViewById(R.id.dy);
        mAnno = (AnnoView) findViewById(R.id.fl);
        mRlTabAlarm.setOnClickListener(this);
        mRlTabMusic.setOnClickListener(this);
        mRlTabFighting.setOnClickListener(this);
        mRlTabAfterFight.setOnClickListener(this);
        mRlTabConnection.setOnClickListener(this);
        mRlMore.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the three listeners registered in initData, and closes the notification dialog
        // if one was ever created.
        NBFEventController.getInstance().removeEventListener(1007, this);
        NBFEventController.getInstance().removeEventListener(1009, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_GET_ANNO, this);

        if (mNotificationDlg != null) {
            mNotificationDlg.dismiss();
        }
    }

    /**
     * Replaces the list contents in place, keeping the same list object that was passed to the
     * adapter, then redraws all rows.
     */
    private void refreshPage(String settings){
        if(mDatas!=null){
            mDatas.clear();
            mDatas.addAll(getDatas(settings));
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Parses a JSON array of objects holding url, title, tipA and tipB strings. For example,
     * [{"url":"u","title":"t","tipA":"a","tipB":"b"}] yields one item, and an empty string gives
     * null.
     */
    private List<MoreFuncItem> getDatas(String settings){
        List<MoreFuncItem> items = null;
        if(!TextUtils.isEmpty(settings)){
            JSONArray array = null;
            try {
                array = new JSONArray(settings);
                items = new ArrayList<MoreFuncItem>();
                for(int i=0;i<array.length();i++){
                    JSONObject itemJson = array.getJSONObject(i);
                    String url = itemJson.getString("url");
                    String title = itemJson.getString("title");
                    String tipA = itemJson.getString("tipA");
                    String tipB = itemJson.getString("tipB");
                    MoreFuncItem item = new MoreFuncItem(url,title,tipA,tipB);
                    items.add(item);
                }
            } catch (JSONException e) {
                // A single malformed entry discards the whole list, not just that entry.
                items=null;
            }
        }
        return items;
    }


    @Override
    protected void onResume() {
        super.onResume();
        askPluginForVideoList();
        // Refresh runs on every resume except the one right after initData set the flag; this
        // method then clears the flag.
        if (!isFirstIn) {
            manager.setFirstIn(isFirstIn);
            manager.refresh();
        }
        if (isFirstIn) {
            isFirstIn = false;
        }
    }





    @Override
    public void onClick(View v) {
        // The base class handles the click first. Then the tapped tab is matched by id, and each
        // branch reports element "02" or "03" with the same sub-codes shown in onCreate.
        super.onClick(v);

        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.hi:
                Intent nextIntent = new Intent(mContext,AlarmMainActivity.class);
                startActivity(nextIntent);
                NBFSTInfo.reportAction(getPrePageId(),getPageId(),"","02","001","",200);
                break;
            case R.id.hl:
                bundle.putString("key_pre_page_id", getPageId());
                LinkUtils.linkToMusic(mContext, bundle);
                NBFSTInfo.reportAction(getPrePageId(),getPageId(),"","02","002","",200);
                break;
            case R.id.hk:
                // The battle push page receives the guide mode derived from the last device
                // response.
                bundle.putInt("key_guide_mode", getGuideMode());
                LinkUtils.linkToBattlePush(mContext, bundle);
                NBFSTInfo.reportAction(getPrePageId(),getPageId(),"","02","003","",200);
                break;
            case R.id.hh:
                LinkUtils.linkToBattleVideo(mContext, null);
                // Opening battle videos clears the red dot locally until a 1007 event shows it
                // again.
                if (mBattleRedDot.getVisibility() == View.VISIBLE) {
                    mBattleRedDot.setVisibility(View.INVISIBLE);
                }
                NBFSTInfo.reportAction(getPrePageId(),getPageId(),"","02","004","",200);
                break;
            case R.id.hj:
                Intent nextIntent4 = new Intent(mContext,DeviceAddActivity.class);
                startActivity(nextIntent4);
                NBFSTInfo.reportAction(getPrePageId(),getPageId(),"","02","005","",200);
                break;
            case R.id.ho:
                Intent nextIntent5 = new Intent(mContext,MoreFuncDetailActivity.class);
                startActivity(nextIntent5);
                NBFSTInfo.reportAction(getPrePageId(),getPageId(),"","03","001","",200);
                break;
        }
    }

    /**
     * Returns 1 only when devices are known, no box bases are listed (null or empty), and at least
     * one box is listed. Every other case, including no response yet, returns 0.
     */
    private int getGuideMode() {
        int guideMode = 0;
        if (devices != null) {
            if(devices.getBoxBases()==null || devices.getBoxBases().size()<=0) {
                if(devices.getBoxs()!=null && devices.getBoxs().size()>0){
                    guideMode = 1;
                }else{
                    guideMode = 0;
                }
            }else{
                guideMode = 0;
            }
        }

        NBFLog.i(TAG, "getGuideMode: " + guideMode);
        return guideMode;
    }

    @Override
    public void onRequestSucceed(int requestCommand, JceStruct request, JceStruct response) {
        // The response is cast to the user-device type, matching both getUserDevice calls. A
        // non-zero ret keeps the previous devices.
        GetUserDeviceResponse res = (GetUserDeviceResponse) response;

        if (res.ret ==0) {
            devices=res.devices;
        }
    }

    /**
     * Failures are ignored, so devices keeps its earlier value or stays null.
     */
    @Override
    public void onRequestFailed(int requestCommand, int errCode, List<Pair<JceStruct, JceStruct>> cachedData) {

    }

    /**
     * Time of the last back press that showed the exit toast; 0 means none yet.
     */
    private long exitTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A first press, or any press more than 2000 ms after the last toast, shows a toast
            // and records the time. For example, presses at t and t+1500 finish the activity and
            // call System.exit(0).
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                NBFToast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // Returning true consumes the back key-down, so the default back handling does not run
            // for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
