package com.tencent.nbf.backend;

// GetMomentTypeMsg for the backend stand-in: the feed messages kept (as the friend circle's ChatMsgContent, type 5)
// whose WZRYMomentFeedMsg is of the feed type the request asks for (3: the skill book).

import com.qq.taf.jce.JceStruct;
import com.tencent.leaf.utils.JceUtils;
import com.tencent.nbf.basecore.jce.bot.ChatMsgContent;
import com.tencent.nbf.robot.ava.protocol.jce.GetMomentTypeMsgRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetMomentTypeMsgResponse;
import com.tencent.nbf.robot.ava.protocol.jce.WZRYMomentFeedMsg;

import java.util.ArrayList;
import java.util.function.BiConsumer;

class Moments implements BackendStore.Rule {
    @Override
    public void apply(BackendStore store, String user, String device, JceStruct req, JceStruct rsp) {
        int feedType = ((GetMomentTypeMsgRequest) req).feedType;
        GetMomentTypeMsgResponse response = (GetMomentTypeMsgResponse) rsp;
        response.msgs = new ArrayList<>();
        forEachFeed(store, user, (msg, feed) -> {
            if (feed.feedType == feedType) response.msgs.add(msg);
        });
    }

    /** Each feed message kept for the user and then for everyone (the friend circle's ChatMsgContent, type 5), with its feed. */
    static void forEachFeed(BackendStore store, String user, BiConsumer<ChatMsgContent, WZRYMomentFeedMsg> each) {
        for (String owner : user.isEmpty() ? new String[]{""} : new String[]{user, ""}) {
            for (JceStruct kept : store.stored(owner, ChatMsgContent.class)) {
                ChatMsgContent msg = (ChatMsgContent) kept;
                WZRYMomentFeedMsg feed = msg.type == 5 && msg.data != null
                        ? (WZRYMomentFeedMsg) JceUtils.bytes2JceObj(msg.data, WZRYMomentFeedMsg.class) : null;
                if (feed != null) each.accept(msg, feed);
            }
        }
    }
}
