/*
 * Adapts the UpdateBase API to the SelfUpdateManager singleton: the constructor initializes it
 * with the context, and each override forwards to one manager method. downloadUpdate only stores
 * the request sender and downloader, so it must come before a check, which reads that sender.
 * Every instance shares the singleton's state.
 */
package com.tencent.ngg.selfupdate;

import android.app.Activity;
import android.content.Context;

import com.tencent.ngg.api.selfupdate.DownloadListener2;
import com.tencent.ngg.api.selfupdate.Downloader2;
import com.tencent.ngg.api.selfupdate.JceRequestSender;
import com.tencent.ngg.api.selfupdate.SelfUpdateInfo;
import com.tencent.ngg.api.selfupdate.UpdateCheckListener;
import com.tencent.ngg.base.update.UpdateBase;

public class SelfUpdateImpl extends UpdateBase {
    public SelfUpdateImpl(Context context) {
        SelfUpdateManager.getInstance().init(context);
    }

    @Override public void downloadUpdate(JceRequestSender config, Downloader2 downloader) {
        SelfUpdateManager.getInstance().setServices(config, downloader);
    }

    @Override public void onUpdateEvent(int manual, UpdateCheckListener listener) {
        SelfUpdateManager.getInstance().checkUpdate(manual, listener);
    }

    @Override public void checkUpdate() {
        SelfUpdateManager.getInstance().checkUpdate();
    }

    /**
     * Returns the download id, or an empty string when nothing is cached, no downloader is set, or
     * the file is already complete.
     */
    @Override public String getUpdateUrl(DownloadListener2 downloadListener) {
        return  SelfUpdateManager.getInstance().startDownload(downloadListener);
    }

    @Override public boolean showUpdateDialog(Activity activity) {
        return  SelfUpdateManager.getInstance().installUpdate(activity);
    }

    @Override public SelfUpdateInfo getUpdateInfo() {
        return  SelfUpdateManager.getInstance().getUpdateInfo();
    }

    @Override public void cancelUpdate() {
        // Cancelling means pausing the download under its saved id; the partial download and its
        // id stay in place.
        SelfUpdateManager.getInstance().pauseDownload();
    }
}
