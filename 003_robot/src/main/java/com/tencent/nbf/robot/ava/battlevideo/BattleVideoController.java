/*
 * Overlays video controls (play/pause button, seek bar, elapsed and total time, title, tag,
 * loading animation and error view) on a VideoPlayer and relays the player's events to registered
 * PlaybackListeners. setMediaPlayer registers one callback per player event; these move playState
 * between preparing (0), playing (1) and error (2), and updateViewsForState maps each state to
 * what is shown. showController makes the inflated layout visible, starts progressRunnable, which
 * refreshes the progress near each whole second, and schedules hideRunnable to fade the layout
 * out. A seek-bar drag pauses both the refresh and the auto-hide, then seeks on release if the
 * network is active. setMediaPlayer must be called before anything that reads mediaPlayer, such as
 * showController, togglePlayback or the key handling.
 */
package com.tencent.nbf.robot.ava.battlevideo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanmezo.android.lib.video.VideoPlayer;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.basecore.utils.NBFToast;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class BattleVideoController extends FrameLayout {

  /**
   * Auto-hide delay in milliseconds used by taps, key events and the end of a seek drag.
   */
  private static final int TIME_OUT = 3000;

  private final Context context;
  private VideoPlayer mediaPlayer;
  /**
   * Notified in registration order from every player callback; duplicates are not filtered, so a
   * listener added twice gets each event twice.
   */
  private List<PlaybackListener> playbackListeners = new ArrayList<>();
  /**
   * True from the moment showController makes the layout visible until hideController starts its
   * fade; progressRunnable reschedules itself only while this is true.
   */
  private boolean controllerShowing;

  /**
   * Holds this view only until createControllerView replaces it with the inflated layout; fading
   * and visibility changes act on that inflated child.
   */
  private ViewGroup controllerView;

  private ImageButton playPauseButton;
  private TextView titleView;

  private ProgressBar progressBar;

  private TextView durationView;
  private TextView positionView;
  private TextView tagView;

  /**
   * Kept so a title given before titleView exists can still be applied.
   */
  private String title;
  /**
   * True while the user holds the seek bar; updateProgress then leaves the bar and time labels
   * alone so the thumb is not pulled back.
   */
  private boolean dragging;

  /**
   * True during the 500 ms fade; while set, showController does not re-show the layout and
   * hideController does not start a second fade.
   */
  private boolean hideAnimating;

  /**
   * Shared by every formatTime call; the builder is emptied each time so results do not pile up.
   */
  StringBuilder formatBuilder;
  Formatter formatter;
  private FrameSizeListener frameSizeListener;
  private View closeButton;
  private View topBar;
  private View bottomBar;

  private LottieAnimationView loadingAnimation;

  /**
   * 播放错误
   */
  private View errorView;
  private View replayButton;

  private ImageButton fullScreenButton;
  private CloseClickListener closeListener;
  private MoreClickListener moreClickListener;
  /**
   * Taken from the flag passed to the pause and stop callbacks and cleared again on start.
   */
  private boolean pausedByUser;
  /**
   * Last non-zero position reported by the player; it is the resume point for retry and for
   * togglePlayback when the player reports no position.
   */
  private long lastPosition;

  /**
   * Captured once at construction; toggleFullScreen swaps width and height to report the landscape
   * frame size.
   */
  private int screenWidth;
  private int screenHeight;

  private boolean topBarVisible;
  private View moreView;
  private FullScreenListener fullScreenListener;
  /**
   * Stays true for one second after a seek; fullscreen button clicks are ignored during that time.
   */
  private boolean justSeeked;
  private boolean fullScreen = false;

  /**
   * 播放状态，0准备中，1播放中，2播放失败
   */
  private int playState = 0;

  public BattleVideoController(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Placeholder until createControllerView assigns the inflated layout.
    controllerView = this;
    this.context = context;
    screenWidth = ViewUtils.getScreenWidth();
    screenHeight = ViewUtils.getScreenHeight();
    FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    // Clears any children so the inflated layout is the only child, filling this view.
    removeAllViews();
    addView(createControllerView(), params);
  }

  public BattleVideoController(Context context) {
    this(context, null);
  }

  /**
   * 设置顶部控件是否可见
   */
  public void setTopBarVisible(boolean visible) {
    topBarVisible = visible;
    if (topBar != null) {
      topBar.setVisibility(visible ? VISIBLE : GONE);
    }
  }

  /**
   * 关闭按钮
   *
   * @param visible 是否显示
   */
  public void setCloseButtonVisible(boolean visible) {
    closeButton.setVisibility(visible ? VISIBLE : GONE);
  }

  /**
   * 设置播放的视频标题
   */
  public void setTitle(String title) {
    this.title = title;
    if (titleView != null) {
      titleView.setText(title);
    }
  }

  /**
   * 设置标签, 设置空字符串则标签不可见
   *
   * @param tag 需要显示的标签
   */
  public void setTagText(String tag) {
    if (tagView != null) {
      tagView.setText(tag);
      // Null or empty hides the tag; any other text shows it.
      tagView.setVisibility(TextUtils.isEmpty(tag) ? GONE : VISIBLE);
    }
  }

  /**
   * 设置视频区域大小变化监听
   *
   * @param listener 监听器
   */
  public void setFrameSizeChangeListener(FrameSizeListener listener) {
    frameSizeListener = listener;
  }

  /**
   * 添加播放状态监听器
   *
   * @param listener 监听器
   */
  public void addPlaybackListener(PlaybackListener listener) {
    // The listener must not be null, because every dispatch loop calls it directly.
    playbackListeners.add(listener);
  }

  /**
   * 移除播放状态监听器
   *
   * @param listener 监听器
   */
  public void removePlaybackListener(PlaybackListener listener) {
    // Must not run from inside a PlaybackListener callback: the dispatch loops iterate this list
    // with for-each, and changing an ArrayList during that iteration throws
    // ConcurrentModificationException.
    playbackListeners.remove(listener);
  }

  public void setFullScreenListener(FullScreenListener listener) {
    fullScreenListener = listener;
  }

  public void setOnCloseClickListener(CloseClickListener listener) {
    closeListener = listener;
  }

  public void setOnMoreClickListener(MoreClickListener listener) {
    moreClickListener = listener;
  }

  public VideoPlayer getMediaPlayer() {
    return mediaPlayer;
  }

  /**
   * 设置播放器
   *
   * @param player 播放器
   */
  public void setMediaPlayer(VideoPlayer player) {
    mediaPlayer = player;
    mediaPlayer.onStart(new Function1<Boolean, Unit>() {
      @Override
      public Unit invoke(Boolean bool) {
        NBFLog.i("BattleVideoController", "[zany] onStart, by user: " + bool);
        // A start switches to the playing view; showController(100) shows the controls and queues
        // their hide 100 ms later, unless the duration is still unknown, in which case nothing is
        // shown.
        playState = 1;
        updateViewsForState();
        refreshPlayIcon();
        showController(100);
        for (PlaybackListener listener : playbackListeners) {
          listener.onStart3(bool);
        }
        // Cleared only after the listeners have seen the start.
        pausedByUser = false;
        return null;
      }
    });
    mediaPlayer.onPause(new Function1<Boolean, Unit>() {
      @Override
      public Unit invoke(Boolean bool) {
        NBFLog.i("BattleVideoController", "[zany] onPause, by user: " + bool);
        refreshPlayIcon();
        pausedByUser = bool;
        for (PlaybackListener listener : playbackListeners) {
          listener.onPause3(bool);
        }
        return null;
      }
    });
    mediaPlayer.onStop(new Function1<Boolean, Unit>() {
      @Override
      public Unit invoke(Boolean bool) {
        NBFLog.i("BattleVideoController", "[zany] onStop, by user: " + bool);
        refreshPlayIcon();
        for (PlaybackListener listener : playbackListeners) {
          listener.onStop2(bool);
        }
        pausedByUser = bool;
        return null;
      }
    });
    mediaPlayer.onProgressUpdate(new Function2<Long, Long, Unit>() {
      @Override
      public Unit invoke(Long position, Long duration) {
        // The first progress report after preparing or an error switches to the playing view even
        // if no start callback came first.
        if (playState != 1) {
          playState = 1;
          updateViewsForState();
        }
        // A report of 0 does not overwrite the last real position, so a retry after a reset still
        // resumes from where playback was.
        if (position != 0) {
          lastPosition = position;
        }
        for (PlaybackListener listener : playbackListeners) {
          listener.onProgressUpdate(position, duration);
        }
        return null;
      }
    });
    mediaPlayer.onError(new Function2<Integer, Integer, Unit>() {
      @Override
      public Unit invoke(Integer what, Integer extra) {
        playState = 2;
        // The error view sits inside the faded layout, so the pending auto-hide is cancelled to
        // keep it on screen.
        removeCallbacks(hideRunnable);
        updateViewsForState();
        for (PlaybackListener listener : playbackListeners) {
          listener.onError(what, extra);
        }
        NBFLog.w("BattleVideoController", "[zany] onError, what: " + what + ", extra: " + extra
            + ", current pos: " + lastPosition);
        // The player is reset after the listeners and the log have used the error; lastPosition is
        // kept for the retry button.
        mediaPlayer.reset();
        return null;
      }
    });
    mediaPlayer.onCompletion(new Function0<Unit>() {
      @Override
      public Unit invoke() {
        NBFLog.i("BattleVideoController", "[zany] onCompletion==========>");
        for (PlaybackListener listener : playbackListeners) {
          listener.onCompletion();
        }
        return null;
      }
    });

    mediaPlayer.onInfo(new Function2<Integer, Integer, Unit>() {
      @Override
      public Unit invoke(Integer what, Integer extra) {
        NBFLog.i("BattleVideoController", "[zany] onInfo, what: " + what + ", extra: " + extra);
        return null;
      }
    });
    mediaPlayer.onPrepared(new Function0<Unit>() {
      @Override
      public Unit invoke() {
        for (PlaybackListener listener : playbackListeners) {
          listener.onPrepared();
        }
        return null;
      }
    });

    // A player whose duration is already known counts as playing; otherwise the loading animation
    // is shown.
    playState = mediaPlayer.getDuration() > 0 ? 1 : 0;
    updateViewsForState();
    refreshPlayIcon();
  }

  /**
   * 全屏播放按钮
   *
   * @param visible 是否可见
   */
  public void setFullScreenVisible(boolean visible) {
    fullScreenButton.setVisibility(visible ? VISIBLE : GONE);
  }

  public long getPlayPosition() {
    return lastPosition;
  }

  protected View createControllerView() {
    LayoutInflater inflate = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated without a parent, so the layout's root params are ignored; the constructor adds it
    // with MATCH_PARENT params instead.
    controllerView = (ViewGroup) inflate.inflate(R.layout.nbf_robot_video_controller, null);
    bindViews(controllerView);
    controllerView.setClickable(true);
    // Taps act only in the playing state: they hide visible controls, or show them and restart the
    // hide timer.
    controllerView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (playState == 1) {
          if (isControllerShowing()) {
            hideController();
          } else {
            resetHideTimer();
          }
        }
      }
    });
    return controllerView;
  }

  private void bindViews(View root) {
    bottomBar = root.findViewById(R.id.controller_bottom_bar);
    playPauseButton = root.findViewById(R.id.play_pause);
    // Gives the play button focus so key events reach dispatchKeyEvent.
    playPauseButton.requestFocus();
    playPauseButton.setOnClickListener(playPauseClickListener);
    closeButton = root.findViewById(R.id.iv_close);
    closeButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (closeListener != null) {
          closeListener.onCloseClick();
        }
      }
    });

    moreView = root.findViewById(R.id.iv_more);
    moreView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (moreClickListener != null) {
          moreClickListener.onMoreClick();
        }
      }
    });
    titleView = root.findViewById(R.id.tv_title);
    // title is still null when this runs from the constructor, so the text is normally set later
    // by setTitle.
    if (!TextUtils.isEmpty(title)) {
      titleView.setText(title);
    }

    topBar = root.findViewById(R.id.top_bar);
    topBar.setVisibility(topBarVisible ? VISIBLE : GONE);

    progressBar = root.findViewById(R.id.play_progress);
    loadingAnimation = root.findViewById(R.id.iv_loading);
    if (progressBar != null) {
      if (progressBar instanceof SeekBar) {
        SeekBar seeker = (SeekBar) progressBar;
        seeker.setOnSeekBarChangeListener(seekListener);
      }
      // Progress uses a 0 to 1000 scale, the same scale updateProgress and the seek listener
      // compute with.
      progressBar.setMax(1000);
    }
    RelativeLayout root2 = root.findViewById(R.id.video_progress_bar_container);
    // Widens the seek bar's touch area: a touch above or below the bar's band is copied with its y
    // moved to the bar's vertical centre and handed to the bar. For a bar with top 20 and bottom
    // 40, a touch at y 5 is re-sent at y 30. Touches inside the band return false and reach the
    // bar normally.
    root2.setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        Rect rc = new Rect();
        progressBar.getHitRect(rc);
        boolean toSeek = motionEvent.getY() <= rc.top || motionEvent.getY() >= rc.bottom;
        if (toSeek) {
          MotionEvent event = MotionEvent.obtain(motionEvent.getDownTime(),
              motionEvent.getEventTime(), motionEvent.getAction(), motionEvent.getX(),
              rc.top + rc.height() / 2, motionEvent.getMetaState());
          toSeek = progressBar.onTouchEvent(event);
          // The copied event comes from obtain and is recycled once the bar has handled it.
          event.recycle();
        }
        return toSeek;
      }
    });
    durationView = root.findViewById(R.id.video_length);
    positionView = root.findViewById(R.id.video_time);
    formatBuilder = new StringBuilder();
    formatter = new Formatter(formatBuilder, Locale.getDefault());
    fullScreenButton = root.findViewById(R.id.iv_fullscreen);
    fullScreenButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (!justSeeked) {
          // A registered FullScreenListener replaces the built-in orientation toggle.
          if (fullScreenListener != null) {
            fullScreenListener.onFullScreenClick();
          } else {
            toggleFullScreen();
          }
        }
      }
    });
    tagView = root.findViewById(R.id.tv_tag);
    errorView = root.findViewById(R.id.view_error);
    replayButton = root.findViewById(R.id.retry_button);
    replayButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Retry resumes from lastPosition and returns to the preparing view until a start or
        // progress callback switches to playing.
        mediaPlayer.start(lastPosition, true);
        playState = 0;
        updateViewsForState();
      }
    });
    updateViewsForState();
  }

  public void toggleFullScreen() {
    // Does nothing unless the view's context is an Activity.
    if (getContext() instanceof Activity) {
      Activity activity = (Activity) getContext();
      activity.setRequestedOrientation(
          fullScreen ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
              ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      fullScreen = !fullScreen;
      if (frameSizeListener != null) {
        // For a 1080 × 1920 portrait screen, entering fullscreen reports 1920 × 1080, and leaving
        // it reports 1080 × 1920 again.
        int videoWidth = fullScreen ? screenHeight : screenWidth;
        int videoHeight = fullScreen ? screenWidth : screenHeight;
        frameSizeListener.onFrameSizeChanged(videoWidth, videoHeight);
      }
      fullScreenButton
          .setImageResource(fullScreen ? R.mipmap.icon_fullscreen : R.mipmap.icon_smallscreen_white);
      setOrientationParams(fullScreen);
    }
  }

  public void setOrientationParams(boolean fullScreen) {
    // A 10 dp margin and 12 sp text in fullscreen, no margin and 10 sp text otherwise.
    int margin = ViewUtils.dp2px(getContext(), fullScreen ? 10f : 0f);
    MarginLayoutParams marginPosition = (MarginLayoutParams) positionView.getLayoutParams();
    marginPosition.setMarginEnd(margin);
    // Searching from this view also finds views inside the inflated child layout.
    LinearLayout timeLayout = findViewById(R.id.video_time_container);
    MarginLayoutParams marginTime = (MarginLayoutParams) timeLayout.getLayoutParams();
    marginTime.setMarginStart(margin);
    positionView.setTextSize(fullScreen ? 12 : 10);
    durationView.setTextSize(fullScreen ? 12 : 10);
    fullScreenButton
        .setImageResource(fullScreen ? R.mipmap.icon_fullscreen : R.mipmap.icon_smallscreen_white);
  }

  public View getMoreView() {
    return moreView;
  }

  /**
   * 重置自动隐藏时间
   */
  public void resetHideTimer() {
    refreshPlayIcon();
    showController(TIME_OUT);
  }

  public void showController(int timeout) {
    // Does nothing while the duration is unknown, so controls cannot appear during preparation.
    if (mediaPlayer.getDuration() > 0) {
      // If the layout is already shown or fading, only the refresh and the hide timer are
      // restarted.
      if (!controllerShowing && !hideAnimating) {
        updateProgress();
        if (playPauseButton != null) {
          playPauseButton.requestFocus();
        }

        controllerView.setVisibility(VISIBLE);
        controllerShowing = true;
      }

      post(progressRunnable);
      // A timeout of 0 keeps any hide already queued and schedules no new one.
      if (timeout != 0) {
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, timeout);
      }
    }
  }

  /**
   * 是否展示控制条
   *
   * @return 是否展示
   */
  public boolean isControllerShowing() {
    return controllerShowing;
  }

  public void hideController() {
    // 如果没有在动画的过程中
    if (controllerShowing && !hideAnimating) {
      try {
        removeCallbacks(progressRunnable);
      } catch (IllegalArgumentException e) {
        NBFLog.w("MediaController", "already removed");
      }
      refreshPlayIcon();
      ObjectAnimator hider = ObjectAnimator.ofFloat(controllerView, ALPHA, 1.f, 0.f);
      hider.setDuration(500);
      hider.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
          super.onAnimationStart(animation);
          hideAnimating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          // Hidden with INVISIBLE and alpha restored to 1, so the next show starts fully opaque.
          controllerView.setVisibility(INVISIBLE);
          controllerView.setAlpha(1.f);
          hideAnimating = false;
        }
      });
      hider.start();
      controllerShowing = false;
    }
  }

  public void updateViewsForState() {
    // Only states 0, 1 and 2 are handled; any other value leaves the views unchanged.
    switch (playState) {
      case 0:
        // 准备状态
        errorView.setVisibility(View.INVISIBLE);
        playPauseButton.setVisibility(View.INVISIBLE);
        bottomBar.setVisibility(View.INVISIBLE);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.playAnimation();
        break;
      case 1:
        // 播放状态
        errorView.setVisibility(View.INVISIBLE);
        playPauseButton.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        loadingAnimation.setVisibility(View.INVISIBLE);
        loadingAnimation.pauseAnimation();
        break;
      case 2:
        // 错误状态
        playPauseButton.setVisibility(View.INVISIBLE);
        bottomBar.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.VISIBLE);
        loadingAnimation.setVisibility(View.INVISIBLE);
        loadingAnimation.pauseAnimation();
        break;
    }
  }

  private String formatTime(long timeMs) {
    // For example, 3725000 ms gives 3725 s, shown as 1:02:05, and 65000 ms is shown as 1:05.
    int totalSeconds = (int) (timeMs / 1000);

    int seconds = totalSeconds % 60;
    int minutes = (totalSeconds / 60) % 60;
    int hours = totalSeconds / 3600;

    // The formatter appends to formatBuilder, so it is emptied before each format.
    formatBuilder.setLength(0);
    return hours > 0 ?
        formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() :
        formatter.format("%d:%02d", minutes, seconds).toString();
  }

  private int updateProgress() {
    int position = 0;
    if (!(mediaPlayer == null || dragging)) {
      long pos = mediaPlayer.getCurrentPosition();
      long duration = mediaPlayer.getDuration();
      NBFLog.i("BattleVideoController", "[zany] setProgress, pos: " + pos
          + ", duration: " + duration);
      if (progressBar != null) {
        if (duration > 0) {
          // use long to avoid overflow
          long pos1 = 1000L * pos / duration;
          progressBar.setProgress((int) pos1);
        }
        int percent = mediaPlayer.getBufferPercentage();
        // The buffer percentage is scaled to the bar's 0 to 1000 range: 45 percent becomes 450.
        progressBar.setSecondaryProgress(percent * 10);
      }

      if (durationView != null) {
        durationView.setText(formatTime(duration));
      }
      if (positionView != null) {
        positionView.setText(formatTime(pos));
      }
      // Returns the position in ms cut to int, or 0 when no player is set or a drag is in
      // progress.
      position = (int) pos;
    } else {
      NBFLog.i("BattleVideoController", "[zany] setProgress mPlayer: " + mediaPlayer
          + ", mDragging: " + dragging);
    }
    return position;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_UP:
        resetHideTimer();
        break;
      case MotionEvent.ACTION_CANCEL:
        hideController();
        break;
      default:
        break;
    }
    return true;
  }

  @Override
  public boolean onTrackballEvent(MotionEvent ev) {
    // Shows the controls but returns false, so the trackball event is not consumed.
    showController(TIME_OUT);
    return false;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // True only for the first key-down, not for repeats or key-up, so a held key toggles once.
    boolean uniqueDown = false;
    int keyCode = event.getKeyCode();
    if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
      uniqueDown = true;
    }
    switch (keyCode) {
      case KeyEvent.KEYCODE_HEADSETHOOK:
      case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
      case KeyEvent.KEYCODE_SPACE:
        if (uniqueDown) {
          togglePlayback();
          showController(TIME_OUT);
          if (playPauseButton != null) {
            playPauseButton.requestFocus();
          }
        }
        // Returned for down and up alike, so the key does not travel further.
        return true;
      case KeyEvent.KEYCODE_MEDIA_PLAY:
        if (uniqueDown && !mediaPlayer.isPlaying()) {
          // Resumes from the player's current position and refreshes the icon at once.
          mediaPlayer.start(mediaPlayer.getCurrentPosition(), true);
          refreshPlayIcon();
          showController(TIME_OUT);
        }
        return true;
      case KeyEvent.KEYCODE_MEDIA_PAUSE:
      case KeyEvent.KEYCODE_MEDIA_STOP:
        if (uniqueDown && mediaPlayer.isPlaying()) {
          mediaPlayer.pause(false);
          refreshPlayIcon();
          showController(TIME_OUT);
        }
        return true;
      case KeyEvent.KEYCODE_VOLUME_DOWN:
      case KeyEvent.KEYCODE_VOLUME_UP:
      case KeyEvent.KEYCODE_VOLUME_MUTE:
      case KeyEvent.KEYCODE_CAMERA:
        // don't show the controls for volume adjustment
        return super.dispatchKeyEvent(event);
      case KeyEvent.KEYCODE_BACK:
      case KeyEvent.KEYCODE_MENU:
        // Back and menu only hide the controls, and returning true keeps them from the Activity.
        if (uniqueDown) {
          hideController();
        }
        return true;
      default:
        // Any other key shows the controls and is still passed on.
        showController(TIME_OUT);
        return super.dispatchKeyEvent(event);
    }
  }

  public void updatePlayPauseIcon(boolean playing) {
    if (playing) {
      playPauseButton.setImageResource(R.mipmap.icon_button_pause);
    } else {
      playPauseButton.setImageResource(R.mipmap.icon_button_play);
    }
  }

  private void refreshPlayIcon() {
    if (controllerView != null && playPauseButton != null) {
      // The icon follows the player's isPlaying rather than playState.
      updatePlayPauseIcon(mediaPlayer.isPlaying());
    }
  }

  private void togglePlayback() {
    // At the end of the video, play restarts from 0.
    if (isCompleted()) {
      mediaPlayer.start(0L, true);
    } else if (mediaPlayer.isPlaying()) {
      mediaPlayer.pause(true);
    } else {
      long pos = mediaPlayer.getCurrentPosition();
      // A position of 0 or less, for example after a reset on error, falls back to lastPosition.
      if (pos <= 0) {
        pos = lastPosition;
      }
      mediaPlayer.start(pos, true);
    }
    refreshPlayIcon();
  }

  private boolean isCompleted() {
    // False while the duration is still unknown.
    return mediaPlayer.getDuration() > 0 && mediaPlayer.getCurrentPosition() >= mediaPlayer
        .getDuration();
  }

  @Override
  public void setEnabled(boolean enabled) {
    // FrameLayout does not pass setEnabled to its children, so the button and the bar are switched
    // here too.
    if (playPauseButton != null) {
      playPauseButton.setEnabled(enabled);
    }
    if (progressBar != null) {
      progressBar.setEnabled(enabled);
    }
    super.setEnabled(enabled);
  }

  /**
   * Receives the frame size computed in toggleFullScreen.
   */
  public interface FrameSizeListener {

    void onFrameSizeChanged(int videoWidth, int videoHeight);
  }

  public interface CloseClickListener {

    void onCloseClick();
  }

  public interface MoreClickListener {

    void onMoreClick();
  }

  /**
   * When set, fullscreen clicks go here and the controller does not rotate the Activity.
   */
  public interface FullScreenListener {

    void onFullScreenClick();
  }

  /**
   * 播放状态监听
   */
  public interface PlaybackListener {

    /**
     * Each method mirrors one player callback registered in setMediaPlayer and receives that
     * callback's arguments unchanged.
     */
    void onStart3(boolean calledByUser);

    void onPause3(boolean calledByUser);

    void onStop2(boolean error);

    void onCompletion();

    void onPrepared();

    void onProgressUpdate(Long position, Long duration);

    void onError(int what, int extra);
  }

  /**
   * Queued by showController and cancelled by showController or the error callback.
   */
  private final Runnable hideRunnable = new Runnable() {
    @Override
    public void run() {
      hideController();
    }
  };

  private final Runnable progressRunnable = new Runnable() {
    public void run() {
      int pos = updateProgress();
      boolean isPlaying = mediaPlayer.isPlaying();
      NBFLog.i("BattleVideoController", "[zany] update progress pos: " + pos + ", dragging: "
          + dragging + ", showing: " + controllerShowing + ", playing:"
          + isPlaying);
      // The loop ends once a drag starts or the controls are hidden; showController and the end of
      // a drag start it again.
      if (!dragging && controllerShowing) {
        // Lines up the next refresh with the next whole second: at 12340 ms the delay is 660 ms.
        long delayMs = (1000 - (pos % 1000));
        postDelayed(progressRunnable, delayMs);
      }
    }
  };

  private final OnClickListener playPauseClickListener = new OnClickListener() {
    public void onClick(View v) {
      togglePlayback();
      showController(TIME_OUT);
    }
  };

  private final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
    // Per-drag state, reset at the start of every drag.
    private boolean wasCompleted;
    private long seekPosition;
    private int startProgress;

    public void onStartTrackingTouch(SeekBar bar) {
      NBFLog.i("BattleVideoController", "[zany] onStartTrackingTouch.....");
      // 停止Controller自动隐藏
      showController(3600000);
      dragging = true;
      // Saved so the thumb can jump back if the network is gone on release.
      startProgress = bar.getProgress();
      // 停止progress的定时刷新
      removeCallbacks(progressRunnable);
      wasCompleted = isCompleted();
      // -1 means the user made no move that counts, so release then does not seek.
      seekPosition = -1L;
    }

    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
      // Moves made while offline are not recorded.
      if (fromuser && NetworkUtils.isNetworkActive()) {
        // For example, duration 200000 ms and progress 250 give 50000 ms.
        long newPosition = (mediaPlayer.getDuration() * progress) / 1000L;
        seekPosition = newPosition;
      }
    }

    public void onStopTrackingTouch(SeekBar bar) {
      dragging = false;
      if (!NetworkUtils.isNetworkActive()) {
        // On API 24 and above the thumb moves back with animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          bar.setProgress(startProgress, true);
        } else {
          bar.setProgress(startProgress);
        }
        NBFToast.showToast(context, R.string.no_available_network);
        showController(TIME_OUT);
      } else {
        // Only a recorded move seeks; a target of 0 is sent as 1 ms.
        if (seekPosition >= 0) {
          if (seekPosition == 0) {
            seekPosition = 1;
          }
          mediaPlayer.seekTo((int) seekPosition);
          justSeeked = true;
          // justSeeked is cleared one second later on the main thread, which blocks fullscreen
          // clicks until then.
          HandlerUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
              justSeeked = false;
            }
          }, 1000);
          if (positionView != null) {
            // Shows the target time straight away instead of waiting for the player's position.
            positionView.setText(formatTime((int) seekPosition));
          }
        }
        NBFLog.i("BattleVideoController", "[zany] onStopTrackingTouch......isPlaying: "
            + mediaPlayer.isPlaying());
        updateProgress();
        showController(TIME_OUT);
        post(progressRunnable);
        // wasCompleted was recorded when the drag began.
        if (wasCompleted) { // 如果播放完毕，则暂停
          mediaPlayer.pause(false);
        }
      }
    }
  };
}
