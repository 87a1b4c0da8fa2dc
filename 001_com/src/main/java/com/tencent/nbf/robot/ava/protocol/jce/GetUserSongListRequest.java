/*
 * Encodes a paged song-list query as JCE tags 0 to 2; all three fields are ints and are always
 * written.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetUserSongListRequest extends JceStruct {
    public int type;
    public int pageIndex;
    public int pageSize;

    public GetUserSongListRequest() {
        type = 0;
        pageIndex = 0;
        // A fresh request asks for 10 items per page.
        pageSize = 10;
    }

    public GetUserSongListRequest(int type, int pageIndex, int pageSize) {
        this.type = 0;
        this.pageIndex = 0;
        this.pageSize = 10;
        this.type = type;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(type, 0);
        _os.write(pageIndex, 1);
        _os.write(pageSize, 2);
    }


    public void readFrom(JceInputStream _is) {
        // type and pageIndex are required; pageSize is optional and keeps its current value if
        // missing, which is 10 on a new instance.
        type = _is.read(type, 0, true);
        pageIndex = _is.read(pageIndex, 1, true);
        pageSize = _is.read(pageSize, 2, false);
    }
}
