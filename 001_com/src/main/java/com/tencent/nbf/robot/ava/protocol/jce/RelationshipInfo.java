/*
 * Describes one relationship entry: an id, a uid, a nickname, a relation name, an int relation
 * type and an icon, at JCE tags 0 to 5.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RelationshipInfo extends JceStruct {

    public  int relationshipId = 0;
    public  String uid = "";
    public  String nickName = "";
    public  String relationName = "";
    public  int relationType = 0;
    public  String icon = "";

    public RelationshipInfo() {
    }

    public RelationshipInfo(int relationshipId, String uid, String nickName, String relationName, int relationType, String icon) {
        this.relationshipId = relationshipId;
        this.uid = uid;
        this.nickName = nickName;
        this.relationName = relationName;
        this.relationType = relationType;
        this.icon = icon;
    }

    public void writeTo(JceOutputStream stream) {
        // Tags 0 to 4 are written without null checks, which pairs with readFrom requiring them.
        // Only icon is skipped when it is null.
        stream.write(this.relationshipId, 0);
        stream.write(this.uid, 1);
        stream.write(this.nickName, 2);
        stream.write(this.relationName, 3);
        stream.write(this.relationType, 4);
        if (null != this.icon) {
            stream.write(this.icon, 5);
        }

    }

    public void readFrom(JceInputStream stream) {
        // Decoding fails if any of tags 0 to 4 is missing. Tag 5 is the only one that may be
        // absent.
        this.relationshipId = stream.read(this.relationshipId, 0, true);
        this.uid = stream.readString(1, true);
        this.nickName = stream.readString(2, true);
        this.relationName = stream.readString(3, true);
        this.relationType = stream.read(this.relationType, 4, true);
        this.icon = stream.readString(5, false);
    }
}
