package com.tencent.nbf.backend;

// PraiseCommon for the backend stand-in: a like (opType 0) or its undoing (1) of a battle video (objType 0, its own
// card 1026 kept under comment_obj_id) or of a feed (objType 2, the kept friend-circle message of that feedId). The
// card's like_status, like_count and like_text (written as the page writes it), or the feed's isPraised and
// praiseNum, change with it, so the pages show the like again when reopened; one like status is kept per object.

import com.qq.taf.jce.JceStruct;
import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.leaf.utils.JceUtils;
import com.tencent.nbf.robot.ava.comment.ViewUtils2;
import com.tencent.nbf.robot.ava.protocol.jce.PraiseCommonRequest;

import java.util.Map;

class Praises implements BackendStore.Rule {
    @Override
    public void apply(BackendStore store, String user, String device, JceStruct req, JceStruct rsp) {
        PraiseCommonRequest request = (PraiseCommonRequest) req;
        boolean like = request.opType == 0;
        if (request.objType == 2) {
            Moments.forEachFeed(store, user, (msg, feed) -> {
                if (!String.valueOf(feed.feedId).equals(request.objId) || feed.isPraised == like) return;
                feed.isPraised = like;
                feed.praiseNum = Math.max(0, feed.praiseNum + (like ? 1 : -1));
                msg.data = JceUtils.jceObj2Bytes(feed);
            });
            return;
        }
        if (request.objType != 0 || request.isComment != 0) return;
        for (JceStruct kept : store.stored("", DyDivDataModel.class)) {
            Map<String, String> card = ((DyDivDataModel) kept).view_datas;
            if (card == null || !"1026".equals(card.get("card_id")) || !request.objId.equals(card.get("comment_obj_id"))
                    || "1".equals(card.get("like_status")) == like) continue;
            long count = Math.max(0, Long.parseLong(card.getOrDefault("like_count", "0")) + (like ? 1 : -1));
            card.put("like_status", like ? "1" : "0");
            card.put("like_count", String.valueOf(count));
            card.put("like_text", ViewUtils2.formatCount(count, "点赞"));
        }
    }
}
