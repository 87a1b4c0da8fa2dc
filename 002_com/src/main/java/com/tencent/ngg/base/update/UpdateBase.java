/*
 * Abstract self-update contract. It checks for an update, reports events to an
 * UpdateCheckListener, shows an update dialog and can cancel. It exposes SelfUpdateInfo, downloads
 * using a caller-supplied request sender and downloader, and returns an update URL given a
 * download listener.
 */
package com.tencent.ngg.base.update;

import android.app.Activity;

import com.tencent.ngg.api.selfupdate.DownloadListener2;
import com.tencent.ngg.api.selfupdate.Downloader2;
import com.tencent.ngg.api.selfupdate.JceRequestSender;
import com.tencent.ngg.api.selfupdate.SelfUpdateInfo;
import com.tencent.ngg.api.selfupdate.UpdateCheckListener;

public abstract class UpdateBase {
	public abstract void checkUpdate();
	public abstract void onUpdateEvent(final int eventId, UpdateCheckListener listener);
	public abstract boolean showUpdateDialog(Activity context);
	public abstract void cancelUpdate();
	
	public abstract SelfUpdateInfo getUpdateInfo();
	public abstract void downloadUpdate(final JceRequestSender sender, final Downloader2 downloader) ;
	
	public abstract String getUpdateUrl(DownloadListener2 listener);
}
