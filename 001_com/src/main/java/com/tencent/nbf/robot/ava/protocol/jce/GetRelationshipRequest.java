/*
 * Encodes a relation type and a user id as JCE tags 0 and 1. uid is omitted on write when null,
 * and both tags are optional on read, so a missing relationType keeps its current value.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetRelationshipRequest extends JceStruct {
    public int relationType;
    public String uid;

    public GetRelationshipRequest() {
        relationType = 0;
        uid = "";
    }

    public GetRelationshipRequest(int relationType, String uid) {
        this.relationType = 0;
        this.uid = "";
        this.relationType = relationType;
        this.uid = uid;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(relationType, 0);
        if (null != uid) {
            _os.write(uid, 1);
        }
    }


    public void readFrom(JceInputStream _is) {
        relationType = _is.read(relationType, 0, false);
        uid = _is.readString(1, false);
    }
}
