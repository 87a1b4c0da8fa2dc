/*
 * Forwards incoming push messages into the app's event dispatcher so other components can react to
 * them; notification-detail pushes are accepted but ignored.
 */
package com.tencent.nbf.robot.ava.main.push

import android.os.Message
import com.tencent.nbf.basecore.event.NBFEventDispatcher
import com.tencent.nbf.robot.ava.PluginPushReceiver
import com.tencent.ngg.wupdata.jce.PushNotifyDetail
import com.tencent.ngg.wupdata.jce.WSPushMsgReq

class ContentPushReceiver : PluginPushReceiver.PushCallback {
    private val tag = "ContentPushReceiver"


    override fun onReceiverPushNotify(notifyDetail: PushNotifyDetail?) {
    }

    /**
     * Null payloads are dropped; otherwise the raw request object travels as message.obj under
     * event code 100012.
     */
    override fun onReceiverPush(pushData: WSPushMsgReq?) {
        if(pushData != null) {
            val message = NBFEventDispatcher.getInstance().obtainMessage(100012)
            message.obj = pushData
            NBFEventDispatcher.getInstance().dispatchMessage(message)
        }
    }
}
