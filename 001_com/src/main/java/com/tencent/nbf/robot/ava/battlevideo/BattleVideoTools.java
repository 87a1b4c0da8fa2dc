/*
 * Downloads battle videos into the public camera folder, or into an app-owned folder when the
 * camera folder cannot be created, and deletes videos on the server by id. Both actions are
 * normally reached through confirmation dialogs. After a download, the file is registered with the
 * media scanner and MediaStore. The constructor resolves both target folders once. Every success
 * or failure report sends the current reportPage and reportSource fields, the caller's fromPage
 * and fromSource, and the VideoInfo's own report fields. Network and download callbacks may arrive
 * off the main thread, so toasts and the deletion event are posted to the main handler.
 */
package com.tencent.nbf.robot.ava.battlevideo;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.download.NBFDownloadLoader;
import com.tencent.nbf.basecore.api.download.NBFDownloadLoaderListener;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.leaf.utils.JceUtils;
import com.tencent.nbf.basecore.utils.NBFUserInfoUtil;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.DelGameVideoRequest;
import com.tencent.nbf.robot.ava.protocol.jce.UniRequestHeader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 视频下载、删除
 */

public class BattleVideoTools {

    /**
     * Read when a callback fires, not when the request starts, so setReportParams also changes
     * reports for requests still in flight.
     */
    private String reportPage;

    private String reportSource;

    /**
     * Cached per dialog kind so that a second request while one is showing is ignored; the click
     * handlers dismiss through these same fields.
     */
    private DialogPlus deleteDialog, downloadDialog;
    private Activity activity;
    /**
     * Public DCIM path ending in "/Camera/", so a file name can be appended directly.
     */
    private String cameraDir;

    /**
     * App-owned video folder without a trailing separator; stays null if createAppVideoDir threw.
     */
    private String appVideoDir;

    public BattleVideoTools(Activity activity, String reportPage, String reportSource) {
        this.activity = activity;
        this.cameraDir = AppContextHolder.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera/";
        this.appVideoDir = createAppVideoDir();
        this.reportPage = reportPage;
        this.reportSource = reportSource;
    }

    /**
     * Builds the external files dir plus the last package segment, creating missing folders; any
     * exception is swallowed and null is returned.
     */
    private static String createAppVideoDir() {
        String path = null;
        try {
            String rootDir = AppContextHolder.getExternalFilesDir();
            String appSimpleName = BattleVideoTools.getPackageSimpleName();
            String appVideoDir = rootDir + File.separator + appSimpleName;
            File appVideoFile = new File(appVideoDir);
            if (!appVideoFile.exists()) {
                appVideoFile.mkdirs();
            }
            path = appVideoFile.getAbsolutePath();
        } catch (Exception e) {

        }
        return path;
    }

    /**
     * Splits on a literal dot, so "a.b.video" gives "video"; a name without dots is returned
     * whole, and an empty or null name is returned unchanged.
     */
    private static String getPackageSimpleName() {
        String packageFullName = AppContextHolder.getAppContext().getPackageName();
        String appSimpleName = packageFullName;
        if (!TextUtils.isEmpty(packageFullName)) {
            String[] arrayStrs = packageFullName.split("\\.");
            if (arrayStrs != null && arrayStrs.length > 0) {
                appSimpleName = arrayStrs[arrayStrs.length - 1];
            }
        }
        return appSimpleName;
    }

    public void setReportParams(String reportPage, String reportSource) {
        this.reportPage = reportPage;
        this.reportSource = reportSource;
    }

    /**
     * 通过视频id删除视频
     */
    private void deleteVideo(final VideoInfo info, final String fromPage, final String fromSource) {
        // Both the video id and the user's uid are needed for the request; if either is missing, a
        // "delete failed" toast is shown and nothing is sent.
        BizUserInfo bizUserInfo = NBFUserInfoUtil.getUserInfo(false);
        if (TextUtils.isEmpty(info.videoId) || bizUserInfo == null) {
            NBFToast.makeText(AppContextHolder.getAppContext(), "删除失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NetworkUtils.isNetworkActive()) {
            NBFToast.makeText(AppContextHolder.getAppContext(), R.string.custom_play_no_network_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        // The header is serialized to JCE bytes and passed as an extra header map under the key
        // "UniRequestHeader", separate from the request body.
        UniRequestHeader header = new UniRequestHeader(0, bizUserInfo.uid);
        HashMap<String, byte[]> reqHeader = new HashMap<>();
        reqHeader.put("UniRequestHeader", JceUtils.jceObj2Bytes(header));
        DelGameVideoRequest delGameVideoRequest = new DelGameVideoRequest();

        // One request can carry several ids, but this method always sends a list with exactly one.
        ArrayList<String> videoList = new ArrayList<>();
        videoList.add(info.videoId);
        delGameVideoRequest.videoIds = videoList;
        NBFNetwork.sendAsyncRequest(delGameVideoRequest, new INBFNetworkCallback() {
            @Override
            public void onRequestSuccess(int requestId, List<Pair<JceStruct, JceStruct>> result) {
                // Status "1" marks success; the detail string joins the video's report page,
                // report source and id with "&". The report runs on the callback thread, and only
                // the UI work is posted.
                NBFSTInfo.reportAction(reportPage, reportSource, "", fromPage, fromSource, "1", 200, info.reportPage + "&" + info.reportSource + "&" + info.videoId);
                HandlerUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        NBFToast.makeText(AppContextHolder.getAppContext(), "删除成功", Toast.LENGTH_SHORT).show();
                        // The deleted id is sent as msg.obj under a fixed what code, so listeners
                        // on the dispatcher can drop that video from their lists.
                        Message msg = NBFEventDispatcher.getInstance().obtainMessage();
                        msg.what = 103101;
                        msg.obj = info.videoId;
                        NBFEventDispatcher.getInstance().dispatchMessage(msg);

                    }
                });
            }

            @Override
            public void onRequestFailed(int requestId, int errorCode, List<Pair<JceStruct, JceStruct>> result) {
                // Status "0" marks failure, with the same detail string as success.
                NBFSTInfo.reportAction(reportPage, reportSource, "", fromPage, fromSource, "0", 200, info.reportPage + "&" + info.reportSource + "&" + info.videoId);
                HandlerUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        NBFToast.makeText(AppContextHolder.getAppContext(), "删除失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, reqHeader);
    }


    /**
     * 下载视频
     */
    public void downloadVideo(final VideoInfo info, final String fromPage, final String fromSource) {
        // A null info or an empty URL returns silently, with no toast and no report.
        if (info == null || TextUtils.isEmpty(info.downloadUrl)) {
            return;
        }
        // The "downloading in background" toast is posted before any folder work, so it appears
        // even if the download later fails.
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                NBFToast.makeText(activity, "后台下载中", Toast.LENGTH_SHORT).show();
            }
        });

        // The camera folder is preferred. Only when it does not exist and mkdirs fails does the
        // app folder replace it, and the completion toast text switches to match.
        String saveDir = cameraDir;
        int toastMsgResId = R.string.video_download_camera;
        File rootCameraFile = new File(saveDir);
        if (!rootCameraFile.exists()) {
            boolean success = rootCameraFile.mkdirs();
            if (!success) {
                saveDir = appVideoDir + File.separator;
                toastMsgResId = R.string.video_download_trbt;
            }
        }
        // The millisecond stamp keeps names unique per call; prefix "battle_" at time 123 gives
        // "battle_123.mp4".
        String fileName = info.fileNamePrefix + System.currentTimeMillis() + ".mp4";
        final String filePath = saveDir + fileName;
        // Resolved now so the completion callback shows the text that matches the folder chosen
        // above.
        final String finalDesc = AppContextHolder.getAppContext().getString(toastMsgResId);
        NBFDownloadLoader.download(info.downloadUrl, saveDir, fileName, new NBFDownloadLoaderListener() {
            // Start, progress, pause and cancel are not surfaced to the user; only completion and
            // error act.
            @Override
            public void onStartOrResume() {

            }

            @Override
            public void onProgress(long downloadedSize, long totalSize) {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDownloadComplete() {
                // Same success status and detail format as the delete report.
                NBFSTInfo.reportAction(reportPage, reportSource, "", fromPage, fromSource, "1", 200, info.reportPage + "&" + info.reportSource + "&" + info.videoId);
                NBFLog.d("BattleVideoTools", "dev debug scan media filePath " + filePath);
                File videoFile = new File(filePath);
                // Both the scan broadcast and MediaScannerConnection are used, so the gallery can
                // pick up the new file; the scan callback only logs.
                Uri fileUri = Uri.fromFile(videoFile);
                Intent fileScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                AppContextHolder.getAppContext().sendBroadcast(fileScanIntent);
                MediaScannerConnection.scanFile(AppContextHolder.getAppContext(), new String[]{filePath}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                NBFLog.d("BattleVideoTools", "dev debug scan media s " + path + " uri " + uri);
                            }
                        });
                // The file is also inserted as a MediaStore row; the returned Uri is not used
                // here.
                insertVideoToMediaStore(videoFile);
                HandlerUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        NBFToast.makeText(AppContextHolder.getAppContext(), finalDesc, Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onError() {
                // Unlike completion, the failure report is also posted to the main thread along
                // with its toast.
                HandlerUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        NBFSTInfo.reportAction(reportPage, reportSource, "", fromPage, fromSource, "0", 200, info.reportPage + "&" + info.reportSource + "&" + info.videoId);
                        NBFToast.makeText(AppContextHolder.getAppContext(), "视频下载失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Puts the file name as title, "video/mp4" as MIME type and the absolute path as DATA into the
     * external video collection through the activity's resolver. The insert may return null if no
     * row is created.
     */
    private Uri insertVideoToMediaStore(File videoFile) {
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Video.Media.TITLE, videoFile.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
        return activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * 显示删除弹框
     */
    public void showDeleteDialog(final VideoInfo info, final String fromPage, final String fromSource) {
        // The confirm button runs deleteVideo and then dismisses the dialog; the cancel button
        // only dismisses it.
        if (deleteDialog == null || !(deleteDialog.isShowing())) {
            deleteDialog = DialogUtils.showTwoButtonDlgV2(
                    activity,
                    activity.getString(R.string.video_delete_dialog_title),
                    activity.getString(R.string.video_delete_dialog_desc),
                    activity.getString(R.string.game_video_del),
                    activity.getString(R.string.device_unbind_dialog_cancel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 确定
                            deleteVideo(info, fromPage, fromSource);
                            deleteDialog.dismiss();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 取消
                            deleteDialog.dismiss();
                        }
                    }
            );
        }
    }

    /**
     * 显示下载二次确认弹框
     */
    public void showDownloadDialog(final VideoInfo info, final String fromPage, final String fromSource) {
        // Works like the delete dialog, except that confirm starts downloadVideo. It passes a
        // title and two button labels with no description.
        if (downloadDialog == null || !(downloadDialog.isShowing())) {
            downloadDialog = DialogUtils.showTwoButtonDlgV2(
                    activity,
                    activity.getString(R.string.download_confirm),
                    activity.getString(R.string.sure),
                    activity.getString(R.string.cancel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 确定
                            downloadVideo(info, fromPage, fromSource);
                            downloadDialog.dismiss();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 取消
                            downloadDialog.dismiss();
                        }
                    }
            );
        }
    }

    /**
     * Carries a video's ids, URLs and display data between callers and this class. No constructor
     * sets reportPage or reportSource; they are only read into the report detail string.
     */
    public static class VideoInfo {
        public String videoId = "";

        public String fileNamePrefix = "";

        public String downloadUrl = "";

        public String shareUrl = "";

        public String imageUrl = "";

        public String shareTitle = "";

        public String userName = "";

        public String userUrl = "";

        public String reportPage;

        public String reportSource;

        /**
         * Argument order puts shareTitle second, before fileNamePrefix.
         */
        public VideoInfo(String videoId, String shareTitle, String fileNamePrefix, String downloadUrl) {
            this.videoId = videoId;
            this.fileNamePrefix = fileNamePrefix;
            this.downloadUrl = downloadUrl;
            this.shareTitle = shareTitle;
        }

        /**
         * Delegates to the four-argument constructor, then adds the image and share URLs; userName
         * and userUrl keep their "" defaults.
         */
        public VideoInfo(String videoId, String shareTitle, String fileNamePrefix, String downloadUrl, String imageUrl, String shareUrl) {
            this(videoId, shareTitle, fileNamePrefix, downloadUrl);
            this.imageUrl = imageUrl;
            this.shareUrl = shareUrl;
        }
    }
}
