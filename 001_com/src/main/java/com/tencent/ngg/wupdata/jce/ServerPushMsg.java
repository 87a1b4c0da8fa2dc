/*
 * Wraps a list of push message items under the single optional JCE tag 0; a null list is simply
 * not written.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ServerPushMsg extends JceStruct
{

    public ServerPushMsg()
    {
    }

    public ServerPushMsg(ArrayList<ServerPushMsgItem> payloadList)
    {
        this.payloadList = null;
        this.payloadList = payloadList;
    }

    public void readFrom(JceInputStream inputStream)
    {
        payloadList = (ArrayList)inputStream.read(cache_payloadList, 0, false);
    }

    public void writeTo(JceOutputStream outputStream)
    {
        if (payloadList != null)
        {
            outputStream.write(payloadList, 0);
        }
    }

    public ArrayList<ServerPushMsgItem> payloadList;
    static ArrayList<ServerPushMsgItem> cache_payloadList;

    /**
     * The sample list holds one default item so the reader knows the element type; creating that
     * item also runs ServerPushMsgItem's static setup, which builds a PushNotifyDetail.
     */
    static 
    {
        cache_payloadList = new ArrayList<>();
        cache_payloadList.add(new ServerPushMsgItem());
    }
}
