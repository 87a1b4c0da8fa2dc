/*
 * Base controller for the media player screen: it takes a map of named views, sends their clicks
 * to player commands by key, and repaints them from the state held by MediaPlayerManager. The
 * constructor tags each view with its map key, and onClick reads that tag to choose play/pause,
 * previous, next or list. Each command goes out through MediaPlayerManager.sendSyncOp with a
 * callback that clears the button's loading state and passes failures to handleError. onError
 * takes a refresh type, resets views or drives cover rotation and the dialog events, then repaints
 * volume, collect, loop and play icons from the current MediaInfo.
 */
package com.tencent.nbf.robot.ava.mediaplayer.controller;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.mediaplayer.CoverLyricPagerAdapter;
import com.tencent.nbf.robot.ava.mediaplayer.view.LoadingButton;
import com.tencent.nbf.robot.ava.mediaplayer.view.MusicVoiceLoadingSeekBar;
import com.tencent.nbf.robot.ava.mediaplayer2.MediaPlayerManager;
import com.tencent.nbf.robot.ava.protocol.jce.MediaInfo;
import com.tencent.nbf.aimda.view.NoScrollViewPager;
import com.tencent.ngg.wupdata.jce.AudioPlayInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Callers supply views under the "key_view_*" keys used below; views under other keys are still
 * tagged, shown and reset, but no click action or repaint is tied to them.
 */
public abstract class BaseMediaController implements View.OnClickListener {

    /**
     * 上报
     */
    protected String reportSubModule;
    /**
     * Both report fields stay null until setReportInfo is called, and they are passed as the first
     * two arguments of every NBFSTInfo.reportAction call here.
     */
    protected String reportModule;
    /**
     * view Map
     */
    protected Map<String, View> viewMap = new HashMap<>();
    /**
     * 音量改变监听器
     */
    private MusicVoiceLoadingSeekBar.VoiceSeekBarListener seekBarListener = new MusicVoiceLoadingSeekBar.VoiceSeekBarListener() {
        @Override
        public void onStartTracking(MusicVoiceLoadingSeekBar seekBar) {
        }

        // Only releasing the thumb sends a volume change, so one drag produces one op 7 request
        // carrying the final progress, serialized inside an AudioPlayInfo.
        @Override
        public void onStopTracking(final MusicVoiceLoadingSeekBar seekBar) {
            // checkNetwork has already shown the toast here; it only clears LoadingButton views,
            // so the seek bar's own loading indicator is hidden directly.
            if (!checkNetwork(seekBar)) {
                seekBar.hideLoading();
                return;
            }
            AudioPlayInfo info = new AudioPlayInfo();
            info.volumeValue = seekBar.getProgress();

            MediaPlayerManager.getInstance().sendSyncOp(7, new MediaPlayerManager.PlayCallback() {
                        @Override
                        public void onSuccess() {
                            seekBar.hideLoading();
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            handleError(errorCode);
                            seekBar.hideLoading();
                        }
                    }, info.toByteArray()
            );
        }

        @Override
        public void onProgressChanged2(MusicVoiceLoadingSeekBar seekBar, int progress, boolean byUser) {
        }
    };
    /**
     * Optional; while it is null, handleError shows only the toast.
     */
    private ErrorListener errorListener;

    /**
     * Entries are copied into this controller's own map, so later changes to the caller's map are
     * not seen, while the View objects themselves are shared.
     */
    public BaseMediaController(Map<String, View> viewMap) {

        for (Map.Entry<String, View> entry : viewMap.entrySet()) {
            // 以key作为tag，点击时据此区分控件
            entry.getValue().setTag(entry.getKey());
        }
        this.viewMap.putAll(viewMap);
    }

    /**
     * 添加错误监听
     */
    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * 根据刷新消息更新界面
     *
     * @param refreshAllView 刷新消息类型
     */
    public void onError(int refreshAllView) {
        NBFLog.i("BaseMediaController_MediaPlayer", "开始刷新视图 refreshAllView:" + refreshAllView);
        // Despite the method name, this is the general refresh entry. Type 0 resets every view, 2
        // resumes and 3 pauses cover rotation, 8 sends the show-dialog event and pauses rotation,
        // 1, 4 and 5 send the dismiss-dialog event and then reset, and any other value changes
        // nothing before the common repaint below.
        switch (refreshAllView) {
            case 0:
                resetViews();
                break;
            case 2:
                // Both the pager and its adapter are type-checked, so a map without a pager, or
                // with another adapter, skips rotation control without error.
                if (viewMap.get("key_view_pager") instanceof NoScrollViewPager) {
                    PagerAdapter adapter = ((NoScrollViewPager) viewMap.get("key_view_pager")).getAdapter();
                    if (adapter instanceof CoverLyricPagerAdapter) {
                        ((CoverLyricPagerAdapter) adapter).resumeRotation();
                    }
                }
                break;
            case 3:
                if (viewMap.get("key_view_pager") instanceof NoScrollViewPager) {
                    PagerAdapter adapter2 = ((NoScrollViewPager) viewMap.get("key_view_pager")).getAdapter();
                    if (adapter2 instanceof CoverLyricPagerAdapter) {
                        ((CoverLyricPagerAdapter) adapter2).pauseRotation();
                    }
                }
                break;
            case 8:
                sendPlayPauseEvent(true);
                if (viewMap.get("key_view_pager") instanceof NoScrollViewPager) {
                    PagerAdapter adapter2 = ((NoScrollViewPager) viewMap.get("key_view_pager")).getAdapter();
                    if (adapter2 instanceof CoverLyricPagerAdapter) {
                        ((CoverLyricPagerAdapter) adapter2).pauseRotation();
                    }
                }
                break;
            case 1:
            case 4:
            case 5:
                // Sending the dismiss event before the reset closes any dialog that an earlier
                // type 8 refresh opened.
                sendPlayPauseEvent(false);
                resetViews();
                break;
            default:
                break;
        }
        // Runs after every refresh type, unknown ones included, so when MediaInfo exists, the
        // default collect, loop and play icons set by a reset are replaced with the current state.
        MediaInfo mediaInfo = MediaPlayerManager.getInstance().getMediaInfo();
        if (mediaInfo != null) {
            NBFLog.i("BaseMediaController_MediaPlayer", "当前 --> " + "MediaInfo:" + mediaInfo.toString());
            // Volume
            if (viewMap.get("key_view_seek_bar") instanceof MusicVoiceLoadingSeekBar) {
                ((MusicVoiceLoadingSeekBar) viewMap.get("key_view_seek_bar")).setProgress(mediaInfo.volume);
            }
            // Collect
            if (viewMap.get("key_view_collect") instanceof LoadingButton) {
                ((LoadingButton) viewMap.get("key_view_collect")).setButtonBackGrand(mediaInfo.collect
                        ? R.drawable.ic_music_collect : R.drawable.ic_music_uncollect);
            }
            // PlayMode
            if (viewMap.get("key_view_loop") instanceof LoadingButton) {
                int iconId;
                // playMode 0, 2 and 3 each have their own icon; 1 and every other value fall
                // through to the no-loop icon.
                switch (mediaInfo.playMode) {
                    case 0:
                        iconId = R.drawable.ic_music_list_loop;
                        break;
                    case 2:
                        iconId = R.drawable.ic_music_list_single;
                        break;
                    case 3:
                        iconId = R.drawable.ic_music_list_random;
                        break;
                    default:
                        iconId = R.drawable.ic_music_player_no_loop;
                        break;
                }
                ((LoadingButton) viewMap.get("key_view_loop")).setButtonBackGrand(iconId);
            }
            // PlayOrPause
            if (viewMap.get("key_view_play") instanceof LoadingButton) {
                // playType 1 or 2 shows the pause icon and any other value shows play;
                // FMController uses the same two values to decide whether to start cover rotation.
                int iconId = (mediaInfo.playType == 1 || mediaInfo.playType == 2)
                        ? R.drawable.ic_music_pause : R.drawable.ic_music_play;
                ((LoadingButton) viewMap.get("key_view_play")).setButtonBackGrand(iconId);
            }
        } else {
            NBFLog.d("BaseMediaController_MediaPlayer", "刷新View失败 --> mediaInfo is null!!");
        }
    }

    /**
     * 恢复所有控件为初始状态
     */
    private void resetViews() {
        // Every mapped view is made visible, and each LoadingButton gets this controller as its
        // click listener. The constructor sets no listener, so clicks only reach onClick after a
        // reset has run, and a view hidden by a subclass, such as the FM collect button, reappears
        // here.
        for (Map.Entry<String, View> entry : viewMap.entrySet()) {
            entry.getValue().setVisibility(View.VISIBLE);
            if (entry.getValue() instanceof LoadingButton) {
                ((LoadingButton) entry.getValue()).setLoadingState(false);
                ((LoadingButton) entry.getValue()).setButtonOnClickListener(this);
                ((LoadingButton) entry.getValue()).setIsCanLoading(true);
            }
            if (entry.getValue() instanceof MusicVoiceLoadingSeekBar) {
                ((MusicVoiceLoadingSeekBar) entry.getValue()).hideLoading();
            }
        }
        if (viewMap.get("key_view_play") instanceof LoadingButton) {
            ((LoadingButton) viewMap.get("key_view_play")).setButtonBackGrand(R.drawable.ic_music_play);
        }
        if (viewMap.get("key_view_next") instanceof LoadingButton) {
            ((LoadingButton) viewMap.get("key_view_next")).setButtonBackGrand(R.drawable.ic_music_next);
        }
        if (viewMap.get("key_view_pre") instanceof LoadingButton) {
            ((LoadingButton) viewMap.get("key_view_pre")).setButtonBackGrand(R.drawable.ic_music_pre);
        }
        // openPlayList has no callback that would clear a loading state, so the list button is set
        // not to enter one.
        if (viewMap.get("key_view_list") instanceof LoadingButton) {
            ((LoadingButton) viewMap.get("key_view_list")).setButtonBackGrand(R.drawable.ic_music_list);
            ((LoadingButton) viewMap.get("key_view_list")).setIsCanLoading(false);
        }
        // 播放模式动画切换调整
        if (viewMap.get("key_view_loop") instanceof LoadingButton) {
            ((LoadingButton) viewMap.get("key_view_loop")).setButtonBackGrand(R.drawable.ic_music_list_loop);
            ((LoadingButton) viewMap.get("key_view_loop")).setAnimation("music_player_mini_loading.json", "player_music_loading_mini_images/");
        }
        // The indicator is hidden on every reset, whatever view type is mapped under its key.
        if (viewMap.get("key_view_indicator") != null) {
            viewMap.get("key_view_indicator").setVisibility(View.INVISIBLE);
        }
        // The pager goes back to page 0 and is locked, the adapter drops its last page, shows the
        // default cover and stops rotating; the empty page listener replaces whatever listener was
        // set before.
        if (viewMap.get("key_view_pager") instanceof NoScrollViewPager) {
            PagerAdapter adapter = ((NoScrollViewPager) viewMap.get("key_view_pager")).getAdapter();
            ((NoScrollViewPager) viewMap.get("key_view_pager")).setCurrentItem(0);
            ((NoScrollViewPager) viewMap.get("key_view_pager")).setScrollble(false);
            if (adapter instanceof CoverLyricPagerAdapter) {
                ((CoverLyricPagerAdapter) adapter).removeLastPage();
                ((CoverLyricPagerAdapter) adapter).getCoverView().setImageResource(R.drawable.ic_music_player_default);
                ((CoverLyricPagerAdapter) adapter).stopRotation();
            }
            ((NoScrollViewPager) viewMap.get("key_view_pager")).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        if (viewMap.get("key_view_dec") instanceof TextView) {
            ((TextView) viewMap.get("key_view_dec")).setText(R.string.music_player_default_text);
        }
        if (viewMap.get("key_view_dec_layout") != null) {
            viewMap.get("key_view_dec_layout").setVisibility(View.VISIBLE);
        }
        if (viewMap.get("key_view_root") != null) {
            viewMap.get("key_view_root").setBackgroundResource(R.drawable.bg_connect);
        }
        if (viewMap.get("key_view_title") instanceof TextView) {
            ((TextView) viewMap.get("key_view_title")).setText(R.string.music_player_default_text);
        }
        if (viewMap.get("key_view_collect") instanceof LoadingButton) {
            // The collect icon follows MediaInfo even during a reset and falls back to the
            // uncollected icon when no MediaInfo exists.
            if (MediaPlayerManager.getInstance().getMediaInfo() != null
                    && MediaPlayerManager.getInstance().getMediaInfo().collect) {
                ((LoadingButton) viewMap.get("key_view_collect")).setButtonBackGrand(R.drawable.ic_music_collect);
            } else {
                ((LoadingButton) viewMap.get("key_view_collect")).setButtonBackGrand(R.drawable.ic_music_uncollect);
            }
        }
        // The volume listener is attached only here, so seek bar drags send nothing until the
        // first reset.
        if (viewMap.get("key_view_seek_bar") instanceof MusicVoiceLoadingSeekBar) {
            ((MusicVoiceLoadingSeekBar) viewMap.get("key_view_seek_bar")).setSeekBarChangeListener(seekBarListener);
        }
    }

    /**
     * 停止所有加载状态
     */
    protected void stopAllLoading() {
        // Called before each playback command so no loading indicator from an earlier request
        // stays visible.
        for (Map.Entry<String, View> entry : viewMap.entrySet()) {
            if (entry.getValue() instanceof LoadingButton) {
                ((LoadingButton) entry.getValue()).setLoadingState(false);
            }
            if (entry.getValue() instanceof MusicVoiceLoadingSeekBar) {
                ((MusicVoiceLoadingSeekBar) entry.getValue()).hideLoading();
            }
        }
    }

    @Override
    public void onClick(final View view) {

        // Without network nothing is sent; checkNetwork shows the toast and clears the clicked
        // button's loading state.
        if (!checkNetwork(view)) {
            return;
        }
        final MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.mediaType = getMediaType();
        // The tag is the map key set in the constructor. Only the four keys below act, and the
        // casts require the play, previous and next keys to map to LoadingButton views.
        String tag = (String) view.getTag();
        switch (tag) {
            case "key_view_play":
                togglePlay((LoadingButton) view);
                break;
            case "key_view_pre":
                playPrevious((LoadingButton) view);
                break;
            case "key_view_next":
                playNext((LoadingButton) view);
                break;
            case "key_view_list":
                openPlayList();
                break;
            default:
                break;
        }
    }

    /**
     * 播放或者暂停
     */
    private void togglePlay(final LoadingButton pauseView) {

        stopAllLoading();

        // The choice uses isPlaying at click time: not playing sends op 2, playing sends op 3. The
        // captured flag is reused by both callbacks.
        final boolean isPlaying = MediaPlayerManager.getInstance().isPlaying();
        int OPType;
        if (!isPlaying) {
            OPType = 2;
        } else {
            OPType = 3;
        }
        // The sixth report argument is "01" when the click comes while playing and "02" when it
        // does not.
        NBFSTInfo.reportAction(reportSubModule, reportModule, "", "05", "004", isPlaying ? "01" : "02", 200);

        /**
         * 直接发送播放或者暂停命令，底层处理
         */
        MediaPlayerManager.getInstance().sendSyncOp(OPType, new MediaPlayerManager.PlayCallback() {
                    @Override
                    public void onSuccess() {
                        pauseView.setLoadingState(false);
                        // On success the icon flips to the opposite of the state at click time,
                        // e.g. playing at click gives the play icon.
                        if (isPlaying) {
                            pauseView.setButtonBackGrand(R.drawable.ic_music_play);
                        } else {
                            pauseView.setButtonBackGrand(R.drawable.ic_music_pause);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        handleError(errorCode);
                        pauseView.setLoadingState(false);
                        // On failure the icon is restored to match the state at click time,
                        // undoing any change the click showed.
                        if (isPlaying) {
                            pauseView.setButtonBackGrand(R.drawable.ic_music_pause);
                        } else {
                            pauseView.setButtonBackGrand(R.drawable.ic_music_play);
                        }
                    }
                }, null
        );
    }

    /**
     * 播放上一首或者上一期
     */
    private void playPrevious(final LoadingButton view) {
        NBFSTInfo.reportAction(reportSubModule, reportModule, "", "05", "002", "", 200);

        stopAllLoading();
        final AudioPlayInfo playInfo = MediaPlayerManager.getInstance().getAudioPlayInfo();

        // With no current AudioPlayInfo the click is dropped without a toast; loading was already
        // cleared by stopAllLoading.
        if (playInfo == null) {
            return;
        }
        MediaPlayerManager.getInstance().sendSyncOp(5, new MediaPlayerManager.PlayCallback() {
            @Override
            public void onSuccess() {
                view.setLoadingState(false);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                handleError(errorCode);
                view.setLoadingState(false);
            }

        }, playInfo.toByteArray());
    }

    /**
     * 播放下一首或者下一期
     */
    private void playNext(final LoadingButton view) {
        NBFSTInfo.reportAction(reportSubModule, reportModule, "", "05", "003", "", 200);

        stopAllLoading();
        // 创建请求使用
        final AudioPlayInfo playInfo = MediaPlayerManager.getInstance().getAudioPlayInfo();
        if (playInfo == null) {
            NBFLog.d("BaseMediaController_MediaPlayer", "info is null!!!!!!");
            return;
        }
        // Same flow as playPrevious, but with op 4, and a missing AudioPlayInfo is logged.
        MediaPlayerManager.getInstance().sendSyncOp(4, new MediaPlayerManager.PlayCallback() {
            @Override
            public void onSuccess() {
                view.setLoadingState(false);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                handleError(errorCode);
                view.setLoadingState(false);

            }

        }, playInfo.toByteArray());
    }


    /**
     * 发送toast
     *
     * @param message 内容
     */
    protected void showToast(String message) {

        // Null or empty text is dropped. Otherwise the text is sent under "key_toast" in a
        // dispatcher message, and whichever component handles EVENT_PLUGIN_MUSIC_PLAYER_TOAST
        // displays it.
        if (!TextUtils.isEmpty(message)) {
            Message msg = Message.obtain();
            msg.what = NBFEventDispatcherEnum.EVENT_PLUGIN_MUSIC_PLAYER_TOAST;
            Bundle bundle = new Bundle();
            bundle.putString("key_toast", message);
            msg.setData(bundle);
            NBFEventDispatcher.getInstance().sendMessage(msg);

        }
    }

    /**
     * 打开播放列表
     */
    protected void openPlayList() {
        NBFSTInfo.reportAction(reportSubModule, reportModule, "", "05", "005", "", 200);

        // Only posts the show-list event; no command goes to the player.
        Message message = Message.obtain();
        message.what = NBFEventDispatcherEnum.EVENT_PLUGIN_MUSIC_PLAYER_SHOW_LIST;
        NBFEventDispatcher.getInstance().sendMessage(message);
    }

    /**
     * 点击播放或者暂停，向ui发送状态
     */
    protected void sendPlayPauseEvent(boolean isStop) {
        Message message = Message.obtain();
        // true selects the show-dialog event and false the dismiss event; onError passes true for
        // refresh type 8 and false for types 1, 4 and 5.
        if (isStop) {
            message.what = NBFEventDispatcherEnum.EVENT_PLUGIN_MUSIC_PLAYER_SHOW_DIALOG;
        } else {
            message.what = NBFEventDispatcherEnum.EVENT_PLUGIN_MUSIC_PLAYER_DISMISS_DIALOG;
        }
        NBFEventDispatcher.getInstance().sendMessage(message);
    }

    /**
     * 获取mediaType
     */
    public abstract int getMediaType();

    /**
     * 设置上报模块
     */
    public void setReportInfo(String reportModule, String reportSubModule) {
        this.reportModule = reportModule;
        this.reportSubModule = reportSubModule;
    }

    /**
     * 错误处理
     */
    protected void handleError(int errorCode) {

        // The listener hears every code before the toast. -103 picks the no-network text, -1003
        // the operate-error text, and every other code the generic failure text.
        if (errorListener != null) {
            errorListener.onError(errorCode);
        }

        if (-103 == errorCode) {
            showToast(AppContextHolder.getApplication().getString(R.string.music_player_no_network));
        } else if (-1003 == errorCode) {
            showToast(AppContextHolder.getApplication().getString(R.string.music_player_operate_error));
        } else {
            showToast(AppContextHolder.getApplication().getString(R.string.music_player_execute_fail));
        }
    }

    /**
     * 网络检测
     */
    protected boolean checkNetwork(final View view) {
        if (!NetworkUtils.isNetworkActive()) {
            showToast(AppContextHolder.getApplication().getString(R.string.music_player_no_network_tip));
            NBFLog.d("BaseMediaController_MediaPlayer", "no network!");
            if (view instanceof LoadingButton) {
                // The loading state is cleared on the main thread 100 ms later rather than at
                // once.
                HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((LoadingButton) view).setLoadingState(false);
                    }
                }, 100L);
            }
            return false;
        }
        return true;
    }

    /**
     * 播放模块错误监听
     */
    public interface ErrorListener {
        /**
         * 错误监听
         */
        void onError(int errorCode);
    }
}
