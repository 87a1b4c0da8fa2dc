package com.tencent.nbf.robot.ava.views;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that takes no audio focus itself; VideoPlayUtils requests and abandons focus.
 */
public class MutedVideoView extends VideoView {

    public MutedVideoView(Context context) {
        this(context, null);
    }

    public MutedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        }
    }
}
