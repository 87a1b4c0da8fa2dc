/*
 * Implements the NetworkPush.Stub interface by passing every call on to the KeepAliveManager
 * singleton. Along the way it turns wire-friendly types into the ones the manager expects: a
 * JceStructWrapper becomes its JceStruct, an int array becomes a List of Integer, and a byte flag
 * becomes a boolean.
 */
package com.tencent.cgcore.network.push;

import android.content.Context;

import com.tencent.ngg.api.network.JceStructWrapper;
import com.tencent.ngg.api.network.JceStructWrappers;
import com.tencent.ngg.api.network.NetWorkInitParam;
import com.tencent.ngg.api.network.NetWorkTicket;
import com.tencent.ngg.api.networkpush.BizResponseCallback;
import com.tencent.ngg.api.networkpush.NetworkPush;
import com.tencent.ngg.api.networkpush.ProtocolResponse;
import com.tencent.ngg.api.networkpush.PushCallback;
import com.tencent.ngg.api.networkpush.PushDataChangeCallback;
import com.tencent.ngg.api.networkpush.PushStateCallback;
import com.tencent.ngg.api.networkpush.SendPushCmdJceCallback;
import com.tencent.ngg.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

public class NetworkPushImpl extends NetworkPush.Stub {

	public NetworkPushImpl(Context context) {
		super();
		Logger2.logDebug("NetworkPushImpl new success!");
	}

	@Override
    public void init(NetWorkInitParam param, PushStateCallback callback) {
        KeepAliveManager.getInstance().init(param, callback);
    }

	@Override
	public int sendAsyncBizRequest(JceStructWrapper req, BizResponseCallback callback, byte toMainThread) {
		// A null wrapper is passed on as a null struct. Only a flag of exactly 1 means true: 0 or
		// 2 both give a reply on the client's thread.
		return KeepAliveManager.getInstance().sendAsyncBizRequest(req != null ? req.getStruct() : null, callback, toMainThread == 1);
	}

	@Override
	public int sendAsyncRequest(int reserve, int[] cmdList, List<JceStructWrapper> pushReqList,
                                SendPushCmdJceCallback callback, byte toMainThread) {
        // A null command array stays null instead of becoming an empty list, and the order of the
        // commands is kept.
        ArrayList<Integer> list = null;
        if (cmdList != null) {
            list = new ArrayList<>();
            for (int i = 0; i < cmdList.length; i++) {
                list.add(cmdList[i]);
            }
        }
        return KeepAliveManager.getInstance().sendAsyncRequest(
                reserve, list, JceStructWrappers.toStructs(pushReqList), callback, toMainThread == 1);
	}

	@Override
	public ProtocolResponse sendSyncBizRequest(JceStructWrapper req) {
		// Blocks this call until the manager's latch is released by the business reply.
		return KeepAliveManager.getInstance().sendSyncBizRequest(req.getStruct());
	}

	@Override
	public void sendPushAckMsg(String msgID, byte[] data) {
		KeepAliveManager.getInstance().sendPushAckMsg(msgID, data);
	}

	@Override
	public void setNetWorkTicket(NetWorkTicket ticket) {
		KeepAliveManager.getInstance().setNetWorkTicket(ticket);
	}

	@Override
    public void setUserAccount(String account) {
       KeepAliveManager.getInstance().setUserAccount(account);
    }

    @Override
    public void setUserAliasName(String aliasName) {
        KeepAliveManager.getInstance().setUserAliasName(aliasName);
    }

	@Override
	public void closeConnection() {
	    // Shuts down the client and resets PushAgent. It also drops the state listeners added
	    // through init, while the push and data-change callbacks stay registered.
	    KeepAliveManager.getInstance().closeConnection();
	}

	@Override
	public void registerPushCallback(PushCallback callback) {
		// Null or duplicate callbacks are ignored by the manager.
		KeepAliveManager.getInstance().registerPushCallback(callback);
	}

	@Override
	public void unregisterPushCallback(PushCallback callback) {
		KeepAliveManager.getInstance().unregisterPushCallback(callback);
	}

	@Override
	public void registerDataChangeCallback(PushDataChangeCallback callback) {
		KeepAliveManager.getInstance().registerDataChangeCallback(callback);
	}

	@Override
	public void unregisterDataChangeCallback(PushDataChangeCallback callback) {
		KeepAliveManager.getInstance().unregisterDataChangeCallback(callback);
	}

	@Override
	public String checkStatusLog() {
		// Returns the manager's multi-line diagnostic string unchanged.
		return KeepAliveManager.getInstance().checkStatusLog();
	}

}
