/*
 * Plays one battle video from intent data in a web view and offers share, download and delete
 * actions from a header menu. onCreate reads a serialized WzryBattleVideoData from the intent and
 * picks the player layout or an error layout depending on whether the network is active. The error
 * layout's retry switches to the player layout once the network is back. Each action runs in its
 * own bottom popup, and a single popup field is reused by every one of them. The activity is also
 * the click listener for every popup button, so onClick routes them by view id. Network calls and
 * completion callbacks report back through posts to the main handler, which show toasts, record
 * actions with NBFSTInfo, and on a successful delete set a result code and finish.
 */
package com.tencent.nbf.robot.ava.ui.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.auth.INBFCallback;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.download.NBFDownloadLoader;
import com.tencent.nbf.basecore.api.download.NBFDownloadLoaderListener;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.leaf.utils.JceUtils;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.basecore.utils.NBFUserInfoUtil;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.basecore.utils.network.APN;
import com.tencent.nbf.basecore.utils.network.NetworkMonitor;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.basecore.utils.network.SystemEventManager;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.DelGameVideoRequest;
import com.tencent.nbf.robot.ava.protocol.jce.UniRequestHeader;
import com.tencent.nbf.robot.ava.protocol.jce.WzryBattleVideoData;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.nbf.robot.ava.view.PopupDialog;
import com.tencent.nbf.robot.ava.view.PopupDialogInterface;
import com.tencent.nbf.robot.ava.views.LoadingDialog;
import com.tencent.nbf.robot.ava.views.ShareDialog;
import com.tencent.nbf.robot.ava.webview.TxWebViewContainer;
import com.tencent.ngg.wupdata.auth.NGGShareReqInfo;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Besides click handling, the activity receives header left/right taps, share results
 * (INBFCallback.onResult) and connectivity changes, and all of these land in the overrides below.
 */
public class BattleVideoPlayActivity extends BasePluginActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, PopupWindow.OnDismissListener,
        INBFCallback, NetworkMonitor.ConnectivityChangeListener, HeaderView.OnHeaderClickListener {

    /**
     * Charset used by assembUrl when URL-encoding the user's name and url.
     */
    public static final String EN_CODE = "utf-8";
    /**
     * Result code set just before finish() after a successful delete, so the caller can tell the
     * video list changed.
     */
    private static final int RESULT_VIDEO_PLAY_CODE_REFRESH = 10000;
    /**
     * Intent extra key under which the caller puts the Serializable WzryBattleVideoData.
     */
    public static final String intentExtra = "videoData";

    private HeaderView mHeaderView = null;
    private TxWebViewContainer mWebViewContainer;
    private Context mContext = null;
    /**
     * Stays "" when no video data arrived, in which case the loaded URL is only the user
     * parameters appended by assembUrl.
     */
    private String mUrl = "";
    private RelativeLayout llErrorLayout = null;
    /**
     * The one dialog slot shared by the menu, delete-confirm and download-confirm popups; onClick
     * dismisses whichever one it currently holds.
     */
    private PopupDialog popupWindow;
    private WzryBattleVideoData mVideoData = null;
    /**
     * Only found in the player layout, so it stays null while the error layout is shown.
     */
    private View vMask = null;

    /**
     * 拼装分享和播放URL
     *
     * @param addIsShare 是否为分享URL，比播放URL多isShare=1
     */
    private String assembUrl(String baseUrl, boolean addIsShare) {
        // With no logged-in user, name and url stay empty, giving "&userName=&userUrl=". Because
        // UTF-8 is a charset Java always supports, the catch does not run in practice.
        BizUserInfo userInfo = NBFAuth.getUserInfo();
        String name = "";
        String url = "";
        if (userInfo != null) {
            try {
                name = URLEncoder.encode(userInfo.name, EN_CODE);
                url = URLEncoder.encode(userInfo.url, EN_CODE);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Parameters are appended with "&" and no "?" is added. For example, base "p?id=7" with
        // name "a b" gives "p?id=7&userName=a+b&userUrl=…", and the share variant adds
        // "&isShare=1".
        String buildUrl = baseUrl + "&userName=" + name + "&userUrl=" + url;
        if (addIsShare) {
            buildUrl += "&isShare=" + 1;
        }

        return buildUrl;
    }

    /**
     * Must run before initView, which reads mVideoData to choose the URL. The listener registered
     * here is removed in onDestroy.
     */
    private void initData() {
        mVideoData = (WzryBattleVideoData) getIntent().getSerializableExtra(intentExtra);
        SystemEventManager.getInstance().registerNetWorkListener(this);
    }

    /**
     * Sets up the header with only the back button enabled, because the error layout has no video
     * to act on.
     */
    private void initErrView() {
        mHeaderView = (HeaderView) findViewById(R.id.bvplay_hv);
        mHeaderView.setLeftEnabled(true);
        mHeaderView.setLeftRes(R.drawable.ic_back);
        mHeaderView.setHeaderClickListener(this);
        mHeaderView.setTitle(getResources().getString(R.string.game_video), 2);

        llErrorLayout = (RelativeLayout) findViewById(R.id.ll_error);
        llErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying replaces the whole content view with the player layout and rebuilds it
                // through initView. When still offline, it shows a loading dialog for 500 ms so
                // the tap gives visible feedback.
                if (NetworkUtils.isNetworkActive()) {
                    setContentView(R.layout.activity_battlevideoplay_layout);
                    initView();
                } else {
                    LoadingDialog.show(BattleVideoPlayActivity.this, "加载中...", mContext);
                    HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.dismiss();
                        }
                    }, 500);
                }

            }
        });
    }

    /**
     * Also re-run from the error layout's retry, so it looks up every view again rather than
     * relying on earlier references.
     */
    private void initView() {
        vMask = findViewById(R.id.mask);

        mHeaderView = (HeaderView) findViewById(R.id.bvplay_hv);
        mHeaderView.setRightEnabled(true);
        mHeaderView.setLeftEnabled(true);
        mHeaderView.setRightRes(R.drawable.more);
        mHeaderView.setLeftRes(R.drawable.ic_back);
        mHeaderView.setHeaderClickListener(this);

        mHeaderView.setTitle(getResources().getString(R.string.game_video), 2);

        mWebViewContainer = (TxWebViewContainer) findViewById(R.id.bvplay_wv);
        mWebViewContainer.setOutActivity(this);
        mWebViewContainer.setBackGroundColor(getResources().getColor(R.color.popupwindow_btn_color));

        // When offline the web view stays empty, although initView is normally reached only after
        // an online check.
        if (NetworkUtils.isNetworkActive()) {
            if (null != mVideoData) {
                mUrl = mVideoData.getVideoDetailUrl();
            }
            String videoUrl = assembUrl(mUrl, false);
            NBFLog.d("url: " + videoUrl);
            mWebViewContainer.loadUrl(videoUrl);
        }
    }

    /**
     * layout_res_id selects both the popup's layout and which method wires its buttons; the second
     * size argument is 230 for the menu and 114 for the two confirm popups.
     */
    private void openPopupWindow(int layout_res_id) {
        // A popup that is still showing blocks any new one. This is why onClick dismisses the
        // current popup before opening the delete or download confirmation.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        switch (layout_res_id) {
            case R.layout.popupwindow_battlevideoplay_layout: {
                // Reports codes "02", "03" and "04" with 100 when the menu opens. These are the
                // same codes onClick reports with 200 when share, download or delete is actually
                // pressed.
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "02", "", "", 100);
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "03", "", "", 100);
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "04", "", "", 100);
                popupWindow = new PopupDialog(mContext, R.style.share_dialog, layout_res_id, ViewGroup.LayoutParams.MATCH_PARENT,
                        230, new PopupDialogInterface() {
                    @Override
                    public void setOnClickExecutor(PopupDialog shareDialog) {
                        setOnPopupViewClick(shareDialog);
                    }
                });
                break;
            }
            case R.layout.popupwindow_delbattlevideoplay_layout: {
                popupWindow = new PopupDialog(mContext, R.style.share_dialog, layout_res_id, ViewGroup.LayoutParams.MATCH_PARENT,
                        114, new PopupDialogInterface() {
                    @Override
                    public void setOnClickExecutor(PopupDialog shareDialog) {
                        setOnDelPopupViewClick(shareDialog);
                    }
                });
                break;
            }
            case R.layout.popupwindow_downbattlevideoplay_layout: {
                popupWindow = new PopupDialog(mContext, R.style.share_dialog, layout_res_id, ViewGroup.LayoutParams.MATCH_PARENT,
                        114, new PopupDialogInterface() {
                    @Override
                    public void setOnClickExecutor(PopupDialog shareDialog) {
                        setOnDownPopupViewClick(shareDialog);
                    }
                });
                break;
            }

            default:
                break;

        }

        // An unmatched layout id leaves the field unchanged, so whatever dialog it held before is
        // shown again.
        if (null != popupWindow) {
            popupWindow.setCanceledOnTouchOutside(true);
            popupWindow.show();
        }
    }

    /**
     * 点击删除按钮展示
     */
    private void setOnDelPopupViewClick(Dialog popupWindow) {
        // Both buttons go to onClick, where confirm dismisses the popup and calls deleteVideo with
        // mVideoData.
        Button btnConfirm = (Button) popupWindow.findViewById(R.id.btn_del_confirm);
        Button btnCancel = (Button) popupWindow.findViewById(R.id.btn_del_cancel);

        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    /**
     * 点击下载
     */
    private void setOnDownPopupViewClick(Dialog popupWindow) {
        // Both buttons go to onClick; confirm starts the download even though the network is
        // mobile.
        Button btnConfirm = (Button) popupWindow.findViewById(R.id.btn_download_confirm);
        Button btnCancel = (Button) popupWindow.findViewById(R.id.btn_download_cancel);

        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    /**
     * Fills the menu's download button with the video size in MB and routes all four buttons to
     * onClick.
     */
    private void setOnPopupViewClick(Dialog popupWindow) {
        Button btnShare = (Button) popupWindow.findViewById(R.id.btn_share);
        String videoSize = getResources().getString(R.string.game_video_download);
        // Used when there is no video data; String.valueOf(5f) makes the label show "5.0".
        float size = 5;
        if (mVideoData != null) {
            float bytes = mVideoData.getVideoSize();
            // Bytes are divided by 1048576 and rounded half-up to one decimal, so 10,000,000 bytes
            // gives 9.5367… and shows as "9.5".
            float mb = bytes / (1024 * 1024);
            size = new BigDecimal(mb).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        }
        // The string resource is expected to hold one %s placeholder that receives the size text.
        videoSize = String.format(videoSize, String.valueOf(size));
        Button btnDownload = (Button) popupWindow.findViewById(R.id.btn_download);
        btnDownload.setText(videoSize);
        Button btnDelete = (Button) popupWindow.findViewById(R.id.btn_delete);
        Button btnCancel = (Button) popupWindow.findViewById(R.id.btn_cancel);

        btnShare.setOnClickListener(this);
        btnDownload.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

    }

    /**
     * Builds and shows the share sheet on the main thread. Each channel sends through NBFAuth with
     * this activity as callback, so failures come back in onResult.
     */
    private void showShareDialog() {

        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                final ShareDialog shareDialog = new ShareDialog(BattleVideoPlayActivity.this, R.style.share_dialog);
                Window window = shareDialog.getWindow();
                if (window != null) {
                    try {
                        // Pins the sheet to the bottom edge, 20 px lower, 190 dp tall and as wide
                        // as the default display. A failure while sizing is only printed, and the
                        // remaining attributes are still applied.
                        WindowManager.LayoutParams wl = window.getAttributes();
                        wl.gravity = Gravity.BOTTOM;
                        wl.x = 0;
                        wl.y = -20;
                        wl.alpha = 9;
                        Display display = shareDialog.getWindow().getWindowManager().getDefaultDisplay();
                        try {
                            wl.height = ViewUtils.dp2px(shareDialog.getContext(), 190);
                            wl.width = display.getWidth();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        window.setAttributes(wl);
                    } catch (NullPointerException e) {
                    }
                }
                // The sheet is shown before its items are set. With no video data, the user gets a
                // toast and the sheet stays open with no items.
                shareDialog.show();
                if (mVideoData == null) {
                    NBFToast.makeText(AppContextHolder.getAppContext(), "获取信息异常，分享失败", Toast.LENGTH_SHORT).show();
                } else {
                    final List<ShareDialog.ShareItem> shareItems = new ArrayList<>();
                    final NGGShareReqInfo shareReqInfo = new NGGShareReqInfo();
                    BizUserInfo userInfo = NBFAuth.getUserInfo();
                    // The title gets an "@name " prefix only when a user with a non-empty name is
                    // logged in; otherwise it is just the video title.
                    shareReqInfo.title = (userInfo != null && !userInfo.name.isEmpty() ? "@" + userInfo.name + " " : "") + mVideoData.getTitle();
                    shareReqInfo.content = mVideoData.getVideoName();
                    shareReqInfo.imageUrl = mVideoData.getThumbUrl();
                    // The shared link is the detail URL with the user parameters plus isShare=1,
                    // which is also what "copy link" puts on the clipboard.
                    shareReqInfo.jumpUrl = assembUrl(mVideoData.getVideoDetailUrl(), true);
                    shareItems.add(new ShareDialog.ShareItem(R.drawable.wx, "微信", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBFAuth.sendMessage("WeChat", shareReqInfo, BattleVideoPlayActivity.this);
                            shareDialog.dismiss();
                        }
                    }));
                    shareItems.add(new ShareDialog.ShareItem(R.drawable.qq, "手机QQ", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBFAuth.sendMessage("QQ", shareReqInfo, BattleVideoPlayActivity.this);
                            shareDialog.dismiss();
                        }
                    }));
                    shareItems.add(new ShareDialog.ShareItem(R.drawable.timeline, "朋友圈", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBFAuth.share("WeChat", shareReqInfo, BattleVideoPlayActivity.this);
                            shareDialog.dismiss();
                        }
                    }));
                    shareItems.add(new ShareDialog.ShareItem(R.drawable.copylink, "复制链接", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareCopyLink(shareReqInfo);
                            shareDialog.dismiss();
                        }
                    }));
                    shareDialog.setItems(shareItems);
                    shareDialog.setCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareDialog.dismiss();
                        }
                    });
                    shareDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
                    shareDialog.setCanceledOnTouchOutside(true);
                }
            }
        });
    }

    /**
     * 下载视频
     */
    private void startDownload(final WzryBattleVideoData data) {
        // Nothing is downloaded or reported when there is no video data.
        if (data == null) {
            return;
        }
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                NBFToast.makeText(getOutActivity(), data.getVideoName() + "开始下载", Toast.LENGTH_SHORT).show();
            }
        });
        // A timestamp is added to the name so repeated downloads don't overwrite each other; for
        // example, name "clip" at time 123456 gives "clip123456.mp4".
        final String fileName = data.getVideoName() + System.currentTimeMillis() + ".mp4";
        // Saves into the app's external files directory. onDownloadComplete rebuilds the same path
        // from fileName to locate the finished file.
        NBFDownloadLoader.download(data.getVideoUrl(), AppContextHolder.getAppContext().getExternalFilesDir(null).getAbsolutePath(), fileName, new NBFDownloadLoaderListener() {
            @Override
            public void onProgress(long current, long total) {

            }

            @Override
            public void onDownloadComplete() {
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "","03", "", "1", 200);
                // The new file is scanned so the media store picks it up, which is what the
                // completion toast tells the user to look at. Before KitKat a scan broadcast is
                // sent; otherwise MediaScannerConnection is used.
                String filePath = AppContextHolder.getAppContext().getExternalFilesDir(null).getAbsolutePath() + "/" + fileName;
                //通知MediaStore扫描视频
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                    // This Uri local named data only lives inside the branch, so the toast below
                    // still reads the method parameter's video name.
                    Uri data = Uri.fromFile(new File(filePath));
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);
                    AppContextHolder.getAppContext().sendBroadcast(intent);
                } else {
                    MediaScannerConnection.scanFile(AppContextHolder.getAppContext(), new String[]{filePath}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    NBFLog.d("qa debug scan media s " + path + " uri " + uri);

                                }
                            });
                }
                // Toasts are posted to the main handler so they run on the UI thread whatever
                // thread the listener is called on.
                HandlerUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        NBFToast.makeText(AppContextHolder.getAppContext(), data.getVideoName() + "视频下载完成，请前往手机视频查看", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError() {
                // Reports code "03" with result "0", the failure counterpart of the "1" sent on
                // completion.
                HandlerUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "","03", "", "0", 200);
                        NBFToast.makeText(AppContextHolder.getAppContext(), data.getVideoName() + "视频下载失败", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStartOrResume() {

            }
        });

    }

    /**
     * 删除视频
     */
    public void deleteVideo(WzryBattleVideoData data) {
        if (data == null) {
            return;
        }
        // The header's bytes travel in the extra map under the key "UniRequestHeader" passed to
        // sendAsyncRequest, separately from the request struct.
        UniRequestHeader header = new UniRequestHeader(0, NBFUserInfoUtil.getUserInfo(false).uid);
        HashMap<String, byte[]> map = new HashMap<String, byte[]>();
        map.put("UniRequestHeader", JceUtils.jceObj2Bytes(header));

        DelGameVideoRequest request = new DelGameVideoRequest();
        ArrayList<String> ids = new ArrayList<>();
        // The request takes a list of ids but only this one video is sent.
        ids.add(data.getVideoId());

        request.videoIds = ids;

        // Each outcome reports code "04" with "1" or "0" before switching to the main thread to
        // update the UI.
        NBFNetwork.sendAsyncRequest(request, new INBFNetworkCallback() {
            @Override
            public void onRequestSuccess(int requestType, List<Pair<JceStruct, JceStruct>> rspDatas) {
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "04", "", "1", 200);
                HandlerUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        NBFToast.makeText(AppContextHolder.getAppContext(), "删除成功", Toast.LENGTH_SHORT).show();
                        // The result is set before finish() so it reaches the caller. Event 102002
                        // is then sent through NBFEventDispatcher to other listeners.
                        setResult(RESULT_VIDEO_PLAY_CODE_REFRESH);
                        finish();

                        Message message = NBFEventDispatcher.getInstance().obtainMessage();
                        message.what = 102002;
                        NBFEventDispatcher.getInstance().dispatchMessage(message);

                    }
                });
            }

            @Override
            public void onRequestFailed(int requestType, int errorCode, List<Pair<JceStruct, JceStruct>> rspDatas) {
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "04", "", "0", 200);
                HandlerUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        NBFToast.makeText(AppContextHolder.getAppContext(), "删除失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, map);
    }

    @Override
    public void finish() {
        // Loads a blank page into the web view before finishing so the video page stops being
        // shown in it.
        if (mWebViewContainer != null) {
            mWebViewContainer.loadUrl("about:blank;");
        }
        super.finish();
    }

    @Override
    public String getPageId() {
        // Page id paired with getPrePageId in every NBFSTInfo report from this activity.
        return "300501";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Every popup button case dismisses the current popupWindow first, which the share, delete
        // and download cases need before opening their next dialog.
        switch (v.getId()) {
            case R.id.btn_share: {
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "02", "", "", 200);
                popupWindow.dismiss();
                showShareDialog();
            }
            break;
            case R.id.btn_delete: {
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "","04", "", "", 200);
                popupWindow.dismiss();
                // The menu is replaced by the delete confirmation; the video is deleted only when
                // btn_del_confirm is pressed.
                openPopupWindow(R.layout.popupwindow_delbattlevideoplay_layout);
            }
            break;
            case R.id.btn_del_confirm: {
                popupWindow.dismiss();
                deleteVideo(mVideoData);
            }
            break;
            case R.id.btn_del_cancel: {
                popupWindow.dismiss();
            }
            break;
            case R.id.btn_download: {
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "","03", "", "", 200);
                popupWindow.dismiss();
                // Downloads right away on Wi-Fi, shows a toast and stops when there is no network,
                // and otherwise (mobile data) asks for confirmation through the download popup
                // first.
                if (NetworkUtils.isNetworkActive() && NetworkUtils.isWifi()) {
                    // 普通下载
                    startDownload(mVideoData);
                } else if (!NetworkUtils.isNetworkActive()) {
                    NBFToast.makeText(AppContextHolder.getAppContext(), "当前无网络，下载失败！", Toast.LENGTH_SHORT).show();
                } else {// 移动网络下弹窗确认下载
                    openPopupWindow(R.layout.popupwindow_downbattlevideoplay_layout);
                }
            }
            break;
            case R.id.btn_download_confirm: {
                popupWindow.dismiss();
                startDownload(mVideoData);
            }
            break;
            case R.id.btn_download_cancel: {
                popupWindow.dismiss();
            }
            break;
            case R.id.btn_cancel:
                popupWindow.dismiss();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onConnected(APN apn) {

    }

    @Override
    public void onConnectivityChanged(APN oldApn, APN newApn) {
        // Reads the current network state after 2 s rather than from the APN arguments, then warns
        // about mobile data or lost connectivity. Staying on or returning to Wi-Fi shows nothing.
        HandlerUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.isNetworkActive() && !NetworkUtils.isWifi()) {
                    NBFToast.makeText(AppContextHolder.getAppContext(), "当前处于移动网络了!", Toast.LENGTH_LONG).show();
                } else if (!NetworkUtils.isNetworkActive()) {
                    NBFToast.makeText(AppContextHolder.getAppContext(), "当前网络已断开！", Toast.LENGTH_LONG).show();
                }
            }
        }, 2000);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for network changes and loads the video data before either layout is built.
        initData();
        // The layout is chosen once here; after that, only the error layout's retry switches to
        // the player layout.
        if (NetworkUtils.isNetworkActive()) {
            setContentView(R.layout.activity_battlevideoplay_layout);
            initView();
        } else {
            setContentView(R.layout.layout_error_with_header);
            initErrView();
        }
        // Set after the views are built, but it is only read later, from click handlers and when
        // popups are created.
        mContext = this;
        ((FrameLayout) getOutActivity().findViewById(android.R.id.content)).getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDestroy() {
        // Removes the listener added in initData so network callbacks stop reaching a destroyed
        // activity.
        SystemEventManager.getInstance().unregisterNetWorkListener(this);
        super.onDestroy();
    }

    @Override
    public void onDisconnected(APN apn) {
        if (!NetworkUtils.isNetworkActive()) {
            NBFToast.makeText(AppContextHolder.getAppContext(), "当前网络已断开！", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDismiss() {
        // vMask is null when the error layout was inflated, hence the check.
        if (null != vMask) {
            vMask.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onGlobalLayout() {
        NBFLog.d("");
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onResult(int errorCode, int requestType, String message) {
        // Code 0 means the share went through and shows nothing; any other code is shown in a
        // toast with its value.
        if (errorCode != 0) {
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    NBFToast.makeText(AppContextHolder.getAppContext(), "分享信息有误,分享失败" + ":" + errorCode, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onRightClick(View v) {
        // The header's right "more" icon opens the menu popup, which is a no-op if a popup is
        // already showing.
        openPopupWindow(R.layout.popupwindow_battlevideoplay_layout);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public void shareCopyLink(NGGShareReqInfo shareReqInfo) {
        // Uses the text-only android.content.ClipboardManager setText, putting the share link
        // (with isShare=1) on the clipboard.
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(shareReqInfo.jumpUrl);
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = new HashMap<>(1);
                map.put("type", 4);
                NBFToast.makeText(AppContextHolder.getAppContext(), "复制成功", Toast.LENGTH_LONG).show();
            }
        });
    }
}
