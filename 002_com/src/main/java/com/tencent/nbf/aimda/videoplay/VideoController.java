package com.tencent.nbf.aimda.videoplay;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmezo.android.lib.video.VideoPlayer;

import kotlin.Unit;

/**
 * Controls over a VideoPlayer: play/pause, close, more and full screen. Player events go on to the
 * listeners; the video's size goes to the FrameSizeListener.
 */
public class VideoController extends FrameLayout {

    public interface CloseClickListener {
        void onCloseClick();
    }

    public interface FrameSizeListener {
        void onFrameSizeChange(int width, int height);
    }

    public interface MoreClickListener {
        void onMoreClick();
    }

    public interface VideoPlayListener {
        void onError(int what, int extra);

        void onStart2(boolean manual);

        void onPause2(boolean manual);

        void onCompletion();
    }

    private VideoPlayer player;
    private CloseClickListener closeListener;
    private FrameSizeListener frameSizeListener;
    private MoreClickListener moreListener;
    private VideoPlayListener playListener;
    private boolean fullScreen = false;
    private final TextView playPause;
    private final TextView more;

    public VideoController(Context context) {
        this(context, null);
    }

    public VideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView close = addButton("×", Gravity.TOP | Gravity.START);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onCloseClick();
                }
            }
        });
        more = addButton("…", Gravity.TOP | Gravity.END);
        more.setVisibility(GONE);
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreListener != null) {
                    moreListener.onMoreClick();
                }
            }
        });
        playPause = addButton("▶", Gravity.BOTTOM | Gravity.START);
        playPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) {
                    return;
                }
                if (player.isPlaying()) {
                    player.pause(true);
                } else {
                    player.start(player.getCurrentPosition(), true);
                }
            }
        });
        TextView full = addButton("⛶", Gravity.BOTTOM | Gravity.END);
        full.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOrientation();
            }
        });
    }

    private TextView addButton(String text, int gravity) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setPadding(24, 24, 24, 24);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return button;
    }

    public void setMediaPlayer(VideoPlayer player) {
        this.player = player;
        player.onStart(byUser -> {
            playPause.setText("❚❚");
            if (playListener != null) {
                playListener.onStart2(byUser);
            }
            return Unit.INSTANCE;
        });
        player.onPause(byUser -> {
            playPause.setText("▶");
            if (playListener != null) {
                playListener.onPause2(byUser);
            }
            return Unit.INSTANCE;
        });
        player.onCompletion(() -> {
            playPause.setText("▶");
            if (playListener != null) {
                playListener.onCompletion();
            }
            return Unit.INSTANCE;
        });
        player.onError((what, extra) -> {
            if (playListener != null) {
                playListener.onError(what, extra);
            }
            return Unit.INSTANCE;
        });
        player.onVideoSizeChanged((mp, width, height) -> {
            if (frameSizeListener != null) {
                frameSizeListener.onFrameSizeChange(width, height);
            }
            return Unit.INSTANCE;
        });
    }

    public void setFrameSizeChangeListener(FrameSizeListener listener) {
        this.frameSizeListener = listener;
    }

    public void setOnVideoPlayListener(VideoPlayListener listener) {
        this.playListener = listener;
    }

    public void setOnCloseClickListener(CloseClickListener listener) {
        this.closeListener = listener;
    }

    public void setOnMoreClickListener(MoreClickListener listener) {
        this.moreListener = listener;
    }

    public void setMoreFunctionEnable(boolean enable) {
        more.setVisibility(enable ? VISIBLE : GONE);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Switches between windowed (portrait) and full screen (landscape). */
    public void toggleOrientation() {
        fullScreen = !fullScreen;
        Activity activity = findActivity();
        if (activity != null) {
            activity.setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void exitFullScreen() {
        if (fullScreen) {
            toggleOrientation();
        }
    }

    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
