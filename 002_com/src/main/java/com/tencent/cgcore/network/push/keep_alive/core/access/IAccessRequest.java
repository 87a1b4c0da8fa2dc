/*
 * Request handle used by the access client, with content, sequence number, timeout, tag and abort.
 */
package com.tencent.cgcore.network.push.keep_alive.core.access;

public interface IAccessRequest {

    public void setRequestTimeout(int timeout);

    public byte[] getContent();

    public int getSeq();

    public void setTag(Object tag);
    public Object getTag();

    public void abort();
}
