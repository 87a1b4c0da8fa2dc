/*
 * Plays videos in a scrolling list of cards that all share one VideoPlayer. It picks which row
 * plays when the list comes to rest and stops playback when that row scrolls away. Scroll
 * callbacks and NBFEventController events feed handlers that find the matching visible row.
 * playVideoAt and then executePlayVideo attach and start the player, and VideoEventListener reacts
 * to the playback callbacks. Forwarding to a detail page can hand the live player over through a
 * static cache keyed by this activity's hash code, and a later 103106 event takes it back.
 * Subclasses supply the full-screen container, the share container id and the report hooks.
 */
package com.tencent.nbf.robot.ava.battlevideo;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lanmezo.android.lib.video.VideoPlayer;
import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyBaseViewModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;
import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.leaf.st.STLogInfo;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.leaf.action.DyDataBean;
import com.tencent.nbf.basecore.leaf.fragment.CommonCardFragment;
import com.tencent.nbf.basecore.leaf.fragment.LeafCardAdapter;
import com.tencent.nbf.basecore.leaf.utils.LeafConstant;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.log.NBFSTBeaconConst;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.progress.ExperienceReporter;
import com.tencent.nbf.robot.ava.progress.FloatingPraiseHandler;
import com.tencent.nbf.robot.ava.comment.ViewUtils2;
import com.tencent.nbf.robot.ava.comment.PageTracker;
import com.tencent.nbf.robot.ava.battlevideo.model.VideoDetailInfo;
import com.tencent.nbf.robot.ava.battlevideo.request.CommonCommentEngine;
import com.tencent.nbf.robot.ava.views.dialog.ContextMenu.ContextMenuBuilder;
import com.tencent.nbf.robot.ava.views.dialog.ContextMenu.ContextMenuItemListener;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.nbf.robot.leaf.expand.DyBattleVideoMuteValue;
import com.tencent.nbf.robot.leaf.expand.DyBattleVideoView;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Subclasses must call attachScrollListener with their card fragment before events arrive. Most
 * handlers read getCardFragment() and its recycler view without a null check.
 */
public abstract class VideoPlayBaseActivity extends BasePluginActivity implements INBFEventListener,
        LeafConstant.LEAF_KEY, LeafConstant.LEAF_VALUE,
        NBFSTBeaconConst, NBFSTBeaconConst.IEventKeyVideo, BattleVideoController.CloseClickListener,
        BattleVideoController.MoreClickListener,
        ShareFragment.ShareCallback {

    /**
     * Delay in milliseconds for postDelayed, used before restarting playback in onResume and
     * before the single error retry in onError.
     */
    private static final int MSG_PLAY_DELAY_COUNT = 300;

    /**
     * The tag ends with the concrete subclass name. attachScrollListener also gives it to
     * PageTracker as the monitor name.
     */
    protected String logTag = "VideoPlay-" + getClass().getSimpleName();
    //shared player instance to reuse when share forward
    private static Map<Integer, VideoPlayer> sPlayerCache = new HashMap<>();

    //video play control impl
    protected VideoPlayer player;
    /**
     * Holds its own media player reference. It is pointed at the new instance with setMediaPlayer
     * whenever player is replaced in playVideoAt or handleExitVideoReuse, so the controls follow
     * the live player.
     */
    protected BattleVideoController controller;
    /**
     * Adapter position of the row that owns the player, or -1 for none. playVideoAt compares
     * against it to avoid restarting the same row. Stop, error, failed starts and forwarding reset
     * it to -1.
     */
    private int playIndex = -1;

    //video play event listener
    protected VideoEventListener videoListener;

    /**
     * This class only reads it, in handleLike, as the parent and context for the floating praise
     * animation. A subclass has to assign it.
     */
    protected ViewGroup container;

    //the main card fragment holder
    protected CommonCardFragment cardFragment;

    //resume timestamp used for the stay duration report
    private long lastPauseTime;

    /**
     * When false, onPause skips saving the play state and pauseVideoOnStop leaves the player
     * running. handleVideoForward and the ownership check in pauseVideoOnStop clear it, and
     * pauseVideoOnStop sets it back to true at the end of every stop.
     */
    private boolean keepPlayerOnStop = true;

    /**
     * Runs the download and delete actions of the action menu. It is built in onCreate with the
     * previous and current page ids.
     */
    protected BattleVideoTools actionHelper;

    /**
     * Start offset for the next player.start. It is saved in onPause and onError, zeroed by
     * handleScrollState for a freshly chosen row, and taken from the event's arg2 in
     * handleExitVideoReuse.
     */
    protected long playPosition;

    /**
     * Sends the numbered experience actions after share, contribute and like results.
     */
    protected ExperienceReporter uiEventSender = new ExperienceReporter();

    /**
     * Lets onResume skip syncMuteStatus on the first resume only. Every later resume applies the
     * global mute flag again.
     */
    private boolean firstResume = true;

    /**
     * One engine serves both the contribute and the praise requests. Results come back through the
     * listeners given at each call.
     */
    private CommonCommentEngine contributeRequester;
    /**
     * Created once by showContributeSuccessDialog and shown again on later calls instead of being
     * rebuilt.
     */
    private DialogPlus successDialog;
    private DyBaseDataModel successDataModel;

    /**
     * Returns the player stored under an activity hash code, or null when none is stored.
     * handleExitVideoReuse calls it with its own hash code.
     */
    public static VideoPlayer getCachedPlayer(int key) {
        return sPlayerCache.get(key);
    }

    /**
     * Null players and keys of zero or less are ignored. A second put under the same key replaces
     * the earlier player without releasing it.
     */
    public static void cachePlayer(VideoPlayBaseActivity host, int key, VideoPlayer player) {
        if (player == null || key <= 0) {
            return;
        }
        sPlayerCache.put(key, player);
    }

    /**
     * Scans the key set and breaks right after the removal, so iteration never continues over the
     * changed map. A key that isn't present leaves the map untouched.
     */
    public static void removeCachedPlayer(int key) {
        for (Integer ikey : sPlayerCache.keySet()) {
            if (ikey == key) {
                sPlayerCache.remove(ikey);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initPlayer runs before the controller exists, so here it only creates the player. The
        // controller receives it in onResume.
        initPlayer();
        controller = new BattleVideoController(this);
        actionHelper = new BattleVideoTools(this, getPrePageId(), getPageId());
        contributeRequester = new CommonCommentEngine();
        videoListener = new VideoEventListener();
        // Deletion (103101) and reuse-return (103106) stay registered until onDestroy, so they are
        // handled even while another page covers this one. The other events are registered only
        // between onStart and onStop.
        NBFEventController.getInstance().addEventListener(103101, this);
        NBFEventController.getInstance().addEventListener(103106, this);
    }

    /**
     * Creates a player only when none exists. If the controller is already built, it points the
     * controller at the player, so calling this again never replaces a live player.
     */
    protected void initPlayer() {
        if (player == null) {
            player = new VideoPlayer(getApplicationContext());
        }
        if (controller != null) {
            controller.setMediaPlayer(player);
        }
    }


    /**
     * Id of the view that showSharePopup adds the share fragment into. Subclasses override the
     * default of 0.
     */
    protected int getContainerId() {
        return 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each registration here is removed in onStop. Clicks, popups, share, contribute, like,
        // forward and mute events therefore reach this activity only while it is started.
        NBFEventController.getInstance().addEventListener(103102, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_SHOW_VIDEO_POPUP, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_SHOW_VIDEO_SHARE, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_CONTRIBUTE_VIDEO, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_PRAISE_VIDEO, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_VIDEO_FORWARD, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_VIDEO_MUTE_CHANGED, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NBFLog.i(logTag, "[dev] onResume...");
        // Start of the stay span that onPause measures and reports.
        lastPauseTime = System.currentTimeMillis();
        // Listeners are attached here and detached in onPause, so controller callbacks only reach
        // the foreground activity. Setting the player again covers a swap made while paused.
        controller.setMediaPlayer(player);
        controller.setOrientationParams(false);
        controller.setOnMoreClickListener(this);
        controller.setOnCloseClickListener(this);
        controller.setFullScreenListener(new BattleVideoController.FullScreenListener() {
            @Override
            public void onFullScreenClick() {
                toggleFullScreen();
            }
        });
        controller.addPlaybackListener(videoListener);
        if (!firstResume) {
            syncMuteStatus();
        }
        firstResume = false;
        // Tags the shared player with this activity's hash code. pauseVideoOnStop reads the tag
        // back to tell whether another VideoPlayBaseActivity has since tagged the same player in
        // its own onResume.
        player.setTag(R.id.video_attach_activity, hashCode());
        // Restarts from the position saved in onPause after 300 ms. The saved position is captured
        // in a final local so the delayed runnable is not affected by later writes to
        // playPosition.
        if (wasPlayingOnPause) {
            NBFLog.i(logTag, "[dev] onResume...start position: " + playPosition);
            final long position = playPosition;
            HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    player.start(position, false);
                }
            }, MSG_PLAY_DELAY_COUNT);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        NBFLog.i(logTag, "[dev] onPause...");
        // Action 300511 carries whole seconds since the last resume, by integer division of the
        // millisecond difference. For example, resumed at 1,000,000 and paused at 1,045,500
        // reports "45".
        NBFSTInfo.reportAction(mPrePageId, "300511", "", "-1", "", "", 100, (System.currentTimeMillis() - lastPauseTime) / 1000 + "");
        lastPauseTime = System.currentTimeMillis();
        controller.setOnMoreClickListener(null);
        controller.setOnCloseClickListener(null);
        controller.setFullScreenListener(null);
        controller.removePlaybackListener(videoListener);
        // State is saved only while this activity still owns the player. After a forward handover
        // keepPlayerOnStop is false, so the earlier wasPlayingOnPause and playPosition values are
        // kept.
        if (player != null && keepPlayerOnStop) {
            wasPlayingOnPause = player.isPlaying();
            playPosition = player.getCurrentPosition();
            NBFLog.i(logTag, "[dev] onPause..."
                    + "isPlayingWhenPause: " + wasPlayingOnPause
                    + ", mPlayPosition: " + playPosition);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        NBFLog.i(logTag, "[dev] onStop...");
        NBFEventController.getInstance().removeEventListener(103102, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_SHOW_VIDEO_POPUP, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_SHOW_VIDEO_SHARE, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_CONTRIBUTE_VIDEO, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_PRAISE_VIDEO, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_VIDEO_FORWARD, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_VIDEO_MUTE_CHANGED, this);
        // Player handling on stop is split out so subclasses can override it. The listener
        // removals above always run first.
        pauseVideoOnStop();
    }

    /**
     * Pauses the player only if this activity still owns it, then restores keepPlayerOnStop for
     * the next cycle. Only a finishing activity releases the player and drops its cache entry. A
     * merely stopped one keeps the player for onResume to restart.
     */
    protected void pauseVideoOnStop() {
        if (player != null) {
            Object val = player.getTag(R.id.video_attach_activity);
            // A missing or non-Integer tag counts as ownership. Only a different integer, written
            // by another activity's onResume, marks the player as taken.
            if (Integer.class.isInstance(val) && Integer.class.cast(val) != hashCode()) {
                keepPlayerOnStop = false;
            }
            if (keepPlayerOnStop) {
                // A pause failure is logged and swallowed, so the reset and the finishing release
                // below still run.
                try {
                    player.pause(false);
                    NBFLog.i(logTag, "[dev] onStop...pause video");
                } catch (Throwable ex) {
                    NBFLog.e(logTag, "[dev] video player pause ex.", ex);
                }
            }
            keepPlayerOnStop = true;
            if (isFinishing()) {
                releasePlayer(player);
                removeCachedPlayer(hashCode());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the two registrations in onCreate.
        NBFEventController.getInstance().removeEventListener(103101, this);
        NBFEventController.getInstance().removeEventListener(103106, this);
    }

    @Override
    public void onBackPressed() {
        NBFLog.d(logTag, "VideoPlayBaseActivity onBackPressed");
        // Back first closes an open share panel, then leaves full screen. Only when neither is
        // open does the normal back run, followed by the subclass hook.
        if (shareFragment != null) {
            onShareClicked();
        } else if (getFullScreenContainer() != null && getFullScreenContainer().containsVideoPlayer()) {
            toggleFullScreen();
        } else {
            super.onBackPressed();
            onBackPressedExtra();
        }
    }

    /**
     * Hook run after the default back handling; empty here.
     */
    protected void onBackPressedExtra() {

    }

    @Override
    public void onCloseClick() {
        // Exits full screen directly when the container holds the player. Every other case goes
        // through onBackPressed, so an open share panel is closed before the page.
        if (getFullScreenContainer() != null) {
            if (getFullScreenContainer().containsVideoPlayer()) {
                toggleFullScreen();
            } else {
                onBackPressed();
            }
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onMoreClick() {
        // The more button acts only while a row is bound to the listener. It wraps that row's
        // model in a WeakReference to a DyDataBean, the same shape the share event carries, so
        // showSharePopup handles both.
        if (videoListener.videoView == null) {
            return;
        }
        Message msg = Message.obtain();
        DyDataBean dataBean = new DyDataBean(null, videoListener.videoView.getDataModel(), null);
        msg.obj = new WeakReference<>(dataBean);
        showSharePopup(msg);
    }

    /**
     * Stops the player and detaches it from the bound row's view, returning that view to its idle
     * state.
     */
    public void stopAndRemoveVideo() {
        if (player != null) {
            player.stop(false);
        }
        if (videoListener.videoView != null) {
            videoListener.videoView.removeVideoPlayer();
            videoListener.videoView.changeViewState(false, false);
        }
    }

    protected int getHeaderHeight() {
        return HeaderView.getHeight(this);
    }

    protected int getScreenHeight() {
        return ViewUtils.getScreenHeight();
    }

    /**
     * Subclasses return false to skip installing the scroll listener. That disables autoplay when
     * the list settles and stopping when rows scroll away.
     */
    protected boolean isScrollListenerEnabled() {
        return true;
    }

    /**
     * The fragment is stored before the check, so getCardFragment works even with the listener
     * disabled. The listener runs PageTracker while scrolling, stops it at rest, chooses a row
     * when idle and checks for scroll-away on every scroll step.
     */
    protected void attachScrollListener(CommonCardFragment cardFragment) {
        this.cardFragment = cardFragment;
        if (isScrollListenerEnabled()) {
            PageTracker.getInstance().setMonitorName(logTag);
            cardFragment.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        PageTracker.getInstance().stop();
                    } else {
                        PageTracker.getInstance().start();
                    }
                    handleScrollState(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    stopVideoIfOutOfScreen(recyclerView);
                }
            });
        }
    }

    /**
     * Picks the first visible row, top to bottom, whose video view lies entirely between the
     * header and the screen bottom. It autoplays that row when its item allows it and the view
     * reports autoplay.
     */
    public void handleScrollState(RecyclerView recyclerView, int newState) {
        NBFLog.i(logTag, "[dev] scroll state changed.");
        // Runs only at rest and with data, so a fling or an empty list never starts playback.
        if (newState != RecyclerView.SCROLL_STATE_IDLE || getCardFragment().getDataList().isEmpty()) {
            return;
        }

        //find the first visible video view that is fully on screen
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        NBFLog.i(logTag, "[dev] scroll state changed to idle."
                + " first: " + firstPosition
                + ", last: " + lastPosition);

        // When no row qualifies, targetView stays null and nothing plays, although the status of
        // item 0 is still read below.
        int targetPosition = 0;
        DyBattleVideoView targetView = null;
        LeafCardAdapter.LeafCardViewHolder targetViewHolder = null;
        for (int position = firstPosition; position <= lastPosition; position++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
            DyBattleVideoView videoView = getVideoViewFromHolder(viewHolder);
            if (isViewCenterVisible(videoView)) {
                targetPosition = position;
                targetView = videoView;
                targetViewHolder = (LeafCardAdapter.LeafCardViewHolder) viewHolder;
                break;
            }
        }

        // Guards the get below against a visible position past the end of the data list.
        if (targetPosition >= this.getCardFragment().getDataSize()) {
            NBFLog.d(logTag, "targetPosition is " + targetPosition + ", DataSize : " + this.getCardFragment().getDataSize());
            return;
        }
        //only play items whose video status is "1"
        DyDivDataModel dataModel = (DyDivDataModel) this.getCardFragment().getDataList().get(targetPosition);
        if (dataModel != null && dataModel.view_datas != null) {
            // Items with view_datas and any status other than "1" are skipped. Items without
            // view_datas pass this check.
            if (!"1".equals(dataModel.view_datas.get("video_status"))) {
                return;
            }
        }
        NBFLog.i(logTag, "[dev] target videoView: " + targetView
                + ", isWifi: " + NetworkUtils.isWifi());
        // A fresh autoplay starts at 0 and takes the global "video_circle" mute flag, or false
        // when none is stored. forceExecute is false, so executePlayVideo checks visibility again
        // after its delay.
        if (targetView != null && targetView.isAutoPlay()) {
            playPosition = 0;
            Boolean circleMute = (Boolean) DyBattleVideoMuteValue.sMuteMap.get("video_circle");
            circleMute = circleMute == null ? false : circleMute;
            targetView.setMuteStatus(circleMute, false);
            playVideoAt(recyclerView, targetView, targetPosition, false, targetViewHolder.layout.stInfo, false);
        }
    }

    /**
     * True only when the view's top is below the header height and its bottom is above the screen
     * height. With a header of 150 and a screen of 1920, a view at top 200 and height 600 ends at
     * 800 and counts; one at top 100 does not. Null gives false.
     */
    private boolean isViewCenterVisible(DyBattleVideoView view) {
        boolean result = false;
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int bottom = location[1] + view.getHeight();
            result = location[1] > getHeaderHeight() && bottom < getScreenHeight();
        }
        return result;
    }


    /**
     * True only when the view ends above the header line or starts below the screen, so no part
     * shows. With a header of 150, a view at top -500 and height 600 ends at 100 and is out. A
     * partly visible view is not out.
     */
    private boolean isViewOutOfScreen(DyBattleVideoView view) {
        boolean result = false;
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int bottom = location[1] + view.getHeight();
            result = bottom < getHeaderHeight() || location[1] > getScreenHeight();
        }
        return result;
    }

    /**
     * Moving to a new index tears down the previous row and, unless continuing a handed-over
     * player, swaps in a fresh VideoPlayer. The start is posted 50 ms later to executePlayVideo.
     * The same index leaves playback alone and only refreshes the view's report info.
     */
    protected void playVideoAt(final RecyclerView recyclerView, final DyBattleVideoView videoView,
                               final int index, final boolean forceExecute, final STLogInfo stLogInfo, final boolean isContinuePlay) {

        NBFLog.i(logTag, "[dev] play index: " + index
                + ", last position: " + getPlayIndex()
                + ", vp: " + player.hashCode());
        if (videoView == null) {
            return;
        }
        // Restores the controller link if it was cleared, so the later addVideoPlayer gets a
        // controller bound to this player.
        if (controller.getMediaPlayer() == null) {
            controller.setMediaPlayer(player);
        }
        // The index is recorded before the delayed start, so a second call for the same row within
        // the 50 ms window does not schedule another start.
        if (index != getPlayIndex()) {
            setPlayIndex(index);
            // In continue mode the current player is kept, so a player swapped in by
            // handleExitVideoReuse carries on without a new data source.
            if (!isContinuePlay) {
                player.exitFeedomMode();
                if (videoListener.videoView != null) {
                    videoListener.videoView.changeViewState(false, false);
                    videoListener.videoView.removeVideoPlayer();
                }
                releasePlayer(player);
                player = new VideoPlayer(getApplicationContext());
                controller.setMediaPlayer(player);
            }
            HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    executePlayVideo(recyclerView, videoView, index, forceExecute, stLogInfo, isContinuePlay);
                }
            }, 50);
        }
        // getPlayStLogInfo returns null here. Only subclasses that override it get a copy carrying
        // this row's subPosition, plus buildReportInfo data, attached to the view.
        STLogInfo copiedInfo = getPlayStLogInfo();
        if (copiedInfo != null) {
            copiedInfo.subPosition = stLogInfo.subPosition;
            videoView.setSTLogInfo(copiedInfo);
            videoView.setReportExtraData(buildReportInfo(videoView.getDataModel()));
        }
    }

    /**
     * Called on every scroll step. Stops and detaches playback when the owning row's position
     * leaves the visible range or its view leaves the band between the header and the screen
     * bottom. Full screen is exempt, because the player then sits in the full-screen container.
     */
    protected void stopVideoIfOutOfScreen(RecyclerView recyclerView) {
        if (recyclerView == null || player == null) {
            NBFLog.i(logTag, "[dev] video player is not playing<<<<");
            return;
        }
        if (getFullScreenContainer() != null && getFullScreenContainer().containsVideoPlayer()) {
            NBFLog.i(logTag, "[dev] current is full screen<<<<");
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        // Nothing to check when no row owns the player or no view is bound.
        if (getPlayIndex() < 0 || videoListener.videoView == null) {
            return;
        }
        int currentPlayPosition = getPlayIndex();
        if (currentPlayPosition < firstPosition || currentPlayPosition > lastPosition
                || isViewOutOfScreen(videoListener.videoView)) {
            NBFLog.i(logTag, "[dev] play index out of screen, so stop.");
            player.exitFeedomMode();
            releasePlayer(player);
            videoListener.videoView.changeViewState(false, false);
            videoListener.videoView.removeVideoPlayer();
        }
    }

    /**
     * Runs on the main handler after playVideoAt's delay, so it checks state again. If the list is
     * scrolling at that moment nothing happens and playIndex stays set.
     */
    private void executePlayVideo(RecyclerView recyclerView, DyBattleVideoView videoView,
                                  int index, boolean forceExecute, STLogInfo stLogInfo, boolean isContinuePlay) {

        NBFLog.w(logTag, "[dev] executePlayVideo enter>>>>"
                + " isContinue: " + isContinuePlay
                + ", vp: " + player.hashCode());
        if (videoView == null) {
            setPlayIndex(-1);
            NBFLog.w(logTag, "[dev] executePlayVideo video view is null<<<<");
            return;
        }
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            // A row that is no longer fully visible is dropped and selection runs again, unless
            // the play was forced by a click. A tapped card half under the header still plays.
            if (!isViewCenterVisible(videoView) && !forceExecute) {
                setPlayIndex(-1);
                NBFLog.w(logTag, "[dev] executePlayVideo exit, video is not complete visible<<<<");
                handleScrollState(recyclerView, RecyclerView.SCROLL_STATE_IDLE);
                return;
            }
            // The player is sized to the card's current width and height before being attached, so
            // its frame matches the card.
            int w = videoView.getWidth();
            int fh = videoView.getHeight();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, fh);
            player.setFrameSize(w, fh);
            videoView.addVideoPlayer(player, controller);
            NBFLog.i(logTag, "[dev] idle frame size"
                    + ", w: " + w
                    + ", fh: " + fh);
            // Binding happens before the start, so the listener's callbacks, reports and error
            // retry refer to this row and index.
            videoListener.bindVideo(index, videoView, stLogInfo);
            String playUrl = videoView.getVideoUrl();
            // Continue mode shows the controls and fires onVideoResumed without touching the data
            // source. A normal start hides the controls until onStart3 shows them, and starts from
            // playPosition.
            if (isContinuePlay) {
                controller.showController(100);
                videoView.changeViewState(false, true);
                NBFLog.i(logTag, "[dev] execute continue video play.");
                onVideoResumed();
            } else if (!TextUtils.isEmpty(playUrl)) {
                controller.setVisibility(View.INVISIBLE);
                player.setDataSource(playUrl);
                NBFLog.i(logTag, "[dev] play video url: " + playUrl);
                player.start(playPosition, false);
                videoView.changeViewState(true, false);
                NBFLog.i(logTag, "[dev] handle delay play index: " + index);
            } else {
                NBFLog.w(logTag, "[dev] execute fail, video url is null.");
                setPlayIndex(-1);
            }
        }
        NBFLog.w(logTag, "[dev] executePlayVideo exit<<<<");
    }


    /**
     * Walks up from child through ViewGroup parents and returns true when it reaches parent. A
     * child equal to parent counts. The walk ends with false at a null child or a parent that is
     * not a ViewGroup.
     */
    protected boolean isViewDescendant(ViewGroup parent, View child) {
        View enclosingVal = child;
        boolean isRootChild = false;
        while (enclosingVal != null) {
            if (enclosingVal == parent) {
                isRootChild = true;
                break;
            }
            Object parentVal = enclosingVal.getParent();
            if (ViewGroup.class.isInstance(parentVal)) {
                enclosingVal = ViewGroup.class.cast(parentVal);
            } else {
                break;
            }
        }
        return isRootChild;
    }

    /**
     * Returns the first DyBattleVideoView in a depth-first, child-order search of the holder's
     * item view. Returns null for a null holder or an item view that is not a ViewGroup.
     */
    protected DyBattleVideoView getVideoViewFromHolder(RecyclerView.ViewHolder holder) {
        if (holder == null) {
            return null;
        }
        Object vhval = holder.itemView;
        if (ViewGroup.class.isInstance(vhval)) {
            ViewGroup vhGroup = ViewGroup.class.cast(vhval);
            return findVideoView(vhGroup);
        }
        return null;
    }

    /**
     * Each child is tested before its subtree is searched, and subtrees are searched in child
     * order. A video view nested in an earlier sibling therefore wins over a later direct child.
     */
    private DyBattleVideoView findVideoView(ViewGroup container) {
        for (int ix = 0; ix < container.getChildCount(); ix++) {
            View subChild = container.getChildAt(ix);
            if (DyBattleVideoView.class.isInstance(subChild)) {
                return DyBattleVideoView.class.cast(subChild);
            }
            if (ViewGroup.class.isInstance(subChild)) {
                DyBattleVideoView videoView = findVideoView(ViewGroup.class.cast(subChild));
                if (videoView != null) {
                    return videoView;
                }
            }
        }
        return null;
    }


    @Override
    public void handleUIEvent(Message msg) {
        // Routes each registered event id to one handler. Ids outside these branches are ignored.
        if (msg.what == 103102) {
            handleVideoClick(msg);
        } else if (msg.what == 103101) {
            handleVideoDeleted(msg);
        } else if (msg.what == NBFEventDispatcherEnum.UI_EVENT_SHOW_VIDEO_POPUP) {
            handleShowVideoPopup(msg);
        } else if (msg.what == NBFEventDispatcherEnum.UI_EVENT_SHOW_VIDEO_SHARE) {
            showSharePopup(msg);
        } else if (msg.what == NBFEventDispatcherEnum.UI_EVENT_CONTRIBUTE_VIDEO) {
            handleContribute(msg, false);
        } else if (msg.what == NBFEventDispatcherEnum.UI_EVENT_PRAISE_VIDEO) {
            handleLike(msg);
        } else if (msg.what == NBFEventDispatcherEnum.UI_EVENT_VIDEO_FORWARD) {
            handleVideoForward(msg);
        } else if (msg.what == NBFEventDispatcherEnum.UI_EVENT_VIDEO_MUTE_CHANGED) {
            syncMuteStatus();
        } else if (msg.what == 103106) {
            handleExitVideoReuse(msg);
        }
    }

    @Override
    public void onShareClicked() {
        if (shareFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(shareFragment);
            ft.commitAllowingStateLoss();
            shareFragment = null;
        }
    }

    /**
     * Hook that toggleFullScreen calls after returning to portrait; empty here.
     */
    public void onFullScreenEnter() {
    }

    @Override
    public void onShareResult(boolean success) {
        // Action 21 is reported the same way whether or not sharing succeeded.
        uiEventSender.reportActionWithListener(21, this, null);
    }

    /**
     * The direction follows the requested orientation. Landscape means returning to portrait and
     * putting the player back in its row. Anything else saves the inline size and moves the player
     * into the full-screen container, which is bound to the current player and controller first on
     * every call.
     */
    protected void toggleFullScreen() {
        NBFLog.i(logTag, "[dev] toggleFullScreen enter>>>>");
        VideoPlayer vp = player;
        if (vp == null || getFullScreenContainer() == null) {
            return;
        }

        getFullScreenContainer().bindPlayer(player, controller);
        boolean toPortrait = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

        NBFLog.i(logTag, "[dev] toggle full screen last play index: " + getPlayIndex());

        // Only a row that still owns the player, with playIndex of at least 0, gets it back when
        // leaving full screen. Otherwise playback is stopped.
        DyBattleVideoView lastPlayingView = null;
        if (getPlayIndex() >= 0 && videoListener != null) {
            lastPlayingView = videoListener.videoView;
        }
        if (lastPlayingView == null) {
            NBFLog.i(logTag, "[dev] toggle full screen video view: " + lastPlayingView);
        }

        vp.enterFeedomMode();
        if (toPortrait) {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception ex) {
                NBFLog.e(logTag, ex.getMessage());
            }
            getFullScreenContainer().exitFullScreen();
            if (lastPlayingView != null) {
                lastPlayingView.addVideoPlayer(player, controller);
            } else {
                vp.stop(false);
            }
            // Restores the inline size saved on the way in, so the player frame matches the card
            // again.
            vp.setFrameSize(savedWidth, savedHeight);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            onFullScreenEnter();
        } else {
            // The inline size is kept before rotating so the exit path can restore it.
            savedWidth = vp.getWidth();
            savedHeight = vp.getHeight();
            int width = savedWidth;
            int height = savedHeight;

            // If the orientation request throws, the container gets the saved inline size instead
            // of wrap-content, and full screen still opens.
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                width = ViewGroup.LayoutParams.WRAP_CONTENT;
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } catch (Exception ex) {
                NBFLog.e(logTag, ex.getMessage());
            }
            // The position is read before the player leaves the row and is handed to
            // enterFullScreen.
            long currentPosition = vp.getCurrentPosition();
            if (lastPlayingView != null && lastPlayingView.containsVideoPlayer()) {
                NBFLog.i(logTag, "[dev] toggle landscape remove video player first.");
                lastPlayingView.removeVideoPlayer();
            }
            getFullScreenContainer().enterFullScreen(currentPosition, width, height);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        NBFLog.i(logTag, "[dev] toggleFullScreen exit<<<<");
    }

    /**
     * action dialog
     */
    protected void showVideoActionDialog(View anchor, DyBaseDataModel dataModel, final STLogInfo stLogInfo, int offsetY) {
        // All menu fields come from viewDataMap. A missing key reaches VideoInfo as null.
        final Map<String, String> dataMap = dataModel.viewDataMap;
        String contentText = dataMap.get("title_text");
        String videoTitle = dataMap.get("video_name");
        String videoId = dataMap.get("video_id");
        String videoUrl = dataMap.get("video_url");
        String reportSource = dataMap.get("effect_id");
        String reportScene = dataMap.get("scene_id");
        final BattleVideoTools.VideoInfo videoInfo = new BattleVideoTools.VideoInfo(
                videoId, contentText, videoTitle, videoUrl);
        videoInfo.reportSource = reportSource;
        videoInfo.reportPage = reportScene;

        ContextMenuBuilder builder = new ContextMenuBuilder(VideoPlayBaseActivity.this);

        // Download is always offered. Its click reports action 200, then downloads directly on
        // Wi-Fi, shows a toast with no network, and on other networks goes through the download
        // dialog first.
        builder.addItem(getString(R.string.video_download), new ContextMenuItemListener() {
            @Override
            public void onItemClick(int position, String item) {
                //report source
                onDownloadReport(stLogInfo, dataModel);
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", getDownloadScene(), "", "", 200);
                //handle
                if (NetworkUtils.isNetworkActive() && NetworkUtils.isWifi()) {
                    actionHelper.downloadVideo(videoInfo, getDownloadScene(), stLogInfo.subPosition);
                } else if (!NetworkUtils.isNetworkActive()) {
                    NBFToast.makeText(AppContextHolder.getAppContext(), "当前无网络，下载失败！", Toast.LENGTH_SHORT).show();
                } else {
                    actionHelper.showDownloadDialog(videoInfo, getDownloadScene(), stLogInfo.subPosition);
                }
            }
        });
        //report source
        NBFSTInfo.reportAction(stLogInfo.sourceScene, stLogInfo.scene, "", getDownloadScene(), stLogInfo.subPosition, stLogInfo.status, 100);

        // isMainDataPage is false here, so only subclasses that return true can show delete.
        // Delete also needs is_admin to be "1".
        String isAdmin = dataMap.get("is_admin");
        //在主发布数据界面，管理员可删除
        if (isMainDataPage() && "1".equals(isAdmin)) {
            builder.addItem(getString(R.string.game_video_del), new ContextMenuItemListener() {
                @Override
                public void onItemClick(int position, String item) {
                    //report source
                    onDeleteReport(stLogInfo, dataModel);
                    NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", getDeleteScene(), "", "", 200);
                    //handle
                    actionHelper.showDeleteDialog(videoInfo, getDeleteScene(), stLogInfo.subPosition);
                }
            });
            //report source
            NBFSTInfo.reportAction(stLogInfo.sourceScene, stLogInfo.scene, "", getDeleteScene(), stLogInfo.subPosition, stLogInfo.status, 100);
        }
        // Cancel-contribute appears only for items whose contribute_status is "1". Its click wraps
        // the model like an event message and calls handleContribute with isCancel true, or shows
        // a toast when offline.
        String isContribute = dataMap.get("contribute_status");
        if (isMainDataPage() && TextUtils.equals(isContribute, "1")) {
            builder.addItem(getString(R.string.contribute_cancel), new ContextMenuItemListener() {
                @Override
                public void onItemClick(int position, String item) {
                    //handle
                    if (NetworkUtils.isNetworkActive()) {
                        Message msg = Message.obtain();
                        DyDataBean dataBean = new DyDataBean(null, dataModel, null);
                        msg.obj = new WeakReference<>(dataBean);
                        handleContribute(msg, true);
                        onContributeReport(stLogInfo, dataModel, true);
                    } else {
                        NBFToast.makeText(AppContextHolder.getAppContext(), getResources().getText(R.string.no_net_err), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            });
        }
        // Shown at the anchor with no x offset and the caller's y offset.
        builder.show(anchor, 0, offsetY);
    }

    /**
     * Opens the detail page for the visible row whose data_id matches the event's model. It passes
     * the model, page ids, scene, current position and, when reuse is allowed, a ShareHostContext.
     * A playing row's player is cached under this activity's hash code instead of being stopped.
     */
    private void handleVideoForward(Message msg) {
        NBFLog.i(logTag, "[dev] hand event msg UI_EVENT_VIDEO_FORWARD, obj: " + msg.obj);
        if (!(msg.obj instanceof WeakReference)
                || !(((WeakReference) msg.obj).get() instanceof DyDataBean)) {
            return;
        }
        DyDataBean dataBean = (DyDataBean) ((WeakReference) msg.obj).get();
        DyBaseDataModel dataModel = dataBean.mDataModel;

        RecyclerView recyclerView = getCardFragment().getRecyclerView();
        if (recyclerView != null && dataModel != null && dataModel.viewDataMap != null) {
            String videoStatus = dataModel.viewDataMap.get("video_status");
            // Status "0" or "2" stops the forward with a toast. Any other value, or no status at
            // all, continues.
            if ("0".equals(videoStatus) ||
                    "2".equals(videoStatus)) {
                NBFToast.showToast(this, "主公稍候，视频还在路上");
                return;
            }

            DyBattleVideoView targetView = null;
            RecyclerView.ViewHolder targetHolder = null;
            int targetPosition = 0;
            boolean foundTarget = false;

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            List dataList = getCardFragment().getDataList();
            // Only visible rows are searched. If the model's row is off screen, nothing is opened.
            for (int position = firstPosition; position <= lastPosition; position++) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
                if (LeafCardAdapter.LeafCardViewHolder.class.isInstance(viewHolder)) {
                    boolean searchPass = false;
                    if (dataList != null && dataList.size() > position) {
                        DyDivDataModel targetDataModel = (DyDivDataModel) dataList.get(position);
                        searchPass = targetDataModel.data_id != null
                                && targetDataModel.data_id.equals(dataModel.dataId);
                    }
                    if (searchPass) {
                        targetHolder = viewHolder;
                        targetView = getVideoViewFromHolder(viewHolder);
                        targetPosition = position;
                        foundTarget = true;
                        break;
                    }
                }
            }

            if (foundTarget) {
                //share video reuse
                Bundle bundle = new Bundle();
                bundle.putSerializable("data_model", dataModel);
                bundle.putSerializable("key_pre_page_id", getPageId());
                bundle.putString("key_source_scene", getScene());
                // The position comes from the row's video view, or 0 when the row has none.
                long currentPosition = targetView == null ? 0 : targetView.getPlayPosition();
                bundle.putLong("video_position", currentPosition);

                // The hash code names this activity in the bundle and serves as the cache key.
                // handleExitVideoReuse later compares the event's arg1 with it.
                int reuseCode = hashCode();

                bundle.putInt("video_reuse_code", reuseCode);
                ShareHostContext shareContext = null;
                if (canShareReuse()) {
                    shareContext = new ShareHostContext(targetPosition, dataModel.dataId, reuseCode);
                    bundle.putParcelable("video_reuse_context", shareContext);
                }
                boolean withContribute = false;
                // A forward from a view layout named "comment" sets keyCommentAutoShow to true and
                // is passed as the flag to onVideoForwardReport.
                if (dataBean.mViewLayout != null && TextUtils.equals(dataBean.mViewLayout.name, "comment")) {
                    withContribute = true;
                }

                // A handover needs the row's view to hold the player and a duration above 100. A
                // player reporting a duration of 0 or 100 is stopped instead.
                boolean isContinuePlay = (targetView != null && targetView.containsVideoPlayer()
                        && player.getDuration() > 100);

                bundle.putBoolean("intent_data_main", isMainDataPage());
                bundle.putBoolean("keyCommentAutoShow", withContribute);
                NBFLog.i(logTag, "[dev] forward video context: " + shareContext
                        + ", isContinuePlay: " + isContinuePlay
                        + ", player: " + player);
                if (isContinuePlay) {
                    player.enterFeedomMode();
                    cachePlayer(this, reuseCode, player);
                    final DyBattleVideoView videoView_ = targetView;
                    // The row's view is detached 500 ms later, so the player stays attached while
                    // the detail page opens.
                    HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videoView_.changeViewState(false, false);
                            videoView_.removeVideoPlayer();
                        }
                    }, 500);
                } else {
                    // Without a handover, any old cache entry for this activity is dropped, so a
                    // later 103106 event finds no player to swap in. Playback stops and the current
                    // view is detached.
                    removeCachedPlayer(hashCode());
                    stopPlayback();
                    if (videoListener != null && videoListener.videoView != null) {
                        videoListener.videoView.removeVideoPlayer();
                        videoListener.videoView.changeViewState(false, false);
                    }
                }
                LinkUtils.linkToBattleVideoDetail(this, bundle);
                // After either branch no row owns the player here. Clearing keepPlayerOnStop keeps
                // onPause from saving state and onStop from pausing a player that may now play
                // elsewhere.
                setPlayIndex(-1);
                keepPlayerOnStop = false;
                // targetHolder is non-null here, because foundTarget is set only together with it
                // after the LeafCardViewHolder check.
                onVideoForwardReport(((LeafCardAdapter.LeafCardViewHolder) targetHolder).layout.stInfo, withContribute, dataModel);
            }
        }
    }

    /**
     * Subclasses return false to forward without a ShareHostContext in the bundle.
     */
    protected boolean canShareReuse() {
        return true;
    }

    /**
     * Finds the visible row whose item view contains the tapped layout's view and opens the action
     * menu anchored to that view. Exposure is reported when the layout's scene is not empty.
     */
    private void handleShowVideoPopup(Message msg) {
        NBFLog.i(logTag, "[dev] hand event msg UI_EVENT_SHOW_VIDEO_POPUP, obj: " + msg.obj);
        if (!(msg.obj instanceof WeakReference)
                || !(((WeakReference) msg.obj).get() instanceof DyDataBean)) {
            return;
        }
        DyDataBean videoCell = (DyDataBean) ((WeakReference) msg.obj).get();
        DyBaseViewModel dataModel = videoCell.mViewBaseModel;
        DyViewLayout viewLayout = videoCell.mViewLayout;

        NBFLog.i(logTag, "[dev] data model: " + dataModel);
        if (getCardFragment() != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getCardFragment().getRecyclerView().getLayoutManager();
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            for (int position = firstPosition; position <= lastPosition; position++) {
                RecyclerView.ViewHolder viewHolder = getCardFragment().getRecyclerView()
                        .findViewHolderForAdapterPosition(position);
                if (LeafCardAdapter.LeafCardViewHolder.class.isInstance(viewHolder)) {
                    View anchor = viewLayout.mView;
                    if (isViewDescendant((ViewGroup) viewHolder.itemView, anchor)) {
                        STLogInfo stInfo = viewLayout.stInfo;
                        showVideoActionDialog(anchor, videoCell.mDataModel, stInfo, 0);
                        if (!TextUtils.isEmpty(stInfo.scene)) {
                            onVideoShownReport(stInfo);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Set by attachScrollListener; null before that call.
     */
    protected CommonCardFragment getCardFragment() {
        return cardFragment;
    }

    protected int getPlayIndex() {
        return playIndex;
    }

    protected void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    /**
     * Inline player size saved when entering full screen and restored on exit.
     */
    private int savedWidth, savedHeight;
    protected ShareFragment shareFragment;
    /**
     * Written in onPause, read in onResume, and cleared by handleExitVideoReuse when that method
     * starts playback itself.
     */
    private boolean wasPlayingOnPause;

    //动态上报
    protected String getDownloadScene() {
        return "";
    }

    /**
     * Scene strings passed to the menu's reports and to the download and delete helpers. Both
     * default to empty.
     */
    protected String getDeleteScene() {
        return "";
    }

    /**
     * Empty report hooks for subclasses. Each one is called from its matching path in this class:
     * menu display, forward, share, download, delete, contribute, progress, start and like.
     */
    protected void onVideoShownReport(STLogInfo stInfo) {

    }

    protected void onVideoForwardReport(STLogInfo stInfo, boolean result, DyBaseDataModel dataModel) {
    }

    protected void onVideoHideReport(STLogInfo stInfo) {

    }

    protected void onShareReport(STLogInfo stInfo, DyBaseDataModel dataModel) {

    }

    protected void onDownloadReport(STLogInfo stInfo, DyBaseDataModel dataModel) {

    }

    protected void onDeleteReport(STLogInfo stInfo, DyBaseDataModel dataModel) {
    }

    protected void onContributeReport(STLogInfo stInfo, DyBaseDataModel dataModel, boolean isCancelPostMode) {

    }

    protected void onCommentReport(STLogInfo stInfo, DyBaseDataModel dataModel) {

    }

    protected void onVideoStartReport(STLogInfo stInfo, DyBaseDataModel dataModel) {

    }

    /**
     * The default false hides delete and cancel-contribute in the action menu.
     */
    protected boolean isMainDataPage() {
        return false;
    }

    /**
     * Called after a successful cancel while the full-screen container holds the player.
     */
    protected void onContributeStop() {
    }

    protected void onLikeReport(STLogInfo stInfo, DyBaseDataModel dataModel) {

    }

    /**
     * Subclasses return a report template that playVideoAt fills with the row's subPosition. Null
     * skips that step.
     */
    protected STLogInfo getPlayStLogInfo() {
        return null;
    }

    /**
     * Builds a VideoInfo from the row's data map and adds a ShareFragment to getContainerId with
     * slide animations. The last click time is set 200 ms in the past. Pending transactions run at
     * once, so the fragment is attached before this returns.
     */
    protected void showSharePopup(Message msg) {
        if (!WeakReference.class.isInstance(msg.obj)
                || !DyDataBean.class.isInstance(WeakReference.class.cast(msg.obj).get())) {
            return;
        }
        DyDataBean dataBean = DyDataBean.class.cast(WeakReference.class.cast(msg.obj).get());
        DyBaseDataModel model = dataBean.mDataModel;
        Map<String, String> dataMap = model.viewDataMap;
        String contentText = dataMap.get("title_text");
        String videoTitle = dataMap.get("video_name");
        String videoId = dataMap.get("video_id");
        String videoUrl = dataMap.get("video_url");
        String videoCover = dataMap.get("video_cover");
        String videoDetailUrl = dataMap.get("video_detailUrl");
        String reportSource = dataMap.get("effect_id");
        String reportScene = dataMap.get("scene_id");
        BattleVideoTools.VideoInfo videoInfo = new BattleVideoTools.VideoInfo(
                videoId, contentText, videoTitle, videoUrl, videoCover, videoDetailUrl);
        videoInfo.reportPage = reportScene;
        videoInfo.reportSource = reportSource;
        videoInfo.userName = dataMap.get("user_name");
        videoInfo.userUrl = dataMap.get("user_icon");
        shareFragment = new ShareFragment();
        shareFragment.setShareArgs(this, videoInfo, false, this, getPageId(), getPrePageId());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.dialog_slide_up, R.anim.dialog_slide_down);
        ft.add(getContainerId(), shareFragment);
        ft.commitAllowingStateLoss();
        shareFragment.setLastClickTime(System.currentTimeMillis() - 200);

        NBFLog.d("devlog", "getSupportFragmentManager:" + getSupportFragmentManager().hashCode());
        getSupportFragmentManager().executePendingTransactions();

        // Events that carry a view model report as a share with the layout's info. Others report
        // through onVideoHideReport with null.
        if (dataBean.mViewBaseModel != null) {
            onShareReport(dataBean.mViewLayout.stInfo, model);
        } else {
            onVideoHideReport(null);
        }
    }

    /**
     * The request's meaning comes from the model's current contribute_status: "1" means it
     * cancels, anything else means it contributes. isCancel only decides whether an item already
     * contributed may proceed. The event path (false) shows a toast and stops; the menu path
     * (true) cancels.
     */
    protected void handleContribute(Message msg, final boolean isCancel) {
        if (!WeakReference.class.isInstance(msg.obj)
                || !DyDataBean.class.isInstance(WeakReference.class.cast(msg.obj).get())) {
            return;
        }
        DyDataBean dataBean = DyDataBean.class.cast(WeakReference.class.cast(msg.obj).get());
        final DyBaseDataModel dataModel = dataBean.mDataModel;
        if (dataBean.mViewBaseModel != null) {
            onContributeReport(dataBean.mViewLayout.stInfo, dataModel, false);
        }

        final boolean canceling = "1".equals(dataModel.viewDataMap.get("contribute_status"));
        if (canceling && !isCancel) {
            NBFToast.showToast(this, R.string.contribute_already);
            return;
        }
        String videoId = dataModel.viewDataMap.get("video_id");
        // The loading dialog is closed first in the callback, for both outcomes.
        DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        contributeRequester.contributeVideo(new CommonCommentEngine.ContributeVideoListener() {
            @Override
            public void onContributeResult(int result, @Nullable String errorMsg) {
                DialogUtils.stopLoadingDialog();
                if (result == 0) {
                    if (!canceling) {
                        showContributeSuccessDialog(dataModel);
                    } else {
                        if (getFullScreenContainer() != null && getFullScreenContainer().containsVideoPlayer()) {
                            onContributeStop();
                        }
                        NBFToast.showToast(VideoPlayBaseActivity.this, R.string.contribute_cancel_success);
                    }
                    // The new status and label reverse the old ones: a cancel writes "0", a
                    // contribute writes "1". Only the first row with the same dataId is updated.
                    // targetPos stays 0 when no row matches.
                    String statusVal = canceling ? "0" : "1";
                    String videoText = canceling ? "发布" : "已发布";
                    int targetPos = 0;
                    if (getCardFragment().getDataList() != null) {
                        for (int ix = 0; ix < getCardFragment().getDataList().size(); ix++) {
                            DyDivDataModel cardDataModel = (DyDivDataModel) getCardFragment().getDataList().get(ix);
                            if (dataModel.dataId != null && dataModel.dataId.equals(cardDataModel.data_id)) {
                                cardDataModel.view_datas.put("contribute_status", statusVal);
                                cardDataModel.view_datas.put("contribute_text", videoText);
                                getCardFragment().refreshItem(ix, (byte) 1);
                                targetPos = ix;
                                break;
                            }
                        }
                    }
                    onContributeUpdated(statusVal, videoText, targetPos);
                    // Broadcasts 103105 with arg1 of 1 after contributing and 0 after cancelling.
                    // Then reports 13 or 38 to match.
                    Message msg = HandlerUtils.getMainHandler().obtainMessage();
                    msg.what = 103105;
                    msg.arg1 = !canceling ? 1 : 0;
                    NBFEventDispatcher.getInstance().dispatchMessage(msg);

                    uiEventSender.reportActionWithListener(canceling ? 38 : 13,
                            VideoPlayBaseActivity.this, null);
                } else {
                    if (!canceling) {
                        NBFToast.showToast(VideoPlayBaseActivity.this, R.string.contribute_fail);
                    } else {
                        NBFToast.showToast(VideoPlayBaseActivity.this, R.string.contribute_cancel_failed);
                    }

                }
            }
        }, videoId);
    }

    protected void onContributeUpdated(String statusVal, String tips, int targetPos) {

    }

    /**
     * Stops the player and clears the owning row without detaching any view here.
     */
    protected void stopPlayback() {
        if (player != null) {
            player.stop(false);
            setPlayIndex(-1);
        }
    }

    /**
     * The dialog is built once and shown again on later calls. Its confirm button uses the model
     * passed on the latest call.
     */
    protected void showContributeSuccessDialog(DyBaseDataModel dataModel) {
        successDataModel = dataModel;
        if (successDialog == null) {
            successDialog = DialogUtils.showTwoButtonDlgV2(this, getString(R.string.contribute_success_content),
                    getString(R.string.contribute_success_positive),
                    getString(R.string.contribute_success_negative),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onContributeSuccess(successDataModel);
                            successDialog.dismiss();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            successDialog.dismiss();
                        }
                    });
        } else {
            successDialog.show();
        }
    }

    /**
     * Hook for the success dialog's confirm button; receives the model from the latest
     * showContributeSuccessDialog call.
     */
    protected void onContributeSuccess(DyBaseDataModel dataModel) {

    }

    /**
     * Toggles the like locally before the request. The first row with the same dataId flips
     * like_status and moves like_count: status 1 with count 10 becomes 0 and 9; status 0 with 10
     * becomes 1 and 11. The prior state goes to the request as 1 or 0.
     */
    private void handleLike(Message msg) {
        // The network check comes first, so nothing changes locally and nothing is reported while
        // offline.
        if (!NetworkUtils.isNetworkActive()) {
            NBFToast.showToast(this, R.string.network_error_please_retry_later);
            return;
        }
        if (!WeakReference.class.isInstance(msg.obj)
                || !DyDataBean.class.isInstance(WeakReference.class.cast(msg.obj).get())) {
            return;
        }
        final DyDataBean bean = (DyDataBean) WeakReference.class.cast(msg.obj).get();
        // The referent can be cleared between the type check and this second get, so null is
        // checked again.
        if (bean == null) {
            return;
        }
        DyBaseDataModel dataModel = bean.mDataModel;
        onLikeReport(bean.mViewLayout.stInfo, dataModel);
        String videoId = dataModel.viewDataMap.get("video_id");
        boolean liked = false;
        if (getCardFragment().getDataList() != null) {
            for (int ix = 0; ix < getCardFragment().getDataList().size(); ix++) {
                DyDivDataModel cardDataModel = (DyDivDataModel) getCardFragment().getDataList().get(ix);
                boolean withId = cardDataModel.data_id != null && cardDataModel.data_id.equals(dataModel.dataId);
                if (withId) {
                    int status = LeafCardAdapter.getFormatInt(cardDataModel.view_datas, "like_status");
                    int count = LeafCardAdapter.getFormatInt(cardDataModel.view_datas, "like_count");
                    int finalStatus = 0, finalCount = 0;
                    if (status == 1) {
                        liked = true;
                        finalStatus = 0;
                        finalCount = count - 1;
                    } else {
                        liked = false;
                        finalStatus = 1;
                        finalCount = count + 1;
                    }
                    cardDataModel.view_datas.put("like_status", String.valueOf(finalStatus));
                    cardDataModel.view_datas.put("like_count", String.valueOf(finalCount));
                    cardDataModel.view_datas.put("like_text", ViewUtils2.formatCount(finalCount, "点赞"));
                    getCardFragment().refreshItem(ix, (byte) 1);
                    break;
                }
            }
        }

        final boolean liked_ = liked;
        contributeRequester.praiseCommon(new CommonCommentEngine.PraiseListener() {
            @Override
            public void onPraiseResult(int result, @Nullable String errorMsg) {
                // On success a new like plays the floating praise animation over the liked view
                // and reports 31, and an unlike reports 43. Other results do nothing in the
                // callback.
                if (result == 0) {
                    if (!liked_) {
                        FloatingPraiseHandler praiseHandler = new FloatingPraiseHandler();
                        praiseHandler.setTargetView(bean.mViewLayout.mView);
                        praiseHandler.setContainer(container);
                        // center the praise animation horizontally over the liked view
                        praiseHandler.setOffsetX((bean.mViewLayout.mView.getWidth() - 235) / 2);
                        uiEventSender.reportActionWithListener(31, container.getContext(), praiseHandler);
                    } else {
                        uiEventSender.reportActionWithListener(43, VideoPlayBaseActivity.this, null);
                    }
                }
            }
        }, liked ? 1 : 0, 0, videoId, 0, "", videoId);
    }

    /**
     * Finds the visible row whose video view is the tapped one. It plays that row with
     * forceExecute true, so it starts even when not fully visible.
     */
    private void handleVideoClick(Message msg) {
        NBFLog.i(logTag, "[dev] hand event msg UI_EVENT_VIDEO_CLICK, obj: " + msg.obj);
        if (!(msg.obj instanceof WeakReference)
                || !(((WeakReference) msg.obj).get() instanceof DyBattleVideoView)) {
            return;
        }
        DyBattleVideoView targetView = (DyBattleVideoView) ((WeakReference) msg.obj).get();
        RecyclerView recyclerView = getCardFragment().getRecyclerView();
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            for (int position = firstPosition; position <= lastPosition; position++) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
                if (LeafCardAdapter.LeafCardViewHolder.class.isInstance(viewHolder)) {
                    LeafCardAdapter.LeafCardViewHolder viewHolder1 = (LeafCardAdapter.LeafCardViewHolder) viewHolder;
                    DyBattleVideoView videoView = getVideoViewFromHolder(viewHolder);
                    if (videoView == targetView) {
                        playVideoAt(recyclerView, videoView, position, true, viewHolder1.layout.stInfo, false);
                    }
                }
            }
        }
    }

    /**
     * Applies the global "video_circle" mute flag to every visible video view. It then writes
     * video_muteStatus as "1" or "0" into each data model that already has that key, so rows bound
     * later match. With no stored flag nothing changes. The data loop stops at the first model
     * without view_datas.
     */
    protected void syncMuteStatus() {
        RecyclerView recyclerView = getCardFragment().getRecyclerView();
        if (recyclerView != null) {
            boolean muteResult;
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            Boolean circleMute = (Boolean) DyBattleVideoMuteValue.sMuteMap.get("video_circle");
            if (circleMute != null) {
                muteResult = circleMute;
                for (int position = firstPosition; position <= lastPosition; position++) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
                    if (LeafCardAdapter.LeafCardViewHolder.class.isInstance(viewHolder)) {
                        LeafCardAdapter.LeafCardViewHolder viewHolder1 = (LeafCardAdapter.LeafCardViewHolder) viewHolder;
                        DyBattleVideoView videoView = getVideoViewFromHolder(viewHolder);
                        if (videoView != null) {
                            videoView.setMuteStatus(muteResult, false);
                        }
                    }
                }
                if (getCardFragment().getDataList() != null) {
                    for (DyDivDataModel dataModel : (List<DyDivDataModel>) (List) getCardFragment().getDataList()) {
                        if (dataModel.view_datas != null) {
                            if (dataModel.view_datas.containsKey("video_muteStatus")) {
                                dataModel.view_datas.put("video_muteStatus", muteResult ? "1" : "0");
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts only when arg1 equals this activity's hash code. The saved row must still be visible,
     * inside the data list, carry a data_id and use a LeafCardViewHolder. Otherwise it logs and
     * returns.
     */
    private void handleExitVideoReuse(Message msg) {
        NBFLog.i(logTag, "[dev] handleExitVideoReuse, reuseCode: " + msg.arg1
                + ", reuseContext: " + msg.obj
        );
        if (msg.arg1 != hashCode()) {
            return;
        }
        if (ShareHostContext.class.isInstance(msg.obj)
                && getCardFragment().getRecyclerView() != null) {
            ShareHostContext context = ShareHostContext.class.cast(msg.obj);
            LinearLayoutManager layoutManager = (LinearLayoutManager) getCardFragment().getRecyclerView().getLayoutManager();
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            if (context.reuseIndex < firstPosition || context.reuseIndex > lastPosition) {
                NBFLog.i(logTag, "[dev] reuse position is out of screen.");
                return;
            }
            if (context.reuseIndex >= getCardFragment().getDataList().size()) {
                NBFLog.i(logTag, "[dev] reuse position is out of bounds.");
                return;
            }

            DyDivDataModel dataModel = (DyDivDataModel) getCardFragment().getDataList().get(context.reuseIndex);
            if (dataModel == null || dataModel.data_id == null) {
                NBFLog.i(logTag, "[dev] reuse position data model is null.");
                return;
            }
            RecyclerView.ViewHolder viewHolder = getCardFragment().getRecyclerView().findViewHolderForAdapterPosition(context.reuseIndex);
            if (!LeafCardAdapter.LeafCardViewHolder.class.isInstance(viewHolder)) {
                NBFLog.i(logTag, "[dev] reuse position holder is illegal.");
                return;
            }

            //share reuse
            VideoPlayer sharedPlayer = VideoPlayBaseActivity.getCachedPlayer(hashCode());
            NBFLog.i(logTag, "[dev] shared player: " + sharedPlayer
                    + ", mVideoPlayer: " + player
            );
            // A player cached under this hash code that differs from the current one replaces it.
            // The old one is released and the controller is pointed at the cached one.
            boolean continuePlay = sharedPlayer != null;
            if (sharedPlayer != null && sharedPlayer != player) {
                releasePlayer(player);
                player = sharedPlayer;
                controller.setMediaPlayer(player);
            }

            LeafCardAdapter.LeafCardViewHolder viewHolder1 = (LeafCardAdapter.LeafCardViewHolder) viewHolder;
            DyBattleVideoView videoView = getVideoViewFromHolder(viewHolder1);

            // Playback resumes only if the row still shows the shared item, starting from arg2.
            // Continue mode is kept only while the swapped-in player is playing. Otherwise
            // playVideoAt loads the URL again in a fresh player from that position.
            if (dataModel.data_id.equals(context.shareDataId) && videoView != null) {
                playPosition = msg.arg2;
                continuePlay = player.isPlaying() ? continuePlay : false;
                Boolean circleMute = (Boolean) DyBattleVideoMuteValue.sMuteMap.get("video_circle");
                circleMute = circleMute == null ? false : circleMute;
                videoView.setMuteStatus(circleMute, false);
                playVideoAt(getCardFragment().getRecyclerView(), videoView,
                        context.reuseIndex, false, viewHolder1.layout.stInfo, continuePlay);
                // Cleared so the next onResume does not also schedule a restart.
                wasPlayingOnPause = false;
            }
        }
    }

    /**
     * msg.obj carries a video id. The first row whose view_datas video_id matches is refreshed
     * with flag 2, after the player is stopped if that row owns it. An empty list afterwards
     * triggers a full refresh, so the empty state shows.
     */
    protected void handleVideoDeleted(Message msg) {
        if (!String.class.isInstance(msg.obj)
                || TextUtils.isEmpty(String.class.cast(msg.obj))) {
            return;
        }
        String targetVideoId = String.class.cast(msg.obj);
        List dataList = getCardFragment().getDataList();
        DyDivDataModel targetCellModel;
        for (int ix = 0; ix < dataList.size(); ix++) {
            targetCellModel = (DyDivDataModel) dataList.get(ix);
            if (targetCellModel == null
                    || targetCellModel.view_datas == null
                    || !targetVideoId.equals(targetCellModel.view_datas.get("video_id"))) {
                continue;
            }
            if (getPlayIndex() == ix && player != null) {
                player.stop(false);
                setPlayIndex(-1);
            }
            getCardFragment().refreshItem(ix, (byte) 2);
            break;
        }
        if (dataList.isEmpty()) {
            NBFLog.e(logTag, "删除视频后数据为空，刷新到空页面.");
            getCardFragment().refresh(0, false, dataList, 0, true);
        }
    }


    /**
     * Field readers used by buildReportInfo; each returns null for a missing key.
     */
    protected String getSceneId(DyBaseDataModel cell) {
        return cell.viewDataMap.get("scene_id");
    }

    protected String getVideoId(DyBaseDataModel cell) {
        return cell.viewDataMap.get("video_id");
    }

    protected String getEffectId(DyBaseDataModel cell) {
        return cell.viewDataMap.get("effect_id");
    }

    protected String getHeroName(DyBaseDataModel cell) {
        return cell.viewDataMap.get("hero_name");
    }

    /**
     * Packs the row's scene_id, video_id, effect_id and hero_name, plus the page scene and
     * mSourceScene, into a VideoDetailInfo. playVideoAt attaches it to the view as report data.
     */
    protected VideoDetailInfo buildReportInfo(final DyBaseDataModel cell) {
        VideoDetailInfo videoDetailInfo = new VideoDetailInfo();
        videoDetailInfo.setTitle(getSceneId(cell));
        videoDetailInfo.setId(getVideoId(cell));
        videoDetailInfo.setCover(getEffectId(cell));
        videoDetailInfo.setUrl(getHeroName(cell));
        videoDetailInfo.setDesc(getScene());
        videoDetailInfo.setAuthor(mSourceScene);
        return videoDetailInfo;
    }

    /**
     * Hook run after a continued play is attached and after every onStart3.
     */
    protected void onVideoResumed() {

    }

    /**
     * Registered with the controller from onResume to onPause. Its fields describe the row last
     * passed to bindVideo.
     */
    public class VideoEventListener implements BattleVideoController.PlaybackListener {
        private int playIndex;
        private boolean started;
        private DyBattleVideoView videoView;
        private STLogInfo stLogInfo;
        private boolean errorRetried;

        /**
         * Resets started and errorRetried, so a new row sends its own start report and gets its
         * own retry.
         */
        public void bindVideo(int playIndex, final DyBattleVideoView videoView, final STLogInfo stLogInfo) {
            this.playIndex = playIndex;
            this.videoView = videoView;
            started = false;
            errorRetried = false;
            this.stLogInfo = stLogInfo;
        }

        public STLogInfo getStLogInfo() {
            return stLogInfo;
        }

        public DyBattleVideoView getVideoView() {
            return videoView;
        }

        @Override
        public void onStart3(boolean byUser) {
            // Sets playIndex again on every start, which restores it after onError cleared it and
            // the retry succeeded.
            setPlayIndex(playIndex);
            controller.setVisibility(View.VISIBLE);
            progressReported = false;
            if (videoView != null) {
                videoView.changeViewState(false, true);
            }
            NBFLog.i(logTag, "[dev] video on start index: " + playIndex + ", byUser: "
                    + byUser);
            // started limits the start report (900) to the first start after binding or after a
            // pause, since onPause3 clears it. Extra data is getExtraData() unless that is empty,
            // in which case stLogInfo.extraData is used.
            if (!started && stLogInfo != null) {
                onVideoStartReport(stLogInfo, videoView.getDataModel());
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", stLogInfo.slot, stLogInfo.subPosition, "", 900, getExtraData().length() == 0 ? stLogInfo.extraData : getExtraData());
            }
            started = true;
            onVideoResumed();
        }

        @Override
        public void onPause3(boolean byUser) {
            NBFLog.i(logTag, "[dev] video on pause index: " + playIndex);
            // Only pauses made by the user report 901.
            if (byUser && stLogInfo != null) {
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", stLogInfo.slot, stLogInfo.subPosition, "", 901, getExtraData().length() == 0 ? stLogInfo.extraData : getExtraData());
            }
            started = false;
        }

        @Override
        public void onStop2(boolean force) {
            // Detaches the row's view and clears ownership, so the next selection starts from
            // scratch.
            NBFLog.i(logTag, "[dev] video on stop index: " + playIndex);
            if (videoView != null) {
                videoView.changeViewState(false, false);
                videoView.removeVideoPlayer();
            }
            started = false;
            setPlayIndex(-1);
        }

        @Override
        public void onError(int what, int extra) {
            // The controller's position is saved, so the retry resumes where playback failed.
            playPosition = controller.getPlayPosition();
            NBFLog.w(logTag, "[dev] onVideoError, what: " + what + ", extra: " + extra
                    + ", position: " + playPosition);
            if (videoView != null) {
                videoView.changeViewState(false, false);
                controller.showController(100);
            }
            setPlayIndex(-1);
            onVideoErrorHook();

            // Offline gives a toast and no retry. Otherwise one retry runs after 300 ms per
            // binding. onPrepared sets the retry up again, so a later failure after a successful
            // prepare can also retry.
            if (!NetworkUtils.isNetworkActive()) {
                NBFToast.showToast(VideoPlayBaseActivity.this, R.string.network_error_please_retry_later);
            } else if (!errorRetried) {
                errorRetried = true;
                HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        player.start(playPosition, false);
                    }
                }, MSG_PLAY_DELAY_COUNT);
            }
        }

        @Override
        public void onPrepared() {
            NBFLog.i(logTag, "[dev] onPrepared, do play index: " + playIndex);
            errorRetried = false;
        }

        @Override
        public void onCompletion() {
            NBFLog.i(logTag, "[dev] video on complete index: " + playIndex);
            // Restarts from 0, so videos loop, and reports 905 once per completion.
            player.start(0, false);
            if (stLogInfo != null) {
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", stLogInfo.slot, stLogInfo.subPosition, "", 905, getExtraData().length() == 0 ? stLogInfo.extraData : getExtraData());
            }
        }

        /**
         * Set once playback passes the threshold in the current start cycle; onStart3 clears it.
         */
        private boolean progressReported = false;

        @Override
        public void onProgressUpdate(Long currentPosition, Long duration) {
            // With updates at 3000, 6000 and 6500 the report fires at 6500 only, because 6000 is
            // not above the threshold. A duration or position of 0 never fires it.
            if (!progressReported
                    && duration != 0 && currentPosition != 0 && currentPosition > 6000) {
                progressReported = true;
                if (stLogInfo != null) {
                    NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", stLogInfo.slot, stLogInfo.subPosition, "", 906, getExtraData().length() == 0 ?stLogInfo.extraData:getExtraData());
                    onCommentReport(stLogInfo, videoView.getDataModel());
                }
            }
        }
    }

    protected void onVideoErrorHook() {

    }

    /**
     * Stop and release each have their own try, so release still runs when stop throws. A null
     * target does nothing.
     */
    protected void releasePlayer(VideoPlayer target) {
        if (target != null) {
            try {
                target.stop(false);
            } catch (Throwable ex) {
                NBFLog.e(logTag, "[dev] video player stop ex.", ex);
            }
            try {
                target.release();
            } catch (Throwable ex) {
                NBFLog.e(logTag, "[dev] video player release ex.", ex);
            }
        }
    }

    /**
     * Subclasses may return null. Every caller here checks for null first, so a null container
     * turns full screen off.
     */
    protected abstract FullScreenContainer getFullScreenContainer();


    /**
     * share host context to reuse the playing video when coming back from the detail page
     */
    public static class ShareHostContext implements Parcelable {
        /**
         * reuseIndex is the row's adapter position at forward time, shareDataId is its dataId, and
         * reuseCode is the forwarding activity's hash code.
         */
        public int reuseIndex;
        public String shareDataId;
        public int reuseCode;

        protected ShareHostContext(int reuseIndex, String shareDataId, int reuseCode) {
            this.reuseIndex = reuseIndex;
            this.shareDataId = shareDataId;
            this.reuseCode = reuseCode;
        }

        /**
         * Reads in the order writeToParcel writes: int, string, int. Both sides must change
         * together or the fields come back shifted.
         */
        protected ShareHostContext(Parcel in) {
            reuseIndex = in.readInt();
            shareDataId = in.readString();
            reuseCode = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(reuseIndex);
            dest.writeString(shareDataId);
            dest.writeInt(reuseCode);
        }

        @Override
        public String toString() {
            // Gives, for example, "[3, abc, 12345]". Locale.ENGLISH keeps the digit format the
            // same on every device locale.
            return String.format(Locale.ENGLISH, "[%d, %s, %d]",
                    reuseIndex, shareDataId, reuseCode);
        }

        /**
         * Parcelable readers need this creator to rebuild the context from the bundle passed to
         * the detail page.
         */
        public static final Parcelable.Creator<ShareHostContext> CREATOR;

        static {
            CREATOR = new Creator<ShareHostContext>() {
                @Override
                public ShareHostContext createFromParcel(Parcel in) {
                    return new ShareHostContext(in);
                }

                @Override
                public ShareHostContext[] newArray(int size) {
                    return new ShareHostContext[size];
                }
            };
        }

    }
}
