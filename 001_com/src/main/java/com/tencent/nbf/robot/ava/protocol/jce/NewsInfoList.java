/*
 * Wraps a list of NewsInfo entries as one optional JCE field at tag 0; a null list is not written.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class NewsInfoList extends JceStruct {
    public ArrayList<NewsInfo> newsList = null;
    /**
     * One NewsInfo element, added in the static block, gives read the element type for tag 0; the
     * field itself receives the decoded list.
     */
    static ArrayList<NewsInfo> cache_newsList = new ArrayList<>();

    static {
        cache_newsList.add(new NewsInfo());
    }

    public NewsInfoList() {
    }

    public NewsInfoList(ArrayList<NewsInfo> newsList) {
        this.newsList = newsList;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.newsList != null) {
            jceOutputStream.write(this.newsList, 0);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.newsList = (ArrayList) jceInputStream.read(cache_newsList, 0, false);
    }
}
