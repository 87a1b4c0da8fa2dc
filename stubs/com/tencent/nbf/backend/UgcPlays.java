package com.tencent.nbf.backend;

// The custom plays (UGCQA*) for the backend stand-in: a user's plays are kept in one list (a
// UGCQAGetListResponse kept for the user); a created play gets the next index, an update replaces the
// play of its type and index, a delete removes it, and the list request answers with them all.

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.robot.ava.protocol.jce.UGCQAContent;
import com.tencent.nbf.robot.ava.protocol.jce.UGCQACreateRequest;
import com.tencent.nbf.robot.ava.protocol.jce.UGCQADelRequest;
import com.tencent.nbf.robot.ava.protocol.jce.UGCQAGetListResponse;
import com.tencent.nbf.robot.ava.protocol.jce.UGCQAUpdateRequest;

import java.util.ArrayList;
import java.util.List;

class UgcPlays implements BackendStore.Rule {
    @Override
    public void apply(BackendStore store, String user, String device, JceStruct req, JceStruct rsp) throws Exception {
        List<JceStruct> kept = store.stored(user, UGCQAGetListResponse.class);
        UGCQAGetListResponse plays;
        if (kept.isEmpty()) {
            plays = new UGCQAGetListResponse();
            plays.contents = new ArrayList<>();
            store.keep(user, "", plays);
        } else {
            plays = (UGCQAGetListResponse) kept.get(0);
        }
        if (req instanceof UGCQACreateRequest && ((UGCQACreateRequest) req).content != null) {
            UGCQAContent content = ((UGCQACreateRequest) req).content;
            int next = 0;
            for (UGCQAContent c : plays.contents) next = Math.max(next, c.index + 1);
            content.index = next;
            plays.contents.add(content);
        } else if (req instanceof UGCQAUpdateRequest && ((UGCQAUpdateRequest) req).content != null) {
            UGCQAContent content = ((UGCQAUpdateRequest) req).content;
            plays.contents.removeIf(c -> c.type == content.type && c.index == content.index);
            plays.contents.add(content);
        } else if (req instanceof UGCQADelRequest) {
            UGCQADelRequest del = (UGCQADelRequest) req;
            plays.contents.removeIf(c -> c.type == del.type && c.index == del.index);
        } else if (rsp instanceof UGCQAGetListResponse) {
            ((UGCQAGetListResponse) rsp).contents = new ArrayList<>(plays.contents);
            ((UGCQAGetListResponse) rsp).isEnd = true;
        }
    }
}
