/*
 * Process-wide singleton that answers each rebind-account UI event by asking BindAccountEngine to
 * send a bind request. The constructor registers the listener, so no events arrive until
 * getInstance is first called. The listener is never removed afterwards.
 */
package com.tencent.nbf.aimda.battlepush;

import android.os.Message;

import com.tencent.nbf.aimda.bind.BindAccountEngine;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;

/**
 * 监听事件 100058, 收到后向服务端发送账号绑定请求
 */
public class BindEventListener implements INBFEventListener {
    /**
     * Volatile, so the double-checked locking in getInstance never sees a partly constructed
     * instance.
     */
    private static volatile BindEventListener instance = null;

    BindEventListener() {
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_REBIND_ACCOUNT, this);
    }

    public static BindEventListener getInstance() {
        if (instance == null) {
            synchronized (BindEventListener.class) {
                if (instance == null) {
                    instance = new BindEventListener();
                }
            }
        }
        return instance;
    }

    @Override
    public void handleUIEvent(Message msg) {
        if (msg.what == NBFEventDispatcherEnum.UI_EVENT_REBIND_ACCOUNT) {
            BindAccountEngine.getInstance().sendBindRequest();
        }
    }

}
