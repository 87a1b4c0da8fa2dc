/*
 * Wraps the oskplayer library behind one singleton. init stores the debug flag and configures
 * PlayerManager with preload, accurate seek, two connections and the cache-key strategy below.
 * preload passes a URL list to the player proxy and only logs its progress, and clearCache empties
 * the proxy cache. Two private helpers show a non-WiFi confirmation dialog, which records the
 * user's consent in shared state, and a no-network toast.
 */
package com.lanmezo.android.lib.video

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.widget.Toast
import com.tencent.ngg.utils.Logger2
import com.tencent.ngg.utils.Md5Util
import com.tencent.oskplayer.PlayerManager
import com.tencent.oskplayer.PlayerOptions
import com.tencent.oskplayer.proxy.ProxyCallback
import com.tencent.oskplayer.proxy.ProxyServer
import com.tencent.oskplayer.util.Strategy
import java.net.MalformedURLException
import java.net.URL

object JYVideoManager {

    /**
     * Only the dialog's continue button sets this to true, and nothing here sets it back to false.
     */
    private var userAllowed: Boolean = false
    private var isDebug: Boolean = false
    private var isNonWifiTipsDialogShowed: Boolean = false

    // Cache key for http(s) URLs: first 20 chars of the MD5 of the "vid" query part, or of the whole URL
    private val cacheKeyGenerator = object : Strategy {
        override fun generate(url: String?): String? {
            // A null url gives a null key. A string that is not http(s) is returned unchanged as
            // its own key.
            return if (!(null == url || !(url.startsWith("http://") || url.startsWith("https://")))) {
                try {
                    val realUrl = URL(url)
                    val query = realUrl.query ?: ""
                    val target = query.split("&").firstOrNull { it.contains("vid") } ?: url
                    val name = Md5Util.md5Hex(target)
                    // md5Hex gives 32 hex characters (or "" on failure, and then substring throws).
                    return name.substring(0, 20)
                } catch (e: MalformedURLException) {
                    // A string that java.net.URL rejects gets a null key instead of falling back
                    // to the raw string.
                    return null
                }


            } else
                url
        }
    }

    fun isDebug(): Boolean {
        return isDebug
    }

    fun setDebug(isDebug: Boolean) {
        this.isDebug = isDebug
    }

    fun init(context: Context, isDebug: Boolean) {
        JYVideoManager.isDebug = isDebug
        val options = PlayerOptions()
        options.setEnablePreload(true)
        options.setEnableAccurateSeek(true)
        // Disk caching follows the debug flag, so it is off when init is called with false.
        options.setEnableDiskCache(isDebug)
        options.setMaxConnections(2)
        options.setKeyGenerator(cacheKeyGenerator)
        // preload later reaches this same PlayerManager through getInstance().
        PlayerManager.init(context, options)
    }

    fun preload(videoUrls: List<String>) {
        // The size argument evaluates to the Long 65536, because toLong binds to 1024 before the
        // Int-by-Long multiply. The callback does nothing but log start, byte-count updates and
        // finish under the JypVideo tag.
        PlayerManager.getInstance().startProxy(
                videoUrls,
                2, 64 * 1024.toLong(),
                object : ProxyCallback {
                    override fun onFinish(url: String?) {
                        Logger2.logDebugTagged("JypVideo", "preload finish $url")
                    }

                    override fun onUpdate(url: String?, cachedBytes: Long,
                                          maxCachedBytesAllowed: Long, totalLength: Long) {
                        Logger2.logDebugTagged("JypVideo", "preload update cached bytes $cachedBytes, totalLength=$totalLength, url=$url")
                    }

                    override fun onStart(url: String?) {
                        Logger2.logDebugTagged("JypVideo", "preload start $url")
                    }
                }
        )
    }

    fun clearCache() {
        ProxyServer.getInstance().clearCache()
    }

    /**
     * The shown flag is set before the dialog is built. Continue sets userAllowed and calls
     * onPositive(true). Pause calls onPositive(false) and leaves userAllowed unchanged. Without
     * onPositive, both buttons just dismiss the dialog.
     */
    private fun showNonWifiTipsDialog(context: Context, onPositive: ((Boolean) -> Unit)? = null) {
        isNonWifiTipsDialogShowed = true
        val builder = AlertDialog.Builder(context)
        builder.setMessage("当前为非WiFi环境，是否使用流量观看视频？")
        builder.setPositiveButton(
                "继续播放",
                DialogInterface.OnClickListener { di, i ->
                    userAllowed = true
                    onPositive?.let { it(true) }
                }
        )
        builder.setNegativeButton(
                "暂停播放",
                DialogInterface.OnClickListener { _, _ ->
                    onPositive?.let { it(false) }
                }
        )
        val ad = builder.create()
        ad.show()
    }

    private fun showNoNetworkTips(context: Context) {
        Toast.makeText(context, "网络不可用，请检查当前的网络环境", Toast.LENGTH_SHORT).show()
    }
}
