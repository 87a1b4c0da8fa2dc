/*
 * Rebuilds the shared player screen for a joke when the current media changes, and routes its
 * button clicks. onError reads the JokeInfo detail from MediaPlayerManager, calls removeLastPage
 * on the cover pager, hides the indicator, description layout and collect button, and greys out
 * the list and loop buttons. The joke image is loaded twice in a chain, first as a blurred root
 * background and then as the pager's cover picture. Every view comes from the viewMap given to the
 * constructor, looked up by string key and type-checked, so a missing or different view is
 * skipped.
 */
package com.tencent.nbf.robot.ava.mediaplayer.controller;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.tencent.nbf.robot.ava.protocol.jce.JokeInfo;
import com.tencent.nbf.aimda.view.NoScrollViewPager;

import java.util.Map;

public class JokeController extends BaseMediaController {

    public JokeController(Map<String, View> viewMap) {
        super(viewMap);
    }

    @Override
    public void onError(int errCode) {
        super.onError(errCode);
        // Codes 0, 1, 4 and 5 rebuild the whole screen from the joke detail, codes 2 and 3 only
        // reset the loop button, and any other code does nothing beyond the base handling.
        switch (errCode) {
            case 0:
            case 1:
            case 4:
            case 5: {
                final JceStruct detail = MediaPlayerManager.getInstance().getMediaDetail();
                // A detail of another type, or null, which fails instanceof, ends the handling
                // before any view is touched.
                if (!(detail instanceof JokeInfo)) {
                    NBFLog.d("JokeController", "JokeInfo is null!!");
                    return;
                }
                final JokeInfo jokeInfo = (JokeInfo) detail;
                NBFLog.d("JokeController", "JokeInfo:" + jokeInfo.toString());
                // Declared final so the image listeners below can capture it, which is why each
                // branch that finds no cover adapter assigns null explicitly.
                final CoverLyricPagerAdapter coverAdapter;
                if (viewMap.get("key_view_pager") instanceof NoScrollViewPager) {
                    PagerAdapter adapter = ((NoScrollViewPager) viewMap.get("key_view_pager")).getAdapter();
                    if (adapter instanceof CoverLyricPagerAdapter) {
                        coverAdapter = (CoverLyricPagerAdapter) adapter;
                        // The pager loses its last page here, and the indicator is hidden to
                        // match.
                        coverAdapter.removeLastPage();
                        if (viewMap.get("key_view_indicator") instanceof MusicPlayerIndicatorView) {
                            viewMap.get("key_view_indicator").setVisibility(View.INVISIBLE);
                        }
                        int status = MediaPlayerManager.getInstance().getPlayType();
                        // Rotation starts only when the play type is 1 or 2; for any other type
                        // the cover stays still.
                        if (status == 1 || status == 2) {
                            coverAdapter.startRotation();
                        }
                    } else {
                        coverAdapter = null;
                    }
                } else {
                    coverAdapter = null;
                }

                if (!TextUtils.isEmpty(jokeInfo.image)) {
                    final View rootView = viewMap.get("key_view_root");
                    // The first load is sized to the root view's measured width and height, and
                    // only after it succeeds does the second load fill the cover view, so a failed
                    // first load leaves both the background and the cover unchanged.
                    NBFImageLoader.load(jokeInfo.image, new NBFImageLoadListener() {
                        @Override
                        public void onImageReady(Drawable d) {
                            NBFLog.d("JokeController", "onImageReady root");
                            if (rootView instanceof ImageView) {
                                // The background is a blurred 200 by 200 bitmap of the image,
                                // applied only when the root view is an ImageView.
                                Bitmap bitmap = BitmapBlur.drawableToBlurredBitmap(200, 200, d);
                                rootView.setBackground(new BitmapDrawable(bitmap));
                            }
                            NBFImageLoader.load(jokeInfo.image, null, (View) null, new NBFImageLoadListener() {
                                @Override
                                public void onImageReady(Drawable drawable) {
                                    NBFLog.d("JokeController", "onImageReady cover");
                                    if (coverAdapter != null) {
                                        coverAdapter.getCoverView().setImageDrawable(drawable);
                                    }
                                }

                                @Override
                                public void onImageErr(Exception e) {
                                    NBFLog.d("JokeController", "onImageErr cover:" + e);
                                }
                            }, null, null, true);
                        }

                        @Override
                        public void onImageErr(Exception e) {
                            NBFLog.d("JokeController", "onImageErr root:" + e);
                        }
                    }, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
                }
                if (viewMap.get("key_view_title") instanceof TextView) {
                    ((TextView) viewMap.get("key_view_title")).setText(jokeInfo.title);
                }

                if (viewMap.get("key_view_dec_layout") != null) {
                    viewMap.get("key_view_dec_layout").setVisibility(View.INVISIBLE);
                }
                // The list and loop buttons get their unselected artwork and are told not to show
                // loading, matching onClick, where the list tag is ignored.
                if (viewMap.get("key_view_list") instanceof LoadingButton) {
                    ((LoadingButton) viewMap.get("key_view_list")).setButtonBackGrand(R.drawable.ic_music_list_unselect);
                    ((LoadingButton) viewMap.get("key_view_list")).setIsCanLoading(false);
                }
                if (viewMap.get("key_view_loop") instanceof LoadingButton) {
                    ((LoadingButton) viewMap.get("key_view_loop"))
                            .setButtonBackGrand(R.drawable.ic_music_player_unclick_mode);
                    ((LoadingButton) viewMap.get("key_view_loop")).setIsCanLoading(false);
                }
                if (viewMap.get("key_view_collect") instanceof LoadingButton) {
                    viewMap.get("key_view_collect").setVisibility(View.INVISIBLE);
                }

                break;
            }
            case 2:
            case 3:
                // For codes 2 and 3 only the loop button is reset; the title, images and other
                // buttons keep what they showed.
                if (viewMap.get("key_view_loop") instanceof LoadingButton) {
                    ((LoadingButton) viewMap.get("key_view_loop"))
                            .setButtonBackGrand(R.drawable.ic_music_player_unclick_mode);
                    ((LoadingButton) viewMap.get("key_view_loop")).setIsCanLoading(false);
                }
                break;
        }
    }

    @Override
    public int getMediaType() {
        // MediaControllerManager picks this controller when the current media info's mediaType is
        // 4.
        return 4;
    }

    @Override
    public void onClick(View v) {
        // When checkNetwork returns false the click is dropped and no branch below runs.
        if (!checkNetwork(v)) {
            return;
        }
        String tag = (String) v.getTag();
        // Dispatches on the view's tag string; every tag other than the list button goes to the
        // base controller.
        switch (tag) {
            case "key_view_list":
                // the list button does nothing for jokes
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
