/*
 * Shows the role-selection screen. It sets up the header, attaches a RoleAdapter to a vertical
 * list, and fills that list with roles from a JSON array string stored under key_robot_role. When
 * that stored value is empty, it fetches network config, caches the value it finds, and parses it.
 * parseData turns the JSON into RoleInfo objects, and both paths hand the result to bindData with
 * this screen's page id and the previous one.
 */
package com.tencent.nbf.aimda.device.role

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.tencent.nbf.aimda.ResourceIds.ViewIds
import com.tencent.nbf.aimda.view.HeaderView
import com.tencent.nbf.basecore.BaseActivity
import com.tencent.nbf.basecore.api.config.INBFConfigCallback
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.api.settings.NBFSettings
import com.tencent.nbf.basecore.dialog.DialogUtils
import com.tencent.leaf.utils.JceUtils
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar
import com.tencent.nbf.pluginframework.core.NBFConfigStub
import com.tencent.ngg.wupdata.jce.CommonCfg
import com.tencent.ngg.wupdata.jce.SettingCfg
import com.tencent.phone.trbt.R
import org.json.JSONArray
import org.json.JSONException

class SelectRoleActivity : BaseActivity() {
    private val TAG = "SelectRoleActivity"

    /**
     * Assigned in initData before the network request starts, so the callback can always use it.
     */
    private lateinit var mAdapter: RoleAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initData looks up views by id, so it must run after setContentView.
        setContentView(R.layout.ag)
        initData()
    }

    override fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.keyboardEnable(false, 2)
            .statusBarDarkFont(true, 0.2f)
            .init()
    }

    /**
     * This id is passed to the adapter as the current page in its reports.
     */
    override fun getPageId(): String {
        return "100004"
    }

    private fun initData() {
        // The header is found again by id for each setter call.
        findViewById<HeaderView>(ViewIds.view_header).setTitle(getString(R.string.e5))
        findViewById<HeaderView>(ViewIds.view_header).setLeftEnabled(true)
        //修改背景
        findViewById<HeaderView>(ViewIds.view_header).setBackgroundIvColor(com.tencent.leaf.R.color.white)
        //修改返回icon
        findViewById<HeaderView>(ViewIds.view_header).setLeftRes(R.drawable.eb)
        findViewById<HeaderView>(ViewIds.view_header).setHeaderClickListener(object : HeaderView.HeaderClickListener {
            override fun onLeftClick(view: View) {
                finish()
            }

            override fun onRightClick(view: View) {

            }
        })


        mAdapter = RoleAdapter()
        findViewById<RecyclerView>(ViewIds.mRvRole).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.mRvRole).adapter = mAdapter

        // A missing or empty value leads to a network fetch. Any non-empty value, even one that
        // will not parse, is used as it is.
        val str = NBFSettings.getString("key_robot_role", "")
        if (TextUtils.isEmpty(str)) {
            NBFLog.d(TAG, "cache is null")
            DialogUtils.showLoadingDialog(this, resources.getString(R.string.ci))
            // The loading dialog is stopped whatever the result. resultCode is never checked, and
            // a null retList leaves the list empty.
            NBFConfigStub.getInstance().getNetworkConfig(null, object : INBFConfigCallback {
                override fun onReceiveConfig(resultCode: Int, retList: ArrayList<SettingCfg>?) {
                    DialogUtils.stopLoadingDialog()
                    retList?.let {
                        val len = retList.size
                        for (i in 0 until len) {
                            val type = retList[i].type
                            val configStr = retList[i].cfg
                            // Only entries of type 0 are decoded as CommonCfg. Each such entry
                            // rebinds the adapter, so the last one wins.
                            if (type == 0) {
                                val commonCfg = JceUtils.bytes2JceObj(configStr, CommonCfg::class.java) as CommonCfg
                                val roleJson = commonCfg.mpCfg["key_robot_role"]
                                NBFLog.d(TAG, "role select get:$roleJson")
                                // The value is cached before it is parsed. Later visits read it
                                // from the cache and skip the fetch as long as it is non-empty.
                                NBFSettings.set("key_robot_role", roleJson)

                                roleJson?.let {
                                    val roles = parseData(roleJson)
                                    roles?.let {
                                        mAdapter.bindData(roles, this@SelectRoleActivity, "${pageId}", prePageId)
                                    }
                                }
                            }
                        }
                    }
                }
            })
        } else {
            // The let guards against a null string from settings before parsing.
            str?.let {
                val roles = parseData(str)
                roles?.let {
                    mAdapter.bindData(roles, this, "${pageId}", prePageId)
                }
            }
        }
    }

    /**
     * Returns null for empty text or malformed JSON. An entry that lacks a field or has a field of
     * the wrong type throws JSONException, which discards the whole list. "[]" returns an empty
     * list, so no rows appear. For example, [{"picString":"a","roleName":"b","roleId":3}] gives
     * one RoleInfo("a","b",3).
     */
    private fun parseData(json: String): ArrayList<RoleInfo>? {
        if (!TextUtils.isEmpty(json)) {
            try {
                val jsonArray = JSONArray(json)
                val roles = ArrayList<RoleInfo>()
                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    val picString = jsonObject.getString("picString")
                    val roleName = jsonObject.getString("roleName")
                    val roleId = jsonObject.getInt("roleId")

                    val role = RoleInfo(picString, roleName, roleId)
                    roles.add(role)
                }
                return roles
            } catch (e: JSONException) {
                // malformed role config is treated as no data
            }
        }
        // Reached for empty input and after a caught parse error. Callers then leave the adapter
        // unbound.
        return null
    }

}
