/*
 * Wraps a list of ServerPushMsgItem payloads under tag 0. The list is written only when non-null
 * and is read as optional, so a decoded message can come back with a null list.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.Collection;

public final class ServerPushMsg extends JceStruct {
    static ArrayList<ServerPushMsgItem> cache_payloadList = new ArrayList<>();
    public ArrayList<ServerPushMsgItem> payloadList = null;

    static {
        // One empty item in the shared cache list gives the reader the element type to build when
        // decoding tag 0.
        cache_payloadList.add(new ServerPushMsgItem());
    }

    public ServerPushMsg() {
    }

    public ServerPushMsg(ArrayList<ServerPushMsgItem> payloadList2) {
        this.payloadList = payloadList2;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        if (this.payloadList != null) {
            _os.write((Collection) this.payloadList, 0);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.payloadList = (ArrayList) _is.read((Object) cache_payloadList, 0, false);
    }
}
