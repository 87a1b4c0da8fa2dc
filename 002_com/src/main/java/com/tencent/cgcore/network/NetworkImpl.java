/*
 * Implements NetworkBase by forwarding every call. Configuration, ticket and listener calls go to
 * the shared NetworkAgent, and request calls go to NetWorkServiceManager. It keeps no state of its
 * own, so any number of instances all act on the same singletons.
 */
package com.tencent.cgcore.network;

import android.content.Context;

import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.api.network.NetWorkInitParam;
import com.tencent.ngg.api.network.NetWorkResponse;
import com.tencent.ngg.api.network.NetworkChangeListener;
import com.tencent.ngg.api.network.RequestListener;
import com.tencent.ngg.api.network.SingleCmdCallback;
import com.tencent.ngg.base.network.NetworkBase;
import com.tencent.ngg.utils.EnvironmentTypes;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.jce.Ticket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NetworkImpl extends NetworkBase {
    /**
     * The application argument is not used; the context arrives later through init.
     */
    public NetworkImpl(Context application) {
        Logger2.logDebug("NetworkImpl new success!");
    }

    @Override
    public void init(Context appContext, NetWorkInitParam netWorkInitParam, Class mHttpResponseProcessor)
    {
        // NetworkAgent ignores every call after the first on its instance, so parameters passed to
        // a later init have no effect; later changes go through the individual setters.
        NetworkAgent.getInstance().init(appContext, netWorkInitParam,mHttpResponseProcessor);
    }

    @Override
    public void switchNetWorkType(EnvironmentTypes.NetWorkType environmentType)
    {
        NetworkAgent.getInstance().switchNetWorkType(environmentType);
    }

    @Override
    public void registerDataChangeCallback(NetworkChangeListener dataChangeCallback)
    {
        NetworkAgent.getInstance().setDataChangeCallback(dataChangeCallback);
    }

    @Override
    public void setUserAliasName(String aliasName)
    {
        NetworkAgent.getInstance().setUserAliasName(aliasName);
    }

    @Override
    public void setAppForeground(boolean isForeground)
    {
        NetworkAgent.getInstance().setAppForeground(isForeground);
    }

    @Override
    public void setTicketWXOauth2(String openid, byte[] accessToken, byte[] refreshToken, String unionid)
    {
        NetworkAgent.getInstance().setTicketWXOauth2(openid,accessToken,refreshToken,unionid);
    }

    @Override
    public void setTicketWXOAuth2Code(byte[] code)
    {
        NetworkAgent.getInstance().setTicketWXOAuth2Code(code);
    }

    @Override
    public void setTicketQQOAuth2(String openid, String accessToken, String pf)
    {
        NetworkAgent.getInstance().setTicketQQOAuth2(openid,accessToken,pf);
    }

    @Override
    public Ticket getNetWorkTicket()
    {
        return NetworkAgent.getInstance().getNetWorkTicket();
    }


    /**
     * Clears the ticket in Global and the cache, then the account and alias name. The access
     * client keeps the last ticket it was given, because setNetWorkTicket(null) does not reach it.
     */
    @Override
    public void clearNetWorkTicket()
    {
        NetworkAgent.getInstance().setNetWorkTicket(null);
        NetworkAgent.getInstance().setUserAccount(null);
        NetworkAgent.getInstance().setUserAliasName(null);
    }

    @Override
    public void setUserAccount(String account)
    {
        NetworkAgent.getInstance().setUserAccount(account);
    }

    @Override
    public void setExternalList(Map<String, byte[]> externalList)
    {
        NetworkAgent.getInstance().setExternalList(externalList);
    }

    @Override
    public int sendAsyncRequest(List<Integer> cmdList, List<JceStruct> reqList, SingleCmdCallback callback, Map<String, byte[]> reqExternalList)
    {
        // Each send returns the int produced by NetWorkServiceManager unchanged. This form passes
        // cmdList and reqList straight through without checking their sizes.
        return NetWorkServiceManager.getInstance().sendRequest(cmdList,reqList,callback,reqExternalList);
    }

    @Override
    public int sendAsyncRequest(int cmdId, byte[] packageBuffer, SingleCmdCallback callback, Map<String, byte[]> reqExternalList)
    {
        return NetWorkServiceManager.getInstance().sendRequest(cmdId,packageBuffer,callback,reqExternalList);
    }

    @Override
    public int sendAsyncRequest(JceStruct req, RequestListener requestCallback, Map<String, byte[]> reqExternalList)
    {
        // A single request is wrapped in a new one-element list so it takes the same list path as
        // the overload below; a null req becomes a list holding null.
        List<JceStruct> reqs = new ArrayList<>();
        reqs.add(req);
        return  NetWorkServiceManager.getInstance().sendRequest(reqs,requestCallback,reqExternalList);
    }

    @Override
    public int sendAsyncRequest(List<JceStruct> reqList, RequestListener requestCallback, Map<String, byte[]> reqExternalList)
    {
        return NetWorkServiceManager.getInstance().sendRequest(reqList,requestCallback,reqExternalList);
    }

    @Override
    public NetWorkResponse sendSyncRequest(JceStruct req)
    {
        // The single and list sync forms are not merged here; each goes to its own sendSyncRequest
        // overload on the manager.
        return NetWorkServiceManager.getInstance().sendSyncRequest(req);
    }

    @Override
    public NetWorkResponse sendSyncRequest(List<JceStruct> reqs)
    {
        return  NetWorkServiceManager.getInstance().sendSyncRequest(reqs);
    }
}
