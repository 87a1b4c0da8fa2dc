/*
 * Shows a chain of bottom popup dialogs for one battle video passed in the launching Intent: a
 * main menu for share, download, delete and cancel, then a confirmation or share-target dialog,
 * and the activity finishes once the chain ends. Every button is wired to this activity's onClick,
 * which chooses the next dialog and decides whether dismissing the current one should finish the
 * activity. Downloads go to the camera folder when it exists and are registered with the media
 * store; deletes send an async network request and dispatch events on success. Shares go through
 * NBFAuth, with this activity as the result callback, and shareLaunched makes onResume finish the
 * activity on return.
 */
package com.tencent.nbf.robot.ava.battlevideo;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.auth.INBFCallback;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.download.NBFDownloadLoader;
import com.tencent.nbf.basecore.api.download.NBFDownloadLoaderListener;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.leaf.utils.JceUtils;
import com.tencent.nbf.basecore.utils.NBFUserInfoUtil;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.DelGameVideoRequest;
import com.tencent.nbf.robot.ava.protocol.jce.UniRequestHeader;
import com.tencent.nbf.robot.ava.protocol.jce.WzryBattleVideoData;
import com.tencent.nbf.robot.ava.view.PopupDialog;
import com.tencent.nbf.robot.ava.view.PopupDialogInterface;
import com.tencent.nbf.robot.ava.views.ShareDialog2;
import com.tencent.ngg.wupdata.auth.NGGShareReqInfo;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BattleHelperActivity extends BasePluginActivity implements INBFCallback {

    /**
     * Each dialog is rebuilt only when it is null or not showing; playDialog is the entry menu and
     * the other two are confirmation steps opened from it.
     */
    private PopupDialog playDialog;
    private PopupDialog downloadDialog;
    private PopupDialog deleteDialog;

    /**
     * Set when a share target is picked; while true, onResume finishes the activity and the share
     * dialog's dismiss listener leaves it running.
     */
    private boolean shareLaunched;

    /**
     * Reassigned on every download to either defaultDir or cameraDir, so this initial value is
     * only a starting point.
     */
    private String saveDir = AppContextHolder.getExternalFilesDir() + "/tencent/trbt/";
    /**
     * Preferred download target, used only when this directory already exists on the device.
     */
    private String cameraDir = AppContextHolder.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            + "/Camera/";
    private String defaultDir = AppContextHolder.getExternalFilesDir() + "/tencent/trbt/";
    private WzryBattleVideoData videoData = null;
    /**
     * Read only by playDialog's dismiss listener; the share, download and delete buttons clear it
     * so the activity survives into the next dialog.
     */
    private boolean finishOnDismiss = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeLayout.convertToTranslucent(this);
        setSwipeEnabled(false);
        // The video arrives as JCE-encoded bytes; with no extra, no dialog is shown and videoData
        // stays null.
        byte[] buff = getIntent().getByteArrayExtra("videoData");
        if (buff != null) {
            // Orientation is forced only when video data is present and the landscape flag is
            // true; otherwise the default is kept.
            if (getIntent().getBooleanExtra("video_is_landscape", false)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            videoData = new WzryBattleVideoData();
            JceInputStream stream = new JceInputStream(buff);
            videoData.readFrom(stream);
            showPlayDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shareLaunched) {
            finish();
        }
    }

    @Override
    public String getPageId() {
        return "300501";
    }

    @Override
    public String getPrePageId() {
        return "300501";
    }

    private void showPlayDialog() {
        // Showing the menu while it is already up does nothing, so the exposure reports below are
        // sent once for each time it is shown.
        if (playDialog == null || (playDialog != null && !playDialog.isShowing())) {
            String prePageId = getPrePageId();
            String pageId = getPageId();
            NBFSTInfo.reportAction(prePageId, pageId, "", "02", "", "", 100);//分享按钮曝光上报
            NBFSTInfo.reportAction(prePageId, pageId, "", "03", "", "", 100);//下载按钮曝光上报
            NBFSTInfo.reportAction(prePageId, pageId, "", "04", "", "", 100);//删除按钮曝光上报
            playDialog = new PopupDialog(this, R.style.share_dialog,
                    R.layout.popupwindow_battlevideoplay_layout, LinearLayout.LayoutParams.FILL_PARENT, 230,
                    new PopupDialogInterface() {
                        @Override
                        public void setOnClickExecutor(PopupDialog dialog) {
                            setupPlayDialogButtons(dialog);
                        }
                    });
            playDialog.setCanceledOnTouchOutside(true);
            // Closing the menu with cancel, back or an outside touch finishes the activity,
            // because finishOnDismiss is still true in those cases.
            playDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (finishOnDismiss) {
                        finish();
                    }
                }
            });
            playDialog.show();
        }
    }

    private void showDownloadDialog() {
        if (downloadDialog == null || (downloadDialog != null && !downloadDialog.isShowing())) {
            downloadDialog = new PopupDialog(this, R.style.share_dialog,
                    R.layout.popupwindow_downbattlevideoplay_layout, LinearLayout.LayoutParams.FILL_PARENT,
                    114, new PopupDialogInterface() {
                @Override
                public void setOnClickExecutor(PopupDialog dialog) {
                    setupDownloadDialogButtons(dialog);
                }
            });
            downloadDialog.setCanceledOnTouchOutside(true);
            // Any dismissal finishes the activity, whether from confirm, cancel or an outside
            // touch, because this is the last step of the download path.
            downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            downloadDialog.show();
        }
    }

    private void showDeleteDialog() {
        if (deleteDialog == null || (deleteDialog != null && !deleteDialog.isShowing())) {
            deleteDialog = new PopupDialog(this, R.style.share_dialog,
                    R.layout.popupwindow_delbattlevideoplay_layout, LinearLayout.LayoutParams.FILL_PARENT,
                    114, new PopupDialogInterface() {
                @Override
                public void setOnClickExecutor(PopupDialog dialog) {
                    setupDeleteDialogButtons(dialog);
                }
            });
            deleteDialog.setCanceledOnTouchOutside(true);
            // As with the download dialog, confirm and cancel both end the activity here.
            deleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            deleteDialog.show();
        }
    }

    private void setupPlayDialogButtons(Dialog dialog) {
        Button shareBtn = (Button) dialog.findViewById(R.id.btn_share);
        // Converts bytes to MB with one decimal, rounding half up; for example 3,670,016 bytes
        // gives 3.5 and 1,500,000 gives 1.4305, shown as 1.4. With no data the label shows 5.0.
        float videoSize = videoData == null ? 5.0f : BigDecimal
                .valueOf(videoData.videoSize / (1024.0f * 1024.0f)).setScale(1, BigDecimal.ROUND_HALF_UP)
                .floatValue();
        String title = String
                .format(getResources().getString(R.string.game_video_download), String.valueOf(videoSize));
        Button downBtn = (Button) dialog.findViewById(R.id.btn_download);
        downBtn.setText(title);
        Button delBtn = (Button) dialog.findViewById(R.id.btn_delete);
        Button cancelBtn = (Button) dialog.findViewById(R.id.btn_cancel);
        // All four buttons, like those in the other two dialogs, go through this activity's
        // onClick, which tells them apart by view id.
        shareBtn.setOnClickListener(this);
        downBtn.setOnClickListener(this);
        delBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    private void setupDeleteDialogButtons(Dialog dialog) {
        Button confirmBtn = (Button) dialog.findViewById(R.id.btn_del_confirm);
        Button cancelBtn = (Button) dialog.findViewById(R.id.btn_del_cancel);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    private void setupDownloadDialogButtons(Dialog dialog) {
        Button confirmBtn = (Button) dialog.findViewById(R.id.btn_download_confirm);
        Button cancelBtn = (Button) dialog.findViewById(R.id.btn_download_cancel);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches every button in the three popup dialogs. The menu buttons report a click and
        // then dismiss playDialog; the confirm buttons carry out the action after their own
        // dialog's dismissal has already started finishing the activity.
        switch (v.getId()) {
            case R.id.btn_share:
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "02", "", "", 200);
                // Cleared before dismiss so the dismiss listener does not finish the activity
                // before the share dialog can be shown.
                finishOnDismiss = false;
                playDialog.dismiss();
                showShareDialog();
                break;
            case R.id.btn_download:
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "03", "", "", 200);
                finishOnDismiss = false;
                playDialog.dismiss();
                // Wi-Fi downloads start at once; with no network a toast is shown and the activity
                // finishes; any other active network, such as mobile data, asks for confirmation
                // through the download dialog first.
                if (NetworkUtils.isNetworkActive() && NetworkUtils.isWifi()) {
                    downloadVideo(videoData);
                    finish();
                } else if (!NetworkUtils.isNetworkActive()) {
                    NBFToast.makeText(AppContextHolder.getAppContext(), "当前无网络，下载失败！",
                            Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    showDownloadDialog();
                }
                break;
            case R.id.btn_delete:
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "04", "", "", 200);
                finishOnDismiss = false;
                playDialog.dismiss();
                showDeleteDialog();
                break;
            case R.id.btn_cancel:
                playDialog.dismiss();
                break;
            case R.id.btn_del_confirm:
                // Dismissing finishes the activity, but deleteVideo still runs because its
                // callbacks use only the application context and the main handler.
                deleteDialog.dismiss();
                deleteVideo(videoData);
                break;
            case R.id.btn_del_cancel:
                deleteDialog.dismiss();
                break;
            case R.id.btn_download_confirm:
                downloadDialog.dismiss();
                downloadVideo(videoData);
                break;
            case R.id.btn_download_cancel:
                downloadDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Needs both the video and a logged-in user, read without forcing a refresh; if either is
     * missing, a failure toast is shown and no request is sent. The result is reported with a "1"
     * or "0" flag and shown as a toast.
     */
    public void deleteVideo(WzryBattleVideoData videoData) {
        BizUserInfo userInfo = NBFUserInfoUtil.getUserInfo(false);
        if (videoData == null || userInfo == null) {
            NBFToast.makeText(AppContextHolder.getAppContext(), "删除失败",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The header carries the user's uid and is passed JCE-serialized in the request context
        // map under the key "UniRequestHeader".
        UniRequestHeader header = new UniRequestHeader(0, userInfo.uid);
        HashMap<String, byte[]> contextMap = new HashMap<>();
        contextMap.put("UniRequestHeader", JceUtils.jceObj2Bytes(header));
        DelGameVideoRequest request = new DelGameVideoRequest();
        ArrayList<String> videoIds = new ArrayList<>();
        // Only this single video id is sent, even though the request takes a list.
        videoIds.add(videoData.videoId);
        request.videoIds = videoIds;
        // Callbacks may arrive off the main thread, so every toast and event dispatch below is
        // posted to the main handler.
        NBFNetwork.sendAsyncRequest(request, new INBFNetworkCallback() {
            @Override
            public void onRequestSuccess(int requestId, List<Pair<JceStruct, JceStruct>> resultList) {
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "04", "", "1", 200);
                HandlerUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        NBFToast.makeText(AppContextHolder.getAppContext(), "删除成功",
                                Toast.LENGTH_SHORT).show();
                        // Two events are dispatched in this order, a raw 103101 and then
                        // EVENT_BATTLEVIDEO_DELETED, so listeners of either one learn of the
                        // deletion.
                        Message message = NBFEventDispatcher.getInstance().obtainMessage();
                        message.what = 103101;
                        NBFEventDispatcher.getInstance().dispatchMessage(message);
                        Message message0 = NBFEventDispatcher.getInstance().obtainMessage();
                        message0.what = NBFEventDispatcherEnum.EVENT_BATTLEVIDEO_DELETED;
                        NBFEventDispatcher.getInstance().dispatchMessage(message0);
                    }
                });
            }

            @Override
            public void onRequestFailed(int requestId, int reason, List<Pair<JceStruct, JceStruct>> resultList) {
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "04", "", "0", 200);
                HandlerUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        NBFToast.makeText(AppContextHolder.getAppContext(), "删除失败",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, contextMap);
    }

    private void downloadVideo(final WzryBattleVideoData videoData) {
        // A null video is dropped silently, with no toast and no report.
        if (videoData == null) {
            return;
        }

        // Posted so the toast shows on the main thread even when this is called from elsewhere; it
        // uses the activity as context, unlike the later toasts.
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                NBFToast.makeText(getOutActivity(), "后台下载中", Toast.LENGTH_SHORT).show();
            }
        });

        // Resets to the app folder first so an earlier download's choice is not carried over, then
        // switches to the camera folder only when that directory exists.
        saveDir = defaultDir;
        File file = new File(cameraDir);
        if (file.exists()) {
            saveDir = cameraDir;
        }

        // A timestamp makes each file name unique, so repeated downloads do not overwrite each
        // other; for example, "clip" at 12345 ms gives "clip12345.mp4".
        String name = videoData.videoName + System.currentTimeMillis() + ".mp4";
        final String filePath = saveDir + name;

        // Start, pause, cancel and progress are ignored; only completion and error have effects.
        NBFDownloadLoader.download(videoData.videoUrl, saveDir, name, new NBFDownloadLoaderListener() {
            @Override
            public void onStartOrResume() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onProgress(long pos, long total) {

            }

            @Override
            public void onDownloadComplete() {
                // Reports success with flag "1", then makes the file visible to the gallery in
                // three ways: a scan broadcast, a MediaScannerConnection scan, and a direct
                // MediaStore insert.
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "03", "", "1", 200);
                NBFLog.d("BattleHelperActivity", "lzh debug scan media filePath " + filePath);
                File file = new File(filePath);
                Uri uri = Uri.fromFile(file);
                Intent intentBroadcast = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                AppContextHolder.getAppContext().sendBroadcast(intentBroadcast);
                MediaScannerConnection.scanFile(AppContextHolder.getAppContext(),
                        new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String s, Uri uri) {
                                NBFLog.d("BattleHelperActivity", "lzh debug scan media s " + s + " uri " + uri);
                            }
                        });
                insertVideoToMediaStore(file);
                HandlerUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The toast names the folder by checking the path prefix, so it always
                        // matches the directory chosen when the download started.
                        NBFToast.makeText(AppContextHolder.getAppContext(), filePath.startsWith(cameraDir)
                                        ? "已保存到文件夹/DCIM/Camera" : "已保存到文件夹" + defaultDir,
                                Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onError() {
                // Failure is reported with flag "0" and shown as a toast, both on the main thread.
                HandlerUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "03", "", "0", 200);
                        NBFToast.makeText(AppContextHolder.getAppContext(), "视频下载失败",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void showShareDialog() {
        // Posted to the main handler so the dialog is built and shown on the UI thread.
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                final ShareDialog2 shareDialog = new ShareDialog2(BattleHelperActivity.this,
                        R.style.share_dialog);
                Window window = shareDialog.getWindow();
                if (window != null) {
                    try {
                        WindowManager.LayoutParams wlparams = window.getAttributes();
                        // Anchors the dialog to the bottom edge, offset by -20 on y, with the full
                        // display width.
                        wlparams.gravity = Gravity.BOTTOM;
                        wlparams.x = 0;
                        wlparams.y = -20;
                        wlparams.alpha = 9;
                        Display display = shareDialog.getWindow().getWindowManager().getDefaultDisplay();
                        try {
                            // A failure converting the size is logged, and the gravity and offset
                            // set above are still applied.
                            wlparams.height = ViewUtils.dp2px(shareDialog.getContext(), 190);
                            wlparams.width = display.getWidth();
                        } catch (Exception e) {
                            NBFLog.e("BattleHelperActivity", e);
                        }
                        window.setAttributes(wlparams);
                    } catch (NullPointerException e) {
                        //ignore
                    }
                }
                // The dialog is shown before the data check, so when videoData is null only the
                // toast follows and no share items or listeners are attached.
                shareDialog.show();
                if (videoData == null) {
                    NBFToast.makeText(AppContextHolder.getAppContext(), "获取信息异常，分享失败",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                final NGGShareReqInfo shareInfo = new NGGShareReqInfo();
                BizUserInfo userInfo = NBFAuth.getUserInfo();
                // Prefixes "@name " when a user with a non-empty name is logged in; otherwise the
                // title is the video title alone.
                String title = userInfo == null || userInfo.name.isEmpty() ? ""
                        : "@" + userInfo.name + " ";
                shareInfo.title = title + videoData.title;
                shareInfo.content = videoData.videoName;
                shareInfo.imageUrl = videoData.thumbUrl;
                // The detail link gets the user fields and the share flag appended by
                // buildShareUrl.
                shareInfo.jumpUrl = buildShareUrl(videoData.videoDetailUrl, true);
                List<ShareDialog2.ShareItem> sharePlatforms = new ArrayList<>();
                sharePlatforms.add(new ShareDialog2.ShareItem(R.drawable.wx, "微信",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Set before the external share starts, so the dismiss right after
                                // it does not finish the activity; onResume then finishes it when
                                // the user comes back.
                                shareLaunched = true;
                                NBFAuth.sendMessage("WeChat", shareInfo, BattleHelperActivity.this);
                                shareDialog.dismiss();
                            }
                        }));
                sharePlatforms.add(new ShareDialog2.ShareItem(R.drawable.qq, "手机QQ",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareLaunched = true;
                                NBFAuth.sendMessage("QQ", shareInfo, BattleHelperActivity.this);
                                shareDialog.dismiss();
                            }
                        }));
                sharePlatforms.add(new ShareDialog2.ShareItem(R.drawable.timeline, "朋友圈",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareLaunched = true;
                                // Same platform key as the first item, but sent through share
                                // rather than sendMessage.
                                NBFAuth.share("WeChat", shareInfo, BattleHelperActivity.this);
                                shareDialog.dismiss();
                            }
                        }));
                sharePlatforms.add(new ShareDialog2.ShareItem(R.drawable.copylink, "复制链接",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Copying does not leave the app, so the activity is finished here
                                // directly instead of waiting for onResume.
                                copyShareLink(shareInfo);
                                shareDialog.dismiss();
                                finish();
                            }
                        }));
                shareDialog.setShareItems(sharePlatforms);
                shareDialog.setOnCloseClickListener(new View.OnClickListener() {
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
                // Finishes on close, back or an outside touch, but not after a share target was
                // picked.
                shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!shareLaunched) {
                            finish();
                        }
                    }
                });
                shareDialog.setCanceledOnTouchOutside(true);
            }
        });

    }

    /**
     * Puts the share jump URL on the clipboard and confirms with a long toast posted to the main
     * thread.
     */
    public void copyShareLink(NGGShareReqInfo shareInfo) {
        ClipboardManager boardManager = (ClipboardManager) getSystemService(
                Context.CLIPBOARD_SERVICE);
        boardManager.setText(shareInfo.jumpUrl);
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                NBFToast.makeText(AppContextHolder.getAppContext(), "复制成功", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Appends URL-encoded user name and profile URL, which are empty when no user is logged in,
     * plus "&isShare=1" when fromShare is true. If encoding fails partway, the values not yet
     * encoded stay empty.
     */
    private String buildShareUrl(String url, boolean fromShare) {
        BizUserInfo userInfo = NBFAuth.getUserInfo();
        String userName = "";
        String userUrl = "";
        if (userInfo != null) {
            try {
                userName = URLEncoder.encode(userInfo.name, "utf-8");
                userUrl = URLEncoder.encode(userInfo.url, "utf-8");
            } catch (UnsupportedEncodingException e) {
                NBFLog.e("BattleHelperActivity", e);
            }
        }
        // For example, "a?id=7" with user "Bo" gives "a?id=7&userName=Bo&userUrl=<encoded
        // url>&isShare=1". The input must already contain a query string, because "&" is appended
        // without checking for "?".
        url = url + "&userName=" + userName + "&userUrl=" + userUrl;
        url = fromShare ? url + "&isShare=1" : url;
        return url;
    }

    /**
     * Inserts a row pointing at the file's absolute path, named after the file and typed as MP4,
     * into the external video collection, and returns the new row's URI.
     */
    private Uri insertVideoToMediaStore(File videoFile) {
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Video.Media.TITLE, videoFile.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
        return getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public void onResult(final int type, int errorCode, String nggShareRspInfo) {
        if (type != 0) {
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    NBFToast.makeText(AppContextHolder.getAppContext(), "分享信息有误,分享失败:" + type,
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
