/*
 * Plays one video from the URL passed in the launching intent. A VideoPlayer is wired to a
 * VideoController that calls back here for close clicks and frame-size changes. Back leaves
 * full-screen before finishing, and the player is stopped and then released when the activity is
 * destroyed.
 */
package com.tencent.nbf.aimda.videoplay;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lanmezo.android.lib.video.VideoPlayer;
import com.tencent.nbf.basecore.BaseActivity;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.phone.trbt.R;

public class VideoPlayActivity extends BaseActivity implements VideoController.CloseClickListener,
        VideoController.FrameSizeListener {
    private static final String TAG = "VideoPlayActivity";
    private VideoPlayer mVideoPlayer;
    private VideoController mVideoController;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBFLog.i(TAG, "[rowan] onCreate ---------->");
        setContentView(R.layout.am);

        // The URL is read from the "video_url" extra and given to the player unchanged; a missing
        // extra passes null.
        String videoUrl = getIntent().getStringExtra("video_url");

        mVideoPlayer = findViewById(R.id.au);
        mVideoController = findViewById(R.id.at);
        // Both the player and the two listeners are attached to the controller before the data
        // source is set and playback starts.
        mVideoController.setMediaPlayer(mVideoPlayer);
        mVideoController.setFrameSizeChangeListener(this);
        mVideoController.setOnCloseClickListener(this);
        mVideoPlayer.setDataSource(videoUrl);

        mVideoPlayer.start(0,true);
    }

    @Override
    public void onBackPressed() {
        // In full-screen, Back only leaves full-screen mode, and a second press finishes the
        // activity.
        if (mVideoController.isFullScreen()) {
            mVideoController.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onFrameSizeChange(int width, int height) {
        mVideoPlayer.setFrameSize(width, height);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If stop throws, the exception is only logged, so release below still runs.
        try {
            mVideoPlayer.stop(false);
        } catch (Exception ex) {
            NBFLog.w(TAG, "[rowan] stop video player ex: " + ex.getMessage());
        }
        mVideoPlayer.release();
    }

    @Override
    public void onCloseClick() {
        finish();
    }
}
