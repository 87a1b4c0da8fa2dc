/*
 * Response struct for a page of AppLinkCard items: a result code, a message, the list and an isEnd
 * flag under JCE tags 0 to 3, where the null-checked msg and list are left out when absent.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetAppLinkCardListResponse extends JceStruct {
    static ArrayList<AppLinkCard> cache_list;
    public boolean isEnd;
    public ArrayList<AppLinkCard> list;
    public String msg;
    public int ret;

    static {
        // Shared sample list with one AppLinkCard, used only to tell the decoder the element type.
        cache_list = new ArrayList();
        cache_list.add(new AppLinkCard());
    }

    public GetAppLinkCardListResponse() {
        this.ret = 0;
        this.msg = "";
        this.list = null;
        this.isEnd = true;
    }

    public GetAppLinkCardListResponse(int ret, String msg, ArrayList<AppLinkCard> list, boolean isEnd) {
        this.ret = 0;
        this.msg = "";
        this.list = null;
        this.isEnd = true;
        this.ret = ret;
        this.msg = msg;
        this.list = list;
        this.isEnd = isEnd;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        if (this.msg != null) {
            jceOutputStream.write(this.msg, 1);
        }
        if (this.list != null) {
            jceOutputStream.write(this.list, 2);
        }
        jceOutputStream.write(this.isEnd, 3);
    }

    /**
     * Only ret is required. isEnd falls back to its current value, so a message lacking tag 3
     * leaves it true on a fresh object.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.ret = jceInputStream.read(this.ret, 0, true);
        this.msg = jceInputStream.readString(1, false);
        this.list = (ArrayList) jceInputStream.read(cache_list, 2, false);
        this.isEnd = jceInputStream.read(this.isEnd, 3, false);
    }
}
