package com.tencent.nbf.backend;

// AddCommonComment, GetCommonComment, GetCommonReply and GetMomentMsgDetail for the backend stand-in: an added
// comment gets the next id and is kept for everyone (user "") as the comment card (1002) that the comment lists
// show, under the object it is on; a reply (to a comment: type 1 on a video, 3 on a feed; to a reply: 4 or 5,
// parentId naming the comment) is kept as a reply card (10021) among its comment's sub cards, which the reply
// request answers. The list of an object answers, in one section, its own card (1026, where one is kept), the
// comment count card (1003: its comments and their replies) and then its comments with their replies, newest
// first; a feed's detail (asked by one of its comments or replies, else by the feed's id) gives the feed's own
// card (1025, from the kept feed, its time in seconds) before them.

import com.qq.taf.jce.JceStruct;
import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.leaf.jce.DyDivDataModelSection;
import com.tencent.leaf.jce.DySubDivDataModel;
import com.tencent.nbf.robot.ava.protocol.jce.AddCommonCommentRequest;
import com.tencent.nbf.robot.ava.protocol.jce.AddCommonCommentResponse;
import com.tencent.nbf.robot.ava.protocol.jce.CommonCommentInfo;
import com.tencent.nbf.robot.ava.protocol.jce.GetCommonCommentRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetCommonCommentResponse;
import com.tencent.nbf.robot.ava.protocol.jce.GetCommonReplyRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetCommonReplyResponse;
import com.tencent.nbf.robot.ava.protocol.jce.GetMomentMsgDetailRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetMomentMsgDetailResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Comments implements BackendStore.Rule {
    @Override
    public void apply(BackendStore store, String user, String device, JceStruct req, JceStruct rsp) throws Exception {
        if (req instanceof AddCommonCommentRequest) {
            CommonCommentInfo info = ((AddCommonCommentRequest) req).content;
            AddCommonCommentResponse response = (AddCommonCommentResponse) rsp;
            response.commentId = String.valueOf(count(store.stored("", DyDivDataModel.class)) + 1);
            if (info.commentObjType != 0 && info.commentObjType != 2) {
                DyDivDataModel comment = comment(store, info.commentObjType < 4 ? info.commentObjId : info.parentId);
                if (comment.subview_datas == null) comment.subview_datas = new ArrayList<>();
                Map<String, String> reply = new HashMap<>();
                reply.put("card_id", "10021");
                reply.put("comment_id", comment.data_id);
                reply.put("reply_id", response.commentId);
                reply.put("comment_user_id", info.uid);
                reply.put("comment_user_name", info.nickName);
                reply.put("content_text", info.text);
                reply.put("like_count", "0");
                reply.put("like_status", "0");
                for (DySubDivDataModel answered : comment.subview_datas) {
                    if (info.commentObjType >= 4 && info.commentObjId.equals(answered.view_datas.get("reply_id"))) {
                        reply.put("reply_user_id", info.toUid);
                        reply.put("reply_user_name", answered.view_datas.get("comment_user_name"));
                        reply.put("be_replied_id", info.commentObjId);
                    }
                }
                comment.subview_datas.add(new DySubDivDataModel(reply, response.commentId, 0, ""));
                comment.view_datas.put("reply_count", String.valueOf(comment.subview_datas.size()));
                return;
            }
            DyDivDataModel card = new DyDivDataModel();
            card.data_id = response.commentId;
            card.view_datas = new HashMap<>();
            card.view_datas.put("card_id", "1002");
            card.view_datas.put("comment_id", response.commentId);
            card.view_datas.put("comment_obj_id", info.commentObjId);
            card.view_datas.put("user_id", info.uid);
            card.view_datas.put("user_name", info.nickName);
            card.view_datas.put("content_text", info.text);
            card.view_datas.put("text", info.text);
            card.view_datas.put("like_count", "0");
            card.view_datas.put("like_status", "0");
            store.keep("", "", card);
            return;
        }
        if (req instanceof GetCommonReplyRequest) {
            DyDivDataModel comment = comment(store, ((GetCommonReplyRequest) req).commentObjId);
            GetCommonReplyResponse response = (GetCommonReplyResponse) rsp;
            response.result = comment == null ? new ArrayList<>() : comment.subview_datas;
            response.isEnd = true;
            return;
        }
        if (req instanceof GetMomentMsgDetailRequest) {
            String id = ((GetMomentMsgDetailRequest) req).commentId;
            DyDivDataModel comment = comment(store, id);
            String feedId = comment == null ? id : comment.view_datas.get("comment_obj_id");
            ArrayList<DyDivDataModel> cards = comments(store, feedId);
            Moments.forEachFeed(store, user, (msg, feed) -> {
                if (!String.valueOf(feed.feedId).equals(feedId)) return;
                DyDivDataModel card = new DyDivDataModel();
                card.data_id = feedId;
                card.view_datas = new HashMap<>();
                card.view_datas.put("card_id", "1025");
                card.view_datas.put("feed_id", feedId);
                card.view_datas.put("user_id", feed.roleId);
                card.view_datas.put("user_name", feed.roleName);
                card.view_datas.put("user_icon", feed.roleIcon);
                card.view_datas.put("content_text", feed.text);
                card.view_datas.put("time_text", String.valueOf(msg.time / 1000));
                card.view_datas.put("like_count", String.valueOf(feed.praiseNum));
                card.view_datas.put("like_status", feed.isPraised ? "1" : "0");
                card.view_datas.put("comment_count", cards.get(0).view_datas.get("comment_count"));
                cards.add(0, card);
            });
            GetMomentMsgDetailResponse response = (GetMomentMsgDetailResponse) rsp;
            response.result = new ArrayList<>();
            response.result.add(new DyDivDataModelSection(cards));
            response.hasNext = false;
            return;
        }
        GetCommonCommentResponse response = (GetCommonCommentResponse) rsp;
        response.result = new ArrayList<>();
        response.result.add(new DyDivDataModelSection(comments(store, ((GetCommonCommentRequest) req).commentObjId)));
        response.isEnd = true;
    }

    /** The object's own card (1026) where one is kept, the count card (1003), then its comment cards with their replies, newest first. */
    private static ArrayList<DyDivDataModel> comments(BackendStore store, String objId) {
        ArrayList<DyDivDataModel> cards = new ArrayList<>();
        DyDivDataModel own = null;
        for (JceStruct kept : store.stored("", DyDivDataModel.class)) {
            DyDivDataModel card = (DyDivDataModel) kept;
            if (card.view_datas == null || objId == null || !objId.equals(card.view_datas.get("comment_obj_id"))) continue;
            if ("1026".equals(card.view_datas.get("card_id"))) own = card;
            else cards.add(0, card);
        }
        DyDivDataModel count = new DyDivDataModel();
        count.data_id = "count/" + objId;
        count.view_datas = new HashMap<>();
        count.view_datas.put("card_id", "1003");
        count.view_datas.put("comment_count", String.valueOf(count(cards)));
        cards.add(0, count);
        if (own != null) cards.add(0, own);
        return cards;
    }

    /** The comments among the cards (not an object's own card, 1026) and their replies. */
    private static int count(List<? extends JceStruct> cards) {
        int n = 0;
        for (JceStruct kept : cards) {
            DyDivDataModel card = (DyDivDataModel) kept;
            if (card.view_datas == null || "1026".equals(card.view_datas.get("card_id"))) continue;
            n += 1 + (card.subview_datas == null ? 0 : card.subview_datas.size());
        }
        return n;
    }

    /** The kept comment with this id, or the one holding the reply with this id. */
    private static DyDivDataModel comment(BackendStore store, String id) {
        for (JceStruct kept : store.stored("", DyDivDataModel.class)) {
            DyDivDataModel card = (DyDivDataModel) kept;
            if (card.view_datas == null) continue;
            if (id != null && id.equals(card.view_datas.get("comment_id"))) return card;
            if (card.subview_datas == null) continue;
            for (DySubDivDataModel reply : card.subview_datas) if (id != null && id.equals(reply.view_datas.get("reply_id"))) return card;
        }
        return null;
    }
}
