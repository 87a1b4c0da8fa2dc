/*
 * Contract that the self-update implementation found at runtime must fulfil; NBFSelfUpdate
 * forwards each of its static calls to the matching method here.
 */
package com.tencent.nbf.basecore.api.selfupdate;

import android.app.Activity;

public abstract class NBFSelfUpdateBase {
    public abstract void checkUpdate(int currentType, INBFCheckSUCallback callback);
    public abstract void checkUpdate();
    public abstract String startDownloadUpdate(INBFSUDownloadCallBack downloadCallback);
    public abstract boolean installApk(Activity activity);
    public abstract void stopDownload();
    public abstract NBFSelfUpdateInfo getCurrentUpdateInfo();
}
