/*
 * Receives the download loader's events for one media file and turns them into calls on the
 * optional DownloadCallback, each tagged with the url it was built with. On completion it rebuilds
 * the saved file's path from saveDir and fileName and asks the system to index it, both by
 * broadcast and through MediaScannerConnection. It then shows a toast and reports completion on
 * the main handler. Progress is also forwarded through the main handler, while errors show a toast
 * and report on the calling thread; cancel, pause and start events are ignored.
 */
package com.tencent.nbf.aimda.photo

import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.widget.Toast
import com.tencent.nbf.AppContextHolder
import com.tencent.nbf.basecore.api.download.NBFDownloadLoaderListener
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.basecore.utils.NBFToast
import java.io.File

class MediaDownloadListener(
    private val callback: MediaDownloader.DownloadCallback?,
    private val url: String,
    private val saveDir: String,
    private val fileName: String) : NBFDownloadLoaderListener {
    override fun onDownloadComplete() {
        NBFLog.i(TAG, "[jdoe] onDownloadComplete. url: $url")
        // 当前路径
        val path = "$saveDir/$fileName"
        val f = File(path)
        // photo保存的路径以及名字
        val uri = Uri.fromFile(f)
        // The broadcast and the scanner call below both ask the media index to pick up the new
        // file; the scanner's result is only logged by ScanCompletedListener.
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
        AppContextHolder.getAppContext().sendBroadcast(intent)
        // 调用MediaScannerConnection重新扫描SDCard
        MediaScannerConnection.scanFile(AppContextHolder.getAppContext(), arrayOf(path), null, ScanCompletedListener)
        // MediaScannerConnection.scanFile returns before scanning finishes, so the toast and
        // onComplete can run before the file is indexed.
        HandlerUtils.getMainHandler().post {
            NBFToast.makeText(AppContextHolder.getAppContext(),
                "已保存到文件夹/sdcard/Android/data/com.tencent.phone.trbt/files/DCIM/Camera", Toast.LENGTH_LONG).show()
            callback?.onComplete(url)
        }
    }

    override fun onError() {
        NBFToast.makeText(AppContextHolder.getAppContext(), "文件下载失败", Toast.LENGTH_LONG).show()
        callback?.onError(url)
    }

    override fun onCancel() {

    }

    override fun onPause() {
    }

    override fun onStartOrResume() {
    }

    override fun onProgress(totalSize: Long, currentSize: Long) {
        NBFLog.i(TAG, "[jdoe] onProgress. currentBytes: $currentSize, totalBytes: $totalSize")
        // Posted so callback.onProgress runs on the main thread; when the loader reports 512 of
        // 2048 bytes, the callback receives (url, 2048, 512), with total before current.
        HandlerUtils.getMainHandler().post {
            callback?.onProgress(url, totalSize, currentSize)
        }
    }

    /**
     * A stateless singleton, so every scan shares this one listener.
     */
    internal object ScanCompletedListener : MediaScannerConnection.OnScanCompletedListener {
        override fun onScanCompleted(path: String?, uri: Uri?) {
            NBFLog.d(TAG, "[jdoe] debug scan media s $path uri $uri")
        }
    }

    companion object {
        private const val TAG = "MediaDownloader"
    }
}
