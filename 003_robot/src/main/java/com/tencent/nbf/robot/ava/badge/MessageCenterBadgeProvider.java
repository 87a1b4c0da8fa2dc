package com.tencent.nbf.robot.ava.badge;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.dot.IDotController;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.robot.ava.dot.DotManager;
import com.tencent.nbf.robot.ava.dot.RedPointDotWrapper;
import com.tencent.nbf.robot.ava.protocol.jce.GetUnreadNumberOfVirMsgRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetUnreadNumberOfVirMsgResponse;

import java.util.List;

/**
 * The unread messages of the message center; the count also drives the "messageCenter" red dot.
 */
public class MessageCenterBadgeProvider extends BadgeProvider {

    private static final MessageCenterBadgeProvider INSTANCE = new MessageCenterBadgeProvider();

    public static MessageCenterBadgeProvider getInstance() {
        return INSTANCE;
    }

    /** Asks the server for the unread count; without a signed-in user nothing is sent. */
    public void requestUnreadCount() {
        BizUserInfo user = NBFAuth.getUserInfo();
        if (user == null) {
            return;
        }
        NBFNetwork.sendAsyncRequest(new GetUnreadNumberOfVirMsgRequest(user.uid), new INBFNetworkCallback() {
            @Override
            public void onRequestSuccess(int callId, List<Pair<JceStruct, JceStruct>> list) {
                if (list != null && !list.isEmpty() && list.get(0).second instanceof GetUnreadNumberOfVirMsgResponse) {
                    GetUnreadNumberOfVirMsgResponse resp = (GetUnreadNumberOfVirMsgResponse) list.get(0).second;
                    if (resp.ret == 0) {
                        setUnreadCount(resp.number);
                    }
                }
            }

            @Override
            public void onRequestFailed(int callId, int errorCode, List<Pair<JceStruct, JceStruct>> list) {
            }
        });
    }

    @Override
    protected void onCountChanged(int count) {
        IDotController dot = DotManager.getInstance().getDotControllerByKey("messageCenter");
        if (dot instanceof RedPointDotWrapper) {
            ((RedPointDotWrapper) dot).setCount(count);
        }
    }
}
