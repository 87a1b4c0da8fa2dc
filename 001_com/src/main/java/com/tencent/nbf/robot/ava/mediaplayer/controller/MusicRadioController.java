/*
 * Drives the player screen for media type 1000, whose detail is a MusicSongInfo. When onError gets
 * code 0, 1, 4 or 5, it takes over the view pager's existing CoverLyricPagerAdapter, loads the
 * album picture twice (a blurred copy for the root background, then the cover), fills the title
 * and singer text, and hides the loop, previous, next and list controls. Lyrics are fetched on
 * demand through resetViews when the pager's second page is selected, and lyricLoaded keeps one
 * request per song. The collect button flips the song's collect flag through SongCollector and
 * updates its icon from the callback. Views are looked up by string key in the base class's
 * viewMap.
 */
package com.tencent.nbf.robot.ava.mediaplayer.controller;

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

import java.util.Map;

public class MusicRadioController extends BaseMediaController {

    /**
     * Created lazily on the first resetViews call and reused for every later lyric request.
     */
    private LyricEngine lyricLoader;
    /**
     * Set only in onError, when the pager already holds a CoverLyricPagerAdapter. While it is
     * null, lyric results still update lyricLoaded but touch no view.
     */
    private CoverLyricPagerAdapter pagerAdapter;
    /**
     * Set to true as soon as a request is sent, not when it returns, so that selecting the lyric
     * page again during a fetch does not start a second one. It is cleared on failure, on a stale
     * result and on each refresh in onError, so the next selection fetches again.
     */
    private boolean lyricLoaded = false;
    /**
     * Sends collect and uncollect requests for togglePlay. Its callbacks run against the button
     * that was tapped.
     */
    private SongCollector collectManager = new SongCollector();


    public MusicRadioController(Map<String, View> viewMap) {
        super(viewMap);
    }

    @Override
    public int getMediaType() {
        return 1000;
    }

    /**
     * Lyric results can arrive after playback has moved on, so each result is checked against the
     * media id that is current when it arrives, not when it was requested.
     */
    private LyricEngine.LyricListener lyricCallback = new LyricEngine.LyricListener() {
        @Override
        public void onSuccess(String musicName, String lyric, String mediaId) {
            // Example: a fetch started for song A that returns after the player switched to song B
            // fails this check. A's lyric is dropped and the else branch starts a fetch for B.
            if (mediaId.equals(MediaPlayerManager.getInstance().getMediaId())) {
                if (pagerAdapter != null) {
                    if (!TextUtils.isEmpty(lyric)) {
                        pagerAdapter.getLyricView().setText(
                                LyricParser.extractLyricText(lyric));
                    } else {
                        pagerAdapter.getLyricView().setText(R.string.music_player_no_lyric_text);
                    }
                    // A successful result, including the no-lyric case, leaves the lyric view
                    // unclickable. Only the failure path below makes it clickable.
                    pagerAdapter.getLyricView().setClickable(false);
                }
                lyricLoaded = true;
            } else {
                // The lyric belongs to a song that is no longer current; request it again
                lyricLoaded = false;
                resetViews();
            }
        }

        @Override
        public void onFailure(int failureCode) {
            if (pagerAdapter != null) {
                pagerAdapter.getLyricView().setText(R.string.music_player_failed_lyric_text);
                pagerAdapter.getLyricView().setClickable(true);
            }
            // Clearing the flag lets the next selection of the lyric page send a new request.
            lyricLoaded = false;
        }
    };

    @Override
    public void onError(int error) {
        super.onError(error);
        // Only these four codes rebuild the screen from the current song. Any other code gets only
        // the base class handling.
        switch (error) {
            case 0:
            case 1:
            case 4:
            case 5:
                // A refresh may mean a different song, so the old lyric state is discarded before
                // anything else. The fetch itself waits until the lyric page is shown.
                lyricLoaded = false;
                JceStruct musicSongInfo = MediaPlayerManager.getInstance().getMediaDetail();
                if (!(musicSongInfo instanceof MusicSongInfo)) {
                    NBFLog.d("MusicRadioController", "musicSongInfo is null!!");
                    return;
                }
                final MusicSongInfo songInfo = (MusicSongInfo) musicSongInfo;
                NBFLog.d("MusicRadioController", "musicSongInfo:" + songInfo.toString());

                final CoverLyricPagerAdapter adapter;

                // The listener is replaced on every refresh, so only the handler set by the latest
                // refresh is active.
                if (viewMap.get("key_view_pager") instanceof NoScrollViewPager) {

                    ((NoScrollViewPager) viewMap.get("key_view_pager"))
                            .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int i, float v, int i1) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    // Index 1 is the page whose selection triggers the lyric
                                    // fetch. Going back to it after a successful load only logs in
                                    // resetViews, because lyricLoaded is already true.
                                    if (position == 1) {
                                        NBFSTInfo.reportAction(reportModule, reportSubModule, "", "04", 100);
                                        resetViews();
                                    }
                                    if (viewMap.get("key_view_indicator") instanceof MusicPlayerIndicatorView) {
                                        ((MusicPlayerIndicatorView) viewMap.get("key_view_indicator")).setCurrentItem(position);
                                    }
                                }

                                @Override
                                public void onPageScrollStateChanged(int i) {

                                }
                            });

                    PagerAdapter oldAdapter = ((NoScrollViewPager) viewMap.get("key_view_pager")).getAdapter();
                    ((NoScrollViewPager) viewMap.get("key_view_pager")).setScrollble(true);
                    // The adapter already attached to the pager is reused rather than replaced,
                    // and pagerAdapter is pointed at it so lyric callbacks can reach its lyric
                    // view.
                    if (oldAdapter instanceof CoverLyricPagerAdapter) {
                        adapter = (CoverLyricPagerAdapter) oldAdapter;
                        adapter.restoreLastPage();
                        pagerAdapter = adapter;

                        if (viewMap.get("key_view_indicator") instanceof MusicPlayerIndicatorView) {
                            viewMap.get("key_view_indicator").setVisibility(View.VISIBLE);
                            ((MusicPlayerIndicatorView) viewMap.get("key_view_indicator")).setItemCount(adapter.getCount());
                        }

                        // Cover rotation starts only for play types 1 and 2. Other types leave the
                        // cover still.
                        int playType = MediaPlayerManager.getInstance().getPlayType();
                        if (playType == 1 || playType == 2) {
                            adapter.startRotation();
                        }

                    } else {
                        // With no usable adapter, the cover image load below still runs but sets
                        // nothing, and pagerAdapter keeps whatever value it had before.
                        adapter = null;
                    }

                } else {
                    adapter = null;
                }
                // Loads run only for a non-empty picture URL. The cover load is nested inside the
                // background load's success callback, so if the first load fails, the cover is
                // never set.
                if (!TextUtils.isEmpty(songInfo.albumPic)) {
                    final CoverLyricPagerAdapter fAdapter = adapter;
                    NBFImageLoader.load(songInfo.albumPic, null, null, new NBFImageLoadListener() {

                        @Override
                        public void onImageReady(Drawable drawable) {
                            NBFLog.d("MusicRadioController", "onImageReady root");

                            // The drawable is blurred at 200 by 200 before being used as the
                            // background, and the root view may be of any View type.
                            if (viewMap.get("key_view_root") != null) {
                                viewMap.get("key_view_root").setBackground(
                                        new BitmapDrawable(BitmapBlur.drawableToBlurredBitmap(200, 200, drawable)));
                            }

                            NBFImageLoader.load(songInfo.albumPic, null, null, new NBFImageLoadListener() {
                                @Override
                                public void onImageReady(Drawable drawable) {
                                    NBFLog.d("MusicRadioController", "onImageReady cover");
                                    if (fAdapter != null) {
                                        fAdapter.getCoverView().setImageDrawable(drawable);
                                    }
                                }

                                @Override
                                public void onImageErr(Exception e) {
                                    NBFLog.d("MusicRadioController", "onImageErr cover:" + e);
                                }
                            }, null, null, true);
                        }

                        @Override
                        public void onImageErr(Exception e) {
                            NBFLog.d("MusicRadioController", "onImageErr root:" + e);
                        }

                    }, null, ImageView.ScaleType.CENTER_CROP);
                }
                if (viewMap.get("key_view_title") instanceof TextView) {
                    ((TextView) viewMap.get("key_view_title")).setText(songInfo.songName);
                }

                if (viewMap.get("key_view_dec") instanceof TextView) {
                    StringBuilder dec = new StringBuilder();
                    // Singer names are joined with no separator. Example: singers "A" and "B" with
                    // album "X" give "AB·X".
                    for (String singer : songInfo.singerList) {
                        dec.append(singer);
                    }
                    dec.append("·").append(songInfo.albumName);
                    ((TextView) viewMap.get("key_view_dec")).setText(dec.toString());
                }

                // INVISIBLE hides these controls but keeps their layout space, so the remaining
                // buttons do not shift.
                if (viewMap.get("key_view_loop") != null) {
                    viewMap.get("key_view_loop").setVisibility(View.INVISIBLE);
                }

                if (viewMap.get("key_view_pre") != null) {
                    viewMap.get("key_view_pre").setVisibility(View.INVISIBLE);
                }

                if (viewMap.get("key_view_next") != null) {
                    viewMap.get("key_view_next").setVisibility(View.INVISIBLE);
                }

                if (viewMap.get("key_view_list") != null) {
                    viewMap.get("key_view_list").setVisibility(View.INVISIBLE);
                }


                NBFSTInfo.reportAction(reportModule, reportSubModule, "", "02", 100);


                break;
        }
    }

    /**
     * Sends at most one lyric request per song. The flag is set before the song detail is checked,
     * and the loading text is shown only when an adapter is available.
     */
    private void resetViews() {

        if (lyricLoader == null){
            lyricLoader = new LyricEngine();
        }
        if (!lyricLoaded) {

            lyricLoaded = true;
            if (pagerAdapter != null) {
                pagerAdapter.getLyricView().setText(R.string.music_player_lyric_loading_text);
            }

            JceStruct musicSongInfo = MediaPlayerManager.getInstance().getMediaDetail();
            if (!(musicSongInfo instanceof MusicSongInfo)) {
                NBFLog.d("MusicRadioController", "musicSongInfo is null!!");
                return;
            }
            MusicSongInfo songInfo = (MusicSongInfo) musicSongInfo;
            // The song's sondId field is the key passed to the lyric fetch. The result comes back
            // through lyricCallback.
            lyricLoader.fetchLyric(lyricCallback, songInfo.sondId);

        } else {
            NBFLog.d("MusicRadioController", "lyric has been loaded");
        }

    }


    @Override
    public void onClick(final View v) {
        // Every click is ignored unless checkNetwork passes. The view's tag, which must be a
        // String, picks the action.
        if (checkNetwork(v)) {
            switch ((String) v.getTag()) {
                case "key_view_collect": {
                    togglePlay((LoadingButton) v);
                    break;
                }
                case "key_view_loop": {
                    // The loop button does nothing for this media type and is not passed to the
                    // base class.
                    break;
                }
                default: {
                    super.onClick(v);
                    break;
                }
            }
        }

    }

    /**
     * Toggles the collect state of the current song. isCollect is the inverse of the current flag.
     * Example: collect is false, so isCollect is true, a collect request is sent, and on success
     * the flag becomes true and the button shows ic_music_collect.
     */
    private void togglePlay(final LoadingButton button) {
        // Any loading indicator still running is stopped before a new request starts.
        stopAllLoading();

        if (MediaPlayerManager.getInstance().getMediaInfo() == null) {
            NBFLog.d("MusicRadioController", "getMediaInfo is null!!");
            return;
        }

        final boolean isCollect = !MediaPlayerManager.getInstance().getMediaInfo().collect;
        if (! (MediaPlayerManager.getInstance().getMediaDetail() instanceof MusicSongInfo)) {
            NBFLog.d("MusicRadioController", "musicSongInfo is null!!");
            return;
        }

        // The report's sixth argument is "01" for a collect request and "02" for an uncollect
        // request.
        NBFSTInfo.reportAction(reportModule, reportSubModule, "",
                "02", "", isCollect ? "01" : "02", 200);

        // The stored collect flag changes only in onSuccess. On failure the icon is put back to
        // match the unchanged state. Both paths clear the button's loading state.
        collectManager.collectSong(new SongCollector.CollectListener() {
            @Override
            public void onSuccess(String songId) {
                MediaPlayerManager.getInstance().setCollect(isCollect);
                if (isCollect) {
                    showToast(AppContextHolder.getApplication().getString(R.string.music_player_collect_success));
                    button.setButtonBackGrand(R.drawable.ic_music_collect);
                } else {
                    showToast(AppContextHolder.getApplication().getString(R.string.music_player_collect_cancel_success));
                    button.setButtonBackGrand(R.drawable.ic_music_uncollect);
                }
                button.setLoadingState(false);
            }

            @Override
            public void onFailure(int errCode) {
                if (isCollect) {
                    showToast(AppContextHolder.getApplication().getString(R.string.music_player_collect_fail));
                    button.setButtonBackGrand(R.drawable.ic_music_uncollect);
                } else {
                    showToast(AppContextHolder.getApplication().getString(R.string.music_player_collect_cancel_fail));
                    button.setButtonBackGrand(R.drawable.ic_music_collect);
                }
                button.setLoadingState(false);
            }
        }, isCollect, MediaPlayerManager.getInstance().getMediaId(), "");
    }

}
