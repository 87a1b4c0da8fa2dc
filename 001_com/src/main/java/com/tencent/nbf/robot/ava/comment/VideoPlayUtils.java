/*
 * init binds the thumbnail image, video view and play icon from a root view, sizes both views to
 * screen width at 16:9, takes audio focus, and checks the video under videoDir. When the file is
 * missing, small or outdated, it starts a copy of the bundled assets. The play icon, completion,
 * focus-loss and reset paths show or hide the icon and thumbnail together. Thumbnails are decoded
 * on a worker thread and posted to the image view only if the video is not playing once decoding
 * ends. init must run first, since it assigns every view and the audio manager.
 */
package com.tencent.nbf.robot.ava.comment;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.utils.AssetsUtils;
import com.tencent.nbf.basecore.utils.NBFTemporaryThreadManager;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.views.MutedVideoView;
import com.tencent.ngg.wupdata.utils.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 播放视频
 */
public class VideoPlayUtils
        implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        View.OnClickListener, AssetsUtils.FileOperateCallback {
    /**
     * Both fields are read and written under this object's monitor, because focus callbacks,
     * requestFocus, abandonFocus and onCompletion all touch them.
     */
    private AudioManager audioManager;
    /**
     * Records whether a granted focus request is currently held, so requests and abandons are not
     * repeated.
     */
    private boolean hasAudioFocus;

    private ImageView firstFrame;
    private MutedVideoView videoView;
    private ImageView playIcon;
    /**
     * Target folder handed to the asset copier, while videoDir prefixes every path that is
     * checked, played or decoded.
     */
    private String assetDir = "/tencent/trbt/";
    private String videoDir = AppContextHolder.getExternalFilesDir() + "/tencent/trbt/";
    /**
     * Result of checkFile for this init. It is also true when a copy has only just started.
     */
    private boolean videoReady = false;
    /**
     * Bundled version of the copy in progress, stored once the copy succeeds.
     */
    private int pendingVersion;

    /**
     * Must be called once before any other method. The root view must contain the three ids below,
     * and the video and image views must use RelativeLayout parameters.
     */
    public void init(final Context context, View rootView, final String fileName) {
        firstFrame = (ImageView) rootView.findViewById(R.id.mIvFirst);
        videoView = (MutedVideoView) rootView.findViewById(R.id.mVVGuide);
        playIcon = (ImageView) rootView.findViewById(R.id.mIvPlay);
        playIcon.setOnClickListener(this);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        int screenWidth = metrics.widthPixels;
        // Height is width scaled by 9/16. For example, a 1080 px wide screen gives 607.5,
        // truncated to 607 when assigned.
        float screenHeight = screenWidth * 9.0f / 16.0f;
        RelativeLayout.LayoutParams VVLayoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        VVLayoutParams.height = (int) screenHeight;
        VVLayoutParams.width = screenWidth;
        videoView.setLayoutParams(VVLayoutParams);
        RelativeLayout.LayoutParams IvLayoutParams = (RelativeLayout.LayoutParams) firstFrame.getLayoutParams();
        IvLayoutParams.height = (int) screenHeight;
        IvLayoutParams.width = screenWidth;
        firstFrame.setLayoutParams(IvLayoutParams);
        // The request is made under the lock so that hasAudioFocus cannot race with
        // onAudioFocusChange or the other focus methods.
        synchronized (this) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int status = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (status == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                hasAudioFocus = true;
            }
            NBFLog.e("VideoPlayUtils", "onAudioFocusChange  " + status);
        }

        //check file
        //1.file is ok
        //2.file is not ok
        videoReady = checkFile(fileName);

        if (videoReady) {
            videoView.setVideoPath(videoDir + fileName);
            videoView.setTag(videoDir + fileName);
        } else {
            // Without a usable file the view is hidden, but the listeners are still attached
            // below.
            videoView.setVisibility(View.INVISIBLE);
        }
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        NBFLog.d("VideoPlayUtils", "check file  >>> " + videoReady);
        if (videoReady) {
            // Playback starts right away, so the thumbnail task below only shows its frame if
            // playback has stopped by the time decoding finishes.
            videoView.start();

            NBFTemporaryThreadManager.getInstance().start(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = VideoThumbnailUtil.getVideoThumbnail(videoDir + fileName);
                    if (!isPlaying() && bitmap != null) {
                        // View changes must run on the UI thread, so the decoded bitmap is posted
                        // to the image view instead of being set from the worker.
                        firstFrame.post(new Runnable() {
                            @Override
                            public void run() {
                                NBFLog.d("VideoPlayUtils", "set bitmap >>> " + String.valueOf(bitmap));
                                firstFrame.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * A denied request leaves hasAudioFocus false, so a later call tries again.
     */
    public void requestFocus() {
        synchronized (this) {
            if (!hasAudioFocus && audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                hasAudioFocus = true;
            }
        }
    }

    /**
     * Abandons only when a grant is recorded, then clears the flag so a second call does nothing.
     */
    public void abandonFocus() {
        synchronized (this) {
            if (hasAudioFocus) {
                audioManager.abandonAudioFocus(this);
                hasAudioFocus = false;
            }
        }
    }

    /**
     * Switches the view to another file in videoDir without starting it. The old thumbnail is
     * cleared first so a stale frame is not shown while the new one decodes in the background.
     */
    public void loadVideo(final String fileName) {
        if (firstFrame.getDrawable() != null) {
            firstFrame.setImageDrawable(null);
            logPlayState();
        }
        NBFTemporaryThreadManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = VideoThumbnailUtil.getVideoThumbnail(videoDir + fileName);
                if (!isPlaying() && bitmap != null) {

                    firstFrame.post(new Runnable() {
                        @Override
                        public void run() {
                            NBFLog.d("VideoPlayUtils", "set bitmap >>> " + String.valueOf(bitmap));
                            firstFrame.setImageBitmap(bitmap);

                        }
                    });
                }
            }
        });
        videoView.setVideoPath(videoDir + fileName);
        videoView.setTag(videoDir + fileName);
    }

    /**
     * Only logs the thumbnail view's visibility and drawable, and does nothing before init has
     * assigned playIcon.
     */
    public void logPlayState() {
        if (playIcon != null) {
            NBFLog.d("VideoPlayUtils", "logPlay : Visibility : " + firstFrame.getVisibility() + ", bitmap " + firstFrame.getDrawable());
        }
    }

    /**
     * Hides the overlay, asks for focus if none is held, then starts. start runs even when the
     * focus request is denied.
     */
    public void play() {
        playIcon.setVisibility(View.GONE);
        firstFrame.setVisibility(View.GONE);
        requestFocus();
        videoView.start();

    }

    /**
     * Returns to the still state: overlay shown, position rewound to 0 and paused, focus released.
     * With refreshFlag set, a thumbnail is reloaded from the view's tag only when none is
     * displayed, for example after loadVideo cleared it.
     */
    public void resetPlayback(boolean refreshFlag) {
        playIcon.setVisibility(View.VISIBLE);
        firstFrame.setVisibility(View.VISIBLE);
        videoView.seekTo(0);
        videoView.pause();
        abandonFocus();
        if (refreshFlag && firstFrame.getDrawable() == null) {
            loadThumbnailFromTag();
        }
    }

    /**
     * Returns false before init has bound the video view.
     */
    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    /**
     * Returns false only when FileUtil yields no File for the path. Every other path returns true,
     * including when a copy has just been started.
     */
    private boolean checkFile(String fileName) {
        File file = FileUtil.getFile(videoDir + fileName);
        if (file == null) {
            return false;
        }
        // Version stored after the last successful copy, or 0 if none was stored.
        int lastVersion = NBFSettings.getInt("video_version", 0);
        // Bundled version, read from the first line of the asset video/force_update in the form
        // video_version=N. It stays 0 if the asset is missing, the key differs, or N is not an
        // integer.
        int currentVersion = 0;
        boolean force_update = false;
        AssetManager assetManager = AppContextHolder.getAppContext().getAssets();
        InputStream inputStream = null;
        BufferedReader reader = null;
        try
        {
            inputStream = assetManager.open("video/force_update");
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = reader.readLine();
            if (!TextUtils.isEmpty(line))
            {
                // A line without '=' leaves ss with one element, so ss[1] throws inside the inner
                // try, is logged, and the version stays 0.
                String[] ss = line.split("=");
                if ("video_version".equals(ss[0]))
                {
                    try {
                        currentVersion = Integer.parseInt(ss[1]);
                    } catch (Exception e) {
                        NBFLog.e("VideoPlayUtils", e.getMessage(), e);
                    }
                }
            }
        }
        catch (IOException e)
        {
            NBFLog.e("VideoPlayUtils", e.getMessage(), e);
        }
        finally
        {
            // The reader and stream are closed in separate try blocks, so a failure closing one
            // does not skip the other.
            if (reader != null)
            {
                try {
                    reader.close();
                } catch (IOException e) {
                    NBFLog.e("VideoPlayUtils", e.getMessage(), e);
                }
            }
            if (inputStream != null)
            {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    NBFLog.e("VideoPlayUtils", e.getMessage(), e);
                }
            }
        }
        NBFLog.i("VideoPlayUtils", "[robin] checkFile last ver: " + lastVersion + ", current ver: " + currentVersion);
        // Only a strictly newer bundled version forces a recopy. For example, stored 2 and bundled
        // 3 forces a copy, while 3 and 3 does not.
        if (currentVersion > lastVersion) {
            force_update = true;
        }

        // Files of 10240 bytes or less count as invalid and are recopied, as are missing files and
        // forced updates.
        if (!file.exists() || file.length() <= 10 * 1024 || force_update) {
            //简单文件有效性校验
            pendingVersion = currentVersion;
            // Copies the whole "video" asset folder into assetDir and registers this object to
            // hear about completion or failure.
            AssetsUtils.getInstance(AppContextHolder.getAppContext()).copyAssetsToSD("video", assetDir);
            AssetsUtils.getInstance(AppContextHolder.getAppContext()).setFileOperateCallback(this);

            // The version is saved in onSuccess, once the copy has finished.
            return true;
        }

        return true;
    }

    /**
     * Restores the overlay and releases focus without checking hasAudioFocus, so the flag ends
     * false either way.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        playIcon.setVisibility(View.VISIBLE);
        firstFrame.setVisibility(View.VISIBLE);
        synchronized (this) {
            audioManager.abandonAudioFocus(this);
            hasAudioFocus = false;
        }
    }

    /**
     * Only logs. Returning false reports the error to the player as unhandled.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        NBFLog.e("VideoPlayUtils", "MediaPlayer >>> err");

        return false;
    }


    /**
     * Permanent or transient loss clears the focus flag. If the video is playing, it is also
     * rewound and paused, and the overlay is shown, matching the state resetPlayback produces.
     * Ducking changes nothing here.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        NBFLog.e("VideoPlayUtils", "onAudioFocusChange  " + focusChange);
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                synchronized (this) {
                    hasAudioFocus = false;
                }
                if (videoView != null && videoView.isPlaying()) {
                    playIcon.setVisibility(View.VISIBLE);
                    firstFrame.setVisibility(View.VISIBLE);
                    videoView.seekTo(0);
                    videoView.pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
            // On regaining focus, only a video that is already playing is restarted with the
            // overlay hidden. A paused video stays paused.
            case AudioManager.AUDIOFOCUS_GAIN: {
                if (videoView.isPlaying()) {
                    playIcon.setVisibility(View.GONE);
                    firstFrame.setVisibility(View.GONE);
                    videoView.start();
                }
                break;
            }
        }
    }

    /**
     * Only the play icon gets this listener in init, so its id is the only one handled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvPlay:
                play();
                break;

        }
    }

    /**
     * Runs after the asset copy ends. It records the bundled version, so checkFile skips later
     * copies unless the file is missing, too small, or a newer version ships. It then starts the
     * video and decodes its thumbnail from the path in the view's tag.
     */
    @Override
    public void onSuccess() {
        NBFLog.d("VideoPlayUtils", "copy success >>> ");
        NBFSettings.set("video_version", pendingVersion);
        videoView.start();
        loadThumbnailFromTag();
    }

    /**
     * The tag holds the full path set by init or loadVideo. If no String tag was set, nothing is
     * loaded.
     */
    private void loadThumbnailFromTag() {
        final Object tag = videoView.getTag();
        if (tag instanceof String) {
            NBFTemporaryThreadManager.getInstance().start(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = VideoThumbnailUtil.getVideoThumbnail((String) tag);
                    if (!isPlaying() && bitmap != null) {
                        firstFrame.post(new Runnable() {
                            @Override
                            public void run() {
                                NBFLog.d("VideoPlayUtils", "set bitmap >>> " + String.valueOf(bitmap));

                                firstFrame.setImageBitmap(bitmap);

                            }
                        });
                    }
                }
            });

        }

    }

    /**
     * Only logs. The stored version stays unchanged, so the next checkFile compares against the
     * old value and copies again if still needed.
     */
    @Override
    public void onFailed(String msg) {
        NBFLog.e("VideoPlayUtils", "copy error >>> " + msg);
    }

    /**
     * Detaches the player listeners and clears the copy callback registered in checkFile. Audio
     * focus is not abandoned here, so call abandonFocus or resetPlayback separately if focus is
     * held.
     */
    public void release() {
        videoView.setOnCompletionListener(null);
        videoView.setOnErrorListener(null);
        AssetsUtils.getInstance(AppContextHolder.getAppContext()).setFileOperateCallback(null);

    }
}
