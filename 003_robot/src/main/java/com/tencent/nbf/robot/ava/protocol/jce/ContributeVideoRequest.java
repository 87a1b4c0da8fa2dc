/*
 * Encodes two optional JCE strings, video_id under tag 0 and uid under tag 2. Tag 1 is not used,
 * and writeTo and readFrom must keep the same numbering. An absent tag decodes as null.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ContributeVideoRequest extends JceStruct {
    public String video_id = "";
    public String uid = "";


    public ContributeVideoRequest () {
    }

    public ContributeVideoRequest(String video_id, String uid) {
        this.video_id = video_id;
        this.uid = uid;
    }

    public void writeTo(JceOutputStream _os) {
        if (null != video_id) {
            _os.write(video_id, 0);
        }
        if (null != uid) {
            _os.write(uid, 2);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.video_id = _is.readString(0, false);
        this.uid = _is.readString(2, false);
    }
}
