/*
 * Drives the shared player screen for music: it fills the cover and lyric pager, title and singer
 * line when the media changes, fetches lyrics on demand, and handles the loop-mode and collect
 * buttons. onError reads the MusicSongInfo detail from MediaPlayerManager, calls restoreLastPage
 * on the pager, and keeps the adapter in musicPagerAdapter for the lyric callbacks. Lyrics are
 * fetched only when page 1 is selected, through resetViews and LyricEngine, with the lyricLoaded
 * flag preventing repeat fetches. Button presses send a play-mode command or a collect request and
 * clear the button's loading state when the answer arrives.
 */
package com.tencent.nbf.robot.ava.mediaplayer.controller;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoadListener;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.comment.BitmapBlur;
import com.tencent.nbf.robot.ava.mediaplayer.CoverLyricPagerAdapter;
import com.tencent.nbf.robot.ava.mediaplayer.engine.LyricEngine;
import com.tencent.nbf.robot.ava.mediaplayer.engine.SongCollector;
import com.tencent.nbf.robot.ava.mediaplayer.lyric.LyricParser;
import com.tencent.nbf.robot.ava.mediaplayer.view.LoadingButton;
import com.tencent.nbf.robot.ava.mediaplayer.view.MusicPlayerIndicatorView;
import com.tencent.nbf.robot.ava.mediaplayer2.MediaPlayerManager;
import com.tencent.nbf.robot.ava.protocol.jce.MusicSongInfo;
import com.tencent.nbf.aimda.view.NoScrollViewPager;
import com.tencent.ngg.wupdata.jce.AudioPlayInfo;

import java.util.Map;

public class MusicController extends BaseMediaController {
    /**
     * True from the moment a fetch starts or a lyric for the current song arrives; cleared on a
     * media change, a fetch failure, or a lyric for another song, each of which lets the next page
     * selection fetch again.
     */
    private boolean lyricLoaded = false;
    /**
     * The pager adapter last found by onError; resetViews and the lyric callbacks write to its
     * lyric view.
     */
    private CoverLyricPagerAdapter musicPagerAdapter;
    /**
     * Created lazily by the first resetViews call and reused for later fetches.
     */
    private LyricEngine lyricLoader;
    /**
     * Used only by playPrevious to send collect and uncollect requests.
     */
    private SongCollector lyricRequester = new SongCollector();
    private LyricEngine.LyricListener lyricCallback = new LyricEngine.LyricListener() {
        @Override
        public void onSuccess(String lyric, String originalLyric, String songId) {
            // A result is applied only if its song id still matches the playing media id; the view
            // then shows the parsed original lyric, or the no-lyric text when that is empty.
            if (songId.equals(MediaPlayerManager.getInstance().getMediaId())) {
                if (musicPagerAdapter != null) {
                    if (!TextUtils.isEmpty(originalLyric)) {
                        musicPagerAdapter.getLyricView().setText(LyricParser.extractLyricText(originalLyric));
                    } else {
                        musicPagerAdapter.getLyricView().setText(R.string.music_player_no_lyric_text);
                    }

                    // After a successful load the lyric view stops taking clicks; only onFailure
                    // makes it clickable.
                    musicPagerAdapter.getLyricView().setClickable(false);
                }
                lyricLoaded = true;
            } else {
                // the lyric belongs to a song that is no longer playing; load again
                lyricLoaded = false;
                resetViews();
            }

        }

        @Override
        public void onFailure(int err) {
            // The failure text is shown and lyricLoaded is cleared, so selecting the lyric page
            // again retries the fetch.
            if (musicPagerAdapter != null) {
                musicPagerAdapter.getLyricView().setText(R.string.music_player_failed_lyric_text);
                musicPagerAdapter.getLyricView().setClickable(true);
            }
            lyricLoaded = false;
        }
    };

    public MusicController(Map<String, View> viewMap) {
        super(viewMap);
    }

    @Override
    public void onError(int errCode) {
        super.onError(errCode);
        switch (errCode) {
            case 0:
            case 1:
            case 4:
            case 5: {
                // Cleared first so the lyric page fetches anew for the new media, even when this
                // call returns early below.
                lyricLoaded = false;
                final JceStruct detail = MediaPlayerManager.getInstance().getMediaDetail();
                if (!(detail instanceof MusicSongInfo)) {
                    NBFLog.d("MusicController", "musicSongInfo is null!!");
                    return;
                }
                final MusicSongInfo songInfo = (MusicSongInfo) detail;
                NBFLog.d("MusicController", "musicSongInfo:" + songInfo.toString());
                final CoverLyricPagerAdapter coverAdapter;
                // The page listener is replaced on each call; selecting page 1 reports action 04
                // and loads the lyric, and any selection moves the indicator.
                if (viewMap.get("key_view_pager") instanceof NoScrollViewPager) {
                    ((NoScrollViewPager) viewMap.get("key_view_pager")).setOnPageChangeListener(new
                            ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset,
                                                   int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            if (position == 1) {
                                NBFSTInfo.reportAction(reportModule, reportSubModule, "", "04", 100);
                                resetViews();
                            }
                            if (viewMap.get("key_view_indicator") instanceof MusicPlayerIndicatorView) {
                                ((MusicPlayerIndicatorView) viewMap.get("key_view_indicator"))
                                        .setCurrentItem(position);
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    // Swiping is turned on with setScrollble(true) right after reading the
                    // adapter, whatever type the adapter turns out to be.
                    PagerAdapter adapter = ((NoScrollViewPager) viewMap.get("key_view_pager")).getAdapter();
                    ((NoScrollViewPager) viewMap.get("key_view_pager")).setScrollble(true);
                    if (adapter instanceof CoverLyricPagerAdapter) {
                        coverAdapter = (CoverLyricPagerAdapter) adapter;
                        // The last page is restored and the indicator shown with the adapter's
                        // page count; musicPagerAdapter is kept for resetViews and the lyric
                        // callbacks.
                        coverAdapter.restoreLastPage();
                        musicPagerAdapter = coverAdapter;
                        if (viewMap.get("key_view_indicator") instanceof MusicPlayerIndicatorView) {
                            viewMap.get("key_view_indicator").setVisibility(View.VISIBLE);
                            ((MusicPlayerIndicatorView) viewMap.get("key_view_indicator"))
                                    .setItemCount(coverAdapter.getCount());
                        }
                        int status = MediaPlayerManager.getInstance().getPlayType();
                        if (status == 1 || status == 2) {
                            coverAdapter.startRotation();
                        }
                    } else {
                        coverAdapter = null;
                    }
                } else {
                    coverAdapter = null;
                }

                if (!TextUtils.isEmpty(songInfo.albumPic)) {
                    // The album picture first becomes a blurred 200 by 200 background on the root
                    // view, when that view exists, and only then is it loaded again for the cover
                    // view, so a failed first load leaves the cover untouched.
                    NBFImageLoader.load(songInfo.albumPic, null, (View)null, new NBFImageLoadListener() {
                        @Override
                        public void onImageReady(Drawable d) {
                            NBFLog.d("MusicController", "onImageReady root");
                            if (viewMap.get("key_view_root") != null) {
                                Bitmap bitmap = BitmapBlur.drawableToBlurredBitmap(200, 200, d);
                                viewMap.get("key_view_root").setBackground(new BitmapDrawable(bitmap));
                            }
                            NBFImageLoader.load(songInfo.albumPic, null,(View) null, new NBFImageLoadListener() {
                                @Override
                                public void onImageReady(Drawable drawable) {
                                    NBFLog.d("MusicController", "onImageReady cover");
                                    if (coverAdapter != null) {
                                        coverAdapter.getCoverView().setImageDrawable(drawable);
                                    }
                                }

                                @Override
                                public void onImageErr(Exception e) {
                                    NBFLog.d("MusicController", "onImageErr cover:" + e);
                                }
                            },null, null, true);
                        }

                        @Override
                        public void onImageErr(Exception e) {
                            NBFLog.d("MusicController", "onImageErr root:" + e);
                        }
                    },null, ImageView.ScaleType.CENTER_CROP);
                }
                if (viewMap.get("key_view_title") instanceof TextView) {
                    ((TextView) viewMap.get("key_view_title")).setText(songInfo.songName);
                }
                if (viewMap.get("key_view_dec") instanceof TextView) {
                    // Singer names are appended with no separator, then a middle dot and the album
                    // name: singers "A" and "B" on album "X" give "AB·X".
                    StringBuilder sb = new StringBuilder();
                    for (String singer : songInfo.singerList) {
                        sb.append(singer);
                    }
                    sb.append("\u00b7").append(songInfo.albumName);
                    ((TextView) viewMap.get("key_view_dec")).setText(sb.toString());
                }
                // Action 02 is reported once per rebuild, after the views are filled.
                NBFSTInfo.reportAction(reportModule, reportSubModule, "", "02", 100);
                break;
            }
        }
    }

    @Override
    public int getMediaType() {
        // MediaControllerManager picks this controller when the current media info's mediaType is
        // 1, except channel-1 music, which it maps to type 1000.
        return 1;
    }

    @Override
    public void onClick(View v) {
        if (!checkNetwork(v)) {
            return;
        }
        String tag = (String) v.getTag();
        // The collect tag runs playPrevious and the loop tag runs togglePlay, both casting the
        // view to LoadingButton; all other tags go to the base controller.
        switch (tag) {
            case "key_view_collect":
                playPrevious((LoadingButton) v);
                break;
            case "key_view_loop":
                togglePlay((LoadingButton) v);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void resetViews() {
        if (lyricLoader == null) {
            lyricLoader = new LyricEngine();
        }
        // A fetch starts only when no lyric is loaded or pending; lyricLoaded is set before the
        // request so another page selection while it is in flight does not fetch twice.
        if (!lyricLoaded) {
            lyricLoaded = true;
            // The loading text needs musicPagerAdapter, which only onError assigns.
            musicPagerAdapter.getLyricView().setText(R.string.music_player_lyric_loading_text);

            final JceStruct detail = MediaPlayerManager.getInstance().getMediaDetail();
            // If the detail is not a MusicSongInfo the method returns with lyricLoaded still true
            // and the loading text shown, and no fetch is made until something clears the flag.
            if (!(detail instanceof MusicSongInfo)) {
                NBFLog.d("MusicController", "musicSongInfo is null!!");
                return;
            }
            MusicSongInfo songInfo = (MusicSongInfo) detail;
            lyricLoader.fetchLyric(lyricCallback, songInfo.sondId);
        } else {
            NBFLog.d("MusicController", "lyric has been loaded");
        }
    }

    private void togglePlay(final LoadingButton button) {
        NBFSTInfo.reportAction(reportModule, reportSubModule, "", "05",
                "001", "", 200);

        stopAllLoading();

        AudioPlayInfo cmd = new AudioPlayInfo();
        // cycle through the play modes 0, 2 and 3; mode 1 is skipped
        int playMode = MediaPlayerManager.getInstance().getPlayMode();
        // Mode 3 wraps to 0, and 0 and 1 both step to 2, so starting from 0 the order is 0, 2, 3,
        // 0.
        if (playMode + 1 > 3) {
            playMode = 0;
        } else {
            playMode = playMode + 1;
        }
        if (playMode == 1) {
            playMode = 2;
        }
        // The command carries the current media type and the new mode, serialized and sent as sync
        // operation 6.
        cmd.contentType = MediaPlayerManager.getInstance().getMediaType();
        cmd.playMode = playMode;

        // The toast is chosen from the mode that was sent, not read back from MediaPlayerManager:
        // 0 shows the order text, 2 the single text, and any other value the random text.
        final int currentMode = playMode;
        MediaPlayerManager.getInstance().sendSyncOp(6,
                new MediaPlayerManager.PlayCallback() {
                    @Override
                    public void onSuccess() {
                        if (currentMode == 0) {
                            showToast(AppContextHolder.getApplication().getString(R.string.music_player_loop_order));
                        } else if (currentMode == 2) {
                            showToast(AppContextHolder.getApplication().getString(R.string.music_player_loop_single));
                        } else {
                            showToast(AppContextHolder.getApplication().getString(R.string.music_player_loop_random));
                        }
                        button.setLoadingState(false);
                    }

                    @Override
                    public void onFailure(int errCode, String errInfo) {
                        // Both outcomes clear the button's loading state; failures also go through
                        // handleError.
                        handleError(errCode);
                        button.setLoadingState(false);
                    }
                }, cmd.toByteArray());
    }

    private void playPrevious(final LoadingButton button) {
        stopAllLoading();
        // Each early return clears the button's loading state so it does not stay busy.
        if (MediaPlayerManager.getInstance().getMediaInfo() == null) {
            NBFLog.d("MusicController", "getMediaInfo is null!!");
            button.setLoadingState(false);
            return;
        }

        // The request asks for the opposite of the current collect flag; the report sends 01 when
        // collecting and 02 when cancelling.
        boolean collect = !MediaPlayerManager.getInstance().getMediaInfo().collect;
        if (!(MediaPlayerManager.getInstance().getMediaDetail() instanceof MusicSongInfo)) {
            NBFLog.d("MusicController", "musicSongInfo is null!!");
            button.setLoadingState(false);
            return;
        }
        NBFSTInfo.reportAction(reportModule, reportSubModule, "", "02", "", collect ? "01" : "02",
                200);
        final boolean collectTarget = collect;
        lyricRequester.collectSong(new SongCollector.CollectListener() {
            @Override
            public void onSuccess(String extra) {
                // Only on success is MediaPlayerManager's collect flag updated, and the icon then
                // shows the new state.
                MediaPlayerManager.getInstance().setCollect(collectTarget);
                if (collectTarget) {
                    showToast(AppContextHolder.getApplication().getString(R.string.music_player_collect_success));
                    button.setButtonBackGrand(R.drawable.ic_music_collect);
                } else {
                    showToast(AppContextHolder.getApplication().getString(R.string.music_player_collect_cancel_success));
                    button.setButtonBackGrand(R.drawable.ic_music_uncollect);
                }
                button.setLoadingState(false);
            }

            @Override
            public void onFailure(int err) {
                // On failure the icon shows the state before the request: a failed collect shows
                // uncollected, a failed cancel shows collected.
                if (collectTarget) {
                    showToast(AppContextHolder.getApplication().getString(R.string.music_player_collect_fail));
                    button.setButtonBackGrand(R.drawable.ic_music_uncollect);
                } else {
                    showToast(AppContextHolder.getApplication().getString(R.string.music_player_collect_cancel_fail));
                    button.setButtonBackGrand(R.drawable.ic_music_collect);
                }
                button.setLoadingState(false);
            }
        }, collect, MediaPlayerManager.getInstance().getMediaId(), "");
    }
}
