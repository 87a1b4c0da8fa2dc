/*
 * Shows a pull-to-refresh, paged list of battle videos and plays at most one of them inline, using
 * a single shared VideoPlayer that moves between list rows and a full-screen container.
 * loadVideoList fills videoList, the list handed to the adapter, and notifies the adapter.
 * Scroll-idle events and thumbnail taps go through playVideoAt to a delayed executePlayVideo, and
 * VideoStateListener turns player callbacks into row visibility changes, playingIndex updates and
 * statistics reports. playingIndex, the listener's playHolder and the fullScreen flag are the
 * shared playback state that onScrollIdle, checkPlaybackVisibility, toggleFullScreen,
 * loadVideoList and handleUIEvent all read and reset. Lifecycle methods pause, resume and release
 * the player, and store the top video id so the next visit can insert a divider before the
 * last-seen video.
 */
package com.tencent.nbf.robot.ava.battlevideo;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lanmezo.android.lib.video.VideoPlayer;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.qq.taf.jce.JceStruct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.nbf.basecore.api.beacon.NBFBeacon;
import com.tencent.nbf.basecore.api.dot.IDotController;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.api.stat.NBFStatLog;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.jce.AnnoConstant;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.jce.GetUserDeviceRequest;
import com.tencent.nbf.basecore.jce.GetUserDeviceResponse;
import com.tencent.nbf.basecore.jce.PushAnnouncement;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.leaf.utils.JceUtils;
import com.tencent.nbf.basecore.utils.NBFJceCache;
import com.tencent.nbf.basecore.utils.NBFTemporaryThreadManager;
import com.tencent.nbf.basecore.utils.NBFUserInfoUtil;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.basecore.utils.network.APN;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.basecore.view.LoadingFooter;
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.badge.UnWatchVideoBadgeProvider;
import com.tencent.nbf.robot.ava.dot.DotManager;
import com.tencent.nbf.robot.ava.network.ResponseFailException;
import com.tencent.nbf.robot.ava.network.RxJceNetwork;
import com.tencent.nbf.robot.ava.protocol.jce.GetWzryBattleVideoListRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetWzryBattleVideoListResponse;
import com.tencent.nbf.robot.ava.protocol.jce.ReportWatchVideoTimeRequest;
import com.tencent.nbf.robot.ava.protocol.jce.ReportWatchVideoTimeResponse;
import com.tencent.nbf.robot.ava.protocol.jce.UniRequestHeader;
import com.tencent.nbf.robot.ava.protocol.jce.WzryBattleVideoData;
import com.tencent.nbf.robot.ava.ui.adapter.BattleVideoAdapter;
import com.tencent.nbf.robot.ava.view.AnnoView;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.nbf.robot.ava.views.BattleVideoEmptyCallback;
import com.tencent.nbf.robot.ava.views.ErrorCallback;
import com.tencent.nbf.robot.ava.views.LoadingCallback;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for refresh and paging, the controller's close and more buttons, share
 * callbacks, adapter item clicks and global UI events, so all of these work on the same fields
 * below.
 */
public class BattleVideoActivity extends BasePluginActivity implements OnRefreshListener, OnRefreshLoadMoreListener, INBFEventListener,
        BattleVideoController.CloseClickListener, BattleVideoController.MoreClickListener, ShareFragment.ShareCallback, BattleVideoAdapter.BattleVideoItemListener {

    private static final String TAG = "BattleVideoActivity";

    /**
     * Page identifiers passed to NBFSTInfo.reportAction; PAGE_BATTLE_VIDEO is also what getPageId
     * returns.
     */
    private static final String PAGE_BATTLE_VIDEO = "300501";
    private static final String PAGE_OPENED_LIST_PLAY = "300511";

    /**
     * Page identifier used only in the reports of the bind-device dialog.
     */
    private static final String PAGE_DEVICE_DIALOG = "100200";
    /**
     * Protocol name for NBFBeacon reports, sent after a successful refresh and after a failure
     * that carries an error code.
     */
    private static final String PROTO_WZRY_VIDEO_LIST = "GetBattleVideoList";
    private LoadingFooter loadingFooter;
    private SmartRefreshLayout refreshLayout;
    private LoadService loadService;
    private HeaderView headerView;
    private BattleVideoAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Data handed to the adapter in onCreate. It can also hold a divider item inserted by
     * restoreLastPlayedVideo, and its indexes are compared with adapter positions in onScrollIdle
     * and handleUIEvent.
     */
    private List<WzryBattleVideoData> videoList = new ArrayList<>();
    /**
     * Offset of the next load-more request. Building a load-more request advances it by the page
     * size of 10. A refresh sets it to 10 when the first page has items and to 0 when it is empty,
     * and a failed load-more rolls it back to the offset it requested.
     */
    private int nextPageIndex = 0;

    private long startTime;
    /**
     * Ensures the report of a non-empty list with value "1" is sent once per activity instance,
     * however many loads follow.
     */
    private boolean hasReportedFirstLoad = false;
    /**
     * Target of the header's right button, read from settings in initViews; when it is empty, the
     * button is disabled.
     */
    private String moreUrl;
    private boolean hasShownList = false;

    private VideoPlayer videoPlayer;
    private BattleVideoController videoController;
    private VideoStateListener playListener;
    /**
     * Adapter position of the row that is playing or about to play, or -1 for none. playVideoAt
     * sets it before the delayed start, so a second tap on the same row is ignored. It is cleared
     * when a start is abandoned, when playback stops, or when the list is refreshed.
     */
    private int playingIndex = -1;

    private FullScreenContainer fullScreenContainer;

    private ShareFragment shareFragment;

    /**
     * Toggled only by toggleFullScreen; it decides whether the next toggle enters full screen or
     * exits it.
     */
    private boolean fullScreen = false;
    /**
     * Captured in onPause and read in onResume, so playback restarts only if a video was actually
     * playing when the page lost focus.
     */
    private boolean wasPlaying;
    private long playPosition;

    /**
     * Player size captured just before entering full screen and restored through setFrameSize on
     * exit.
     */
    private int savedWidth;
    private int savedHeight;

    private AnnoView annoView;
    /**
     * Kept so that a newer announcement can cancel the pending hide of the previous one before
     * scheduling its own.
     */
    private Runnable hideAnno;

    /**
     * Start of the current visible period, set in onResume and reset in onPause after the dwell
     * time is reported.
     */
    private long lastTimestamp;
    /**
     * Created once by showBindDeviceDialog and reused; onDestroy dismisses it if it is still
     * showing.
     */
    private DialogPlus dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBFLog.i(TAG, "[zany] onCreate....");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);// 硬件加速

        //锁定竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        startTime = System.currentTimeMillis();

        // initViews must run before the adapter setup below, because it assigns recyclerView and
        // the other views used there.
        setContentView(R.layout.activity_battle_video);
        initViews();

        NBFStatLog.DyeLog.d(TAG, "[zany] onCreate begin init Adapter");
        // The adapter is bound before initData sends the first request, so the notify calls in the
        // response handler reach an adapter that is already attached to recyclerView.
        adapter = new BattleVideoAdapter();
        adapter.setVideos(videoList);
        adapter.setItemListener(this);
        adapter.setActivity(this);
        recyclerView.setAdapter(adapter);
        NBFStatLog.DyeLog.d(TAG, "[zany] onCreate after init Adapter");

        initData();

        // Both events are handled in handleUIEvent: announcement pushes and the 103101 event,
        // which the code marks as a video deletion. onDestroy removes both registrations.
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_GET_ANNO, this);
        NBFEventController.getInstance().addEventListener(103101, this);
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(false);
        mImmersionBar.init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        NBFLog.i(TAG, "[zany] onStart...");

        // On every start, the soft keyboard is hidden 300 ms later through the main handler.
        HandlerUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.hideSoftKeyboard(BattleVideoActivity.this, getWindow().getDecorView());
            }
        }, 300);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NBFLog.i(TAG, "[zany] onPause...");

        // Reports visible time in whole seconds since lastTimestamp. For example, resuming at
        // 10,000 ms and pausing at 75,400 ms gives 65,400 / 1000 = 65, which is sent as the string
        // "65".
        NBFSTInfo.reportAction(mPrePageId, PAGE_OPENED_LIST_PLAY, "", "-1", "", "", 100, "" + (System.currentTimeMillis() - lastTimestamp) / 1000);
        lastTimestamp = System.currentTimeMillis();

        if(videoPlayer != null) {
            // Playing state and position are saved here, not in onStop, so onResume can continue
            // from the exact point where focus was lost.
            wasPlaying = videoPlayer.isPlaying();

            playPosition = videoPlayer.getCurrentPosition();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        NBFLog.i(TAG, "[zany] onStop...");

        if(videoPlayer != null) {
            try {
                 // Each player call below has its own try block, so a failure in pause, stop or
                 // release is logged and does not skip the remaining steps.
                 videoPlayer.pause(false);
            }catch(Throwable ex) {
                NBFLog.e(TAG, "[zany] video player pause ex.", ex);
            }

            // The player is stopped and released only when the activity is really finishing; an
            // ordinary stop only pauses, so onResume can restart it.
            if(isFinishing()) {
                try {
                    videoPlayer.stop(false);
                }catch(Throwable ex) {
                    NBFLog.e(TAG, "[zany] video player stop ex.", ex);
                }

                try {
                    videoPlayer.release();
                }catch(Throwable ex) {
                    NBFLog.e(TAG, "[zany] video player release ex.", ex);
                }

                // Stores the id of the first listed video. restoreLastPlayedVideo reads it on the
                // next visit to place a divider in front of that video.
                if(videoList.isEmpty() == false) {
                    NBFSettings.set("key_last_video_id", videoList.get(0).videoId);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in priority order: an open share fragment is closed first, then full
        // screen is left, and only after that does the activity itself go back.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            onShareClicked();
        }else if(fullScreenContainer != null && fullScreenContainer.containsVideoPlayer()) {
            toggleFullScreen();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDisconnected(APN currentApn) {
        super.onDisconnected(currentApn);

        // Only an APN equal to WIFI leads to the error toast and the pause in showNetworkError.
        if(currentApn == APN.WIFI) {
            showNetworkError();
        }
    }

    @Override
    protected void onConnectivityChanged(APN newApn, APN oldApn) {
        super.onConnectivityChanged(newApn, oldApn);

        // Same rule as onDisconnected, but the check is on the new APN.
        if(newApn == APN.WIFI) {
            showNetworkError();
        }
    }

    private void showNetworkError() {
        // Posted to the main handler so that the toast and the player pause run on the main
        // thread, whichever thread reports the connectivity change.
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                NBFToast.showToast(BattleVideoActivity.this, R.string.bv_net_error);

                if(videoPlayer != null) {
                    videoPlayer.pause(false);
                }
            }
        });
    }

    private void initViews() {
        loadingFooter = findViewById(R.id.abv_loading_footer);
        // The footer shows the "no more video" text once paging reports that no more data is left.
        loadingFooter.setEnableNoMoreText(true);
        loadingFooter.setNoMoreStringId(R.string.there_is_no_more_video);

        refreshLayout = findViewById(R.id.smart_refresh_layout);
        // LoadSir covers refreshLayout and shows the loading state by default until loadVideoList
        // switches to success, empty or error. Reload shows loading again and repeats the first
        // load (isFirstLoad and refresh both true) together with the device check.
        loadService = new LoadSir.Builder()
                .addCallback(new BattleVideoEmptyCallback()).addCallback(new LoadingCallback()).addCallback(new ErrorCallback())
                .setDefaultCallback(LoadingCallback.class)
                .build()
                .register(refreshLayout, new Callback.OnReloadListener() {
                    @Override
                    public void onReload(View view) {
                        loadService.showCallback(LoadingCallback.class);
                        loadVideoList(true, true);
                        checkUserDevices();
                    }
                });

        annoView = findViewById(R.id.mLlAnno);
        headerView = findViewById(R.id.mHeader);
        // The dot controller may be null; the dot view is bound, and refreshed below, only when
        // the controller exists.
        final IDotController dotController = DotManager.getInstance().getDotControllerByKey("battleMore");
        if(dotController != null) {
            dotController.bindView(headerView.getRightDot());
        }

        headerView.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {
                // The right button opens moreUrl in the host browser, clears the dot, and reports
                // a click with action 200.
                Bundle bundle = new Bundle();
                bundle.putString("com.tencent.nuclearcore.BROWSER_URL", moreUrl);
                bundle.putBoolean("no_title_key", false);
                LinkUtils.linkToHostBrowserActivity(BattleVideoActivity.this, bundle);

                dotController.clickDot();

                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "07", "", "", 200);
            }
        });
        headerView.setLeftEnabled(true);
        headerView.setLeftRes(R.drawable.ic_back);
        headerView.setBackgroundIvRes(R.drawable.bg_common_header);
        headerView.setTitle("赛后视频", getResources().getColor(R.color.white), 16);

        // The right button is enabled, and its impression reported with action 100, only when
        // moreUrl is not empty. An empty moreText falls back to the string resource for the label.
        moreUrl = NBFSettings.getString("battle_video_more_url", "");
        final String moreText = NBFSettings.getString("battle_video_more_text", "");
        if (!TextUtils.isEmpty(moreUrl)) {
            if(dotController != null) {
                dotController.refreshRot();
            }

            if (TextUtils.isEmpty(moreText)) {
                headerView.setRightTitle(R.string.bv_header_right_text);
            } else {
                headerView.setRightTitle(moreText);
            }
            headerView.setRightEnabled(true);

            NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "07", "", "", 100);
        } else {
            headerView.setRightEnabled(false);
            headerView.setRightTitle(0);
        }

        recyclerView = findViewById(R.id.recycler_view);
        // Two checks run on scroll: a settled list looks for a row to autoplay, and every scroll
        // step stops a playing video whose row has left the screen.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                onScrollIdle(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                checkPlaybackVisibility();
            }
        });

        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);

        refreshLayout.setOnRefreshLoadMoreListener(this);

        //界面初始化视频播放器
        videoPlayer = new VideoPlayer(this);
        videoController = new BattleVideoController(this);
        videoController.setTopBarVisible(true);
        videoController.setCloseButtonVisible(false);
        videoController.setOrientationParams(false);
        videoController.setFullScreenListener(new BattleVideoController.FullScreenListener() {
            @Override
            public void onFullScreenClick() {
                toggleFullScreen();
            }
        });
        videoController.setOnMoreClickListener(this);
        videoController.setOnCloseClickListener(this);

        // The container is bound to the same player and controller, so toggleFullScreen can move
        // playback between a row and full screen without creating a new player.
        fullScreenContainer = findViewById(R.id.view_full_screen_container);
        fullScreenContainer.bindPlayer(videoPlayer, videoController);
    }

    private void onScrollIdle(int newState) {
        NBFLog.i(TAG, "[zany] scroll state changed.");
        if(newState == RecyclerView.SCROLL_STATE_IDLE) {

            NBFLog.i(TAG, "[zany] scroll state changed to idle.");

            // The candidate for autoplay is the first visible position, adjusted below.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstPos = layoutManager.findFirstVisibleItemPosition();

            //首个可见条目未完全露出或为头部时，改取下一条
            if(isItemBelowHeader(firstPos) == false || firstPos == adapter.getHeaderPosition()) {
                firstPos++;
            }

            // Autoplay is skipped when the candidate is a loaded item whose status is not 1, or
            // when the device is not on Wi-Fi. Any other position goes to playVideoAt with byUser
            // false, and playVideoAt returns at once if no video row is bound there.
            if((videoList.size() > firstPos && videoList.get(firstPos) != null && videoList.get(firstPos).status != 1) ||
                    NetworkUtils.isWifi() == false)    {
                //视频不可播放或者不在wifi环境
            }else {
                playVideoAt(firstPos, false);
            }
        }
    }

    /**
     * Uses screen coordinates and returns true only when the card's top edge lies strictly below
     * the header's bottom edge. With the header at y 0 and height 150, a card top at 160 gives
     * true and a card top at 150 gives false. Positions without a bound BattleVideoViewHolder
     * return false.
     */
    private boolean isItemBelowHeader(int firstPos) {
        boolean ret = false;

        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(firstPos);
        if(holder instanceof BattleVideoAdapter.BattleVideoViewHolder) {
            BattleVideoAdapter.BattleVideoViewHolder itemHolder = (BattleVideoAdapter.BattleVideoViewHolder) holder;

            int[] itemLocation = new int[2];
            int[] headerLocation = new int[2];
            itemHolder.cardView.getLocationOnScreen(itemLocation);
            headerView.getLocationOnScreen(headerLocation);

            ret = itemLocation[1] > headerLocation[1] + headerView.getHeight();
        }

        return ret;
    }

    private void playVideoAt(final int index, final boolean byUser) {
        NBFLog.i(TAG, "[zany] play index: " + index);

        // Only a bound video row can host the player; headers, dividers and positions off screen
        // end the call here.
        RecyclerView.ViewHolder holderItem = recyclerView.findViewHolderForAdapterPosition(index);
        if(holderItem instanceof BattleVideoAdapter.BattleVideoViewHolder == false) {
            NBFLog.i(TAG, "[zany] play video index of holder error: " + holderItem);
            return;
        }

        final BattleVideoAdapter.BattleVideoViewHolder holder = (BattleVideoAdapter.BattleVideoViewHolder) holderItem;
        if(videoPlayer == null) {
            videoPlayer = new VideoPlayer(this);
        }

        // The controller is given the player lazily, so it also works with a player recreated just
        // above.
        if(videoController.getMediaPlayer() == null) {
            videoController.setMediaPlayer(videoPlayer);
        }

        //点击上次正在播放的条目
        if(index == playingIndex) {
            return;
        }else {
            // playingIndex is set before the delayed start, so a repeated call during the delay is
            // ignored by the check above.
            playingIndex = index;

            BattleVideoAdapter.BattleVideoViewHolder playHolder = null;
            if(playListener != null) {
                playHolder = playListener.getPlayHolder();
            }
            // The previous row's player is stopped and the row reset, and its play button and
            // thumbnail are shown again before the new row takes the shared player.
            if (playHolder != null && playHolder.getPlayer() != null) {
                playHolder.getPlayer().stop(true);
                playHolder.reset();

                updateItemPlayState(false, false, playHolder);
            }

            //延迟一点播放，若届时仍在滚动则不播放
            HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    executePlayVideo(index, holder, byUser);
                }
            }, 50);
        }
    }

    /**
     * Runs on every scroll step and does something only while a video plays inline. Full-screen
     * playback is never stopped by scrolling.
     */
    private void checkPlaybackVisibility() {
        if(videoPlayer == null || videoPlayer.isPlaying() == false) {
            NBFLog.i(TAG, "[zany] video player is not playing<<<<");
            return;
        }

        if(fullScreenContainer.containsVideoPlayer()) {
            NBFLog.i(TAG, "[zany] current is full screen<<<<");
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        // For example, with row 3 playing and rows 5 to 8 visible, 3 < 5, so playback stops and
        // row 3 gets its idle visuals back.
        if(playingIndex >= 0 &&(playingIndex < first || playingIndex > last)) {
            NBFLog.i(TAG, "[zany] play index out of screen, so stop.");

            videoPlayer.stop(false);

            BattleVideoAdapter.BattleVideoViewHolder holder = null;
            if(playListener != null) {
                holder = playListener.getPlayHolder();
            }

            if(holder != null) {
                updateItemPlayState(false, false, (BattleVideoAdapter.BattleVideoViewHolder) holder);
            }
        }
    }


    private void initData() {
        // The first load and the device check start from a temporary worker thread, which also
        // reads the cached announcement. Only showAnnouncement is posted back to the main thread,
        // because it changes views.
        NBFTemporaryThreadManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                loadVideoList(true, true);
                checkUserDevices();

                final PushAnnouncement announcement = (PushAnnouncement) NBFJceCache.getInstance().readJceFromCache(AnnoConstant.ANNO_CACHE, PushAnnouncement.class);
                HandlerUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        showAnnouncement(announcement);
                    }
                });
            }
        });
    }

    private void executePlayVideo(int index, BattleVideoAdapter.BattleVideoViewHolder holder, boolean byUser) {
        NBFLog.w(TAG, "[zany] executePlayVideo enter>>>>");

        // A null holder gives up the start and clears playingIndex, so the same row can be tried
        // again.
        if(holder == null) {
            playingIndex = -1;

            NBFLog.w(TAG, "[zany] executePlayVideo item holder is null<<<<");
            return;
        }

        int scrollState = recyclerView.getScrollState();

        // The player starts only if the list is not scrolling once the delay has passed. Otherwise
        // playingIndex is cleared below.
        if(scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            // Autoplay requires the card to be fully below the header, while a user tap (byUser
            // true) plays even a partly covered row.
            if(isItemBelowHeader(index) == false && byUser == false) {
                playingIndex = -1;

                NBFLog.w(TAG, "[zany] executePlayVideo exit, video is not complete visible<<<<");
                return;
            }

            // The player takes the card's current pixel size, so it exactly covers the thumbnail
            // it replaces.
            int width = holder.cardView.getWidth();
            int height = holder.cardView.getHeight();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            videoPlayer.setLayoutParams(params);

            holder.attachPlayer(videoPlayer, videoController);
            // The controller stays invisible until VideoStateListener.onStart3 reports that
            // playback really began.
            videoController.setVisibility(View.INVISIBLE);

            NBFLog.i(TAG, "[zany] idle frame size, w: " + width + ", fh: " + height);

            videoPlayer.setDataSource(holder.video.videoUrl);
            NBFLog.i(TAG, "[zany] play video url: " + holder.video.videoUrl);

            // One listener is created and registered once. Each new video only retargets it
            // through setPlayTarget, which also resets its per-video report flags.
            if(playListener == null) {
                playListener = new VideoStateListener();
                videoController.addPlaybackListener(playListener);
            }

            playListener.setPlayTarget(index, holder);

            videoController.setTitle(holder.video.title);
            videoPlayer.start(0, false);

            // With isIdleMode true, the row keeps its thumbnail and title, hides the play button
            // and runs the animation while the video loads.
            updateItemPlayState(true, false, holder);

            NBFLog.i(TAG, "[zany] handle delay play index: " + index);
        } else {
            // A list still scrolling cancels the start; clearing playingIndex lets a later idle
            // event pick the same row again.
            playingIndex = -1;
        }
        NBFLog.w(TAG, "[zany] executePlayVideo exit<<<<");
    }

    @Override
    public void onCloseClick() {
        toggleFullScreen();
    }

    private void showAnnouncement(PushAnnouncement pushAnnouncement) {
        // Announcements without both a botId list and a pageId list, each non-empty, are ignored.
        if (pushAnnouncement == null || pushAnnouncement.botId == null
                || pushAnnouncement.botId.size() <= 0
                || pushAnnouncement.pageId == null
                || pushAnnouncement.pageId.size() <= 0) {
            return;
        }

        // Only announcements whose lists contain these exact values are handled; type 0 shows the
        // content until showTime, type 1 hides the view.
        if (pushAnnouncement.botId.contains("2") && pushAnnouncement.pageId.contains("2003")) {
            if (pushAnnouncement.type == 0) {
                long time = System.currentTimeMillis() / 1000;
                long showTime = 0;
                try {
                    // showTime is read as whole seconds. Text that cannot be parsed leaves 0,
                    // which is earlier than now, so the view is hidden.
                    showTime = Integer.parseInt(pushAnnouncement.showTime);
                } catch (Exception e) {
                    NBFLog.e(TAG, e);
                }
                // For example, at 1,000 s now and showTime 1,060 the text is shown and hidden
                // after (1060 - 1000) * 1000 = 60,000 ms. A showTime already in the past hides the
                // view at once.
                if (showTime < time) {
                    annoView.setVisibility(View.GONE);
                } else {
                    annoView.setText(pushAnnouncement.content);
                    annoView.setVisibility(View.VISIBLE);
                    // The earlier pending hide is cancelled first, so an older announcement's
                    // timer cannot hide newer content early.
                    annoView.removeCallbacks(hideAnno);
                    hideAnno = new Runnable() {
                        @Override
                        public void run() {
                            annoView.setVisibility(View.GONE);
                        }
                    };
                    annoView.postDelayed(hideAnno, (showTime - time) * 1000);
                }
            } else if (pushAnnouncement.type == 1) {
                annoView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Without a logged-in user no request is made. An empty or absent device list prompts binding,
     * and a request error switches the page to the error state while no video is listed.
     */
    @SuppressLint("CheckResult")
    private void checkUserDevices() {
        BizUserInfo userInfo = NBFUserInfoUtil.getUserInfo(false);
        if (userInfo == null) {
            NBFLog.e(TAG, "bizUserInfo is null ~");
            return;
        }
        RxJceNetwork.request(new GetUserDeviceRequest(userInfo.uid)).subscribe(new Consumer<GetUserDeviceResponse>() {
            @Override
            public void accept(GetUserDeviceResponse response) {
                // The response is checked at three levels, devices, the boxs list, and its size,
                // and a null at any level counts as having no device.
                if (response.getDevices() == null
                        || response.getDevices().boxs == null
                        || response.getDevices().boxs.size() <= 0) {
                    // Posted to the main handler, so the dialog is created and shown on the main
                    // thread.
                    HandlerUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            showBindDeviceDialog();
                        }
                    });
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (videoList.size() == 0) {
                    loadService.showCallback(ErrorCallback.class);
                }
            }
        });
    }

    private void showBindDeviceDialog() {
        // The dialog is built once. Later calls show the same instance again, and both buttons
        // dismiss it through the stored field.
        if (dialog == null) {
            dialog = DialogUtils.showTwoButtonDlgV2(BattleVideoActivity.this, getString(R.string.cannot_found_device),
                    getString(R.string.goto_bind), getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The bind button opens the device-add page; each button reports its
                            // own action code before or after dismissing.
                            LinkUtils.linkToDeviceAdd(BattleVideoActivity.this, null);
                            dialog.dismiss();
                            NBFSTInfo.reportAction(mPrePageId, PAGE_DEVICE_DIALOG, "", "01", "", "", 200);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            NBFSTInfo.reportAction(mPrePageId, PAGE_DEVICE_DIALOG, "", "02", "", "", 200);
                        }
                    });
        } else {
            dialog.show();
        }
        // The dialog's impression is reported on every call, whether the dialog was built now or
        // only shown again.
        NBFSTInfo.reportAction(mPrePageId, PAGE_DEVICE_DIALOG, "", "-1", "", "", 100);
    }

    @SuppressLint("CheckResult")
    private void loadVideoList(final boolean isFirstLoad, final boolean isRefresh) {
        NBFStatLog.DyeLog.d("TAG", "loadData begin");
        final long startLoadTime = System.currentTimeMillis();
        final GetWzryBattleVideoListRequest request = new GetWzryBattleVideoListRequest();
        // Refresh always asks for offset 0. Load-more uses nextPageIndex and advances it first, so
        // with nextPageIndex 10 the request asks for offset 10 and the field becomes 20.
        if (isRefresh) {
            request.pageIndex = 0;
        } else {
            request.pageIndex = nextPageIndex;
            nextPageIndex += 10;
        }
        request.pageSize = 10;
        //重置播放状态
        if(isRefresh) {
            if(videoPlayer != null) {
                videoPlayer.stop(false);
            }

            if(playListener != null && playListener.playHolder != null) {
                playListener.playHolder.reset();

                updateItemPlayState(false, false, playListener.playHolder);
            }

            playingIndex = -1;
        }

        // Size before the response arrives; load-more uses it as the start of the inserted range.
        final int lastPosition = videoList.size();
        RxJceNetwork.request(request).subscribe(new Consumer<GetWzryBattleVideoListResponse>() {
            @Override
            public void accept(GetWzryBattleVideoListResponse response) {
                NBFStatLog.DyeLog.d(TAG, "accept() called with: response = [" + response + "]");

                NBFLog.i(TAG, "[zany] load data ret: " + response.ret + ", list size: "
                        + (response.videoList == null ? 0 : response.videoList.size()) + ", isRefresh: " + isRefresh);

                // The first successful load replaces the loading state with the list.
                if (isFirstLoad) {
                    NBFLog.d(TAG, "首次数据加载耗时:" + (System.currentTimeMillis() - startLoadTime));
                    loadService.showSuccess();
                }

                if (isRefresh) {
                    NBFBeacon.report(PROTO_WZRY_VIDEO_LIST, true, (System.currentTimeMillis() - startLoadTime), response.ret);

                    // A refresh replaces the whole list, and each successful refresh also reports
                    // the watch time through reportWatchTime.
                    videoList.clear();

                    reportWatchTime();

                    // A non-empty first page sets the next offset to 10, re-enables paging and
                    // shows the list. An empty page sets the offset to 0.
                    if (response.videoList == null || response.videoList.size() == 0) {
                        nextPageIndex = 0;
                    } else {
                        nextPageIndex = 10;
                        refreshLayout.setNoMoreData(false);
                        loadService.showSuccess();
                    }
                } else {
                    // An empty load-more page ends paging and returns early, so the adapter is not
                    // notified and nothing is reported.
                    if (response.videoList == null || response.videoList.size() == 0) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        return;
                    }
                }

                if (response.videoList != null && response.videoList.size() > 0) {
                    videoList.addAll(response.videoList);
                }

                //记录最新视频时间戳
                saveLatestTimestamp(videoList);

                restoreLastPlayedVideo();

                //刷新列表
                if(adapter != null) {
                    if(isRefresh == false) {
                        // For example, with 10 items before and 10 arriving, 10 rows are inserted
                        // starting at position 10. A divider added in the same pass is also
                        // counted, because the size is taken after restoreLastPlayedVideo.
                        int deltaSize = videoList.size() - lastPosition;
                        adapter.notifyItemRangeInserted(lastPosition, deltaSize);

                        NBFLog.i(TAG, "[zany] load finish append size: " + deltaSize);
                    }else {
                        adapter.notifyDataSetChanged();

                        NBFLog.i(TAG, "[zany] load finish notify data set.");
                    }

                    if(hasShownList == false) {
                        hasShownList = true;
                    }
                }

                if (response.videoList != null) {
                    // One exposure report is sent per item of this response, numbered from 1
                    // within the response and not across pages.
                    for (int aa = 0; aa < response.videoList.size(); aa++) {
                        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", "" + NBFSTInfo.formatPosition(aa + 1), "", 100);
                    }
                }
                // A refresh ends the refresh animation and returns to the top. A load-more ends
                // paging when the server marks the list as finished.
                if (isRefresh) {
                    refreshLayout.finishRefresh(true);
                    recyclerView.scrollToPosition(0);
                } else {
                    if (response.isEnd) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore(true);
                    }
                }

                // An empty list switches to the empty state and reports "0". The first non-empty
                // result reports "1", once per instance.
                if (videoList == null || videoList.size() == 0) {
                    loadService.showCallback(BattleVideoEmptyCallback.class);
                    NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "-1", "", "0", 100);
                }else if(hasReportedFirstLoad == false) {
                    hasReportedFirstLoad = true;
                    NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "-1", "", "1", 100);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                NBFStatLog.DyeLog.d(TAG, "accept(2) called with: throwable = [" + throwable + "]");
                NBFLog.w(TAG, "[zany] load data ex: " + throwable.getMessage());

                // The beacon is sent only for failures that carry a server error code.
                if (throwable instanceof ResponseFailException) {
                    NBFBeacon.report(PROTO_WZRY_VIDEO_LIST, false, (System.currentTimeMillis() - startLoadTime), ((ResponseFailException) throwable).getErrorCode());
                }

                // The error page replaces the content only on a first load with nothing listed;
                // later failures keep the list that is already shown.
                if (isFirstLoad && videoList.size() == 0) {
                    loadService.showCallback(ErrorCallback.class);
                }
                if (isRefresh) {
                    refreshLayout.finishRefresh(false);
                } else {
                    // A failed load-more gives back its offset. For example, a request for 20 had
                    // moved nextPageIndex to 30, and it is set back to 20 so the next attempt asks
                    // for the same page.
                    nextPageIndex = request.pageIndex;
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
        NBFStatLog.DyeLog.d("TAG", "loadData End");
    }

    /**
     * Stores the timestamp of the first item whose status is 1, or 0 if there is none. For
     * example, items with status 0, 1, 1 store the timestamp of index 1.
     */
    private void saveLatestTimestamp(final List<WzryBattleVideoData> videoList) {
        if(videoList.size() > 0) {
            for(int i = 0; i < videoList.size(); ++i) {
                if(videoList.get(i).status == 1) {
                    NBFSettings.set("latest_battle_video_timestamp", videoList.get(i).timestamp);
                    return;
                }
            }

            NBFSettings.set("latest_battle_video_timestamp", 0);
        }else {
            NBFSettings.set("latest_battle_video_timestamp", 0);
        }
    }

    /**
     * Adds at most one divider while the adapter has none. It is placed just before the video
     * stored as key_last_video_id. If that video is found at index 4, the divider takes index 4
     * and the video moves to 5. A match at index 0, or no match, adds nothing.
     */
    private void restoreLastPlayedVideo() {
        if(adapter.hasDivider() == false) {
            WzryBattleVideoData firstData = adapter.createDividerData();

            String lastVideoId = NBFSettings.getString("key_last_video_id", "");
            int lastIndex = -1;
            if(TextUtils.isEmpty(lastVideoId) == false) {
                for (int i = 0; i < videoList.size(); ++i) {
                    if (lastVideoId.equals(videoList.get(i).videoId)) {
                        lastIndex = i;

                        break;
                    }
                }
            }

            if(lastIndex > 0) {
                videoList.add(lastIndex, firstData);
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // isFirstLoad is false, so a pull-to-refresh leaves the LoadSir state unchanged unless the
        // list comes back empty.
        loadVideoList(false, true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadVideoList(false, false);
    }

    @Override
    public void onThumbClick(View view, WzryBattleVideoData data, int actionType) {
        // The position is taken from the clicked view and reported one-based, so position 0 is
        // reported as 1.
        int pos = recyclerView.getChildAdapterPosition(view);

        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", "" + NBFSTInfo.formatPosition(pos + 1), "", 200);

        // An item whose status is not 1 only gets a toast. A playable item also needs an active
        // network, and is then played with byUser true, which skips the full-visibility check.
        if (data.status != 1) {
            NBFToast.makeText(this, "主公稍候，视频还在路上", Toast.LENGTH_SHORT).show();
        } else {
            boolean hasNetwork = NetworkUtils.isNetworkActive();
            if (!hasNetwork) {
                NBFToast.showToast(this, R.string.bv_net_error);
            } else {
                playVideoAt(pos, true);
            }
        }
    }

    @Override
    public void onShareClick(WzryBattleVideoData data, int pos, boolean refreshAction) {
        // The share fragment is created once and reused. refreshAction is true only from
        // onMoreClick, which the report records as "0" instead of "01".
        if (shareFragment == null) {
            shareFragment = new ShareFragment();
        }

        String refreshCode = refreshAction ? "0" : "01";
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "06", NBFSTInfo.formatPosition(pos + 1), refreshCode, 200, data.sceneId + "&" + data.effectId + "&" + data.videoId);

        BattleVideoTools.VideoInfo videoInfo = new BattleVideoTools.VideoInfo(data.videoId, data.title, data.videoName, data.videoUrl);
        videoInfo.shareUrl = data.videoDetailUrl;
        videoInfo.reportPage = "" + data.sceneId;
        videoInfo.reportSource = "" + data.effectId;
        // The fragment is told whether the player is currently in full screen.
        shareFragment.setShareArgs(this, videoInfo, fullScreenContainer.containsVideoPlayer(), this, PAGE_BATTLE_VIDEO, getPrePageId());
        // executePendingTransactions applies the add at once, so isAdded() already returns true on
        // a quick second call and the fragment is not added twice.
        if (!shareFragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.dialog_slide_up, R.anim.dialog_slide_down);

            transaction.add(R.id.fl_fragment_container, shareFragment);
            transaction.commitAllowingStateLoss();

            getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public void onShareResult(boolean suc) {

    }

    @Override
    public void handleUIEvent(Message msg) {
        switch (msg.what) {
            case NBFEventDispatcherEnum.UI_EVENT_GET_ANNO: // 公告推送
                // A pushed announcement goes through the same display rules as the cached one
                // loaded in initData.
                if (msg.obj instanceof PushAnnouncement) {
                    PushAnnouncement pushAnnouncement = (PushAnnouncement) msg.obj;
                    showAnnouncement(pushAnnouncement);
                }
                break;
            case 103101: // 视频被删除
                // A non-empty String id removes the first matching item, stopping the player if
                // that index was playing. Any other payload, or a missing adapter, reloads the
                // list with a refresh.
                if (msg.obj instanceof String && adapter != null) {
                    String videoId = (String) msg.obj;
                    if (TextUtils.isEmpty(videoId) == false) {
                        for (int i = 0; i < videoList.size(); i++) {
                            if (videoId.equals(videoList.get(i).videoId)) {
                                if(playingIndex == i && videoPlayer != null) {
                                    videoPlayer.stop(false);
                                    playingIndex = -1;
                                }

                                videoList.remove(i);
                                adapter.notifyItemRemoved(i);
                                break;
                            }
                        }
                        // After the last item is removed, the empty state is posted to the main
                        // handler.
                        if(videoList.isEmpty()) {
                            HandlerUtils.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    loadService.showCallback(BattleVideoEmptyCallback.class);
                                }
                            });
                        }
                    }
                } else {
                    loadVideoList(false, true);
                }

                // Any deletion event also leaves full screen, whether or not the deleted video was
                // the one shown.
                if(fullScreenContainer.containsVideoPlayer()){
                    toggleFullScreen();
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The listeners are detached in a try block, so an exception is logged and the event
        // unregistration below still runs.
        try {
            headerView.setHeaderClickListener(null);
            adapter.setItemListener(null);
            refreshLayout.setOnRefreshLoadMoreListener(null);
        }catch(Exception ex) {
            NBFLog.e(TAG, ex);
        }

        NBFEventController.getInstance().removeEventListener(10000, this);
        NBFEventController.getInstance().removeEventListener(103101, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_GET_ANNO, this);

        // Only a dialog that is still showing is dismissed, before the activity goes away.
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void sendPageShowEvent() {
        // Broadcasts UI_EVENT_PLUGIN_BATTLE_REDDOT with arg1 99 through the shared dispatcher; it
        // is called from onResume.
        Message message = NBFEventDispatcher.getInstance().obtainMessage();
        message.what = NBFEventDispatcherEnum.UI_EVENT_PLUGIN_BATTLE_REDDOT;
        message.arg1 = 99;
        NBFEventDispatcher.getInstance().sendMessage(message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lastTimestamp = System.currentTimeMillis();
        NBFLog.i(TAG, "[zany] onResume...");

        sendPageShowEvent();

        // Playback continues from the position saved in onPause, but only if it was playing then.
        // wasPlaying is not cleared here.
        if(videoPlayer != null && wasPlaying) {
            videoPlayer.start(playPosition, false);
        }
    }

    // 页面ID
    @Override
    public String getPageId() {
        return PAGE_BATTLE_VIDEO;
    }

    /**
     * Sets the row to one of three looks. isIdleMode shows the card, thumbnail, title and a
     * running animation without the play button, for a start in progress. isPauseMode hides card,
     * thumbnail, title and animation, so the attached player shows through. Both false restores
     * the play button and thumbnail with the animation paused.
     */
    private void updateItemPlayState(boolean isIdleMode, boolean isPauseMode, BattleVideoAdapter.BattleVideoViewHolder holder) {
        if(isIdleMode) {
            holder.thumbView.setVisibility(View.VISIBLE);
            holder.cardView.setVisibility(View.VISIBLE);
            holder.playView.setVisibility(View.GONE);

            holder.titleView.setVisibility(View.VISIBLE);

            holder.playingAnimation.setVisibility(View.VISIBLE);
            holder.playingAnimation.playAnimation();
        }else if(isPauseMode) {
            holder.cardView.setVisibility(View.INVISIBLE);
            holder.playView.setVisibility(View.GONE);
            holder.thumbView.setVisibility(View.INVISIBLE);
            holder.titleView.setVisibility(View.INVISIBLE);

            holder.playingAnimation.setVisibility(View.INVISIBLE);
            holder.playingAnimation.pauseAnimation();
        }else {
            holder.cardView.setVisibility(View.VISIBLE);
            holder.playView.setVisibility(View.VISIBLE);
            holder.thumbView.setVisibility(View.VISIBLE);
            holder.titleView.setVisibility(View.VISIBLE);

            holder.playingAnimation.setVisibility(View.INVISIBLE);
            holder.playingAnimation.pauseAnimation();
        }
    }

    /**
     * Holds the target row of the shared player and turns player callbacks into row visuals,
     * playingIndex updates and reports. One instance is retargeted for every video.
     */
    private class VideoStateListener implements BattleVideoController.PlaybackListener {
        private int playIndex;
        private boolean playing;
        private boolean startReported;
        private BattleVideoAdapter.BattleVideoViewHolder playHolder;

        /**
         * Resets both flags, so each new target reports its first start again.
         */
        public void setPlayTarget(int pos, BattleVideoAdapter.BattleVideoViewHolder holder) {
            playIndex = pos;
            playHolder = holder;
            playing = false;
            startReported = false;
        }

        public BattleVideoAdapter.BattleVideoViewHolder getPlayHolder() {
            return playHolder;
        }

        @Override
        public void onStart3(boolean isFirst) {
            // playingIndex is restored from the listener's own index, because playback really
            // started for this row.
            playingIndex = playIndex;

            updateItemPlayState(false, true, playHolder);

            videoController.setVisibility(View.VISIBLE);

            NBFLog.i(TAG, "[zany] video on start index: " + playIndex + ", byUser: " + isFirst);

            // Action 900 is reported on each change from not playing to playing. The "05" report
            // is sent only once per target.
            if(playing == false) {
                WzryBattleVideoData vd = playHolder.video;
                NBFSTInfo.reportAction(getPrePageId(), PAGE_BATTLE_VIDEO, "", "01", NBFSTInfo.formatPosition(getDisplayIndex()), "", 900, vd.sceneId + "&" + vd.effectId + "&" + vd.videoId);
            }
            if(startReported == false) {
                startReported = true;

                NBFSTInfo.reportAction(getPrePageId(), PAGE_BATTLE_VIDEO, "", "05", NBFSTInfo.formatPosition(getDisplayIndex()), "", 100);
            }

            playing = true;
        }

        @Override
        public void onPause3(boolean isOperation) {
            NBFLog.i(TAG, "[zany] video on pause index: " + playIndex);

            // Action 901 is reported only for pauses flagged as operations; other pauses just
            // clear the playing flag.
            if(isOperation) {
                WzryBattleVideoData vd = playHolder.video;
                NBFSTInfo.reportAction(getPrePageId(), PAGE_BATTLE_VIDEO, "", "01", NBFSTInfo.formatPosition(getDisplayIndex()), "", 901, vd.sceneId + "&" + vd.effectId + "&" + vd.videoId);
            }

            playing = false;
        }

        @Override
        public void onStop2(boolean isFullScreen) {
            // The row returns to its play-button look, is reset, and no index is marked as playing
            // anymore.
            updateItemPlayState(false, false, playHolder);

            NBFLog.i(TAG, "[zany] video on stop index: " + playIndex);

            playHolder.reset();
            playing = false;

            playingIndex = -1;
        }

        @Override
        public void onError(int type, int code) {
            NBFLog.w(TAG, "[zany] onVideoError, what: " + type + ", extra: " + code + ", position: " + videoPlayer.getCurrentPosition());
        }

        @Override
        public void onPrepared() {
            NBFLog.i(TAG, "[zany] onPrepared, do play index: " + playIndex);
        }

        @Override
        public void onProgressUpdate(Long current, Long duration) {

        }

        @Override
        public void onCompletion() {
            NBFLog.i(TAG, "[zany] video on complete index: " + playIndex);

            // Playback loops: a finished video restarts at 0 and reports action 905 with its
            // title.
            videoPlayer.start(0, false);

            WzryBattleVideoData vd = playHolder.video;
            NBFSTInfo.reportAction(getPrePageId(), PAGE_BATTLE_VIDEO, "", "01", NBFSTInfo.formatPosition(getDisplayIndex()), "", 905, vd.title);
        }

        /**
         * Converts playIndex into a one-based position that skips the header. With the header at
         * 3, index 5 gives 6 - 1 = 5 and index 2 gives 3. A negative header position gives no
         * adjustment.
         */
        private int getDisplayIndex() {
            int headerIndex = adapter.getHeaderPosition();
            int displayIndex = playIndex + 1;
            if(headerIndex >= 0 && playIndex > headerIndex) {
                displayIndex -= 1;
            }
            return displayIndex;
        }
    }

    private void toggleFullScreen() {
        NBFLog.i(TAG, "[zany] toggleFullScreen enter>>>>");

        if(videoPlayer == null || fullScreenContainer == null) {
            return;
        }

        getRequestedOrientation();
        BattleVideoAdapter.BattleVideoViewHolder holder = null;

        NBFLog.i(TAG, "[zany] toggle full screen last play index: " + playingIndex);
        // The playing row is used only while an index is marked as playing; otherwise exiting full
        // screen stops the player instead of reattaching it.
        if(playingIndex >= 0 && playListener != null) {
            holder = playListener.getPlayHolder();
        }

        NBFLog.i(TAG, "[zany] play holder: " + holder);

        // On exit, portrait is requested, the container releases the player, the player goes back
        // to its row or is stopped, its saved size is restored and the full-screen window flag is
        // cleared.
        if(fullScreen) {
            fullScreen = false;

            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }catch(Exception ex) {
                NBFLog.e(TAG, ex.getMessage());
            }

            fullScreenContainer.exitFullScreen();
            if(holder != null) {
                holder.attachPlayer(videoPlayer, videoController);
            }else {
                videoPlayer.stop(false);
            }

            videoPlayer.setFrameSize(savedWidth, savedHeight);

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else {
            fullScreen = true;

            // The inline size is saved before anything changes, so the exit branch can restore it.
            savedWidth = videoPlayer.getWidth();
            savedHeight = videoPlayer.getHeight();

            int w = savedWidth;
            int h = savedHeight;

            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                // Once landscape is requested without an exception, the container sizes the player
                // to wrap content. If the request throws, the saved inline size is used.
                w = h = ViewGroup.LayoutParams.WRAP_CONTENT;
            }catch(Exception ex) {
                NBFLog.e(TAG, ex.getMessage());
            }

            // The position is read before the row is reset and is handed to the container, so
            // full-screen playback starts from that position.
            long pos = videoPlayer.getCurrentPosition();
            if(holder != null) {
                holder.reset();
            }

            fullScreenContainer.enterFullScreen(pos, w, h);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            NBFSTInfo.reportAction(getPrePageId(), PAGE_BATTLE_VIDEO, "", "05", "", "", 200);
        }

        NBFLog.i(TAG, "[zany] toggleFullScreen exit<<<<");
    }

    /**
     * The local unread badge count is set to 0 first, even when no user is logged in and no
     * request is sent.
     */
    private void reportWatchTime() {
        //清空列表页红点数据
        UnWatchVideoBadgeProvider.getInstance().setUnreadCount(0);

        BizUserInfo bizUserInfo = NBFUserInfoUtil.getUserInfo(false);
        if (bizUserInfo == null) {
            NBFLog.e(TAG, "bizUserInfo is null ~");
            return;
        }
        // The request header is serialized into the map under its own key, and the request
        // parameter is the current time in milliseconds.
        UniRequestHeader unHeader = new UniRequestHeader(0, bizUserInfo.uid);
        Map<String, byte[]> heads = new HashMap<>();
        heads.put("UniRequestHeader", JceUtils.jceObj2Bytes(unHeader));
        ReportWatchVideoTimeRequest request = new ReportWatchVideoTimeRequest();
        request.param = String.valueOf(System.currentTimeMillis());
        NBFNetwork.sendAsyncRequest(request, new INBFNetworkCallback() {
            @Override
            public void onRequestSuccess(int requestCode, List<Pair<JceStruct, JceStruct>> response) {
                NBFLog.d(TAG, "ReportWatchVideoTimeRequest request success");
                handleReportResponse(response);
            }

            @Override
            public void onRequestFailed(int requestCode, int errCode, List<Pair<JceStruct, JceStruct>> response) {
                NBFLog.d(TAG, "ReportWatchVideoTimeRequest request failed " + "errorCode " + errCode);
            }

        }, heads);
    }

    /**
     * Only the first pair of the response is checked. A non-zero ret is logged as an error;
     * otherwise the unwatched count is logged.
     */
    protected void handleReportResponse(List<Pair<JceStruct, JceStruct>> reponse) {
        NBFLog.i(TAG, "onResponse");
        if (reponse == null || reponse.size() == 0) {
            NBFLog.e(TAG, "response is null");
            return;
        }
        Pair<JceStruct, JceStruct> pairItem = reponse.get(0);
        if (pairItem != null && pairItem.second instanceof ReportWatchVideoTimeResponse) {
            ReportWatchVideoTimeResponse resp = (ReportWatchVideoTimeResponse) pairItem.second;
            if (resp.ret != 0) {
                NBFLog.e(TAG, "Network ErrorCode is " + resp.ret);
            } else {
                NBFLog.i(TAG, "ReportWatchVideoTime UnReadNum is " + resp.unwatchCount);
            }
        } else {
            NBFLog.e(TAG, "pairItem is null");
        }
    }

    @Override
    public void onShareClicked() {
        if (shareFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(shareFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onMoreClick() {
        // The controller's more button opens sharing for the playing row's video, only while a row
        // is marked as playing and its holder is known.
        if(playingIndex >= 0 && playListener != null) {
            BattleVideoAdapter.BattleVideoViewHolder holder = playListener.getPlayHolder();
            if(holder != null) {
                onShareClick(holder.video, holder.getAdapterPosition(), true);
            }
        }
    }
}
