/*
 * Declares the access client contract: build a request from a sequence number and body, then run
 * it with execute or with enqueue and an IAccessCallback, and set the network ticket.
 */
package com.tencent.cgcore.network.net.access;

import com.tencent.ngg.api.network.AccessRequest;
import com.tencent.ngg.api.network.AccessResponse;
import com.tencent.ngg.wupdata.jce.Ticket;

/**
 * 这里提出了一堆核心接口
 */
public interface IAccessClient {

    public AccessRequest createRequest(final int requestSeq, final byte[] body);
    
    public AccessResponse execute(String url, AccessRequest request);

    public void enqueue(String url, AccessRequest request, IAccessCallback callback);
    
    public void setNetWorkTicket(Ticket ticket);
}
