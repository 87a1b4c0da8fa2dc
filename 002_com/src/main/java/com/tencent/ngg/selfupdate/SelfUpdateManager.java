/*
 * Checks for, downloads and installs a newer build of the running app. checkUpdate sends a request
 * through the configured sender, and CheckUpdateResponseHandler keeps the newest acceptable
 * response both in memory and in an internal cache file named by the MD5 hex of "update".
 * startDownload hands that response's URL to the Downloader2, which writes an APK into an external
 * files folder. installUpdate checks the file's MD5 and then opens the system package installer.
 * Call init first and setServices before any check. Download ids are kept in the "selfupdate"
 * preferences, keyed by the APK file name, with an empty string meaning no download.
 */
package com.tencent.ngg.selfupdate;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.api.selfupdate.DownloadListener2;
import com.tencent.ngg.api.selfupdate.Downloader2;
import com.tencent.ngg.api.selfupdate.JceRequestSender;
import com.tencent.ngg.api.selfupdate.JceResponseListener;
import com.tencent.ngg.api.selfupdate.SelfUpdateConst.UpdateInfoState;
import com.tencent.ngg.api.selfupdate.SelfUpdateInfo;
import com.tencent.ngg.api.selfupdate.UpdateCheckListener;
import com.tencent.ngg.utils.CacheUtil;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.utils.Md5Util;
import com.tencent.ngg.wupdata.jce.CheckUpdateRequest;
import com.tencent.ngg.wupdata.jce.CheckUpdateResponse;
import com.tencent.ngg.wupdata.utils.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SelfUpdateManager {
    /**
     * volatile makes the double-checked locking in getInstance work: no thread can see the
     * instance before it is fully built.
     */
    private static volatile SelfUpdateManager instance;

    /**
     * Maps the sequence number from sendRequest to the caller's listener; an entry is removed once
     * a response for that sequence reaches its listener.
     */
    private Map<Integer, UpdateCheckListener> callbacks = new HashMap<Integer, UpdateCheckListener>();

    private JceRequestSender config;

    private Downloader2 downloader;

    /**
     * Null means no pending update is known; most public methods log and return early in that
     * case.
     */
    private CheckUpdateResponse cachedResponse;

    private Context context;
    private SharedPreferences prefs;
    private PackageInfo packageInfo;

    private CheckUpdateResponseHandler updateListener = new CheckUpdateResponseHandler();

    private SelfUpdateManager() {
    }

    protected static SelfUpdateManager getInstance() {
        if (instance == null) {
            synchronized (SelfUpdateManager.class) {
                if (instance == null) {
                    instance = new SelfUpdateManager();
                }
            }
        }

        return instance;
    }

    protected void init(Context context) {
        this.context = context;
        // Package info is loaded first because loadCachedResponse compares the cached version
        // against the installed one.
        initPackageInfo();

        loadCachedResponse();
        initPrefs();
    }

    private void initPackageInfo() {
        try {
            // On failure packageInfo stays null; getPackageInfo2 tries again when it is next
            // needed.
            packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 16384);
            Logger2.logDebugTagged("SelfUpdateManager", "initPackageInfo is success");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadCachedResponse() {
        JceStruct response = CacheUtil.loadStruct(Md5Util.md5Hex("update"), CheckUpdateResponse.class);
        if (response instanceof CheckUpdateResponse) {
            cachedResponse = (CheckUpdateResponse)response;
        } else {
            Logger2.logDebugTagged("SelfUpdateManager", "mRspCache is not exist!");
        }

        if (cachedResponse != null) {
            Logger2.logDebugTagged("SelfUpdateManager", "init mRspCache is " + cachedResponse.toString());
            Logger2.logDebugTagged("SelfUpdateManager", "buildNo:1111");

            // A cached response that is no longer newer than the installed app is discarded, both
            // in memory and on disk. With installed versionCode 20: cached 19 is cleared; cached
            // 20 with buildNo 1111 or less is cleared; cached 20 with buildNo 1112, or cached 21,
            // is kept.
            if (cachedResponse.versionCode < getVersionCode() ||
                    cachedResponse.versionCode == getVersionCode() && cachedResponse.buildNo <= 1111) {
                Logger2.logDebugTagged("SelfUpdateManager", "app install success and clear cache");

                cachedResponse = null;
                CacheUtil.deleteInternalFile(Md5Util.md5Hex("update"));
            }
        }
    }

    protected void setServices(JceRequestSender sender, Downloader2 downloader) {
        this.config = sender;
        this.downloader = downloader;
    }

    private void initPrefs() {
        // Loaded once; without a context prefs stays null, so saveDownloadId does nothing and
        // getSavedDownloadId returns null.
        if (prefs != null) {
            return;
        }

        if (context != null) {
            prefs =
                    context.getApplicationContext().getSharedPreferences("selfupdate", Context.MODE_PRIVATE);
        }
    }

    protected void checkUpdate(int isManual, UpdateCheckListener listener) {
        CheckUpdateRequest request = new CheckUpdateRequest();
        request.isManual = isManual;
        request.versionType = config.getVersionType();
        request.updateFrameVersion = 1;
        // The returned value is the sequence the response handler later receives, which is how the
        // listener is found again.
        int ret = config.sendRequest(request, updateListener);
        if (listener != null) {
            callbacks.put(ret, listener);
        }

        Logger2.logDebugTagged("SelfUpdateManager", "checkUpdate send and ret:" + ret + " request is " + request.toString());
    }

    protected void checkUpdate() {
        // An automatic check: isManual is 0 and there is no listener, so the answer only refreshes
        // the cache.
        checkUpdate(0, null);
    }

    protected String startDownload(DownloadListener2 downloadListener) {
        if (cachedResponse == null) {
            Logger2.logDebugTagged("SelfUpdateManager", "mRspCache is null and don't start download");
            return "";
        }

        if (downloader == null) {
            Logger2.logDebugTagged("SelfUpdateManager", "downloader is null and don't start download");
            return "";
        }

        // getUpdateInfoState may delete a file whose MD5 does not match and clear its saved id; a
        // complete file notifies the listener at once, and no new download starts.
        if (getUpdateInfoState() == UpdateInfoState.FINISH) {
            Logger2.logDebugTagged("SelfUpdateManager", "this file is downloaded!!");
            downloadListener.onDownloadComplete();
            return "";
        }

        String downloadUrl = cachedResponse.url;
        Logger2.logDebugTagged("SelfUpdateManager", "start download url:" + downloadUrl);
        // The id is stored under this version's file name so pauseDownload and getUpdateInfoState
        // can find it later.
        String id = downloader.startDownLoad(getDownloadPath(), downloadUrl, getDownloadFileName(), downloadListener);
        saveDownloadId(id);
        return id;
    }

    protected void pauseDownload() {
        if (cachedResponse == null) {
            Logger2.logDebugTagged("SelfUpdateManager", "mRspCache is null and don't start download");
            return;
        }

        if (downloader == null) {
            Logger2.logDebugTagged("SelfUpdateManager", "downloader is null and don't start download");
            return;
        }

        // The id is an empty string when none was saved and null when prefs were never loaded;
        // either is passed to the downloader unchanged.
        String id = getSavedDownloadId();
        downloader.pause(id);
        Logger2.logDebugTagged("SelfUpdateManager", "stop downloadId:" + id);
    }

    protected SelfUpdateInfo getUpdateInfo() {
        if (cachedResponse != null) {
            return buildUpdateInfo(cachedResponse);
        }
        return null;
    }

    protected boolean installUpdate(Activity activity) {

        if (cachedResponse == null) {
            Logger2.logDebugTagged("SelfUpdateManager", "mRspCache is null");
            return false;
        }
        // Built from the same two helpers as in startDownload, so it points at the file the
        // downloader was told to write.
        String downloadPath = getDownloadPath() + "/" + getDownloadFileName();

        File file = new File(downloadPath);
        if (!file.exists()) {
            Logger2.logDebugTagged("SelfUpdateManager", "file is not exist");
            return false;
        }

        // TextUtils.isEmpty also catches null, so a file without a digest returns false and is
        // kept.
        String fileMd5 = Md5Util.md5File(file);
        if (!TextUtils.isEmpty(fileMd5)) {
            // Both digests are uppercased, so the comparison ignores case. On a mismatch the file
            // is deleted and its id cleared, so the next startDownload begins afresh.
            if (!fileMd5.toUpperCase().equals(cachedResponse.md5.toUpperCase())) {
                Logger2.logDebugTagged("SelfUpdateManager",
                        "checkFileIsDownload file md5 is not equal.CacheMd5:" + cachedResponse.md5.toUpperCase() + " fileMd5:" +
                                fileMd5.toUpperCase());
                file.delete();
                saveDownloadId("");
                return false;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Above API 23, a content URI from FileProvider with a read grant replaces the file
            // URI, which Android 7 and later reject when it is passed to another app. The
            // authority must match a FileProvider declared for this package.
            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                File apkFile = new File(downloadPath);
                Uri uri = FileProvider.getUriForFile(activity, getPackageName3() + ".fileprovider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(new File(downloadPath)), "application/vnd.android.package-archive");
            }
            // Returning true means the installer was launched, not that the install succeeded.
            activity.startActivityForResult(intent, 0);
            return true;
        }
        return false;
    }

    private int getVersionCode() {
        int versionCode = getPackageInfo2().versionCode;
        Logger2.logDebugTagged("SelfUpdateManager", "versionCode:" + versionCode);
        return versionCode;
    }

    /**
     * Loads package info lazily when init's attempt failed.
     */
    private PackageInfo getPackageInfo2() {
        if (packageInfo == null) {
            initPackageInfo();
        }

        return packageInfo;
    }

    private class CheckUpdateResponseHandler implements JceResponseListener {

        /**
         * Runs when the check succeeds. If ret is 0 and the offered versionCode is at least the
         * installed one, the response counts as an update. It replaces the cache only if it is
         * strictly newer: with cached 20/5, a reply of 20/6 or 21/0 replaces it, while 20/5 keeps
         * it but still counts as an update. With no cache it is always stored.
         */
        @Override public void onResponse(int seq, JceStruct jceStruct1, JceStruct transInfo) {
            Logger2.logDebugTagged("SelfUpdateManager", "CheckUpdateResponse is success");
            boolean hasUpdate = false;
            if (jceStruct1 instanceof CheckUpdateResponse) {
                CheckUpdateResponse response = (CheckUpdateResponse)jceStruct1;
                if (response.ret == 0) {
                    Logger2.logDebugTagged("SelfUpdateManager", "pull cfg is " + response.toString());
                    if (response.versionCode >= getVersionCode()) {
                        hasUpdate = true;

                        if (cachedResponse != null) {
                            if (response.versionCode > cachedResponse.versionCode ||
                                    (response.versionCode == cachedResponse.versionCode && response.buildNo > cachedResponse.buildNo)) {
                                cachedResponse = response;
                                // The old file is deleted first, and the new bytes are written
                                // only if that delete reports success.
                                if (CacheUtil.deleteInternalFile(Md5Util.md5Hex("update"))) {
                                    Logger2.logDebugTagged("SelfUpdateManager", "delete success and write");
                                    CacheUtil.saveInternalBytes(Md5Util.md5Hex("update"), cachedResponse.toByteArray("utf-8"));
                                }
                                Logger2.logDebugTagged("SelfUpdateManager", "pull cfg updating!");
                            } else {
                                Logger2.logDebugTagged("SelfUpdateManager", "versionCode is too low!");
                            }
                        } else {
                            CacheUtil.saveInternalBytes(Md5Util.md5Hex("update"), jceStruct1.toByteArray("utf-8"));
                            cachedResponse = response;
                            Logger2.logDebugTagged("SelfUpdateManager", "cache is null!");
                        }
                    } else {
                        Logger2.logDebugTagged("SelfUpdateManager", "pull cfg is error!!!!!!!!!!!!!!");
                    }

                    // When there is an update, the waiting listener gets the cached info and the
                    // method returns before the generic notification below.
                    if (hasUpdate) {
                        Logger2.logDebugTagged("SelfUpdateManager", "check callback andr seq:" + seq);
                        if (callbacks.containsKey(seq)) {
                            UpdateCheckListener listener = callbacks.get(seq);
                            if (listener != null) {
                                listener.hasUpdate(buildUpdateInfo(cachedResponse));
                                Logger2.logDebugTagged("SelfUpdateManager", "check callback success exc");
                                callbacks.remove(seq);
                                return;
                            }
                        }
                    }
                } else {
                    Logger2.logDebugTagged("SelfUpdateManager", "no update");
                }

                // Reached when ret is non-zero, when the version is older than the installed one,
                // or when no listener matched above. The listener still gets hasUpdate, built from
                // the cache, which is null when nothing is cached.
                if (callbacks.containsKey(seq)) {
                    UpdateCheckListener listener = callbacks.get(seq);
                    if (listener != null) {
                        listener.hasUpdate(buildUpdateInfo(cachedResponse));
                        Logger2.logDebugTagged("SelfUpdateManager", "check callback failed");
                        callbacks.remove(seq);
                        return;
                    }
                }
            }
        }

        /**
         * The failure callback passes the error code to the listener's checkFail and removes the
         * entry.
         */
        @Override public void onResponse(int seq, int code, JceStruct jceStruct, JceStruct jceStruct1) {
            Logger2.logDebugTagged("SelfUpdateManager", "CheckUpdateResponse is failed and seq:" + seq + " errorCode:" + code);
            if (callbacks.containsKey(seq)) {
                UpdateCheckListener listener = callbacks.get(seq);
                if (listener != null) {
                    listener.checkFail(code);
                    Logger2.logDebugTagged("SelfUpdateManager", "check callback fail exc");
                    callbacks.remove(seq);
                }
            }
        }
    }

    /**
     * Copies the display fields. state and extraInfo, which is the full APK path, are worked out
     * now, so building this object can delete a mismatching file as a side effect.
     */
    private SelfUpdateInfo buildUpdateInfo(CheckUpdateResponse response) {
        if (response == null) {
            return null;
        }
        SelfUpdateInfo selfUpdateInfo = new SelfUpdateInfo();
        selfUpdateInfo.buildNo = response.buildNo;
        selfUpdateInfo.diffFileSize = response.diffFileSize;
        selfUpdateInfo.fileSize = response.fileSize;
        selfUpdateInfo.icon = response.icon;
        selfUpdateInfo.isForce = response.isForce;
        selfUpdateInfo.isPopWindow = response.isPopWindow;
        selfUpdateInfo.popWindowTitle = response.popWindowTitle;
        selfUpdateInfo.updateType = response.updateType;
        selfUpdateInfo.versionCode = response.versionCode;
        selfUpdateInfo.versionType = response.versionType;
        selfUpdateInfo.publishTime = response.publishTime;
        selfUpdateInfo.versionFeature = response.versionFeature;
        selfUpdateInfo.versionName = response.versionName;
        selfUpdateInfo.state = getUpdateInfoState();
        selfUpdateInfo.extraInfo = getDownloadPath() + "/" + getDownloadFileName();

        Logger2.logDebugTagged("SelfUpdateManager", "create SelfUpdateInfo is " + selfUpdateInfo.toString());
        return selfUpdateInfo;
    }

    private String getDownloadPath() {
        String path = null;
        try {
            // When getExternalFilesDir gives null, the exception from getPath is caught and the
            // shared external storage root is used instead, with the same subfolder.
            path = getContext().getExternalFilesDir(null).getPath() + "/tencent/ngg/file";
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }

        if (path == null) {
            path = Environment.getExternalStorageDirectory().getPath() + "/tencent/ngg/file";
        }
        Logger2.logDebugTagged("SelfUpdateManager", "downloadPath:" + path);
        return path;
    }

    /**
     * Below API 23 the write-storage permission is granted at install, so the result is true.
     * Otherwise the runtime grant decides, and any exception gives false.
     */
    private boolean hasStoragePermission() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return true;
            } else {
                int writePermission = getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (writePermission == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }

        return false;
    }

    private String getDownloadFileName() {
        // Without a cached response the name is empty, so the full path ends in "/" and names the
        // download folder itself.
        if (cachedResponse == null) {
            Logger2.logDebugTagged("SelfUpdateManager", "getDownLoadName mRspCache is null!!!!");
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(getPackageName3());
        builder.append("_");
        builder.append(cachedResponse.versionCode);
        builder.append("_");
        builder.append(cachedResponse.versionName);
        builder.append("_");
        builder.append(cachedResponse.buildNo);
        builder.append(".apk");
        // For package "a.b", versionCode 21, versionName "2.1" and buildNo 7 the name is
        // "a.b_21_2.1_7.apk"; each build gets its own file and its own preference key.
        Logger2.logDebugTagged("SelfUpdateManager", "getDownLoadName:" + builder.toString());
        return builder.toString();
    }

    private String getPackageName3() {
        return getPackageInfo2().packageName;
    }

    /**
     * Requires a cached response, since its md5 is read. An existing file with a matching MD5 is
     * FINISH. An existing file that does not match is deleted, its id cleared, and the state is
     * UNDOWNLOAD. A missing file is DOWNLOADING when an id is saved and UNDOWNLOAD when none is.
     */
    private UpdateInfoState getUpdateInfoState() {
        String downloadPath = getDownloadPath() + "/" + getDownloadFileName();
        File file = new File(downloadPath);
        if (file.exists()) {
            String fileMd5 = Md5Util.md5File(file).toUpperCase();
            if (cachedResponse.md5.toUpperCase().equals(fileMd5)) {
                return UpdateInfoState.FINISH;
            } else {
                Logger2.logDebugTagged("SelfUpdateManager",
                        "checkFileIsDownload file md5 is not equal.CacheMd5:" + cachedResponse.md5.toUpperCase() + " fileMd5:" + fileMd5);
                file.delete();
                saveDownloadId("");
                return UpdateInfoState.UNDOWNLOAD;
            }
        } else {
            Logger2.logDebugTagged("SelfUpdateManager", "checkFileIsDownload file is not exist");
            String id = getSavedDownloadId();
            if (TextUtils.isEmpty(id)) {
                Logger2.logDebugTagged("SelfUpdateManager", "checkFileIsDownload file is undownload");
                return UpdateInfoState.UNDOWNLOAD;
            } else {
                Logger2.logDebugTagged("SelfUpdateManager", "checkFileIsDownload file is downloading:" + id);
                return UpdateInfoState.DOWNLOADING;
            }
        }
    }

    private void saveDownloadId(String id) {
        if (prefs != null) {
            // commit writes synchronously, so the id is on disk before the caller continues; an
            // empty id marks the version as not downloading.
            prefs.edit().putString(getDownloadFileName(), id).commit();
        }
    }

    private String getSavedDownloadId() {
        if (prefs != null) {
            return prefs.getString(getDownloadFileName(), "");
        }
        return null;
    }

    private Context getContext() {
        // Falls back to FileUtil's application context when init has not supplied one.
        if (context == null) {
            return FileUtil.getApplicationContext();
        }
        return context;
    }
}
