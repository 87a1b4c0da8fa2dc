/*
 * Shows a user's profile page: a user-info card first, then that user's videos, fetched 15 per
 * request with GetBizUserVideoInfoRequest and pushed into PersonalCenterFragment through the
 * ICardDataContract stored by bindView. onCreate resolves the uid, sets up the header that fades
 * in with scrolling, and subscribes to events 103103 to 103105. Item 0 of the fragment's list is
 * the user-info card. The delete, contribute, name and gender handlers edit its view_datas and
 * refresh that row in place. parseResponse sets isSelfProfile, which gates those header-card
 * updates, the reported page id and the copy of name and gender back into the NBFAuth user info.
 */
package com.tencent.nbf.robot.ava.personal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.qq.taf.jce.JceStruct;
import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;
import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.leaf.jce.DyDivDataModelSection;
import com.tencent.leaf.jce.DySubDivDataModel;
import com.tencent.leaf.st.STLogInfo;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.leaf.fragment.ICardDataContract;
import com.tencent.nbf.basecore.leaf.fragment.LeafCardAdapter;
import com.tencent.nbf.basecore.leaf.utils.LeafConstant;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.log.NBFSTConst;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.log.NBFSTReport;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.battlevideo.FullScreenContainer;
import com.tencent.nbf.robot.ava.battlevideo.VideoPlayBaseActivity;
import com.tencent.nbf.robot.ava.comment.PageTracker;
import com.tencent.nbf.robot.ava.protocol.jce.GetBizUserVideoInfoRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetBizUserVideoInfoResponse;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.nbf.robot.leaf.expand.DyBattleVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PersonalCenterActivity extends VideoPlayBaseActivity
        implements ICardDataContract.IPresenter, LeafCardAdapter.OnCardRenderListener
    ,LeafConstant.LEAF_KEY, LeafConstant.LEAF_VALUE{

    /**
     * Title bar whose background and title alpha follow the list's scroll offset, from 0 at the
     * top to 1 at the threshold.
     */
    protected HeaderView headerView;

    /**
     * Last vertical scroll offset of the list; reloadData sets it back to 0 after a successful
     * reload.
     */
    private int scrollOffset;
    private PersonalCenterFragment fragment;
    private ICardDataContract<DyDivDataModel> cardDataContract;
    private FullScreenContainer fullScreenContainer;
    /**
     * Uid whose profile and videos are requested; comes from the "extra_uid" extra or, failing
     * that, the signed-in user.
     */
    private String uid = "";
    /**
     * Page index of the last page received; reloadData resets it to 0, and loadNextData asks for
     * pageIndex + 1 and then adopts the index the server returns.
     */
    private int pageIndex = 0;
    /**
     * Copied from every response; while false, the delete and contribute handlers fetch more data
     * when few items remain.
     */
    private boolean isEnd;
    /**
     * Set only in parseResponse, from is_admin == "1" on the user-info card, so it stays false
     * until the first reload is parsed.
     */
    private boolean isSelfProfile; // 是否是自己的页面

    /**
     * Scroll distance in dp at which the header becomes fully opaque; initViews converts it to
     * pixels once.
     */
    private static int scrollThresholdDp = 196;
    /**
     * Shown as the header title once the list is scrolled past the threshold; updated by
     * parseResponse and the 103103 handler.
     */
    private String userName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        // Must run before initViews, which compares uid with the signed-in user's uid to pick the
        // header's right icon.
        initUidFromIntent();
        initViews();
        // Each listener added here is removed in onDestroy; the events arrive in handleUIEvent.
        NBFEventController.getInstance().addEventListener(103103, this);
        NBFEventController.getInstance().addEventListener(103104, this);
        NBFEventController.getInstance().addEventListener(103105, this);
    }

    @Override protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(false);
        mImmersionBar.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NBFEventController.getInstance().removeEventListener(103103, this);
        NBFEventController.getInstance().removeEventListener(103104, this);
        NBFEventController.getInstance().removeEventListener(103105, this);
    }

    @Override protected void onVideoErrorHook() {
        super.onVideoErrorHook();
    }

    @Override protected boolean canShareReuse() {
        return false;
    }

    @Override
    public void handleUIEvent(Message msg) {
        super.handleUIEvent(msg);
        // Deletion: the video_count on card 0 is lowered by one but never below zero, e.g. "5"
        // becomes "4" and "0" stays "0", and then that row is refreshed.
        if (msg.what == 103101) { // 删除事件
            // 如果是全屏，则先退出全屏
            if (getFullScreenContainer() != null && getFullScreenContainer().containsVideoPlayer()) {
                toggleFullScreen();
            }
            // 刷新视频个数
            if (fragment.getDataList().size() > 0) {
                DyDivDataModel model = fragment.getDataList().get(0);
                if (model != null) {
                    int count = LeafCardAdapter.getFormatInt(model.view_datas, "video_count");
                    if (count > 0) {
                        count = count - 1;
                    }
                    model.view_datas.put("video_count", String.valueOf(count));
                }
                fragment.refreshItem(0, (byte) 1);
            }

            // Example: after a deletion leaves the user card plus two videos (size 3) and isEnd is
            // false, the next page is loaded. Because this is an else-if, the empty state appears
            // only when isEnd is true and just the user card (size 1) is left.
            if (fragment.getDataList().size() <= 3 && !isEnd) { // 如果item数量不超过3个，而且还有数据，则需要加载
                loadNextData();
            } else if (fragment.getDataList().size() == 1) { // 表明数据全删完了
                fragment.showEmptyState();
            }
        } else if (msg.what == 103103) {
            // Name change: copies the signed-in user's name into card 0 and into userName for the
            // header title. The method returns without refreshing if card 0, its view_datas or the
            // user info is missing.
            if (fragment.getDataList().size() > 0 && isSelfProfile) { // 只有是自己的时候才更新
                DyDivDataModel model = fragment.getDataList().get(0);
                if (model != null && model.view_datas != null) {
                    BizUserInfo bizUserInfo = NBFAuth.getUserInfo();
                    if (bizUserInfo != null) {
                        model.view_datas.put("user_name", bizUserInfo.name);
                        userName = bizUserInfo.name;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                fragment.refreshItem(0, (byte) 1);
            }
        } else if (msg.what == 103104) {
            if (fragment.getDataList().size() == 0 || !isSelfProfile) { // 只有是自己的时候才更新
                return;
            }
            DyDivDataModel model = fragment.getDataList().get(0);
            if (model != null && model.view_datas != null) {
                BizUserInfo bizUserInfo = NBFAuth.getUserInfo();
                if (bizUserInfo != null) {
                    // Gender 1 maps to "male" and any other value to "female", the same sex_url
                    // strings that syncUserInfo reads.
                    model.view_datas.put("sex_url", bizUserInfo.gender == 1 ? "male":"female");
                } else {
                    return;
                }
            } else {
                return;
            }
            fragment.refreshItem(0, (byte) 1);
        } else if (msg.what == 103105 && msg.arg1 == 1) {
            // Event 103105 with arg1 == 1 reloads from page 0 without a loading indicator.
            reloadData(false);
        }
    }

    /**
     * Called after a contribution change: same video_count decrement as a deletion, then the row
     * at position is refreshed with payload 2 when it is in range.
     */
    @Override protected void onContributeUpdated(String operaStr, String messageId, int position) {
        // 更新视频个数
        if (fragment.getDataList().size() > 0) {
            DyDivDataModel model = fragment.getDataList().get(0);
            if (model != null) {
                int count = LeafCardAdapter.getFormatInt(model.view_datas, "video_count");
                if (count > 0) {
                    count = count - 1;
                }
                model.view_datas.put("video_count", String.valueOf(count));
            }
            fragment.refreshItem(0, (byte) 1);
        }
        // 单条刷新
        if (position >= 0 && position < fragment.getDataList().size()) {
            fragment.refreshItem(position, (byte) 2);
        }
        NBFLog.i(logTag, "[zany] onContributeDone, position: " + position + ", size: " + fragment.getDataList().size() +", isEnd: " + isEnd);
        // Unlike the deletion handler, a short list here reloads from page 0 instead of fetching
        // the next page.
        if (fragment.getDataList().size() <= 3 && !isEnd) { // 如果item数量不超过3个，而且还有数据，则需要刷新
            reloadData(false);
        } else if (fragment.getDataList().size() == 1){ // 表明数据全删完了
            fragment.showEmptyState();
        }
    }

    @Override public void onMoreClick() { // 只有全屏时才会触发
        if (fragment != null && videoListener != null && getFullScreenContainer() != null
                && getFullScreenContainer().containsVideoPlayer()) {
            // Opens the action dialog for the video shown in the full-screen player, using its log
            // info. The shown-report is sent only when that info has a non-empty scene.
            DyBattleVideoView videoView = videoListener.getVideoView();
            if (videoView != null) {
                STLogInfo logInfo = videoListener.getStLogInfo();
                showVideoActionDialog(controller.getMoreView(), videoView.getDataModel(),
                        logInfo, 0);
                if (!TextUtils.isEmpty(logInfo.scene)) {
                    onVideoShownReport(logInfo);
                }
            }
        }
    }

    @Override public String getPageId() {
        // Until the list has data the page id is empty, because admin versus guest depends on
        // isSelfProfile, which is only set while parsing.
        if (fragment != null && fragment.getDataList() != null && !fragment.getDataList().isEmpty()) {
            return isSelfProfile ? NBFSTConst.PAGE_PERSONAL_CENTER_ADMIN : NBFSTConst.PAGE_PERSONAL_CENTER_GUEST;
        } else {
            return "";
        }
    }

    @Override public String getScene() {
        return "user_profile";
    }

    @Override protected FullScreenContainer getFullScreenContainer() {
        return fullScreenContainer;
    }

    private void initUidFromIntent() {
        Intent intent = getIntent();
        // If the intent is null, uid stays "". If the extra is empty and no signed-in uid exists,
        // the activity finishes.
        if (intent != null) {
            uid = intent.getStringExtra("extra_uid");
            if (TextUtils.isEmpty(uid)) {
                // 读取当前用户的UID
                BizUserInfo bizUserInfo = NBFAuth.getUserInfo();
                if (bizUserInfo != null && !TextUtils.isEmpty(bizUserInfo.uid)) {
                    uid = bizUserInfo.uid;
                } else {
                    finish();
                }
            }
        }
    }

    @Override protected String getDownloadScene() {
        return "02";
    }

    @Override protected String getDeleteScene() {
        return "03";
    }

    @Override protected void onVideoShownReport(STLogInfo info) {
        // Reports the video-shown action with the info's source scene, scene and sub-position,
        // action code "04" and type 200.
        NBFSTInfo.reportAction(info.sourceScene, info.scene, "", "04",
                info.subPosition, "", 200);
    }

    private void initViews() {
        // Pixel threshold captured by the scroll listener; for example, 196 dp at density 3 gives
        // 588 px.
        final int threshold = ViewUtils.dp2px(this, scrollThresholdDp);
        headerView = findViewById(R.id.header_view);
        headerView.setBackgroundIvRes(R.drawable.bg_common_header);
        headerView.setTitleColor(Color.WHITE);
        headerView.setLeftRes(R.drawable.ic_back);
        BizUserInfo selfInfo = NBFAuth.getUserInfo();
        // Only the user's own page gets the edit icon; for others, reportActionWithListener is
        // called with code 37 instead.
        if (selfInfo != null && TextUtils.equals(uid, selfInfo.uid)) {
            headerView.setRightRes(R.drawable.ic_editor);
        } else {
            uiEventSender.reportActionWithListener(37, this, null);
        }
        headerView.setTitle(getString(R.string.personal_center), getResources().getColor(R.color.white), 20f);
        headerView.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override public void onLeftClick(View view) {
                finish();
            }

            @Override public void onRightClick(View view) {
                // The uid is checked against the signed-in user again on click; requireNonNull
                // throws if nobody is signed in.
                if (TextUtils.equals(uid, Objects.requireNonNull(NBFAuth.getUserInfo()).uid)) {
                    LinkUtils.linkToPersonalEdit(view.getContext(),null);
                }
            }
        });
        // The header starts fully transparent and becomes visible only as the list scrolls.
        headerView.getBackgroundView().setAlpha(0);
        headerView.getTitleTv().setAlpha(0);
        headerView.setClickable(true);

        fragment = (PersonalCenterFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_common_card);
        fragment.setPresent(this);

        PageTracker.getInstance().setMonitorName("PersonalCenter");
        fragment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // PageTracker runs while the list moves and stops once scrolling is idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    PageTracker.getInstance().stop();
                } else {
                    PageTracker.getInstance().start();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset = recyclerView.computeVerticalScrollOffset();
                // At or past the threshold the header is opaque and titled with userName. Below
                // it, alpha is offset / threshold, e.g. 294 / 588 = 0.5, and the title text is
                // cleared.
                if (scrollOffset >= threshold) {
                    headerView.getBackgroundView().setAlpha(1);
                    headerView.getTitleTv().setAlpha(1);
                    headerView.setTitle(userName);
                    return;
                }
                float scale = (float) scrollOffset / threshold;
                headerView.getBackgroundView().setAlpha(scale);
                headerView.getTitleTv().setAlpha(scale);
                headerView.getTitleTv().setText("");
            }
        });
        // Pull-to-refresh is off; data comes only through the presenter methods reloadData and
        // loadNextData that this activity implements.
        fragment.setRefreshEnable(false);
        fragment.setCardRenderListener(this);

        attachScrollListener(fragment);
        controller.setEnabled(false);
        fullScreenContainer = findViewById(R.id.full_screen_container);
    }

    /**
     * Stores the contract both loaders use to push data; their callbacks skip the refresh while it
     * is null.
     */
    @Override public void bindView(ICardDataContract contract) {
        cardDataContract = contract;
    }

    /**
     * Always asks for page 0 with 15 items and resets pageIndex before the response arrives. On
     * success with ret 0 it replaces the list, including the user card, resets scrollOffset and
     * reports page exposure. Any other ret shows a toast.
     */
    @Override public void reloadData(boolean showLoading) {
        GetBizUserVideoInfoRequest request = new GetBizUserVideoInfoRequest();
        request.uid = uid;
        request.pageIndex = 0;
        request.pageSize = 15;
        pageIndex = 0;
        NBFNetwork.sendAsyncRequest(request, new INBFNetworkCallback() {
            @Override public void onRequestSuccess(int requestCode,
                                                   List<Pair<JceStruct, JceStruct>> ret) {
                NBFLog.i(logTag, "reloadData onRequestSuccess");
                if (ret != null) {
                    // Only the first pair of the result is read, and its second element is treated
                    // as the response.
                    Pair<JceStruct, JceStruct> pair = ret.get(0);
                    if (pair != null) {
                        GetBizUserVideoInfoResponse response = (GetBizUserVideoInfoResponse) pair.second;
                        int respRet = response.ret;
                        // isEnd is updated even when ret is non-zero.
                        isEnd = response.isEnd;
                        NBFLog.d(logTag, "reloadData ret = " + response.ret + " isEnd: "+ response.isEnd);
                        if (respRet == 0) {
                            scrollOffset = 0;
                            if (cardDataContract != null) {
                                cardDataContract.refresh(0, !response.isEnd,
                                        parseResponse(response, true),0, true);
                            }
                            actionHelper.setReportParams(getPrePageId(), getPageId());
                            NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "-1", 100);
                            NBFSTReport.reportAction(getScene(), getSourceScene(), "", isSelfProfile ? "my_profile_exposure" : "other_profile_exposure", null, new String[0]);
                        } else {
                            NBFToast.showToast(PersonalCenterActivity.this, R.string.network_request_fail);
                        }
                    }
                }
                // After any success callback the header is made transparent again; the failure
                // path below makes it opaque instead.
                headerView.getBackgroundView().setAlpha(0);
                headerView.getTitleTv().setAlpha(0);
            }

            @Override public void onRequestFailed(int requestCode, int errorCode,
                                                  List<Pair<JceStruct, JceStruct>> list) {
                NBFLog.i(logTag, "reloadData onRequestFailed " + errorCode);
                if (cardDataContract != null) {
                    cardDataContract.refresh(errorCode, true, null, 0, false);
                }
                NBFToast.makeText(PersonalCenterActivity.this,
                        PersonalCenterActivity.this.getResources().getString(R.string.network_request_fail),
                        Toast.LENGTH_SHORT).showBottom();
                headerView.getBackgroundView().setAlpha(1);
                headerView.getTitleTv().setAlpha(1);
            }
        });
    }

    /**
     * Flattens the models of all sections into one list in section order. With showUserInfo, the
     * first model of the first section is the user card. If it is missing or its view_datas is
     * empty, an empty list is returned.
     */
    private List<DyDivDataModel> parseResponse(GetBizUserVideoInfoResponse response, boolean showUserInfo) {
        List<DyDivDataModel> dataModels = new ArrayList<>();
        DyDivDataModel userInfoModel;
        if (response != null && response.result != null && response.result.size() != 0 ) {
            DyDivDataModelSection firstSection = response.result.get(0);
            userInfoModel = firstSection != null && firstSection.result != null && firstSection.result.size() > 0
                    ? (DyDivDataModel) firstSection.result.get(0) : null;
            // With showUserInfo false the user-card checks are skipped entirely, so a later page's
            // models pass straight through.
            if (userInfoModel != null || !showUserInfo) {
                if (showUserInfo) {
                    Map<String, String> userInfoMap = userInfoModel.view_datas;
                    if (userInfoMap == null || userInfoMap.size() == 0) {
                        return dataModels;
                    }
                    // Must be set before syncUserInfo, which does nothing unless this is the
                    // user's own profile.
                    isSelfProfile = "1".equals(userInfoMap.get("is_admin"));

                    syncUserInfo(userInfoMap);

                    String userName = userInfoMap.get("user_name");
                    if (!TextUtils.isEmpty(userName)) {
                        this.userName = userName;
                        NBFLog.i(logTag, "parseData user_name " + this.userName);
                        String deviceDesc = userInfoMap.get("device_desc");
                        NBFLog.i(logTag, "parseData device_desc " + deviceDesc);
                        if (!TextUtils.isEmpty(deviceDesc)) {
                            userInfoModel.subview_datas = new ArrayList<>();
                            // Each "|"-separated part of device_desc becomes a sub-item of card
                            // type 10401. For example, "A|B" gives two sub-items with bot_text "A"
                            // and "B", each copying bot_status.
                            String[] split = deviceDesc.split("\\|");
                            for(String itemStr : split) {
                                DySubDivDataModel itemModel = new DySubDivDataModel();
                                itemModel.view_datas = new HashMap<>();
                                itemModel.view_datas.put("card_id", "10401");
                                itemModel.view_datas.put("bot_text", itemStr);
                                String botStatus = userInfoMap.get("bot_status");
                                // bot_status is forced to "2" for any part that contains the
                                // literal 豪华版.
                                if (itemStr.contains("豪华版")) {
                                    botStatus = "2";
                                }
                                itemModel.view_datas.put("bot_status", botStatus);
                                userInfoModel.subview_datas.add(itemModel);
                            }
                        }
                    } else {
                        // An empty name is replaced with a single space, and no device sub-items
                        // are built in that case.
                        userInfoMap.put("user_name", " ");
                    }
                }
                for (int i = 0; i < response.result.size(); i++) {
                    DyDivDataModelSection section = response.result.get(i);
                    if (section != null && section.result != null && section.result.size() > 0) {
                        dataModels.addAll(section.result);
                    }
                }

                NBFLog.i(logTag, "parseData " + dataModels.size());
                for (DyDivDataModel model : dataModels) {
                    // This runs for every page, since both loaders parse through here; it assumes
                    // each model has view_datas.
                    if ("1041".equals(model.view_datas.get("card_id"))) {
                        // 关闭自动播放，显示控制栏和播放按钮，隐藏静音按钮
                        model.view_datas.put("video_autoPlay", "0");
                        model.view_datas.put("video_showController", "1");
                        model.view_datas.put("video_showMuteIcon", "0");
                        model.view_datas.put("video_showPlayIcon", "1");
                    }
                }
            }
        }
        return dataModels;
    }

    /**
     * Requests the page after pageIndex. pageIndex advances only from the response, so a failed
     * request asks for the same page again next time.
     */
    @Override public void loadNextData() {
        GetBizUserVideoInfoRequest request = new GetBizUserVideoInfoRequest();
        request.uid = uid;
        request.pageIndex = pageIndex + 1;
        request.pageSize = 15;
        NBFNetwork.sendAsyncRequest(request, new INBFNetworkCallback() {
            @Override public void onRequestSuccess(int requestCode,
                                                   List<Pair<JceStruct, JceStruct>> ret) {
                NBFLog.i(logTag, "loadNextData onRequestSuccess");
                if (ret != null) {
                    Pair<JceStruct, JceStruct> pair = ret.get(0);
                    if (pair != null) {
                        GetBizUserVideoInfoResponse response = (GetBizUserVideoInfoResponse) pair.second;
                        int respRet = response.ret;
                        isEnd = response.isEnd;
                        pageIndex = response.pageIndex;
                        NBFLog.d(logTag, "loadNextData ret = " + response.ret + " isEnd: "+ response.isEnd + ", pageIndex: " + pageIndex);
                        if (respRet == 0) {
                            if (cardDataContract != null) {
                                // Compared with reloadData's refresh, this call passes -1 and
                                // false for the last two arguments and parses without the user
                                // card.
                                cardDataContract.refresh(0, !response.isEnd, parseResponse(response, false),
                                        -1, false);
                            }
                        } else {
                            NBFToast.makeText(PersonalCenterActivity.this,
                                    PersonalCenterActivity.this.getResources().getString(R.string.network_request_fail),
                                    Toast.LENGTH_SHORT).showBottom();
                        }
                    }
                }
            }

            @Override public void onRequestFailed(int requestCode, int errorCode,
                                                  List<Pair<JceStruct, JceStruct>> list) {
                NBFLog.i(logTag, "loadNextData onRequestFailed " + errorCode);
                if (cardDataContract != null) {
                    cardDataContract.refresh(errorCode, true, null, -1, false);
                }
                NBFToast.makeText(PersonalCenterActivity.this,
                        PersonalCenterActivity.this.getResources().getString(R.string.network_request_fail),
                        Toast.LENGTH_SHORT).showBottom();
            }
        });
    }

    /**
     * Fills the log info for every card from the page ids, slot "01" and the formatted position.
     */
    @Override
    public boolean onCardRender(LeafCardAdapter.LeafCardViewHolder holder, int position, STLogInfo baseInfo, DyDivDataModel model) {
        if (model == null || model.view_datas == null) {
            return false;
        }

        baseInfo.sourceScene = getPrePageId();
        baseInfo.scene = getPageId();
        baseInfo.slot = "01";
        baseInfo.subPosition = NBFSTInfo.formatPosition(position);

        // For card type 1027, the "video_comment_null" view is pushed 80 dp down and false is
        // returned.
        if ("1027".equals(model.view_datas.get("card_id"))) {
            DyViewLayout layout = holder.layout.findViewByName("video_comment_null");
            if (layout != null && layout.mView != null) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layout.mView.getLayoutParams();
                layoutParams.topMargin = ViewUtils.dp2px(this, 80.0F);
                layout.mView.setLayoutParams(layoutParams);
            }
        } else {
            // Other cards report a video exposure when they are past position 0 and carry a
            // video_url, and return true everywhere except position 0.
            if (position > 0 && model.view_datas.containsKey("video_url")) {
                NBFSTReport.reportAction(getScene(), getSourceScene(), String.valueOf(position), "video_exposure", null, new String[0]);
            }
            return position != 0;
        }
        return false;
    }

    @Override protected void onCommentReport(STLogInfo info, DyBaseDataModel model) {
        NBFSTReport.reportAction(getScene(), getSourceScene(), info.subPosition, "video_watch", null, new String[0]);
    }

    @Override protected void onDeleteReport(STLogInfo info, DyBaseDataModel model) {
        NBFSTReport.reportAction(getScene(), getSourceScene(), info.subPosition, "video_delete", null, new String[0]);
    }

    @Override protected void onContributeReport(STLogInfo info, DyBaseDataModel model, boolean isSuccess) {
        // Only a successful contribution is reported, under the action name
        // "video_publish_cancel".
        if (isSuccess) {
            NBFSTReport.reportAction(getScene(), getSourceScene(), info.subPosition, "video_publish_cancel", null, new String[0]);
        }
    }

    @Override protected boolean isMainDataPage() {
        // Tied to isSelfProfile, so this is false until a reload has been parsed.
        return isSelfProfile;
    }

    @Override protected void onContributeStop() {
        // Leaves full screen first, then stops playback.
        toggleFullScreen();
        stopPlayback();
    }

    /**
     * For the user's own profile, copies the server's name and gender into the NBFAuth user info
     * and dispatches 103103 or 103104 for each field that changed, which this activity's own
     * handlers also receive.
     */
    private void syncUserInfo(Map<String,String> view_datas){
        // 只同步自己的信息
        if(!isSelfProfile){
            return ;
        }
        BizUserInfo bizInfo = NBFAuth.getUserInfo();
        if(bizInfo == null || view_datas == null){
            return;
        }

        String name = view_datas.get("user_name");
        String gender = view_datas.get("sex_url");

        // Only "male" maps to 1; any other value, including a missing sex_url, maps to 2. For
        // example, with no sex_url and a stored gender of 1, the stored value becomes 2 and 103104
        // is sent, whose handler writes "female" into card 0.
        int genderInt = "male".equals(gender) ? 1 : 2;
        //检查一下如果用户名没有更新，就同步一下
        if(!bizInfo.name.equals(name) && !TextUtils.isEmpty(name)){
            bizInfo.name = name;
            //发送一个消息给各个关心用户信息的界面
            Message uiMsg = NBFEventDispatcher.getInstance().obtainMessage();
            uiMsg.what = 103103;
            NBFEventDispatcher.getInstance().dispatchMessage(uiMsg);
        }
        //检查性别
        if(bizInfo.gender != genderInt){
            bizInfo.gender = genderInt;
            Message uiMsg = NBFEventDispatcher.getInstance().obtainMessage();
            uiMsg.what = 103104;
            NBFEventDispatcher.getInstance().dispatchMessage(uiMsg);
        }
    }
}
