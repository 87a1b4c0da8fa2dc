package com.tencent.nbf.backend;

// AddCommonComment and GetCommonComment for the backend stand-in: an added comment gets the next id and is kept
// for everyone (user "") as the comment card (1002) that the comment lists show, under the object it is on;
// the list of an object answers its cards, newest first, in one section.

import com.qq.taf.jce.JceStruct;
import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.leaf.jce.DyDivDataModelSection;
import com.tencent.nbf.robot.ava.protocol.jce.AddCommonCommentRequest;
import com.tencent.nbf.robot.ava.protocol.jce.AddCommonCommentResponse;
import com.tencent.nbf.robot.ava.protocol.jce.CommonCommentInfo;
import com.tencent.nbf.robot.ava.protocol.jce.GetCommonCommentRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetCommonCommentResponse;

import java.util.ArrayList;
import java.util.HashMap;

class Comments implements BackendStore.Rule {
    @Override
    public void apply(BackendStore store, String user, String device, JceStruct req, JceStruct rsp) throws Exception {
        if (req instanceof AddCommonCommentRequest) {
            CommonCommentInfo info = ((AddCommonCommentRequest) req).content;
            AddCommonCommentResponse response = (AddCommonCommentResponse) rsp;
            response.commentId = String.valueOf(store.stored("", DyDivDataModel.class).size() + 1);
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
        String objId = ((GetCommonCommentRequest) req).commentObjId;
        ArrayList<DyDivDataModel> cards = new ArrayList<>();
        for (JceStruct kept : store.stored("", DyDivDataModel.class)) {
            DyDivDataModel card = (DyDivDataModel) kept;
            if (card.view_datas != null && objId != null && objId.equals(card.view_datas.get("comment_obj_id"))) cards.add(0, card);
        }
        GetCommonCommentResponse response = (GetCommonCommentResponse) rsp;
        response.result = new ArrayList<>();
        response.result.add(new DyDivDataModelSection(cards));
        response.isEnd = true;
    }
}
