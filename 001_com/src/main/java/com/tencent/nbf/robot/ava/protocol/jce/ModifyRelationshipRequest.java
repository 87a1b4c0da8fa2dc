/*
 * Builds a relationship modification request: a RelationshipInfo struct at tag 0, a modify type at
 * tag 1 and a uid at tag 2. The relationship and type are required when decoding, while uid is
 * optional and skipped on write when null.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ModifyRelationshipRequest extends JceStruct {
    /**
     * Defaults to 1 on a new instance; readFrom requires tag 1, so a decoded request takes its
     * value from the stream or fails.
     */
    public int modifyType = 1;
    public RelationshipInfo relationship = null;
    public String uid = "";
    /**
     * Empty instance handed to read as the template that tells the decoder which struct type to
     * build for tag 0.
     */
    static RelationshipInfo cache_relationship = new RelationshipInfo();

    public ModifyRelationshipRequest() {
    }

    public ModifyRelationshipRequest(RelationshipInfo relationship, int modifyType, String uid) {
        this.relationship = relationship;
        this.modifyType = modifyType;
        this.uid = uid;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.relationship, 0);
        jceOutputStream.write(this.modifyType, 1);
        if (this.uid != null) {
            jceOutputStream.write(this.uid, 2);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.relationship = (RelationshipInfo) jceInputStream.read(cache_relationship, 0, true);
        this.modifyType = jceInputStream.read(this.modifyType, 1, true);
        this.uid = jceInputStream.readString(2, false);
    }
}
