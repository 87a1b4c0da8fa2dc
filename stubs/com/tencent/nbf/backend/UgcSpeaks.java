package com.tencent.nbf.backend;

// The relayed messages (UGCPush*) for the backend stand-in: a sent text is kept for the user as the
// next message (index, send time) and answered with it; the list request answers with them all; a
// delete removes the message of that index.

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.robot.ava.protocol.jce.UGCPushContent;
import com.tencent.nbf.robot.ava.protocol.jce.UGCPushDelRequest;
import com.tencent.nbf.robot.ava.protocol.jce.UGCPushGetListResponse;
import com.tencent.nbf.robot.ava.protocol.jce.UGCPushRequest;
import com.tencent.nbf.robot.ava.protocol.jce.UGCPushResponse;

import java.util.ArrayList;
import java.util.List;

class UgcSpeaks implements BackendStore.Rule {
    @Override
    public void apply(BackendStore store, String user, String device, JceStruct req, JceStruct rsp) throws Exception {
        List<JceStruct> kept = store.stored(user, UGCPushGetListResponse.class);
        UGCPushGetListResponse speaks;
        if (kept.isEmpty()) {
            speaks = new UGCPushGetListResponse();
            speaks.contents = new ArrayList<>();
            store.keep(user, "", speaks);
        } else {
            speaks = (UGCPushGetListResponse) kept.get(0);
        }
        if (req instanceof UGCPushRequest) {
            UGCPushContent sent = new UGCPushContent();
            sent.content = ((UGCPushRequest) req).content;
            sent.sendTime = System.currentTimeMillis() / 1000;
            for (UGCPushContent c : speaks.contents) sent.index = Math.max(sent.index, c.index + 1);
            speaks.contents.add(sent);
            ((UGCPushResponse) rsp).content = sent;
        } else if (req instanceof UGCPushDelRequest) {
            int index = ((UGCPushDelRequest) req).index;
            speaks.contents.removeIf(c -> c.index == index);
        } else if (rsp instanceof UGCPushGetListResponse) {
            ((UGCPushGetListResponse) rsp).contents = new ArrayList<>(speaks.contents);
            ((UGCPushGetListResponse) rsp).isEnd = true;
        }
    }
}
