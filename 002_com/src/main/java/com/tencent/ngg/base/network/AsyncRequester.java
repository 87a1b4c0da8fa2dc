/*
 * Sends one Jce request asynchronously with a listener and returns an int. NggConfigBase receives
 * one through setNetEngine.
 */
package com.tencent.ngg.base.network;

import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.api.network.RequestListener;

public interface AsyncRequester {

  int sendAsyncRequest( final JceStruct businessJceStructIns,
                        final RequestListener listener );

}
