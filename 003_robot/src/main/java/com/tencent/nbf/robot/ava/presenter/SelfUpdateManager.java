/*
 * Drives an Activity's self-update flow through NBFSelfUpdate. A check result opens the update
 * dialog when the update is forced or autoUpdate is on. Accepting it downloads at once on Wi-Fi or
 * when the package file already exists; otherwise checkDialog first asks for confirmation about
 * mobile data. The shared downloadCallback shows progress and calls installApk when the download
 * completes. For forced updates (isForce == 1), declining calls exitApp. The listeners read
 * latestInfo, which showUpdateDialog sets, together with the isForce flag captured from the local
 * info at construction.
 */
package com.tencent.nbf.robot.ava.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.selfupdate.INBFCheckSUCallback;
import com.tencent.nbf.basecore.api.selfupdate.INBFSUDownloadCallBack;
import com.tencent.nbf.basecore.api.selfupdate.NBFSelfUpdate;
import com.tencent.nbf.basecore.api.selfupdate.NBFSelfUpdateInfo;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.view.CheckUpdateDialog;
import com.tencent.nbf.robot.ava.view.ProgressDialog;

import java.io.File;

public class SelfUpdateManager implements INBFCheckSUCallback {

    private Activity activity;

    /**
     * Asks for confirmation before a download over a non-Wi-Fi connection. Accepting it starts the
     * same download as the update dialog.
     */
    private CheckUpdateDialog checkDialog;

    /**
     * Shown when a download fails. Its only button exits when the update is forced and otherwise
     * just closes.
     */
    private CheckUpdateDialog forceDialog;

    /**
     * 下载动图
     */
    private ProgressDialog progressDialog;

    /**
     * 安装apk
     */
    private CheckUpdateDialog installDialog;

    /**
     * 正常检测更新
     */
    private CheckUpdateDialog updateDialog;
    /**
     * The info the update dialog's listener reads at click time. It changes only when the dialog
     * is built or reshown while hidden.
     */
    private NBFSelfUpdateInfo updateDialogInfo;

    private NBFSelfUpdateInfo latestInfo;// 最新升级信息
    private NBFSelfUpdateInfo localInfo;// 当前本地升级信息

    private boolean autoUpdate = false; // 是否自动升级

    private SelfUpdateManager() {

    }

    public SelfUpdateManager(Activity context) {
        activity = context;
        localInfo = NBFSelfUpdate.getLocalUpdateInfo();
        // Cancelling progress stops the download, and exits if the latest info is forced, so a
        // forced update cannot be skipped by cancelling.
        progressDialog = new ProgressDialog(activity, "取消", new ProgressDialog.OnCloseListener() {
            @Override
            public void onClick() {
                NBFSelfUpdate.stopDownload();
                if (latestInfo != null && latestInfo.isForce == 1) {
                    exitApp(activity);
                }
            }
        });
        // This is captured once here, so a stored forced update makes the declines in these three
        // dialogs exit even if latestInfo later says it is not forced.
        final boolean isForce = (localInfo == null) ? false : (localInfo.isForce == 1);
        checkDialog = new CheckUpdateDialog(activity,
                R.drawable.update_icon,
                isForce,
                activity.getString(R.string.dialog_title_force_update),
                "",
                activity.getString(R.string.dialog_btn_show_detail),
                activity.getString(R.string.check_update_accept),
                new CheckUpdateDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean positive) {
                        if (positive) {
                            dialog.dismiss();
                            NBFSelfUpdate.startDownloadUpdate(downloadCallback);
                        } else {
                            if ((latestInfo != null && latestInfo.isForce == 1) || isForce) {//强制升级
                                exitApp(activity);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    }
                }
        );
        installDialog = new CheckUpdateDialog(activity,
                R.drawable.update_icon,
                isForce,
                activity.getString(R.string.dialog_title_new_version),
                "",
                activity.getString(R.string.dialog_btn_show_detail),
                activity.getString(R.string.dialog_btn_new_version),
                new CheckUpdateDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean positive) {
                        if (positive) {
                            dialog.dismiss();
                            NBFSelfUpdate.installApk(activity);
                        } else {
                            if ((latestInfo != null && latestInfo.isForce == 1) || isForce) {//强制升级
                                exitApp(activity);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    }
                }
        );
        forceDialog = new CheckUpdateDialog(activity,
                R.drawable.update_icon,
                isForce,
                activity.getString(R.string.dialog_title_new_version),
                activity.getString(R.string.dialog_content_force_update),
                "",
                activity.getString(R.string.dialog_btn_close),
                new CheckUpdateDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean positive) {
                        if ((latestInfo != null && latestInfo.isForce == 1) || isForce) {
                            exitApp(activity);
                        } else {
                            dialog.dismiss();
                        }
                    }
                }
        );

    }

    private UpdateCheckCallback updateCallback;

    /** Told the result of every later check that runs through this manager's own callback. */
    public void setUpdateCallback(UpdateCheckCallback callback) {
        updateCallback = callback;
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    /**
     * Broadcasts "action.exit" so that receivers of that action can react, then finishes this
     * activity.
     */
    private void exitApp(Activity activity) {

        Intent bundleIntent = new Intent();
        bundleIntent.setAction("action.exit");
        activity.sendBroadcast(bundleIntent);
        activity.finish();
    }

    private INBFSUDownloadCallBack downloadCallback = new INBFSUDownloadCallBack() {

        @Override
        public void onStartOrResume() {
            NBFLog.d("SelfUpdateManager", "onStartOrResume");
            try {

                // The isShowing check runs on the calling thread, while the actual show is posted
                // and rechecks that the activity is not finishing.
                if (!progressDialog.isShowing()) {
                    NBFLog.d("SelfUpdateManager", "progressDialog.isShowing()");

                    HandlerUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!activity.isFinishing()) {
                                progressDialog.show();
                            }
                        }
                    });
                }
            } catch (IllegalStateException e) {
                NBFLog.e("SelfUpdateManager", "" + e);
            } catch (WindowManager.BadTokenException e){
                NBFLog.e("SelfUpdateManager", "" + e);
            }
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onProgress(final long current, final long total) {
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setProgress(current, total);
                }
            });
        }

        // Dismissal is posted to the main handler, but installApk is called directly on the
        // callback's thread.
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

            // Setting type to 2 marks the package as downloaded, so the update dialog's download
            // check and install button text treat it as already on disk.
            if (localInfo != null) {
                localInfo.type = 2;
            }
            if (latestInfo != null) {
                latestInfo.type = 2;
            }
            NBFSelfUpdate.installApk(activity);
        }

        @Override
        public void onError(int errorCode) {
            // The failure dialog is shown only if it is not already visible, and progress is
            // dismissed either way while the activity is alive.
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && !activity.isFinishing()) {
                        if (!forceDialog.isShowing()) {
                            forceDialog.setForce(true);
                            forceDialog.show();
                        }
                        progressDialog.dismiss();
                    }
                }
            });
        }

    };

    @Override
    public void hasUpdate(NBFSelfUpdateInfo info) {
        NBFLog.d("SelfUpdateManager", "hasUpdate");
        // updateCallback hears whether any update exists, even one that opens no dialog because it
        // is neither forced nor automatic.
        if (updateCallback != null) updateCallback.onResult(info != null);

        if (info != null && (info.isForce == 1 || autoUpdate)) {// 强制升级或者自动升级
            showUpdateDialog(info);
        }
    }

    @Override
    public void checkFail(int errorCode) {
        NBFLog.d("SelfUpdateManager", "checkFail");
        if (updateCallback != null) updateCallback.onResult(false);
    }

    /**
     * 检测更新
     */
    public void checkUpdate() {
        // A locally stored forced update is shown without contacting the server; otherwise a check
        // runs with this manager as the callback.
        if (localInfo != null && localInfo.isForce == 1) {
            showUpdateDialog(localInfo);
        } else {
            NBFSelfUpdate.checkUpdate(0, this);
        }
    }

    /**
     * 检测更新，如果本地更新信息为空则重新检测更新
     */
    public void checkUpdateIfMissing() {
        // When local info exists but is not forced, this does nothing: no dialog and no check.
        if (localInfo != null && localInfo.isForce == 1) {
            showUpdateDialog(localInfo);
        } else if (localInfo == null) {
            NBFSelfUpdate.checkUpdate(0, this);
        }
    }

    public interface UpdateCheckCallback {

        void onResult(boolean hasUpdate);
    }

    /**
     * The per-call callback reports true only when a dialog will open, then hasUpdate also
     * notifies updateCallback. For example, a non-forced update with autoUpdate off gives this
     * callback false and updateCallback true.
     */
    public void checkUpdate(final UpdateCheckCallback callback) {
        if (localInfo != null && localInfo.isForce == 1) {
            showUpdateDialog(localInfo);
            callback.onResult(true);
        } else {
            NBFSelfUpdate.checkUpdate(0, new INBFCheckSUCallback() {
                @Override
                public void hasUpdate(NBFSelfUpdateInfo info) {
                    if (info != null && (info.isForce == 1 || autoUpdate)) {// 强制升级或者自动升级
                        callback.onResult(true);
                    } else {
                        callback.onResult(false);
                    }
                    SelfUpdateManager.this.hasUpdate(info);
                }

                @Override
                public void checkFail(int errorCode) {
                    callback.onResult(false);
                    SelfUpdateManager.this.checkFail(errorCode);
                }
            });
        }
    }

    /**
     * latestInfo is replaced before the guards, so a null info also clears it. Nothing is shown
     * while the progress dialog is visible.
     */
    public void showUpdateDialog(final NBFSelfUpdateInfo info) {
        latestInfo = info;
        if (activity == null || activity.isFinishing() || info == null) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        String content = "";
        if(!TextUtils.isEmpty(info.versionFeature)){
            // Each "|" in versionFeature becomes a line break; "a|b" shows as two lines.
            content = info.versionFeature.replace("|", "\n");
        }
        // The dialog is built once, and its listener reads the info last shown in it. Later calls
        // refresh force, title, content and button text, and clicks use that info's type,
        // filePath, fileSize and isForce.
        if (updateDialog == null) {
            updateDialogInfo = info;
            updateDialog = new CheckUpdateDialog(activity,
                    R.drawable.update_icon,
                    (info.isForce == 1),
                    info.popWindowTitle,
                    content,
                    activity.getString(R.string.dialog_btn_show_detail),
                    activity.getString(R.string.dialog_btn_donot_update),
                    new CheckUpdateDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean positive) {
                            // Reads the info at click time rather than the one captured when the
                            // listener was created.
                            final NBFSelfUpdateInfo info = updateDialogInfo;
                            if (positive) {
                                // Without an active network, the toast shows and the method
                                // returns before the dismiss below, so the dialog stays open.
                                if (!NetworkUtils.isNetworkActive) {
                                    NBFToast.makeText(activity, "网络异常请稍后再试", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (NetworkUtils.isWifi() || (info.type == 2 && new File(info.filePath).exists())) {
                                    NBFSelfUpdate.startDownloadUpdate(downloadCallback);
                                } else {
                                    checkDialog.setForce((info.isForce == 1));
                                    if (!checkDialog.isShowing()) {
                                        checkDialog.show();
                                        // fileSize is converted to MB with integer division, so
                                        // 5767168 bytes shows as 5 rather than 5.5.
                                        checkDialog.setContent("本次任务将消耗" + info.fileSize / 1024L / 1024L + "MB流量哦～为了你的钱包着想，建议连接Wi-Fi后下载。");
                                    }

                                }
                            } else {
                                if ((info != null && info.isForce == 1)) {
                                    exitApp(activity);
                                } else {
                                    dialog.dismiss();
                                }
                            }
                            // This dismiss runs on every path except the no-network return, so the
                            // update dialog closes even when checkDialog opens over it.
                            dialog.dismiss();
                        }
                    }
            );
            updateDialog.show();
            // 安装包已下载到本地时，改用安装文案
            if (info.type == 2) {
                String rightText = AppContextHolder.getAppContext().getResources().getString(R.string.dialog_btn_new_version);
                updateDialog.setRightTv(rightText);
            }
        } else {
            // Force is updated even while the dialog is visible. Title, content and the info the
            // listener reads change only when it was hidden.
            updateDialog.setForce((info.isForce == 1));
            if (!updateDialog.isShowing()) {
                updateDialogInfo = info;
                updateDialog.show();
                updateDialog.setTitle(info.popWindowTitle);
                updateDialog.setContent(content);
                    // 同上，回填文案
                if (info.type == 2) {
                    String rightText = AppContextHolder.getAppContext().getResources().getString(R.string.dialog_btn_new_version);
                    updateDialog.setRightTv(rightText);
                } else {
                    // The dialog is reused, so install text left from an earlier downloaded
                    // package is reset here.
                    updateDialog.resetRightTv();
                }
            }
        }
    }
}
