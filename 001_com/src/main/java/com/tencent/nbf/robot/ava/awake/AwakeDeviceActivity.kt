/*
 * Lets the user pick which box's wake word is edited. It reads the response passed by
 * AwakeActivity, lists the boxes of type 3007 or above that have a name, and preselects the
 * current mainBoxSn. boxSns, the names and the statuses are filled in the same loop, so one
 * adapter index points to the same box in all three. Confirming sends the chosen serial number as
 * a UI event, which AwakeActivity handles, and closes this screen.
 */
package com.tencent.nbf.robot.ava.awake

import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.tencent.nbf.basecore.event.NBFEventDispatcher
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar
import com.tencent.nbf.robot.ava.R
import com.tencent.nbf.robot.ava.ViewIds.Id
import com.tencent.nbf.robot.ava.protocol.jce.GetAwakeWordsSettingResponse
import com.tencent.nbf.robot.ava.view.HeaderView
import com.tencent.plugin.pub.activity.BasePluginActivity

class AwakeDeviceActivity : BasePluginActivity() {

    private var response: GetAwakeWordsSettingResponse? = null
    private val deviceAdapter = AwakeWordsAdapter()
    private val boxSns = ArrayList<String>() // box serial numbers, in the order shown by deviceAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_awake_device)

        // Null when the extra is absent, and in that case the list stays empty.
        response = intent.getSerializableExtra("intent_data") as GetAwakeWordsSettingResponse?
        findViewById<RecyclerView>(Id.rv_awake_device).run {
            layoutManager = LinearLayoutManager(this@AwakeDeviceActivity)
            adapter = deviceAdapter
        }
        if (response?.boxs != null) {
            val boxNames = ArrayList<String>()
            val boxStatuses = ArrayList<Int>()
            // Only boxes that pass the filter are added; for example, boxes A (3007), B (2000) and
            // C (3008) give boxSns [A, C], so adapter index 1 means C.
            response!!.boxs.forEach { (key, value) ->
                if (value.type >= 3007 && value.name != null) {
                    boxSns.add(key)
                    boxNames.add(value.name)
                    boxStatuses.add(value.status)
                }
            }
            // This is -1 when mainBoxSn is not among the listed boxes.
            deviceAdapter.selectedIndex = boxSns.indexOf(response!!.mainBoxSn)
            deviceAdapter.setStatuses(boxStatuses)
            deviceAdapter.setWords(boxNames)
        }
        initHeaderBar()
        findViewById<TextView>(Id.tv_confirm).setOnClickListener {
            // Without a valid selection, such as index -1, the tap does nothing and the screen
            // stays open.
            val sn = boxSns.getOrNull(deviceAdapter.selectedIndex) ?: return@setOnClickListener
            // 100050: tells AwakeActivity which box was selected
            val message = Message.obtain()
            message.what = NBFEventDispatcherEnum.UI_EVENT_PLUGIN_AWAKE_DEVICE_CHANGED
            message.obj = sn
            // Dispatched before finish; AwakeActivity ignores it when the serial equals its
            // current mainBoxSn.
            NBFEventDispatcher.getInstance().dispatchMessage(message)
            finish()
        }
    }

    override fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.keyboardEnable(false, 2)
                .statusBarDarkFont(true, 0.2f).init()
    }

    private fun initHeaderBar() {
        val headerView = findViewById<HeaderView>(Id.header_view)
        headerView.setTitle(getString(R.string.awake_device_title), 1)
        headerView.setLeftEnabled(true)
        headerView.setBackgroundIvColor(R.color.white)
        headerView.setLeftRes(R.drawable.ic_app_back)
        headerView.setTitleColor(Color.BLACK)
        headerView.setHeaderClickListener(object : HeaderView.OnHeaderClickListener {
            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onRightClick(v: View?) {
            }
        })
    }
}
