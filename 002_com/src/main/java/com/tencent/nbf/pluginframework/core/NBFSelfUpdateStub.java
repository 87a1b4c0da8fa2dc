package com.tencent.nbf.pluginframework.core;

import android.app.Activity;
import android.app.Application;
import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.downloadsdk.DownloadCallback;
import com.tencent.downloadsdk.DownloadManager;
import com.tencent.downloadsdk.DownloadTask;
import com.tencent.halley.HalleyInitParam;
import com.tencent.halley.downloader.DownloaderTask;
import com.tencent.nbf.basecore.api.selfupdate.INBFCheckSUCallback;
import com.tencent.nbf.basecore.api.selfupdate.INBFSUDownloadCallBack;
import com.tencent.nbf.basecore.api.selfupdate.NBFSelfUpdateBase;
import com.tencent.nbf.basecore.api.selfupdate.NBFSelfUpdateInfo;
import com.tencent.ngg.api.network.NetWorkInitParam;
import com.tencent.ngg.api.network.NggNetwork;
import com.tencent.ngg.api.network.RequestListener;
import com.tencent.ngg.api.selfupdate.DownloadListener2;
import com.tencent.ngg.api.selfupdate.Downloader2;
import com.tencent.ngg.api.selfupdate.JceRequestSender;
import com.tencent.ngg.api.selfupdate.JceResponseListener;
import com.tencent.ngg.api.selfupdate.SelfUpdateInfo;
import com.tencent.ngg.api.selfupdate.SelfUpdateManager;
import com.tencent.ngg.api.selfupdate.UpdateCheckListener;
import com.tencent.ngg.wupdata.jce.JceCmd;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's self-update: NBFSelfUpdate's calls go to the ngg SelfUpdateManager, whose check
 * requests go through NggNetwork and whose downloads go through the download SDK.
 */
public class NBFSelfUpdateStub extends NBFSelfUpdateBase {
    private static volatile NBFSelfUpdateStub instance;

    public static NBFSelfUpdateStub getInstance() {
        if (instance == null) {
            synchronized (NBFSelfUpdateStub.class) {
                if (instance == null) {
                    instance = new NBFSelfUpdateStub();
                }
            }
        }
        return instance;
    }

    public void init(Application application, NetWorkInitParam netWorkInitParam, HalleyInitParam halleyInitParam) {
        NggNetwork.init(application, netWorkInitParam, JceCmd.class);
        final int versionType = netWorkInitParam != null && netWorkInitParam.appInfo != null
                && netWorkInitParam.appInfo.status != null ? netWorkInitParam.appInfo.status.ordinal() : 0;
        SelfUpdateManager.init(new JceRequestSender() {
            @Override
            public int sendRequest(final JceStruct req, final JceResponseListener listener) {
                return NggNetwork.sendAsyncRequest(req, new RequestListener() {
                    @Override
                    public void onRequestSuccess(int iseq, List<Pair<JceStruct, JceStruct>> resultList) {
                        listener.onResponse(iseq, resultList.isEmpty() ? null : resultList.get(0).second, null);
                    }

                    @Override
                    public void onRequestFailed(int iseq, int iRet, List<Pair<JceStruct, JceStruct>> failedList) {
                        listener.onResponse(iseq, iRet, req, null);
                    }
                });
            }

            @Override
            public int getVersionType() {
                return versionType;
            }
        }, new Downloader2() {
            @Override
            public String startDownLoad(String savePath, String url, String fileName, final DownloadListener2 downloadListener) {
                ArrayList<String> urls = new ArrayList<>();
                urls.add(url);
                DownloadTask task = new DownloadTask(100, url, 0L, 0L, savePath, fileName, urls);
                task.addListener(new DownloadCallback() {
                    @Override
                    public void onStart(int type, String taskId) {
                        downloadListener.onStartOrResume();
                    }

                    @Override
                    public void onProgress(int type, String taskId, long totalLen, long receivedLen, double speed) {
                        downloadListener.onProgress(receivedLen, totalLen);
                    }

                    @Override
                    public void onFailed(int type, String taskId, int code, byte[] response, String realPath) {
                        downloadListener.onError(code);
                    }

                    @Override
                    public void onDetected(int type, String taskId, long totalLength, String realPath, String contentType) {
                    }

                    @Override
                    public void onCompleted(int type, String taskId, String path, String contentType) {
                        downloadListener.onDownloadComplete();
                    }

                    @Override
                    public void onPaused(int type, String taskId) {
                        downloadListener.onPause();
                    }

                    @Override
                    public void onCreated(int type, String taskId, String realPath) {
                    }

                    @Override
                    public void onReportKey(int type, String taskId, String reportKey) {
                    }
                });
                DownloadManager.getInstance().addTask(task);
                return task.taskId;
            }

            @Override
            public void pause(String taskId) {
                DownloaderTask task = DownloadManager.getInstance().findTask(100, taskId);
                if (task != null) {
                    task.pause();
                }
            }
        }, application);
    }

    @Override
    public void checkUpdate(int currentType, final INBFCheckSUCallback callback) {
        SelfUpdateManager.checkUpdate(currentType, new UpdateCheckListener() {
            @Override
            public void hasUpdate(SelfUpdateInfo updateInfo) {
                if (callback != null) {
                    callback.hasUpdate(toNBFInfo(updateInfo));
                }
            }

            @Override
            public void checkFail(int errorCode) {
                if (callback != null) {
                    callback.checkFail(errorCode);
                }
            }
        });
    }

    @Override
    public void checkUpdate() {
        checkUpdate(0, null);
    }

    @Override
    public String startDownloadUpdate(final INBFSUDownloadCallBack downloadCallback) {
        return SelfUpdateManager.startDownload(new DownloadListener2() {
            @Override
            public void onStartOrResume() {
                if (downloadCallback != null) downloadCallback.onStartOrResume();
            }

            @Override
            public void onProgress(long downloadedSize, long totalSize) {
                if (downloadCallback != null) downloadCallback.onProgress(downloadedSize, totalSize);
            }

            @Override
            public void onPause() {
                if (downloadCallback != null) downloadCallback.onPause();
            }

            @Override
            public void onDownloadComplete() {
                if (downloadCallback != null) downloadCallback.onDownloadComplete();
            }

            @Override
            public void onError(int errorCode) {
                if (downloadCallback != null) downloadCallback.onError(errorCode);
            }
        });
    }

    @Override
    public boolean installApk(Activity activity) {
        return SelfUpdateManager.installUpdate(activity);
    }

    @Override
    public void stopDownload() {
        SelfUpdateManager.cancelUpdate();
    }

    @Override
    public NBFSelfUpdateInfo getCurrentUpdateInfo() {
        return toNBFInfo(SelfUpdateManager.getUpdateInfo());
    }

    private static NBFSelfUpdateInfo toNBFInfo(SelfUpdateInfo in) {
        if (in == null) {
            return null;
        }
        NBFSelfUpdateInfo out = new NBFSelfUpdateInfo();
        out.versionCode = in.versionCode;
        out.versionName = in.versionName;
        out.buildNo = in.buildNo;
        out.publishTime = in.publishTime;
        out.updateType = in.updateType;
        out.fileSize = in.fileSize;
        out.icon = in.icon;
        out.versionType = in.versionType;
        out.isForce = in.isForce;
        out.isPopWindow = in.isPopWindow;
        out.popWindowTitle = in.popWindowTitle;
        out.versionFeature = in.versionFeature;
        out.diffFileSize = in.diffFileSize;
        return out;
    }
}
