/*
 * Drives the player screen for media type 3, whose detail is a NewsInfo. For codes 0, 1, 4 and 5
 * it reuses the pager's CoverLyricPagerAdapter, puts the news abstract straight into the lyric
 * view with no fetch, loads the image into the background and cover, sets the title and source
 * text, disables the loop button and hides the collect button. Codes 2 and 3 only disable the loop
 * button again. All other codes get just the base class handling.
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
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoadListener;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.comment.BitmapBlur;
import com.tencent.nbf.robot.ava.mediaplayer.CoverLyricPagerAdapter;
import com.tencent.nbf.robot.ava.mediaplayer.view.LoadingButton;
import com.tencent.nbf.robot.ava.mediaplayer.view.MusicPlayerIndicatorView;
import com.tencent.nbf.robot.ava.mediaplayer2.MediaPlayerManager;
import com.tencent.nbf.robot.ava.protocol.jce.NewsInfo;
import com.tencent.nbf.aimda.view.NoScrollViewPager;

import java.util.Map;

public class NewsController extends BaseMediaController {
    public NewsController(Map<String, View> viewMap) {
        super(viewMap);
        NBFLog.d("BaseMediaController", "NewsController");
    }

    @Override
    public void onError(int error) {
        super.onError(error);
        switch (error){
            case 0:
            case 1:
            case 4:
            case 5:
                // Despite the variable name, this must be a NewsInfo, or the refresh stops here.
                JceStruct musicSongInfo = MediaPlayerManager.getInstance().getMediaDetail();
                if (!(musicSongInfo instanceof NewsInfo)) {
                    NBFLog.d("NewsController", "NewsInfo is null!!");
                    return;
                }
                final NewsInfo songInfo = (NewsInfo) musicSongInfo;
                NBFLog.d("NewsController", "NewsInfo:" + songInfo.toString());

                final CoverLyricPagerAdapter adapter;

                if (viewMap.get("key_view_pager")  instanceof NoScrollViewPager){

                    PagerAdapter oldAdapter = ((NoScrollViewPager) viewMap.get("key_view_pager")).getAdapter();
                    ((NoScrollViewPager) viewMap.get("key_view_pager")).setScrollble(true);

                    ((NoScrollViewPager) viewMap.get("key_view_pager"))
                            .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int i, float v, int i1) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    // The second page only sends report action 04. Its text was
                                    // already filled from the abstract during the refresh.
                                    if (position == 1) {
                                        NBFSTInfo.reportAction(reportModule, reportSubModule, "", "04", 100);
                                    }
                                    if (viewMap.get("key_view_indicator") instanceof MusicPlayerIndicatorView){
                                        ((MusicPlayerIndicatorView) viewMap.get("key_view_indicator")).setCurrentItem(position);
                                    }
                                }

                                @Override
                                public void onPageScrollStateChanged(int i) {

                                }
                            });


                    if (oldAdapter instanceof CoverLyricPagerAdapter) {
                        adapter = (CoverLyricPagerAdapter) oldAdapter;
                        // The existing adapter is reused. Unlike the music controller, it is not
                        // stored in a field, because no later callback needs it.
                        adapter.restoreLastPage();
                        adapter.getLyricView().setText(songInfo.newsAbstract);
                        if (viewMap.get("key_view_indicator") instanceof MusicPlayerIndicatorView) {
                            viewMap.get("key_view_indicator").setVisibility(View.VISIBLE);
                            ((MusicPlayerIndicatorView) viewMap.get("key_view_indicator")).setItemCount(adapter.getCount());
                        }

                        // Cover rotation starts only for play types 1 and 2.
                        int playType = MediaPlayerManager.getInstance().getPlayType();
                        if (playType == 1 || playType == 2) {
                            adapter.startRotation();
                        }

                    } else {
                        adapter = null;
                    }

                } else {
                    adapter = null;
                }
                if (!TextUtils.isEmpty(songInfo.image)){
                    // The first image load is sized to the root view's measured width and height.
                    // The root view is read once and captured for both callbacks.
                    final View rootView = viewMap.get("key_view_root");
                    final CoverLyricPagerAdapter fAdapter = adapter;
                    NBFImageLoader.load(songInfo.image, new NBFImageLoadListener() {

                        @Override
                        public void onImageReady(Drawable drawable) {
                            NBFLog.d("NewsController", "onImageReady root");
                            // The blurred background is applied only when the root view is an
                            // ImageView. Whatever its type, the nested cover load still runs.
                            if (rootView instanceof ImageView) {
                                rootView.setBackground(
                                        new BitmapDrawable(BitmapBlur.drawableToBlurredBitmap(200, 200, drawable)));
                            }

                            NBFImageLoader.load(songInfo.image, null, null, new NBFImageLoadListener() {
                                @Override
                                public void onImageReady(Drawable drawable) {
                                    NBFLog.d("NewsController", "onImageReady cover");
                                    if (fAdapter != null) {
                                        fAdapter.getCoverView().setImageDrawable(drawable);
                                    }
                                }

                                @Override
                                public void onImageErr(Exception e) {
                                    NBFLog.d("NewsController", "onImageErr cover:" + e);
                                }
                            }, null, null, true);
                        }

                        @Override
                        public void onImageErr(Exception e) {
                            NBFLog.d("NewsController", "onImageErr root:" + e);
                        }

                    }, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
                }
                if (viewMap.get("key_view_title") instanceof TextView){
                    ((TextView) viewMap.get("key_view_title")).setText(songInfo.title);
                }
                // The loop button shows its unclickable-mode icon, and its loading state is turned
                // off, because news has no loop mode.
                if (viewMap.get("key_view_loop") instanceof LoadingButton){
                    ((LoadingButton) viewMap.get("key_view_loop")).setButtonBackGrand(R.drawable.ic_music_player_unclick_mode);
                    ((LoadingButton) viewMap.get("key_view_loop")).setIsCanLoading(false);
                }
                if (viewMap.get("key_view_dec") instanceof TextView){
                    ((TextView) viewMap.get("key_view_dec")).setText(songInfo.newFrom);
                }
                // News items cannot be collected, so the collect button is hidden. It keeps its
                // layout space.
                if (viewMap.get("key_view_collect") instanceof LoadingButton) {
                    viewMap.get("key_view_collect").setVisibility(View.INVISIBLE);

                }


                break;
            // These codes skip the content refresh and only reapply the disabled loop button
            // state.
            case 2:
            case 3:
                if (viewMap.get("key_view_loop")  instanceof LoadingButton){
                    ((LoadingButton) viewMap.get("key_view_loop")).setButtonBackGrand(R.drawable.ic_music_player_unclick_mode);
                    ((LoadingButton) viewMap.get("key_view_loop")).setIsCanLoading(false);
                }
                break;
        }
    }

    @Override
    public int getMediaType() {
        // The type code for news. The music controller returns 1000.
        return 3;
    }
}
