/*
 * Downloads one test file over HTTP and one over HTTPS and reports each file's size, speed and
 * elapsed time by appending to a shared text buffer shown in a TextView. runDownloadTest builds
 * both URLs and starts both requests without waiting, so they run at the same time. Their OkHttp
 * callbacks run off the main thread and funnel every message through appendLog, which posts the
 * buffer update to the main handler.
 */
package com.tencent.nbf.aimda.setting.dev

import android.util.Log
import android.widget.TextView

import com.tencent.nbf.AppContextHolder
import com.tencent.nbf.basecore.utils.HandlerUtils

import java.io.File
import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import okio.BufferedSink
import okio.Okio

// 分别通过 HTTP 和 HTTPS 下载 TTS 测试文件，并把大小、速度和耗时输出到界面
class TtsDownloadTest(private val textView : TextView, private val stringBuffer : StringBuffer) {

    /**
     * flag 0 labels the result as HTTP and any other value as HTTPS; the flag is also appended to
     * the file name, so the two tests write separate files (TestTTS0, TestTTS1).
     */
    fun downloadFromUrl(url:String, flag: Int) {
        val startTime = System.currentTimeMillis()
        val request = Request.Builder().url(url).build()
        val typeStr = if (flag == 0) "[HTTP] - " else "[HTTPS] - "
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()

                appendLog(typeStr + "文件下载失败: " + e.toString() + "\n")
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                var dest: BufferedSink? = null
                try {
                    // A non-2xx reply logs its status code and returns; the finally block still
                    // closes the response body.
                    if (!response.isSuccessful) {
                        appendLog(typeStr + "文件下载失败: " + response.code() + "\n")
                        return
                    }
                    val mStorageManager = AppContextHolder.getExternalFilesDir()
                    Log.d("TTS", "mSDCardPath = $mStorageManager")
                    val fPath = File(mStorageManager, "TestTTS" + flag)
                    dest = Okio.buffer(Okio.sink(fPath))
                    dest!!.writeAll(response.body()!!.source())
                    dest.close()
                    Log.d("TTS", "dest.length() = " + fPath.length())
                    // Integer division drops partial kilobytes, so a 1500-byte file reports 1 KB.
                    val kb = fPath.length() / 1024
                    val sec = (System.currentTimeMillis() - startTime).toFloat() / 1000
                    // Speed is rounded to two decimals: 1000 KB in 3 s gives 333.333…, ×100 rounds
                    // to 33333, /100f gives 333.33.
                    appendLog(typeStr + "下载TTS成功：" + kb + "KB, 速度：" + Math.round(kb / sec * 100) / 100f + " KB/S, ")
                    appendLog("总耗时：" + (System.currentTimeMillis() - startTime) + " ms\n")
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    dest?.close()
                    response.body()?.close()
                }
            }
        })
    }

    /**
     * Callers run on OkHttp worker threads, so the buffer append and TextView update are posted to
     * the main thread.
     */
    private fun appendLog(log : String) {
        HandlerUtils.getMainHandler().post(object : Runnable {
            override fun run() {
                stringBuffer.append(log)
                textView.setText(stringBuffer.toString())
            }
        })
    }

    /**
     * Both downloads are queued at once, so their log lines may arrive in either order.
     */
    fun runDownloadTest() {
        val httpURL =  TtsUrlBuilder.buildUrl("TESTWIFI",0)
        downloadFromUrl(httpURL,0)

        val httpsURL = TtsUrlBuilder.buildUrl("TESTWIFI",1)
        downloadFromUrl(httpsURL,1)
    }
}
