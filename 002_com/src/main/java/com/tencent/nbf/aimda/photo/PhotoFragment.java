/*
 * Shows one pager item full-screen. The first step loads a thumbnail sized to the caller's bounds.
 * It then shows either a screen-sized larger image or a video player inflated from a stub, the
 * player only when no larger-image URL is given. The arguments bundle supplies the URLs, bounds,
 * zoom geometry and click flag, and setActivity must come before the view is created. When opened
 * by a click with zoom info, the thumbnail drives the enter zoom, and the larger-image load waits
 * in pendingLoadSrc until a 300 ms finish callback. The pager gates loading through onPageSelected
 * and onPageUnselected, and exit reverses the zoom before finishing the activity.
 */
package com.tencent.nbf.aimda.photo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.lanmezo.android.lib.video.VideoPlayer;
import com.tencent.nbf.aimda.videoplay.VideoController;
import com.tencent.nbf.basecore.BaseActivity;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoadListener;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.log.NBFSTReport;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.basecore.view.SmoothZoomView;
import com.tencent.phone.trbt.R;

import java.util.ArrayList;
import java.util.List;

// 用于实现大图查看动画.
public class PhotoFragment extends Fragment implements VideoController.CloseClickListener,
        VideoController.FrameSizeListener,
        VideoController.MoreClickListener,
        VideoController.VideoPlayListener {

    private static final String TAG = "PhotoFragment";

    /**
     * Host hooks. execEnterAnim runs when the thumbnail enter zoom starts or a video player is
     * created; execExitAnim runs only when exit takes the animated zoom-out path.
     */
    public interface AnimCallback {
        void execEnterAnim();

        void execExitAnim();
    }

    /**
     * Most recent bottom menu; showSaveMenu dismisses a showing one before replacing it, and the
     * menu's click handlers dismiss through this field.
     */
    private DialogPlus menuDialog = null;

    private MediaDownloader mediaSaver;

    private String thumbUrl;

    private String originUrl;

    private String videoUrl;

    /**
     * When null, the download and cancel clicks in showSaveMenu are not reported.
     */
    private String reportId;

    /**
     * Set only by a successful thumbnail load. It serves as the fallback after a failed
     * larger-image load and as the image shown during the exit zoom; while null, exit finishes
     * without animation.
     */
    private Drawable thumbDrawable;

    /**
     * Read from the "bounds" argument. It gives the thumbnail request size, the aspect ratio for
     * non-long larger images and the initial video size, so it must be non-null whenever thumbUrl
     * is non-empty.
     */
    private Rect bounds;

    /**
     * Consulted only for the "long" image type, to scale the larger image's height to the screen
     * width.
     */
    private Rect originRect;

    /**
     * Defaults to an empty string when arguments exist, so the equals("long") checks get a
     * non-null value.
     */
    private String imageType;

    private SmoothZoomView zoomView;

    private LottieAnimationView loadingView;

    /**
     * Start geometry for animFrom and target for animTo; when null, neither the enter nor the exit
     * zoom runs.
     */
    private SmoothZoomView.ViewInfo zoomInfo;

    /**
     * True while a click-opened page has not finished its enter zoom. It makes onCreateView load
     * the larger image at once and makes loadOrigin park the load in pendingLoadSrc; the finish
     * callback or the thumbnail error handler clears it.
     */
    private boolean fromClick;

    private boolean pageSelected;

    /**
     * True from animFrom until the 300 ms finish callback in loadThumb.
     */
    private boolean animating;

    private boolean hasVideo;

    private AnimCallback animCallback;

    /**
     * Holds at most one deferred larger-image load, run once and cleared by loadThumb's finish or
     * error callback.
     */
    private Runnable pendingLoadSrc;

    /**
     * Its visibility doubles as the busy flag for a running download in showSaveMenu.
     */
    private TextView progressText;

    private BaseActivity activity;

    /**
     * Only checked for null, to decide whether playback events are reported.
     */
    private byte[] videoData;

    private ViewStub videoStub;

    private VideoPlayer videoPlayer;

    private VideoController videoController;

    /**
     * Captured in onPause and used by onStart to decide whether to resume and from where.
     */
    private boolean wasVideoPlaying;

    private long videoPosition;

    @Override
    public void onFrameSizeChange(int w, int h) {
        if (videoPlayer != null) {
            videoPlayer.setFrameSize(w, h);
        }
    }

    @Override
    public void onError(int what, int extra) {
    }

    /**
     * Hides the image once playback starts. Only manual starts are reported, and only when
     * videoData was supplied.
     */
    @Override
    public void onStart2(boolean manual) {
        zoomView.setVisibility(View.INVISIBLE);
        if (videoData != null && manual) {
            NBFSTInfo.reportAction("300501", "300501", "", "01", "", "", 900);
        }
    }

    @Override
    public void onPause2(boolean manual) {
        if (videoData != null && manual) {
            NBFSTInfo.reportAction("300501", "300501", "", "01", "", "", 901);
        }
    }

    /**
     * Restarting from position 0 makes the video loop, and every completed pass is reported when
     * videoData is present.
     */
    @Override
    public void onCompletion() {
        // loop play
        videoPlayer.start(0, false);
        if (videoData != null) {
            NBFSTInfo.reportAction("300501", "300501", "", "01", "", "", 905);
        }
    }

    /**
     * A close tap in full screen only toggles orientation back, so a second tap is needed to exit;
     * nothing happens while activity is null.
     */
    @Override
    public void onCloseClick() {
        if (activity != null) {
            if (videoController != null && videoController.isFullScreen()) {
                videoController.toggleOrientation();
            } else {
                exit();
            }
        }
    }

    @Override
    public void onMoreClick() {
        showSaveMenu(videoUrl);
    }

    /**
     * Callers set this before the view is created, so the enter callback is there when the
     * thumbnail or player triggers it.
     */
    public void setAnimCallback(AnimCallback callback) {
        animCallback = callback;
    }

    /**
     * Must be called before onCreateView: loadThumb and loadOrigin return early without an
     * activity, and nothing retries the thumbnail load.
     */
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setReportId(String id) {
        reportId = id;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.bj, null);

        videoStub = (ViewStub) root.findViewById(R.id.ks);

        zoomView = (SmoothZoomView) root.findViewById(R.id.f6);
        zoomView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // The zoom duration set here is read back through getAnimDuring as the delay before the
        // video player is created.
        int anim_dur = 200;
        zoomView.setAnimaDuring(anim_dur);
        zoomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap exits unless the zoom is running while the enter animation is flagged;
                // exit itself also ignores taps during a running zoom.
                if (!zoomView.isRunning() || !animating) {
                    exit();
                    NBFLog.i(TAG, "[zany]======= Photo load step 2 ====== onViewTap ");
                }
            }
        });

        loadingView = (LottieAnimationView) root.findViewById(R.id.f7);
        progressText = (TextView) root.findViewById(R.id.m9);

        mediaSaver = new MediaDownloader();

        // Without arguments no URL is read, so nothing is loaded and the page stays empty.
        Bundle args = getArguments();
        if (args != null) {
            thumbUrl = args.getString("image");
            originUrl = args.getString("image_origin");
            imageType = args.getString("image_type", "");
            bounds = args.getParcelable("bounds");
            zoomInfo = (SmoothZoomView.ViewInfo) args.getParcelable("imageZoomInfo");
            fromClick = args.getBoolean("isOnClick");

            originRect = args.getParcelable("image_origin_rect");

            videoUrl = args.getString("video_url");
            // videoData is read only when a video URL is present.
            if (!TextUtils.isEmpty(videoUrl)) {
                hasVideo = true;
                videoData = args.getByteArray("videoData");
            }

            NBFLog.i(TAG, "[zany] thumbUrl: " + thumbUrl + ", originUrl: " + originUrl);

            loadThumb();

            // A larger-image URL takes precedence: with both URLs set, the player is never created
            // here. The larger image loads now only for a click-opened or already selected page;
            // otherwise onPageSelected triggers it later.
            if (!TextUtils.isEmpty(originUrl)) {
                if (fromClick || pageSelected) {
                    loadOrigin();
                }
            } else if (hasVideo) {
                HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initVideoPlayer();
                    }
                }, zoomView.getAnimDuring());
            }
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (videoPlayer != null) {
            NBFLog.i(TAG, "[zany] onStart resume video player, video position: " + videoPosition);
            if (wasVideoPlaying) {
                videoPlayer.start(videoPosition, false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            wasVideoPlaying = videoPlayer.isPlaying();
            videoPosition = videoPlayer.getCurrentPosition();
            NBFLog.i(TAG, "[zany] onPause, just pause, isVideoPlaying: " +
                    wasVideoPlaying + ", pos: " + videoPosition);
            videoPlayer.pause(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The player is released here only when the activity is finishing; otherwise it survives
        // for a later onStart and onDestroy releases it.
        if (videoPlayer != null && activity.isFinishing()) {
            NBFLog.i(TAG, "[zany] onStop activity is finish, release video player");
            videoPlayer.stop(false);
            videoPlayer.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onStop has already released the player when the activity is finishing.
        if (videoPlayer != null && !activity.isFinishing()) {
            videoPlayer.stop(false);
            videoPlayer.release();
        }
    }

    /**
     * With a thumbDrawable already present it only reapplies the long-image scale type. Otherwise
     * it loads thumbUrl asynchronously at the bounds size; with an empty thumbUrl nothing loads,
     * and no enter zoom runs.
     */
    private void loadThumb() {
        if (activity == null) {
            return;
        }
        if (thumbDrawable != null) {
            if (imageType.equals("long")) {
                zoomView.setScaleType(ImageView.ScaleType.FIT_START);
            }
        } else if (!TextUtils.isEmpty(thumbUrl)) {
            NBFImageLoader.load(thumbUrl, new NBFImageLoadListener() {
                @Override
                public void onImageReady(Drawable drawable) {
                    thumbDrawable = drawable;

                    // do small image first
                    final Drawable smallDrawable = thumbDrawable;

                    if (imageType.equals("long")) {
                        zoomView.setScaleType(ImageView.ScaleType.FIT_START);
                    }
                    NBFLog.i(TAG, "[zany] load thumb ready drawable: " + smallDrawable);
                    zoomView.setImageDrawable(smallDrawable);

                    // The enter zoom runs only for a click with zoom info. The finish callback is
                    // posted 300 ms later, 100 ms beyond the 200 ms zoom duration, where it runs
                    // any parked larger-image load and clears fromClick and animating.
                    if (zoomInfo != null && fromClick) {
                        NBFLog.i(TAG, "[zany] load thumb ready exec enter anim.");
                        Runnable finishCB = new Runnable() {
                            @Override
                            public void run() {
                                NBFLog.i(TAG, "[zany] anim from finish. position");
                                if (pendingLoadSrc != null) {
                                    NBFLog.i(TAG, "[zany] exec load src runnable.");
                                    pendingLoadSrc.run();
                                    pendingLoadSrc = null;
                                }
                                fromClick = false;
                                animating = false;
                            }
                        };
                        zoomView.animFrom(zoomInfo);
                        animating = true;
                        if (animCallback != null) {
                            animCallback.execEnterAnim();
                        }
                        HandlerUtils.getMainHandler().postDelayed(finishCB, 300);
                    }
                }

                @Override
                public void onImageErr(Exception exp) {
                    fromClick = false;
                    if (pendingLoadSrc != null) {
                        pendingLoadSrc.run();
                        pendingLoadSrc = null;
                    }
                }
            }, bounds.width(), bounds.height());
        }
    }

    /**
     * Checks connectivity, shows the loading animation, computes a target size from the screen and
     * image type, and then either runs the load or parks it until the enter zoom ends.
     */
    private void loadOrigin() {
        if (activity == null) {
            return;
        }

        final Bundle args = getArguments();

        if (!TextUtils.isEmpty(originUrl)) {
            // When offline it only shows a toast; the load is retried only by a later
            // onPageSelected.
            if (!isNetworkConnected(activity)) {
                zoomView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                NBFToast.makeText(activity, R.string.d3, Toast.LENGTH_SHORT).showBottom();
            } else {
                NBFLog.i(TAG, "[zany] handleImageParams ");

                loadingView.setVisibility(View.VISIBLE);
                loadingView.playAnimation();

                int max_width = ViewUtils.getScreenWidth();
                int max_height = ViewUtils.getScreenHeight();
                if (imageType.equals("long")) {
                    // long image
                    if (originRect != null) {
                        int scaledHeight = (int) ((float) ViewUtils.getScreenWidth() / originRect.width()
                                * originRect.height());
                        // halve the height for very tall images
                        max_height = scaledHeight > 20000 ? scaledHeight / 2 : scaledHeight;
                        max_width = 0;
                    } else {
                        max_width = ViewUtils.getScreenWidth();
                        max_height = ViewUtils.getScreenHeight();
                    }
                } else {
                    // big image adaptation
                    float wRatio = (float) bounds.width() / bounds.height();
                    float sRatio = (float)max_width / max_height;

                    if (wRatio > sRatio) {
                        max_height =  (int) (max_width / wRatio);
                    } else {
                        max_width =  (int)(max_height * wRatio);
                    }
                }

                int finalMax_width = max_width;
                int finalMax_height = max_height;
                Runnable origin_Runnable = new Runnable() {
                    @Override
                    public void run() {
                        NBFLog.i(TAG, "[zany] begin to load src image...");
                        NBFImageLoader.load(originUrl, thumbDrawable, null, new NBFImageLoadListener() {
                                    @Override
                                    public void onImageReady(Drawable drawable) {
                                        NBFLog.i(TAG, "onImageReady");
                                        int w = drawable.getIntrinsicWidth();
                                        int h = drawable.getIntrinsicHeight();
                                        int sw = ViewUtils.getScreenWidth();
                                        int sh = ViewUtils.getScreenHeight();
                                        // A drawable with more pixels than the screen switches the
                                        // view to a software layer with an opaque black
                                        // background. Example: 4000x3000 = 12,000,000 exceeds
                                        // 1080x1920 = 2,073,600.
                                        if (w * h > sw * sh) {
                                            zoomView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                            zoomView.setBackgroundColor(0xFF000000);
                                        } else {
                                            zoomView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                                        }
                                        // Long press is attached only after a successful
                                        // larger-image load, so the save menu never offers a URL
                                        // that failed to load.
                                        zoomView.setOnLongClickListener(longClickListener);

                                        // Images taller in proportion than the screen are aligned
                                        // to the top. Example: 1000x5000 gives a ratio of 5.0,
                                        // above 1920/1080 ≈ 1.78, so FIT_START is used.
                                        float pr = (float) h / w;
                                        float lr = (float) sh / sw;
                                        if (pr > lr) {
                                            zoomView.setScaleType(ImageView.ScaleType.FIT_START);
                                        } else {
                                            zoomView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                        }
                                        zoomView.setImageDrawable(drawable);

                                        NBFLog.i(TAG, "[zany] load origin reset drawable...position");

                                        loadingView.setVisibility(View.GONE);
                                        loadingView.pauseAnimation();
                                    }

                                    @Override
                                    public void onImageErr(Exception exp) {
                                        NBFLog.w(TAG, "[zany] origin image load error.");

                                        loadingView.setVisibility(View.GONE);
                                        loadingView.pauseAnimation();

                                        NBFLog.i(TAG, "onImageErr");
                                        // On failure the view reverts to the thumbnail, if one
                                        // loaded.
                                        if (thumbDrawable != null) {
                                            zoomView.setImageDrawable(thumbDrawable);
                                        }
                                    }
                                },
                                null, null, finalMax_width, finalMax_height);
                    }
                };
                // When opened by a click, the full image waits until the enter zoom ends.
                // pendingLoadSrc is run by the finish callback posted in loadThumb, or by its
                // error callback.
                if (fromClick && zoomInfo != null && !TextUtils.isEmpty(thumbUrl)) {
                    pendingLoadSrc = origin_Runnable;
                } else {
                    origin_Runnable.run();
                }
            }
        }
        // Clearing the flag in the arguments means a view created again from the same bundle reads
        // fromClick as false.
        args.putBoolean("isOnClick", false);
    }

    /**
     * The null check makes repeat calls no-ops, which matters because a ViewStub can be inflated
     * only once. This fragment is registered as all four controller listeners before playback
     * starts at 0.
     */
    private void initVideoPlayer() {
        if (videoPlayer == null) {
            // hide pic progress
            loadingView.setVisibility(View.GONE);
            loadingView.pauseAnimation();

            View videoRoot = videoStub.inflate();
            videoPlayer = (VideoPlayer) videoRoot.findViewById(R.id.au);
            videoController = (VideoController) videoRoot.findViewById(R.id.at);
            videoController.setMediaPlayer(videoPlayer);
            videoController.setFrameSizeChangeListener(this);
            videoController.setOnVideoPlayListener(this);
            videoController.setOnCloseClickListener(this);
            videoController.setOnMoreClickListener(this);
            videoController.setMoreFunctionEnable(true);

            videoPlayer.setDataSource(videoUrl);
            videoPlayer.start(0, true);

            // The initial size is applied only for positive bounds, so zero or missing bounds
            // leave the player's own sizing.
            if (bounds != null && bounds.width() > 0 && bounds.height() > 0) {
                videoPlayer.updateVideoSize(bounds.width(), bounds.height());
            }

            if (animCallback != null) {
                animCallback.execEnterAnim();
            }

            if (videoData != null) {
                NBFSTInfo.reportAction("300501", "300501", "", "-1", "", "", 100);
            }
        }
    }

    /**
     * Works as a 500 ms debounce: if onPageUnselected clears the flag first, the load is skipped.
     * Each selection that lasts the delay calls loadOrigin again, because loadOrigin keeps no
     * record of earlier loads.
     */
    public void onPageSelected(int page) {
        NBFLog.i(TAG, "[zany] onPageSelected...index: " + page);
        pageSelected = true;

        // load the origin image only if the page is still selected after the delay
        HandlerUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pageSelected) {
                    loadOrigin();
                }
            }
        }, 500);
    }

    public void onPageUnselected(int page) {
        pageSelected = false;
        NBFLog.i(TAG, "[zany] onPageUnselected...index: " + page);
    }

    /**
     * Reports the controller's full-screen state; it returns false until a player exists.
     */
    public boolean isControllerShowing() {
        if (videoPlayer != null) {
            return videoController.isFullScreen();
        }
        return false;
    }

    public void hideController() {
        if (videoPlayer != null) {
            videoController.exitFullScreen();
        }
    }

    /**
     * Offers the larger-image URL; the video path uses videoUrl through onMoreClick instead.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            showSaveMenu(originUrl);
            return true;
        }
    };

    /**
     * Returns true only when an active network exists, reports isConnected and is in the CONNECTED
     * state; it returns false when the service or the active network is absent.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            NetworkInfo mNetworkInfo = mConnectivityManager
                    .getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isConnected() && mNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
            }
        }
        return false;
    }

    /**
     * Ignored while a zoom runs. On the animated path the activity finishes when the zoom-out ends
     * and the host gets execExitAnim; otherwise it finishes at once without that callback.
     */
    public void exit() {
        if (zoomView.isRunning()) {
            return;
        }
        Runnable exit = new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    activity.finish();
                }
            }
        };

        zoomView.setBackgroundColor(Color.TRANSPARENT);
        boolean anim = exitWithAnim(zoomView, exit);

        if (!anim) {
            exit.run();
        } else {
            if (animCallback != null) {
                animCallback.execExitAnim();
            }
        }
    }

    /**
     * Requires both zoom info and a thumbnail. Making the view visible and FIT_CENTER undoes the
     * INVISIBLE set in onStart2 and any FIT_START, and hiding the video views leaves only the
     * image to shrink back.
     */
    private boolean exitWithAnim(SmoothZoomView imageView, final Runnable finish) {
        if (zoomInfo != null && thumbDrawable != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(thumbDrawable);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            if (videoPlayer != null) {
                videoPlayer.setVisibility(View.GONE);
                videoController.setVisibility(View.GONE);
            }

            imageView.animTo(zoomInfo, new Runnable() {
                @Override
                public void run() {
                    finish.run();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Replaces any showing menu, so at most one menu is referenced by menuDialog.
     */
    private void showSaveMenu(final String url) {
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
        }

        List<DialogUtils.BottomMenu> menus = new ArrayList<>();

        DialogUtils.BottomMenu menu = new DialogUtils.BottomMenu("保存到手机", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline it shows a toast and closes the menu without starting a download.
                if (!NetworkUtils.isNetworkActive()) {
                    NBFToast.showToast(activity, activity.getString(R.string.d3));
                    menuDialog.dismiss();
                    return;
                }
                if (reportId != null) {
                    NBFSTReport.reportAction(reportId, reportId, "",
                            "feed_download_click", null);
                }
                // A visible progress label means a download is already running; the tap then
                // returns without dismissing the menu.
                if (progressText.getVisibility() == View.VISIBLE) {
                    return;
                }
                progressText.setText(activity.getString(R.string.c9, 0));
                progressText.setVisibility(View.VISIBLE);
                mediaSaver.download(url, new MediaDownloader.DownloadCallback() {
                    @Override
                    public void onProgress(String cookie, long size, long received) {
                        // The product is computed in long before dividing. Example: 512 bytes
                        // received of 2048 gives 51200/2048 = 25 percent.
                        int progress = (int) (received * 100 / size);
                        progressText.setText(activity.getString(R.string.c9, progress));
                    }

                    @Override
                    public void onError(String cookie) {
                        progressText.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete(String cookie) {
                        // The final percentage stays on screen for 500 ms after completion before
                        // the label hides.
                        progressText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressText.setVisibility(View.GONE);
                            }
                        }, 500);
                    }
                });
                menuDialog.dismiss();
            }
        });
        menus.add(menu);

        // The extra BottomMenu passed separately reports the cancel action when a reportId is set,
        // then dismisses the menu.
        menuDialog = DialogUtils.showBottomPopupMenu(activity, menus, new DialogUtils.BottomMenu("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (reportId != null) {
                    NBFSTReport.reportAction(reportId, reportId, "",
                            "feed_download_cancel_click", null);
                }
                menuDialog.dismiss();
            }
        }));
    }
}
