package com.tencent.ngg.base.network;

import android.content.Context;

import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.api.network.NetWorkInitParam;
import com.tencent.ngg.api.network.NetWorkResponse;
import com.tencent.ngg.api.network.NetworkChangeListener;
import com.tencent.ngg.api.network.RequestListener;
import com.tencent.ngg.api.network.SingleCmdCallback;
import com.tencent.ngg.utils.EnvironmentTypes;
import com.tencent.ngg.wupdata.jce.Ticket;

import java.util.List;
import java.util.Map;

/**
 * Abstract network layer. init takes the parameters and a command class, as NggAuthBase does with
 * JceCmd.class. Tickets for QQ and WeChat OAuth2 can be set, read and cleared. Requests go out
 * through four asynchronous sendAsyncRequest forms: by command id with raw bytes, one struct, a
 * list of structs, or parallel lists of ids and structs. There are also two synchronous
 * sendSyncRequest forms. The asynchronous forms return an int and report later through
 * SingleCmdCallback or RequestListener. Each takes an extraparam map for that request.
 */
public abstract class NetworkBase {

    /* basic ---------------------------------------------------------------- */
    public abstract void init( final Context context,
                               final NetWorkInitParam param, final Class clazz );
    /**
     * Switches the environment type used by later requests.
     */
    public abstract void switchNetWorkType(final EnvironmentTypes.NetWorkType type);

    public abstract void setAppForeground( final boolean isForeground );

    public abstract void registerDataChangeCallback( NetworkChangeListener networkChangeCallback);
    /* basic ---------------------------------------------------------------- */

    /* account and ticket --------------------------------------------------- */
    public abstract void setUserAccount( final String selectLoginType );
    public abstract void setUserAliasName( final String nickName );
    /**
     * Returns the current Ticket. NggAuthBase reads its type and value to pull out WeChat OAuth2
     * fields.
     */
    public abstract Ticket getNetWorkTicket();
    public abstract void clearNetWorkTicket();
    /**
     * The QQ ticket takes plain strings: openId, openKey and pf.
     */
    public abstract void setTicketQQOAuth2( final String openId, final String openKey,
                                            final String pf );
    /**
     * The WeChat ticket takes the tokens as byte arrays, matching the byte fields of
     * TicketWXOAuth2.
     */
    public abstract void setTicketWXOauth2( final String unionID, final byte[] accessToken,
                                            final byte[] refreshToken, final String openID );
    /**
     * Takes the WeChat authorisation code as bytes; NggAuthBase passes null when no code is
     * present.
     */
    public abstract void setTicketWXOAuth2Code( byte[] code );
    /* account and ticket --------------------------------------------------- */

    /**
     * 外接的参数设置
     */
    public abstract void setExternalList( final Map<String, byte[]> externalList );

    /**
     * 按cmd号发送请求数据，结果通过SingleCmdCallback 返回
     */
    public abstract int sendAsyncRequest( final int businessCategoryCmdID,
                                          final byte[] reqData,
                                          final SingleCmdCallback callback,
                                          final Map<String, byte[]> extraparam );

    /**
     * 单个请求，结果通过RequestListener 返回
     * */
    public abstract int sendAsyncRequest(
            final JceStruct businessSingleJceStructIns, final RequestListener listener,
            final Map<String, byte[]> extraparam );

    /**
     * One listener covers the whole list. RequestListener receives a list of request and response
     * pairs, as NggAuthBase reads in onRequestSuccess.
     */
    public abstract int sendAsyncRequest( final List<JceStruct> businessJceStructInsList,
                                          final RequestListener listener,
                                          final Map<String, byte[]> extraparam );

    /**
     * 同步发送请求
     */
    public abstract NetWorkResponse sendSyncRequest(final JceStruct businessJceStructIns);
    /**
     * Blocks until the response for the whole list is returned as one NetWorkResponse.
     */
    public abstract NetWorkResponse sendSyncRequest(final List<JceStruct> businessJceStructList);

    /**
     * 按cmdid列表发送多个请求，结果通过SingleCmdCallback 返回
     */
    public abstract int sendAsyncRequest( final List<Integer> businessCategoryCmdIDList, final List<JceStruct> businessSingleJceStructInsList,
                                          final SingleCmdCallback callback,
                                          final Map<String, byte[]> extraparam );

}
