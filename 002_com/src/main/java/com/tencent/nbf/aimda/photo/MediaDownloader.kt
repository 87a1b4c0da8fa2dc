/*
 * Starts downloads of media files into a Camera folder under the public DCIM directory. download
 * derives a unique file name from the url and hands it to downloadTo. downloadTo makes sure the
 * folder exists, then passes the url, folder and name to the download loader together with a
 * MediaDownloadListener that reports back through the caller's optional callback.
 */
package com.tencent.nbf.aimda.photo

import android.os.Environment
import android.widget.Toast
import com.tencent.nbf.AppContextHolder
import com.tencent.nbf.basecore.api.download.NBFDownloadLoader
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.utils.NBFToast
import java.io.File

class MediaDownloader {
    interface DownloadCallback {
        fun onProgress(url: String, totalBytes: Long, currentBytes: Long)
        fun onComplete(url: String)
        fun onError(url: String)
    }

    fun download(downloadUrl: String, callback: DownloadCallback?) {
        // For a url ending in /pic.tar.gz at millis 12345, the base is pic and the suffix is
        // tar.gz because the split is at the first dot, giving pic12345.tar.gz. A last segment
        // with no dot gives only the base plus the timestamp.
        val downloadFileNames = downloadUrl.substringAfterLast("/")
        val downloadFileName = downloadFileNames.substringBefore(".")
        val downloadFileSuffix = downloadFileNames.substringAfter(".", "")
        // Timestamp keeps repeated downloads of the same url from overwriting each other
        val fileName = if (downloadFileSuffix.isEmpty()) {
            downloadFileName + "" + System.currentTimeMillis()
        } else {
            downloadFileName + "" + System.currentTimeMillis() + "." + downloadFileSuffix
        }
        downloadTo(downloadUrl, fileName, callback)
    }

    fun downloadTo(downloadUrl: String, downloadName: String, callback: DownloadCallback?) {
        NBFLog.i(TAG, "[jdoe] download, url: $downloadUrl, name: $downloadName")
        // If the folder neither exists nor can be created, the user sees a toast and nothing is
        // downloaded, so the callback receives no event at all.
        val saveDir = AppContextHolder.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera"
        val file = File(saveDir)
        if (!file.exists() && !file.mkdirs()) {
            NBFLog.w(TAG, "[jdoe] down load dir is not exist and cannot create.")
            NBFToast.makeText(AppContextHolder.getAppContext(), "无权限访问sdcard卡", Toast.LENGTH_LONG).show()
            return
        }
        // The listener gets the same saveDir and downloadName so that it can rebuild the finished
        // file's path for media scanning.
        NBFDownloadLoader.download(downloadUrl, saveDir, downloadName,
            MediaDownloadListener(callback, downloadUrl, saveDir, downloadName)
        )
    }

    companion object {
        private const val TAG = "MediaDownloader"
    }
}
