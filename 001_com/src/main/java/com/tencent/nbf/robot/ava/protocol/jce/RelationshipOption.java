/*
 * Pairs an int relation type with a relation name as required JCE tags 0 and 1.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RelationshipOption extends JceStruct {
    public int relationType = 0;
    public String relationName = "";

    public RelationshipOption() {
    }

    public RelationshipOption(int relationType, String relationName) {
        this.relationType = relationType;
        this.relationName = relationName;
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.relationType, 0);
        stream.write(this.relationName, 1);
    }

    public void readFrom(JceInputStream stream) {
        // Both tags are required, so a stream missing either one fails to decode.
        this.relationType = stream.read(this.relationType, 0, true);
        this.relationName = stream.readString(1, true);
    }
}
