/*
 * Runs a network diagnostic screen. It makes sure Wi-Fi is on, obtains coarse location permission
 * and prints the current Wi-Fi details. Then, on a background thread, it checks for a captive
 * portal, reports the public IP, probes each backend host over TCP and resolves its address, and
 * finally starts a TTS download test. All output goes through updateTextView, which posts to the
 * main handler, so the shared mMsg buffer and the text view are only touched on the main thread
 * and text appears in call order. A copy button puts the accumulated report on the clipboard.
 */
package com.tencent.nbf.aimda.setting.dev

import android.Manifest
import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.tencent.nbf.aimda.ResourceIds
import com.tencent.nbf.basecore.BaseActivity
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.permission.INBFNGGPermissionCallback
import com.tencent.nbf.basecore.api.permission.NBFPermission
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.phone.trbt.R
import java.io.IOException

/**
 * Wifi检查界面
 */
class WiFiCheckActivity : BaseActivity() {
    /**
     * Host names probed in checkServer; the port each one is probed on is chosen there.
     */
    companion object {
        const val TAG = "WiFiCheckActivity"
        /**
         * 后台
         */
        const val ROBOT_SEVER = "primary.backend.example"

        const val ROBOT_SEVER2 = "secondary.backend.example"

        const val ROBOT_SHENGZHI = "voice.vendor.example"
        /**
         * TTS
         */
        const val ROBOT_TTS = "speech.backend.example"

        const val SHENGZHI_HOUTAI = "semantic.vendor.example"
        /**
         * 长正式
         */
        const val CHANG_ZHENGSHI = "long.backend.example"
        /**
         * 短正式
         */
        const val DUAN_ZHENGSHI = "short.backend.example"
    }

    private var mWifiUtil: WifiUtils? = null
    /**
     * Holds the whole report so far. Each updateTextView call appends to it and replaces the
     * view's text with it, and it is also handed to TtsDownloadTest.
     */
    private var mMsg = StringBuffer()
    /**
     * One client is reused for every probe, so probes must stay sequential; they all run one after
     * another on the checkServer thread.
     */
    private val mTelnetClient = org.apache.commons.net.telnet.TelnetClient()// 公共库的telnet客户端对象
    /**
     * Only set when Wi-Fi was off at start; onDestroy unregisters it only when it is non-null.
     */
    private var mReceiver: BroadcastReceiver? = null
    private var mIntentFilter: IntentFilter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.an)
        mWifiUtil = WifiUtils(baseContext)
        findViewById<TextView>(ResourceIds.ViewIds.tv_check_msg).text = ""
        findViewById<TextView>(ResourceIds.ViewIds.tv_copy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val tvMsg = findViewById<TextView>(ResourceIds.ViewIds.tv_check_msg)
                // With an empty report only a toast is shown and the clipboard is left untouched.
                if(TextUtils.isEmpty(tvMsg.text)){
                    NBFToast.makeText(v.context, getString(R.string.ii),Toast.LENGTH_SHORT).showBottom()
                }else {
                    NBFToast.makeText(v.context, getString(R.string.ik),Toast.LENGTH_SHORT).showBottom()
                    val cm = v.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val tv = findViewById<TextView>(ResourceIds.ViewIds.tv_check_msg)
                    cm.text = tv.text
                }
            }
        })
        // When Wi-Fi is already on, the check starts now; otherwise it starts from the receiver
        // once Wi-Fi reports enabled.
        if(enableWifi()) {
            checkPermission()
        }
    }

    /**
     * Returns true only if Wi-Fi is already enabled. Otherwise it registers a state receiver, asks
     * WifiManager to turn Wi-Fi on (a failure is only logged) and returns false, so the diagnostic
     * then waits on the receiver.
     */
    private fun enableWifi(): Boolean {
        val mWifiManager = baseContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (mWifiManager.isWifiEnabled) {
            NBFLog.d(TAG, "wifi was opened")
            return true
        }
        // wifi状态 回调
        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Any state other than enabled, including a broadcast without the extra, is
                // ignored.
                val extra = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 4)
                when (extra) {
                    WifiManager.WIFI_STATE_ENABLED -> {
                        NBFLog.d(TAG, "wifi opened opened")
                        // The check starts 5000 ms after the enabled broadcast, and each further
                        // enabled broadcast while the receiver stays registered schedules another
                        // run.
                        HandlerUtils.getMainHandler().postDelayed(object : Runnable {
                            override fun run() {
                                checkPermission()
                            }
                        }, 5000)
                    }
                }
            }
        }
        mIntentFilter = IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION)
        baseContext.registerReceiver(mReceiver, mIntentFilter)
        try {
            mWifiManager.isWifiEnabled = true
        }catch (e: Exception) {
            NBFLog.e(TAG, e.message)
        }
        return false
    }

    /**
     * If the user denies the permission, the report stays empty, because the denial callback only
     * logs.
     */
    private fun checkPermission() {
        if (NBFPermission.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            checkWifi()
        } else {
            NBFPermission.requestPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION,
                object : INBFNGGPermissionCallback {
                    @RequiresApi(android.os.Build.VERSION_CODES.LOLLIPOP)
                    override fun onPermissionGranted(permissionName: String) {
                        NBFLog.i(TAG, "ACCESS_COARSE_LOCATION permission Granted");
                        checkWifi()
                    }

                    override fun onPermissionDenied(permissionName: String) {
                        NBFLog.i(TAG, "ACCESS_COARSE_LOCATION permission Denied");
                    }

                    override fun showExplanation() {
                    }

                    override fun needExplanation(): Boolean {
                        return false
                    }

                    override fun canRequestInBackground(): Boolean {
                        return false
                    }
                }
            )
        }
    }

    private fun checkWifi() {
        // Runs on the main thread. Only the Wi-Fi info reads happen here; all network calls are
        // deferred to checkServer.
        val isConnected = mWifiUtil!!.isWifiConnected()
        updateTextView("Step1:-------------> 检查当前网络 <---------------\n")
        updateTextView("当前WiFi是否已连接：$isConnected\n")
        val info = mWifiUtil!!.getWifiInfo()
        // getWifiInfo returns null when the active network is not Wi-Fi, and in that case the
        // server checks are skipped entirely.
        if (info != null) {
            updateTextView("SSID: ${info.ssid}\n")
            updateTextView("RSSI: ${info.rssi}\n")
            updateTextView("LinkSpeed: ${info.linkSpeed}\n")
            updateTextView("Frequency: ${info.frequency}\n")
            updateTextView("IpAddress: ${intToIp(info.ipAddress)}\n")
            checkServer()
        }else {
            updateTextView("获取的WiFi信息为空! \n")
            updateTextView("请连接WiFi后，点击[始诊断网络]后，再试试\n")
        }
    }

    private fun checkServer() {
        // The Kotlin run scope function here only calls start(), so the Runnable executes on a new
        // thread, not on the caller's.
        Thread(object:Runnable {
            override fun run() {
                try {
                    // True means the probe did not get the plain 204 reply, for example because a
                    // portal redirected it. An IOException is reported in the text instead of
                    // stopping the remaining steps.
                    val networkAccess = mWifiUtil!!.hasInternetAccess()
                    updateTextView("网络是否需要认证: $networkAccess\n")
                } catch (e: IOException) {
                    NBFLog.e(TAG, e.message)
                    updateTextView("网络是否需要认证: errorMsg: ${e.message}\n")
                }

                val ip = IpFetcher.getPublicIp()
                updateTextView("外网IP地址: $ip\n")

                updateTextView("\n\nStep2:-------------> 检查后台可用性 <---------------")
                // Each host is probed and then resolved in a fixed order. With a 10-second connect
                // timeout per probe, six unreachable hosts can hold this thread for about a minute
                // before step 3.
                telnet(ROBOT_SEVER, 80)
                val resolveIpA = IpFetcher.resolveHost(ROBOT_SEVER)
                updateTextView("域名转IP: $resolveIpA\n")

                telnet(ROBOT_SEVER2, 80)
                val resolveIpB = IpFetcher.resolveHost(ROBOT_SEVER2)
                updateTextView("域名转IP: $resolveIpB\n")

                telnet(ROBOT_SHENGZHI, 443)
                val resolveIpSz = IpFetcher.resolveHost(ROBOT_SHENGZHI)
                updateTextView("域名转IP: $resolveIpSz\n")

                telnet(ROBOT_TTS, 80)
                val resolveIpTts = IpFetcher.resolveHost(ROBOT_TTS)
                updateTextView("域名转IP: $resolveIpTts\n")

                telnet(DUAN_ZHENGSHI, 443)
                val resolveIpZ = IpFetcher.resolveHost(DUAN_ZHENGSHI)
                updateTextView("域名转IP: $resolveIpZ\n")

                telnet(CHANG_ZHENGSHI, 80)
                val resolveIpC = IpFetcher.resolveHost(CHANG_ZHENGSHI)
                updateTextView("域名转IP: $resolveIpC\n")

                updateTextView("\n\nStep3:--------> TTS文件下载测试 <--------\n")
                // Step 3 starts only after every probe above has returned, since they all run
                // sequentially on this thread.
                TtsDownloadTest(findViewById(ResourceIds.ViewIds.tv_check_msg), mMsg).runDownloadTest()
            }
        }).run {
            start()
        }
    }

    /**
     * Reports the connected and available flags for one host and port. The line is always written
     * from finally, with the IOException message appended when either flag is false.
     */
    private fun telnet(server: String, port: Int) {
        var isConnect = false
        var isAvailable = false
        var errorMsg = ""

        try { // 设置超时时间为10秒
            mTelnetClient.setConnectTimeout(10 * 1000)
            mTelnetClient.connect(server, port)
            isConnect = mTelnetClient.isConnected() // 是否已连接
            isAvailable = mTelnetClient.isAvailable() // 是否可用
        }catch (e: IOException) { // 发生IO错误，例如：连接被重置、地址错误、端口错误等，指查明IO操作已经失败或中断的信号
            e.printStackTrace()
            errorMsg = e.message!!
        }finally {
            // Disconnects only if the connect succeeded, leaving the shared client ready for the
            // next probe.
            if (mTelnetClient.isConnected()) {
                try {
                    mTelnetClient.disconnect()
                } catch (e1: IOException) {
                    e1.printStackTrace()
                }
            }
            val result = "\nServer: $server,port:$port\n" +
                    "isConnected : $isConnect, isAvailable: $isAvailable\n"
            if (isConnect && isAvailable) updateTextView(result) else { updateTextView(result + "errorMsg: " + errorMsg + "\n") }
        }
    }

    /**
     * WifiInfo stores the first octet in the lowest byte, so the bytes are read from low to high:
     * 0x0100A8C0 gives 192.168.0.1.
     */
    fun intToIp(i: Int): String {
        return ((i) and 0xFF).toString() + "." + (i shr 8 and 0xFF) + "." + (i shr 16 and 0xFF) + "." + (i shr 24 and 0xFF)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from baseContext, the same context the receiver was registered on.
        if (null != mReceiver) baseContext.unregisterReceiver(mReceiver)
    }

    /**
     * Callable from any thread; the append and the view update both run inside the posted Runnable
     * on the main thread.
     */
    private fun updateTextView(text: String) {
        HandlerUtils.getMainHandler().post(object : Runnable {
            override fun run() {
                mMsg.append(text)
                findViewById<TextView>(ResourceIds.ViewIds.tv_check_msg).text = mMsg.toString()
            }
        })
    }

}
