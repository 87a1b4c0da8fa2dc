/*
 * Runs the app self-update UI for one Activity. The constructor loads the stored update info and
 * builds the progress, Wi-Fi warning, install and error dialogs. checkUpdate either shows a stored
 * forced update at once or asks NBFSelfUpdate to check, and hasUpdate shows the update dialog only
 * for forced updates or when autoUpdate is true. Confirming the update dialog starts the download,
 * or first shows the Wi-Fi warning. downloadCallback then drives the progress dialog, installs the
 * package on completion and shows the error dialog on failure. Whenever the update is forced
 * (isForce == 1), declining or cancelling finishes the activity through exitApp instead of just
 * closing the dialog.
 */
package com.tencent.nbf.aimda.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.aimda.view.DownloadProgressDialog;
import com.tencent.nbf.aimda.view.UpdateDialog;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.selfupdate.INBFCheckSUCallback;
import com.tencent.nbf.basecore.api.selfupdate.INBFSUDownloadCallBack;
import com.tencent.nbf.basecore.api.selfupdate.NBFSelfUpdate;
import com.tencent.nbf.basecore.api.selfupdate.NBFSelfUpdateInfo;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.phone.trbt.R;

import java.io.File;

/**
 * 升级管理
 */
public class SelfUpdateManager implements INBFCheckSUCallback {
    private UpdateDialog wifiWarningDialog;
    private UpdateDialog installDialog;
    private UpdateDialog errorDialog;
    private UpdateDialog updateDialog;
    /**
     * The info the update dialog's button listener acts on. It changes only when the dialog is
     * created or shown again.
     */
    private NBFSelfUpdateInfo updateDialogInfo;

    private DownloadProgressDialog progressDialog;
    private NBFSelfUpdateInfo localUpdateInfo;//本地信息后拉到的信息
    /**
     * The last info passed to showUpdateDialog. It is set even when that call returns early, and
     * the cancel handlers read it to decide whether to exit.
     */
    private NBFSelfUpdateInfo pendingUpdateInfo;
    private Activity activity;
    private boolean autoUpdate = false;

    /**
     * Dialog work in these callbacks is posted to the main handler. The install call on completion
     * is not posted.
     */
    private INBFSUDownloadCallBack downloadCallback = new INBFSUDownloadCallBack() {
        @Override
        public void onStartOrResume() {
            NBFLog.d("UpdateTrace","progressDialog:" + String.valueOf(progressDialog));
            NBFLog.d("UpdateTrace","mContext:" + String.valueOf(activity));
            try {
                // isShowing is checked on the calling thread, but show is posted. A finishing
                // activity gets no dialog.
                if (!progressDialog.isShowing()) {
                    NBFLog.d("UpdateTrace","progressDialog.isShowing");
                    HandlerUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            NBFLog.d("UpdateTrace","progressDialog:" + String.valueOf(progressDialog));
                            NBFLog.d("UpdateTrace","mContext:" + String.valueOf(activity));
                            if (!activity.isFinishing()) {
                                progressDialog.show();
                            }
                        }
                    });
                }
            } catch (IllegalStateException e) {
                NBFLog.e("SelfUpdateManager", e.getMessage() + "");
            } catch (WindowManager.BadTokenException e) {
                NBFLog.e("SelfUpdateManager", e.getMessage() + "");
            }
        }

        @Override
        public void onProgress(final long current, final long total) {
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // current and total are passed through unchanged, and the progress dialog does
                    // the scaling.
                    progressDialog.updateProgress(current, total);
                }
            });
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onDownloadComplete() {
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && !activity.isFinishing()) {
                        progressDialog.dismiss();
                    }
                }
            });

            // Setting type 2 marks the local and the last shown info as downloaded. showUpdateDialog
            // checks type 2 to relabel the button and to skip the Wi-Fi warning when the file exists.
            if (localUpdateInfo != null) {
                localUpdateInfo.type = 2;
            }
            if (pendingUpdateInfo != null) {
                pendingUpdateInfo.type = 2;
            }
            // Installation starts right after the type is marked, whether or not the posted
            // dismiss has run yet.
            NBFSelfUpdate.installApk(activity);
        }

        @Override
        public void onError(final int errorCode) {
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && !activity.isFinishing()) {
                        // Repeated errors reuse a single error dialog. The progress dialog is
                        // dismissed in every case that gets past the activity check.
                        if (!errorDialog.isShowing()) {
                            errorDialog.setDismissable(true);
                            errorDialog.show();
                        }
                        progressDialog.dismiss();
                    }
                }
            });
        }

        @Override
        public void onCancel() {
        }
    };

    private SelfUpdateManager() {
    }

    /**
     * The "action.exit" broadcast lets other receivers of that action close, and then this
     * activity finishes.
     */
    private void exitApp(Activity activity){
        Intent intent = new Intent();
        intent.setAction("action.exit");
        activity.sendBroadcast(intent);
        activity.finish();
    }

    /**
     * activity must not be null, since the dialogs built here call getString on it. The local
     * update info is read only once, here.
     */
    public SelfUpdateManager(final Activity activity) {
        this.activity = activity;
        localUpdateInfo = NBFSelfUpdate.getLocalUpdateInfo();
        progressDialog = new DownloadProgressDialog(this.activity, "取消", new DownloadProgressDialog.CancelCallback() {
            @Override
            public void onClick() {
                // Cancelling stops the download. It also exits the app if the update last shown is
                // forced.
                NBFSelfUpdate.stopDownload();
                if(pendingUpdateInfo != null && pendingUpdateInfo.isForce == 1){
                    exitApp(SelfUpdateManager.this.activity);
                }
            }
        });
        // isForced reflects only the local info read at construction. It is the third UpdateDialog
        // argument for the three fixed dialogs and also makes their negative buttons exit.
        final boolean isForced = localUpdateInfo != null && localUpdateInfo.isForce == 1;
        wifiWarningDialog = new UpdateDialog(this.activity, R.style.jm, isForced, this.activity.getString(R.string.ez), "", this.activity.getString(R.string.g6), this.activity.getString(R.string.ey), new UpdateDialog.ButtonListener() {
            @Override
            public void onClick(Dialog dialog, boolean isOK) {
                if (isOK) {
                    dialog.dismiss();
                    NBFSelfUpdate.startDownloadUpdate(downloadCallback);
                } else {
                    // The app exits if either the pending info or the local info is forced.
                    // Otherwise the warning just closes.
                    if((pendingUpdateInfo != null && pendingUpdateInfo.isForce == 1) || isForced){
                        exitApp(SelfUpdateManager.this.activity);
                    }
                    else{
                        dialog.dismiss();
                    }
                }
            }
        });

        installDialog = new UpdateDialog(this.activity, R.style.jm, isForced, this.activity.getString(R.string.fl), "", this.activity.getString(R.string.g6), this.activity.getString(R.string.fk), new UpdateDialog.ButtonListener() {
            @Override
            public void onClick(Dialog dialog, boolean isOK) {
                if (isOK) {
                    dialog.dismiss();
                    NBFSelfUpdate.installApk(activity);
                } else {
                    if((pendingUpdateInfo != null && pendingUpdateInfo.isForce == 1) || isForced){
                        exitApp(SelfUpdateManager.this.activity);
                    }
                    else{
                        dialog.dismiss();
                    }
                }
            }
        });

        // This listener ignores isOK, so every button either exits or dismisses, depending on
        // whether the update is forced.
        errorDialog = new UpdateDialog(this.activity, R.style.jm, isForced, this.activity.getString(R.string.fl), this.activity.getString(R.string.f_), "", this.activity.getString(R.string.fa), new UpdateDialog.ButtonListener() {
            @Override
            public void onClick(Dialog dialog, boolean isOK) {
                if((pendingUpdateInfo != null && pendingUpdateInfo.isForce == 1) || isForced){
                    exitApp(SelfUpdateManager.this.activity);
                }
                else{
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void hasUpdate(final NBFSelfUpdateInfo info) {
        NBFLog.d("SelfUpdateManager","hasUpdate");
        // For example, info with isForce 0 while autoUpdate is false shows nothing.
        if (info != null && (info.isForce == 1 || autoUpdate)) {
            showUpdateDialog(info);
        }
    }

    @Override
    public void checkFail(int i) {
        NBFLog.d("SelfUpdateManager","checkFail");
    }

    /**
     * 检查更新
     */
    public void checkUpdate(INBFCheckSUCallback callback) {
        // A stored forced update skips the network check. Otherwise the given callback, not
        // necessarily this manager, receives the result.
        if (localUpdateInfo != null && localUpdateInfo.isForce == 1) {//如果本地检测有强制升级，直接弹框
            showUpdateDialog(localUpdateInfo);
        } else
            NBFSelfUpdate.checkUpdate(0, callback);
    }

    public void showUpdateDialog(final NBFSelfUpdateInfo info) {
        // pendingUpdateInfo is assigned before the guards, so the cancel handlers see this info
        // even when no dialog is shown.
        pendingUpdateInfo = info;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if(info == null){
            return;
        }
        // No update dialog appears while a download's progress is showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        String content = "";
        if(!TextUtils.isEmpty(info.versionFeature)){
            // Each '|' becomes a line break, so "Fix A|Fix B" shows as two lines.
            content = info.versionFeature.replace("|", "\n");
        }
        if (updateDialog == null) {
            // The listener reads the info last shown in the dialog. Later calls refresh title,
            // message, dismissable and positive text, and button actions use that info.
            updateDialogInfo = info;
            updateDialog = new UpdateDialog(activity, R.style.jm, info.isForce == 1, info.popWindowTitle, content, activity.getString(R.string.g6), activity.getString(R.string.g7), new UpdateDialog.ButtonListener() {
                @Override
                public void onClick(Dialog dialog, boolean isOK) {
                    final NBFSelfUpdateInfo info = updateDialogInfo;
                    if (isOK) {
                        // With no active network the listener shows a toast and returns early, and
                        // the update dialog stays open.
                        if (!NetworkUtils.isNetworkActive) {
                            NBFToast.makeText(activity, "网络异常请稍后再试", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Example: on mobile data with type 2 and the file at filePath present,
                        // the download call goes ahead directly. On mobile data without that file,
                        // the Wi-Fi warning is shown instead.
                        if (NetworkUtils.isWifi() || (info.type == 2 && new File(info.filePath).exists())) {
                            NBFSelfUpdate.startDownloadUpdate(downloadCallback);
                        } else {
                            // The warning's dismissable flag follows the info being acted on, not
                            // the construction-time isForced.
                            wifiWarningDialog.setDismissable(info.isForce == 1);
                            if (!wifiWarningDialog.isShowing()) {
                                wifiWarningDialog.show();
                                // Integer division by 1024 twice truncates to whole megabytes. For
                                // example, 5767168 gives 5.
                                long fileSize = info.fileSize / 1024L / 1024L;
                                wifiWarningDialog.setMessage("本次任务将消耗" + fileSize + "MB流量哦～为了你的钱包着想，建议连接Wi-Fi后下载。");
                            }
                        }
                    } else if ((info != null && info.isForce == 1)) {
                        exitApp(activity);
                    } else {
                        dialog.dismiss();
                    }
                    // Every path that reaches here closes the update dialog, including the one
                    // that opens the Wi-Fi warning.
                    dialog.dismiss();
                }
            });
            updateDialog.show();
            // A downloaded update (type 2) swaps the positive button text after the first show.
            if(info.type == 2){
                String positiveText = AppContextHolder.getAppContext().getResources().getString(R.string.fk);
                updateDialog.setPositiveText(positiveText);
            }
        } else {
            // Dismissable is refreshed even while the dialog is showing. The info, title, message
            // and button text change only when the dialog is shown again.
            updateDialog.setDismissable(info.isForce == 1);
            if (!updateDialog.isShowing()) {
                updateDialogInfo = info;
                updateDialog.show();
                updateDialog.setTitle(info.popWindowTitle);
                updateDialog.setMessage(content);
                if(info.type == 2){
                    String positiveText = AppContextHolder.getAppContext().getResources().getString(R.string.fk);
                    updateDialog.setPositiveText(positiveText);
                } else {
                    // The reused dialog may still carry the downloaded-state text, so the default
                    // text is restored here.
                    updateDialog.setPositiveText(activity.getString(R.string.g7));
                }
            }
        }
    }
}
