/*
 * A black container that takes over a VideoPlayer and its BattleVideoController for full-screen
 * playback. bindPlayer must be called first, because both enter and exit use those fields without
 * null checks. enterFullScreen moves both views in from their current parents, and exitFullScreen
 * removes them and hides the container, leaving them detached.
 */
package com.tencent.nbf.robot.ava.battlevideo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanmezo.android.lib.video.VideoPlayer;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.ViewUtils;

/**
 +----------------------------------------------------------------------
 * Description: 全屏播放视频容器
 +----------------------------------------------------------------------
 *
 */
public class FullScreenContainer extends RelativeLayout {

    private VideoPlayer player;

    private BattleVideoController controller;

    public FullScreenContainer(Context context) {
        this(context, null);
    }

    public FullScreenContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullScreenContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackground(new ColorDrawable(Color.BLACK));
    }

    public void bindPlayer(VideoPlayer player, BattleVideoController controller) {
        this.player = player;
        this.controller = controller;
    }

    /**
     * A View may have only one parent, so both views are removed from their current parents before
     * being added here. The player goes in at index 0 so the controller draws above it, centered
     * at the given frame size.
     */
    public void enterFullScreen(long pos, int frameWidth, int frameHeight) {
        NBFLog.i("FullScreenContainer", "[zany] enter full screen.");
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(frameWidth, frameHeight);
        params.addRule(CENTER_IN_PARENT);
        if (player.getParent() != null) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        if (controller.getParent() != null) {
            ((ViewGroup) controller.getParent()).removeView(controller);
        }
        addView(player, 0, params);
        addView(controller);
        controller.setMediaPlayer(player);
        controller.setTopBarVisible(true);
        controller.setCloseButtonVisible(true);
        controller.setOrientationParams(true);
        // Widths of 10 or less are treated as unknown and replaced by screen height by screen
        // width, a landscape frame; for example, a width of 0 on a 1080x1920 portrait screen gives
        // 1920x1080.
        if (frameWidth > 10) {
            player.setFrameSize(frameWidth, frameHeight);
        } else {
            player.setFrameSize(ViewUtils.getScreenHeight(), ViewUtils.getScreenWidth());
        }
        controller.showController(1);
        setVisibility(VISIBLE);
    }

    /**
     * Restores the controller's non-full-screen settings in the reverse order of entry, then
     * removes both views and hides the container.
     */
    public void exitFullScreen() {
        NBFLog.i("FullScreenContainer", "[zany] exit full screen.");
        controller.setTopBarVisible(false);
        controller.setOrientationParams(false);
        controller.setCloseButtonVisible(false);
        removeView(player);
        removeView(controller);
        controller.showController(1);
        setVisibility(GONE);
    }

    /**
     * Checks the actual children rather than the bound field, so it is false after exitFullScreen
     * even though getVideoPlayer still returns the player.
     */
    public boolean containsVideoPlayer() {
        boolean result = false;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof VideoPlayer) {
                result = true;
                break;
            }
        }
        return result;
    }

    public VideoPlayer getVideoPlayer() {
        return player;
    }

}
