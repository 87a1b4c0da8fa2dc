package com.tencent.nbf.robot.ava.alarm.activity

import com.tencent.plugin.pub.activity.BasePluginFlutterActivity

/**
 * 插件化外挂的flutter页面
 */
class FlutterDemoActivity : BasePluginFlutterActivity()
