/*
 * Renders one battle video card: a cover image, play button, loading animation, duration label and
 * mute toggle around a container that can hold a shared VideoPlayer. setDataModel binds the card's
 * settings. A play tap does not start playback here; it dispatches an event with a weak reference
 * to this view. Outside code then attaches a player and controller through addVideoPlayer, drives
 * the overlays with changeViewState, and detaches with removeVideoPlayer. Mute changes are applied
 * to every attached player, and with save they are also stored per video tag and broadcast.
 */
package com.tencent.nbf.robot.leaf.expand;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanmezo.android.lib.video.VideoPlayer;
import com.tencent.leaf.st.STLogInfo;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoadListener;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.log.NBFSTReport;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.robot.ava.battlevideo.BattleVideoController;
import com.tencent.nbf.robot.ava.battlevideo.model.VideoDetailInfo;

import java.lang.ref.WeakReference;

public class DyBattleVideoView extends FrameLayout {
    /**
     * The debounce window in milliseconds, used with postDelayed below.
     */
    private static final int TIME_PREVENT_PLAY = 1000;
    /**
     * The flag is static, so one tap blocks play taps on every DyBattleVideoView, not just this
     * one, until the window ends.
     */
    private static boolean sPreventClick = false; // 防止快速点击
    private ImageView battleThumb;
    private FrameLayout videoContainer;
    public ImageView muteIv;
    public ImageView playBtn;
    private View makingMask;
    private TextView makingText;
    private LottieAnimationView loadingView;
    public TextView durationTv;
    private STLogInfo mSTLogInfo;
    private VideoDetailInfo mReportExtraData;
    private DyBattleVideoDataModel dataModel;

    private Context mContext;

    /**
     * A tap dispatches message 103102, carrying a WeakReference so the receiver does not keep this
     * view alive. It then ignores taps for 1000 ms. For example, taps at 0 ms and 500 ms give one
     * dispatch, and a third at 1100 ms gives another.
     */
    private OnClickListener playClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!sPreventClick) {
                Message message = NBFEventDispatcher.getInstance().obtainMessage();
                message.what = 103102;
                message.obj = new WeakReference<>(DyBattleVideoView.this);
                NBFEventDispatcher.getInstance().dispatchMessage(message);

                sPreventClick = true;
                HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sPreventClick = false;
                    }
                }, TIME_PREVENT_PLAY);
            }
        }
    };

    public DyBattleVideoView(@NonNull Context context) {
        this(context, null);
    }

    public DyBattleVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout's views directly under this
        // FrameLayout.
        View view = LayoutInflater.from(getContext()).inflate(822411429, this);
        battleThumb = (ImageView) view.findViewById(823132902);
        battleThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        playBtn = (ImageView) view.findViewById(823132904);

        makingMask = view.findViewById(823132908);
        makingText = (TextView) view.findViewById(823132909);

        videoContainer = (FrameLayout) view.findViewById(823132903);
        loadingView = (LottieAnimationView) view.findViewById(823132905);
        // A repeat count of -1 makes the Lottie animation loop until it is paused, which
        // changeViewState does when loading ends.
        loadingView.setRepeatCount(-1);
        loadingView.setAnimation("circleLoadingWhite.json");

        durationTv = (TextView) view.findViewById(823132906);

        muteIv = (ImageView) view.findViewById(823132907);
        muteIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reporting happens only when log info has been set. The second report also needs
                // the extra video data, and it reads dataModel.
                if (mSTLogInfo != null) {
                    NBFSTInfo.reportAction(mSTLogInfo.sourceScene, mSTLogInfo.scene, "",
                            mSTLogInfo.slot, mSTLogInfo.subPosition, "", 200);

                    if (mReportExtraData != null) {
                        // 数据平台上报
                        NBFSTReport.reportAction(
                                mReportExtraData.getDesc(),
                                mReportExtraData.getAuthor(),
                                mSTLogInfo.subPosition,
                                dataModel.isMute ? "video_sound_on" : "video_sound_off",
                                null,
                                new String[]{mReportExtraData.getId(), mReportExtraData.getTitle(),
                                        mReportExtraData.getCover(), mReportExtraData.getUrl()});
                    }
                }
                // Toggles the current state and saves it, so the per-tag map and the mute
                // broadcast are updated.
                setMuteStatus(!dataModel.isMute, true);
            }
        });
    }

    public void setSTLogInfo(STLogInfo logInfo) {
        mSTLogInfo = logInfo;
    }

    public void setReportExtraData(VideoDetailInfo data) {
        mReportExtraData = data;
    }

    public STLogInfo getSTLogInfo() {
        return mSTLogInfo;
    }

    /**
     * A null argument is ignored and the previous model stays bound. Otherwise the placeholder is
     * shown at once and the cover loads asynchronously at 256 by 256.
     */
    public void setDataModel(DyBattleVideoDataModel data) {
        if (data == null) {
            return;
        }
        dataModel = data;
        battleThumb.setImageResource(822215219);
        final DyBattleVideoDataModel boundData = data;
        NBFImageLoader.load(data.thumbUrl, new NBFImageLoadListener() {
            @Override
            public void onImageReady(Drawable drawable) {
                // The view may be rebound before the image arrives. Comparing against the model
                // captured at bind time drops a late image meant for an earlier model. An error
                // leaves the placeholder in place.
                if (dataModel == boundData) {
                    battleThumb.setImageDrawable(drawable);
                }
            }

            @Override
            public void onImageErr(Exception e) {
            }
        }, 256, 256);

        if (data.showPlayIcon) {
            battleThumb.setOnClickListener(playClickListener); // 点击封面即播放
            playBtn.setOnClickListener(playClickListener);
            // While a player is attached or the loading animation is visible, the play button
            // stays hidden even though the card allows it.
            if (!isUiLoadingOrPlaying()) {
                playBtn.setVisibility(VISIBLE);
            } else {
                playBtn.setVisibility(GONE);
            }
        } else {
            // With no play icon, both views lose their listener and their clickable and focusable
            // states, so a reused view keeps no play action from an earlier binding.
            battleThumb.setOnClickListener(null);
            battleThumb.setClickable(false);
            battleThumb.setFocusable(false);

            playBtn.setOnClickListener(null);
            playBtn.setClickable(false);
            playBtn.setFocusable(false);
            playBtn.setVisibility(GONE);
        }

        // While a player is attached, the duration label's visibility is left to changeViewState.
        // Its text is still updated, so it is correct when it is shown again.
        if (!containsVideoPlayer()) {
            durationTv.setVisibility(TextUtils.isEmpty(data.videoDuration) ? GONE : VISIBLE);
        }
        durationTv.setText(data.videoDuration);
    }

    /**
     * VideoPlayer.setVoice takes "sound on", so it is passed the inverse of mute and applied to
     * every player child in the container. With save false, only this view and its players change.
     */
    public void setMuteStatus(boolean mute, boolean save) {
        dataModel.isMute = mute;
        muteIv.setImageResource(dataModel.isMute ? 822215157 : 822215158);

        for (int i = 0; i < videoContainer.getChildCount(); i++) {
            if (VideoPlayer.class.isInstance(videoContainer.getChildAt(i))) {
                VideoPlayer videoPlayer = (VideoPlayer) videoContainer.getChildAt(i);
                videoPlayer.setVoice(!dataModel.isMute);
            }
        }

        if (save) {
            // The state is remembered only when the card's view data has a video_tag. The event is
            // dispatched even when no tag exists.
            if (dataModel.viewDataMap.get("video_tag") != null) {
                DyBattleVideoMuteValue.sMuteMap.put(dataModel.viewDataMap.get("video_tag"), mute);
            }
            Message msg = NBFEventDispatcher.getInstance().obtainMessage();
            msg.what = NBFEventDispatcherEnum.UI_EVENT_VIDEO_MUTE_CHANGED;
            NBFEventDispatcher.getInstance().dispatchMessage(msg);
        }
    }

    public DyBattleVideoDataModel getDataModel() {
        return dataModel;
    }

    /**
     * These getters return false or null when no model is bound.
     */
    public boolean isAutoPlay() {
        return dataModel != null && dataModel.isAutoPlay;
    }

    public boolean isLoopPlay() {
        return dataModel != null && dataModel.isLoopPlay;
    }

    public String getVideoUrl() {
        return dataModel != null ? dataModel.videoUrl : null;
    }

    /**
     * Returns without attaching anything if no model or view data is bound.
     */
    public void addVideoPlayer(VideoPlayer videoPlayer, BattleVideoController videoController) {
        if (dataModel == null || dataModel.viewDataMap == null) {
            return;
        }
        // A view can have only one parent, and addView on a view that still has one throws. So the
        // player and controller are first taken off wherever they are shown now.
        if (videoPlayer.getParent() != null) {
            ((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
        }
        if (videoController.getParent() != null) {
            ((ViewGroup) videoController.getParent()).removeView(videoController);
        }

        ViewGroup targetContainer = videoContainer;
        // The voice is set from the bound model before the player is added, so playback starts
        // with this card's mute state.
        videoPlayer.setVoice(!dataModel.isMute);
        targetContainer.addView(videoPlayer);

        // The controller is added only when the model asks for it, filling the container above the
        // player. Its title and tag text are still set when it is not added.
        if (dataModel.showController) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            targetContainer.addView(videoController, params);
        }
        if (dataModel.viewDataMap.containsKey("title_text")) {
            videoController.setTitle(dataModel.viewDataMap.get("title_text"));
        }
        // The tag text is set even when the key is missing, and then the controller gets a null
        // value.
        videoController.setTagText(dataModel.viewDataMap.get("tag_text"));
    }

    public void removeVideoPlayer() {
        ViewGroup targetContainer = videoContainer;
        View childView;
        // Walking backwards keeps indices valid while removing. For children [player, controller],
        // index 1 goes first and then index 0, while a forward walk would skip the controller
        // after the player was removed.
        for (int i = targetContainer.getChildCount() - 1; i >= 0; i--) {
            childView = targetContainer.getChildAt(i);
            if (childView instanceof VideoPlayer || childView instanceof BattleVideoController) {
                targetContainer.removeView(childView);
            }
        }
    }

    /**
     * Returns the position of the first VideoPlayer found, or 0 when none is attached.
     */
    public long getPlayPosition() {
        for (int i = 0; i < videoContainer.getChildCount(); i++) {
            if (VideoPlayer.class.isInstance(videoContainer.getChildAt(i))) {
                VideoPlayer videoPlayer = (VideoPlayer) videoContainer.getChildAt(i);
                return videoPlayer.getCurrentPosition();
            }
        }
        return 0;
    }

    public boolean containsVideoPlayer() {
        boolean contains = false;
        for (int i = 0; i < videoContainer.getChildCount(); i++) {
            if (VideoPlayer.class.isInstance(videoContainer.getChildAt(i))) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Loading takes priority over playing. While loading, the spinner shows and the play button
     * and mute icon hide. While playing, the duration hides and the mute icon shows only if
     * showMuteIcon is set. When idle, the play button shows if allowed and the mute icon hides.
     */
    public void changeViewState(boolean isLoading, boolean isPlaying) {
        if (isLoading) {
            playBtn.setVisibility(GONE);
            loadingView.setVisibility(VISIBLE);
            loadingView.playAnimation();
            // In the loading and idle states, the duration label is shown only when the model's
            // duration text is not empty.
            durationTv.setVisibility(TextUtils.isEmpty(dataModel.videoDuration) ? GONE : VISIBLE);
            muteIv.setVisibility(GONE);
        } else if (isPlaying) {
            playBtn.setVisibility(GONE);
            loadingView.setVisibility(INVISIBLE);
            loadingView.pauseAnimation();
            durationTv.setVisibility(GONE);
            // If showMuteIcon is false, the playing state leaves the mute icon's visibility
            // unchanged.
            if (dataModel.showMuteIcon) {
                muteIv.setVisibility(VISIBLE);
                muteIv.setImageResource(dataModel.isMute ? 822215157 : 822215158);
            }
        } else {
            // The idle state never hides the play button; it only shows it when showPlayIcon is
            // set.
            if (dataModel.showPlayIcon) {
                playBtn.setVisibility(VISIBLE);
            }
            loadingView.setVisibility(INVISIBLE);
            loadingView.pauseAnimation();
            durationTv.setVisibility(TextUtils.isEmpty(dataModel.videoDuration) ? GONE : VISIBLE);
            muteIv.setVisibility(GONE);
        }
    }

    /**
     * Used at bind time to decide whether the play button may appear. An attached player or a
     * visible spinner counts as active.
     */
    private boolean isUiLoadingOrPlaying() {
        return containsVideoPlayer() || loadingView.getVisibility() == VISIBLE;
    }
}
