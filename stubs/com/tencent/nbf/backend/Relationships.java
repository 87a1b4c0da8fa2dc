package com.tencent.nbf.backend;

// Contacts for the backend stand-in:
//  - GetRelationship: a user with no contact is issued an invite code (six letters and digits, kept as a
//    MakeRelationshipRequest holding the code and the inviter) and answered with it;
//  - MakeRelationship: a code another user was issued binds the two: each keeps a RelationshipInfo of the
//    other (uid, name and photo from their profile, the operator's first relation option), and the code is
//    used up; any other code answers ret 1 with a message;
//  - ModifyRelationship, type 2 (unbind): both sides lose the relationship.

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.robot.ava.protocol.jce.GetRelationshipResponse;
import com.tencent.nbf.robot.ava.protocol.jce.MakeRelationshipRequest;
import com.tencent.nbf.robot.ava.protocol.jce.MakeRelationshipResponse;
import com.tencent.nbf.robot.ava.protocol.jce.ModifyRelationshipRequest;
import com.tencent.nbf.robot.ava.protocol.jce.RelationshipInfo;
import com.tencent.nbf.robot.ava.protocol.jce.RelationshipOption;

import java.util.Collections;
import java.util.List;
import java.util.Random;

class Relationships implements BackendStore.Rule {
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final Random RANDOM = new Random();

    @Override
    public void apply(BackendStore store, String user, String device, JceStruct req, JceStruct rsp) throws Exception {
        if (rsp instanceof GetRelationshipResponse) {
            GetRelationshipResponse response = (GetRelationshipResponse) rsp;
            if (!response.relationShips.isEmpty()) return;
            MakeRelationshipRequest code = codeOf(store, user);
            if (code == null) {
                code = new MakeRelationshipRequest();
                code.uid = user;
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < 6; i++) text.append(CODE_CHARS.charAt(RANDOM.nextInt(CODE_CHARS.length())));
                code.code = text.toString();
                store.keep(user, "", code);
            }
            response.code = code.code;
        } else if (req instanceof MakeRelationshipRequest) {
            String sent = ((MakeRelationshipRequest) req).code;
            MakeRelationshipResponse response = (MakeRelationshipResponse) rsp;
            String inviter = null;
            for (String other : store.users()) {
                MakeRelationshipRequest code = codeOf(store, other);
                if (!other.equals(user) && code != null && code.code.equalsIgnoreCase(sent)) inviter = other;
            }
            if (inviter == null) {
                response.ret = 1;
                response.msg = "邀请码无效";
                return;
            }
            store.drop(inviter, MakeRelationshipRequest.class, Collections.singleton(inviter));
            int id = 1 + RANDOM.nextInt(Integer.MAX_VALUE - 1);
            store.keep(user, "", contact(store, id, inviter));
            store.keep(inviter, "", contact(store, id, user));
            response.ret = 0;
            response.msg = "";
        } else if (((ModifyRelationshipRequest) req).modifyType == 2) {
            RelationshipInfo other = ((ModifyRelationshipRequest) req).relationship;
            store.dropIf(user, RelationshipInfo.class, r -> ((RelationshipInfo) r).uid.equals(other.uid));
            store.dropIf(other.uid, RelationshipInfo.class, r -> ((RelationshipInfo) r).uid.equals(user));
        }
    }

    private static MakeRelationshipRequest codeOf(BackendStore store, String user) {
        List<JceStruct> codes = store.stored(user, MakeRelationshipRequest.class);
        return codes.isEmpty() ? null : (MakeRelationshipRequest) codes.get(codes.size() - 1);
    }

    /** The relationship with this user as the other side sees it. */
    private static RelationshipInfo contact(BackendStore store, int id, String uid) {
        RelationshipInfo info = new RelationshipInfo();
        info.relationshipId = id;
        info.uid = uid;
        List<JceStruct> profiles = store.stored(uid, BizUserInfo.class);
        if (!profiles.isEmpty()) {
            info.nickName = ((BizUserInfo) profiles.get(profiles.size() - 1)).name;
            info.icon = ((BizUserInfo) profiles.get(profiles.size() - 1)).url;
        }
        List<JceStruct> options = store.stored("", RelationshipOption.class);
        if (!options.isEmpty()) {
            info.relationType = ((RelationshipOption) options.get(0)).relationType;
            info.relationName = ((RelationshipOption) options.get(0)).relationName;
        }
        return info;
    }
}
