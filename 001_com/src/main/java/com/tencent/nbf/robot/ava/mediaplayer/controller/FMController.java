/*
 * FM variant of the media controller: it reports media type 2 for clicks and, after the base
 * refresh, fills the shared views from the FMInfo detail held by MediaPlayerManager. For refresh
 * types 0, 1, 4 and 5 it overwrites what the base reset left. It removes the pager's last page,
 * hides the indicator and starts cover rotation while playing. It loads the blurred background and
 * then the cover from fmInfo.image, writes the title and the "anchor·album" line, disables the
 * loop button and hides collect. Types 2 and 3 only disable the loop button again, because the
 * base repaint resets its icon from playMode on every call.
 */
package com.tencent.nbf.robot.ava.mediaplayer.controller;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoadListener;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.comment.BitmapBlur;
import com.tencent.nbf.robot.ava.mediaplayer.CoverLyricPagerAdapter;
import com.tencent.nbf.robot.ava.mediaplayer.view.LoadingButton;
import com.tencent.nbf.robot.ava.mediaplayer.view.MusicPlayerIndicatorView;
import com.tencent.nbf.robot.ava.mediaplayer2.MediaPlayerManager;
import com.tencent.nbf.robot.ava.protocol.jce.FMInfo;
import com.tencent.nbf.aimda.view.NoScrollViewPager;

import java.util.Map;

public class FMController extends BaseMediaController {
    /**
     * 构造控制器
     *
     * @param viewMap viewMap
     */
    public FMController(Map<String, View> viewMap) {
        super(viewMap);
    }

    @Override
    public void onError(int refreshAllView) {
        // The base refresh runs first so everything below overwrites its reset and MediaInfo
        // repaint; the order matters for the loop and collect buttons.
        super.onError(refreshAllView);

        switch (refreshAllView) {
            case 0:
            case 1:
            case 4:
            case 5:
                // 底部描述|背景|Title|Cover
                JceStruct info = MediaPlayerManager.getInstance().getMediaDetail();
                // If the detail is missing or of another type, the method returns and the views
                // keep the base reset state: default cover, texts and background.
                if (!(info instanceof FMInfo)) {
                    NBFLog.d("FMController", "FMInfo is null!!");
                    return;
                }
                final FMInfo fmInfo = (FMInfo) info;
                NBFLog.d("FMController", "FMInfo:" + fmInfo.toString());
                CoverLyricPagerAdapter pagerAdapter = null;
                if (viewMap.get("key_view_pager") instanceof NoScrollViewPager) {
                    PagerAdapter adapter = ((NoScrollViewPager) viewMap.get("key_view_pager")).getAdapter();
                    if (adapter instanceof CoverLyricPagerAdapter) {
                        pagerAdapter = (CoverLyricPagerAdapter) adapter;
                        // 更新图片
                        ((CoverLyricPagerAdapter) adapter).removeLastPage();
                        // 过滤指示器
                        if (viewMap.get("key_view_indicator") instanceof MusicPlayerIndicatorView) {
                            viewMap.get("key_view_indicator").setVisibility(View.INVISIBLE);
                        }
                        // 以状态优先开启旋转
                        int playType = MediaPlayerManager.getInstance().getPlayType();
                        // Same playing test as the base play icon; rotation starts only then,
                        // since the base reset stopped it.
                        if (playType == 1 || playType == 2) {
                            ((CoverLyricPagerAdapter)adapter).startRotation();
                        }
                    }
                }
                // Loading needs both a non-empty image URL and a root view. The root's measured
                // size at call time is passed as the target size.
                if (!TextUtils.isEmpty(fmInfo.image) && viewMap.get("key_view_root") != null) {

                    final View rootView = viewMap.get("key_view_root");
                    final CoverLyricPagerAdapter coverAdapter = pagerAdapter;
                    NBFImageLoader.load(fmInfo.image, new NBFImageLoadListener() {
                        @Override
                        public void onImageReady(Drawable drawable) {
                            NBFLog.d("FMController", "onImageReady root");
                            /**
                             * 背景图片
                             */
                            if (rootView != null) {
                                // The background is the image blurred at 200×200 by BitmapBlur.
                                viewMap.get("key_view_root").setBackground(
                                        new BitmapDrawable(BitmapBlur.drawableToBlurredBitmap(200, 200, drawable)));
                            }

                            // The cover is requested only inside the background success callback,
                            // so a failed background load leaves the default cover set by the base
                            // reset.
                            NBFImageLoader.load(fmInfo.image, null, null, new NBFImageLoadListener() {
                                @Override
                                public void onImageReady(Drawable drawable) {
                                    NBFLog.d("FMController", "onImageReady cover");
                                    // coverAdapter is null when no CoverLyricPagerAdapter was
                                    // found, and the cover update is skipped.
                                    if (coverAdapter != null) {
                                        coverAdapter.getCoverView().setImageDrawable(drawable);
                                    }
                                }

                                @Override
                                public void onImageErr(Exception e) {
                                    NBFLog.d("FMController", "onImageErr cover:" + e);
                                }
                            }, null, null, true);
                        }

                        @Override
                        public void onImageErr(Exception e) {
                            NBFLog.d("FMController", "onImageErr root:" + e);
                        }
                    }, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
                }

                /**
                 * Title
                 */
                if (viewMap.get("key_view_title") instanceof TextView) {
                    ((TextView) viewMap.get("key_view_title")).setText(fmInfo.showName);
                }
                /**
                 * 描述
                 */
                if (viewMap.get("key_view_dec") instanceof TextView) {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Anchor and album are joined by a middle dot, e.g. anchor "A" and album "B"
                    // give "A·B".
                    stringBuilder.append(fmInfo.anchor).append("\u00b7").append(fmInfo.albumName);
                    ((TextView) viewMap.get("key_view_dec")).setText(stringBuilder.toString());
                }
                /**
                 * FM控制
                 * 去除Loop和Collect
                 */
                if (viewMap.get("key_view_loop") instanceof LoadingButton) {
                    ((LoadingButton) viewMap.get("key_view_loop")).setButtonBackGrand(R.drawable.ic_music_player_unclick_mode);
                    ((LoadingButton) viewMap.get("key_view_loop")).setIsCanLoading(false);
                }
                // The collect button is hidden, not disabled; the next base reset makes it visible
                // before this code hides it again.
                if (viewMap.get("key_view_collect") instanceof LoadingButton) {
                    viewMap.get("key_view_collect").setVisibility(View.INVISIBLE);
                }
                break;
            case 2:
            case 3:
                // The base repaint just set the loop icon from playMode, so the disabled icon and
                // non-loading state are applied again.
                if (viewMap.get("key_view_loop") instanceof LoadingButton) {
                    ((LoadingButton) viewMap.get("key_view_loop")).setButtonBackGrand(R.drawable.ic_music_player_unclick_mode);
                    ((LoadingButton) viewMap.get("key_view_loop")).setIsCanLoading(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getMediaType() {
        // The base onClick copies this value into MediaInfo.mediaType.
        return 2;
    }
}
