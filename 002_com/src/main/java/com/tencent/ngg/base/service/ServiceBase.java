/*
 * Abstract service with server and client roles. init and release take a context and a
 * switching-policy string, and start and stop control it. sendRequest sends by command id,
 * optionally with a category id, and sendResponse replies using a request's seq. isReady reports
 * readiness, and the client and server are stopped separately.
 */
package com.tencent.ngg.base.service;

import android.content.Context;

import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.api.lan.NetworkCallback;

public abstract class ServiceBase {
    public abstract void init( final Context context, final String switchingPolicy );
    public abstract void release( final Context context, final String switchingPolicy );

    public abstract void start();
    public abstract void stop();

    public abstract void setListener(NetworkCallback listener);

    public abstract int sendRequest( final int businessCmdID,
                                     final JceStruct businessJceStructIns );

    public abstract int sendRequest( final int businessCategoryID,
                                     final int businessCmdID,
                                     final JceStruct businessJceStructIns );

    public abstract boolean isReady();

    public abstract void startClient(final Context context, final String serviceName);

    public abstract int sendResponse(final int businessCmdID, final int seq, final JceStruct businessJceStructIns);

    public abstract void stopServer();

    public abstract void stopClient();
}
