/*
 * Base Flutter Boost activity that runs inside a plugin host. When the host package is
 * com.tencent.phone.trbt, it blocks in attachBaseContext until the plugin is loaded and then swaps
 * in a plugin-created base context; it also points bundle and intent class loaders at its own
 * loader before creation. After super.onCreate it registers Flutter plugins and attaches itself to
 * ActivityUtils, detaching on destroy. Service start and bind calls go to NBFPlugin first, and
 * Back closes an attached DialogPlus before finishing.
 */
package com.tencent.plugin.pub.activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle

import com.taobao.idlefish.flutterboost.containers.BoostFlutterActivity
import com.tencent.nbf.basecore.GeneratedPluginRegistrantProxy
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.plugin.NBFPlugin
import com.tencent.nbf.basecore.api.stat.NBFStatLog
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus
import com.tencent.nbf.basecore.link.FlutterPlugin
import com.tencent.nbf.basecore.link.IFlutterViewContainer
import com.tencent.nbf.basecore.utils.ActivityUtils
import com.tencent.nbf.basecore.utils.NBFPluginUtils

import io.flutter.plugin.common.PluginRegistry

open class BasePluginFlutterActivity : BoostFlutterActivity(), IFlutterViewContainer {

    companion object {
        private val TAG = "BasePluginFlutterActivity"
        /**
         * Monitor used only for a 100 ms timed wait while polling for the plugin to load.
         */
        private val LOCK = Object()
    }

    /**
     * Last dialog handed in through attachDialog; a later call replaces it.
     */
    private var mDialogPlus: DialogPlus? = null

    /**
     * 插件加载完成后，以插件创建的 Context 作为 base context
     */
    override fun attachBaseContext(newBase: Context?) {
        NBFLog.i(TAG, "[zany] attach base context ac loader: ${javaClass.classLoader}")

        // 宿主包名为 com.tencent.phone.trbt 时，需等待插件加载完成
        if ("com.tencent.phone.trbt" == newBase?.packageName) {
            var i = 1
            // Polls until NBFPluginUtils reports the plugin loaded, logging an attempt counter
            // each round; the calling thread stays blocked the whole time.
            while (!NBFPluginUtils.isPluginLoaded()) {
                NBFStatLog.DyeLog.d(TAG, "[zany] plugin is not ready, so wait until it is ready.")
                synchronized(LOCK) {
                    try {
                        LOCK.wait(100)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }

                }
                NBFLog.w(TAG, "[zany] plugin is not loaded, has waited 100ms")
                NBFStatLog.DyeLog.d(TAG, "[zany] wait for plugin loaded times: $i")
                i++
            }
            // Falls back to the original context when the plugin cannot build one.
            NBFPlugin.createActivityBaseContext(newBase, javaClass.classLoader).let {
                if (it != null) {
                    super.attachBaseContext(it)
                } else {
                    NBFStatLog.DyeLog.d(TAG, "[zany] create activity base context failed.")
                    super.attachBaseContext(newBase)
                }
            }
        }else{
            super.attachBaseContext(newBase)
        }

    }

    /**
     * The base class throws NotImplementedError here, so a subclass that is used must override
     * this and the next two methods.
     */
    override fun getContainerName(): String {
        throw NotImplementedError("An operation is not implemented: " + "not implemented")
    }

    override fun getContainerParams(): Map<Any, Any> {
        throw NotImplementedError("An operation is not implemented: " + "not implemented")
    }

    override fun onRegisterPlugins(registry: PluginRegistry?) {
        throw NotImplementedError("An operation is not implemented: " + "not implemented")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (null != savedInstanceState) {
            // The bundle may hold classes from the plugin's loader, so it gets this activity's
            // loader before anything reads it; saved support-fragment state is dropped so
            // fragments are not restored.
            savedInstanceState.classLoader = this.classLoader
            try {
                savedInstanceState.remove("android:support:fragments")
            } catch (e: Throwable) {
                NBFLog.e(TAG, e)
            }
        }

        if (intent != null) {
            intent.setExtrasClassLoader(classLoader)
        }

        super.onCreate(savedInstanceState)

        // Registration comes after super.onCreate; FlutterPlugin is registered again in onResume.
        GeneratedPluginRegistrantProxy.registerWith(this)
        FlutterPlugin.registerWith(this)
        ActivityUtils.getInstance().attach(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityUtils.getInstance().detach(this)
    }

    override fun onResume() {
        super.onResume()
        FlutterPlugin.registerWith(this)
    }

    override fun startService(service: Intent): ComponentName? {
        // A non-null component from NBFPlugin wins; only null falls through to the normal start.
        NBFPlugin.startService(service)?.let {
            return it
        }
        return super.startService(service)
    }

    override fun bindService(service: Intent, conn: ServiceConnection, flags: Int): Boolean {
        val bindService = NBFPlugin.bindService(service, conn, flags)
        return if (!bindService) super.bindService(service, conn, flags) else bindService
    }

    override fun onBackPressed() {
        if (mDialogPlus != null && mDialogPlus!!.isShowing) {
            mDialogPlus!!.dismiss()
        } else {
            super.onBackPressed()
        }
    }

    override fun attachDialog(dialogPlus: DialogPlus) {
        mDialogPlus = dialogPlus
    }
}
