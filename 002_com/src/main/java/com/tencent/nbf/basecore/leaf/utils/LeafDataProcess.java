/*
 * Builds and converts Leaf card data. One helper copies a DyDivDataModel into a DyBaseDataModel,
 * and another copies a DyBaseDataModel's view-data map into a Bundle. Three factories build
 * ready-made cards: a 1002 comment card stamped with the signed-in user and the current time, and
 * two 1027 empty-state cards. Map keys come from LeafConstant.LEAF_KEY, and all map values are
 * Strings.
 */
package com.tencent.nbf.basecore.leaf.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.utils.RoleUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Leaf数据传递模块
 */
public class LeafDataProcess {
    public static final String TAG = "LeafDataProcess";

    /**
     * Returns null for null input. Otherwise the new model references the same view_datas and
     * subview_datas objects, so a change through either model shows in both.
     */
    public static DyBaseDataModel getDyViewGroupDataModelFromDyDivDataModel(DyDivDataModel dyDataModel) {
        if (dyDataModel == null) {
            NBFLog.e(TAG, "dyDataModel == null");
            return null;
        }
        DyBaseDataModel dyBaseDataModel = new DyBaseDataModel();
        dyBaseDataModel.dataId = dyDataModel.data_id;
        dyBaseDataModel.viewDataMap = dyDataModel.view_datas;
        dyBaseDataModel.subViewDatas = dyDataModel.subview_datas;
        return dyBaseDataModel;
    }

    // DyBaseDataModel --> Bundle
    public static void generateBundle(DyBaseDataModel dyBaseDataModel, Bundle bundle) {
        // A null model or null map leaves the bundle untouched. When the map has entries, bundle
        // must be non-null, and bundle entries with the same keys are overwritten.
        if (dyBaseDataModel == null || dyBaseDataModel.viewDataMap == null) {
            return;
        }
        for (Map.Entry<String, String> entry : dyBaseDataModel.viewDataMap.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
    }

    public static DyDivDataModel generateCommentDyDivData(String commentId, String content, String feedId, String replyFeedId) {
        DyDivDataModel cardData = new DyDivDataModel();
        cardData.data_id = "1002";
        Map<String, String> cardDataMap = new HashMap<>();
        cardDataMap.put(LeafConstant.LEAF_KEY.CARD_ID, "1002");
        cardDataMap.put(LeafConstant.LEAF_KEY.COMMENT_ID, commentId);
        cardDataMap.put(LeafConstant.LEAF_KEY.CONTENT_TEXT, content);
        // When both ids are set, replyFeedId wins. For example, feedId "a" and replyFeedId "b"
        // leave feed_id as "b". A reply also gets an empty like_text.
        if (!TextUtils.isEmpty(feedId)) {
            cardDataMap.put(LeafConstant.LEAF_KEY.FEED_ID, feedId);
        }
        if (!TextUtils.isEmpty(replyFeedId)) {
            cardDataMap.put(LeafConstant.LEAF_KEY.LIKE_TEXT, "");
            cardDataMap.put(LeafConstant.LEAF_KEY.FEED_ID, replyFeedId);
        }
        // Without user info from NBFAuth, the card is built with no user_id, user_name, user_icon
        // or user_event.
        BizUserInfo userInfo = NBFAuth.getUserInfo();
        if (userInfo != null) {
            cardDataMap.put(LeafConstant.LEAF_KEY.USER_ID, userInfo.uid);
            cardDataMap.put(LeafConstant.LEAF_KEY.USER_NAME, userInfo.name);
            cardDataMap.put(LeafConstant.LEAF_KEY.USER_ICON, userInfo.url);
            cardDataMap.put(LeafConstant.LEAF_KEY.USER_EVENT, "JumpPersonalCenter");
        }
        cardDataMap.put(LeafConstant.LEAF_KEY.MORE_EVENT, "CommentMoreEvent");
        cardDataMap.put(LeafConstant.LEAF_KEY.MORE_PICTURE, "ic_video_more_v2");
        cardDataMap.put(LeafConstant.LEAF_KEY.MORE_TEXT, "删除");
        cardDataMap.put(LeafConstant.LEAF_KEY.LIKE_PICTURE, "gray_like_normal.png|gray_like_highlight.png");
        cardDataMap.put(LeafConstant.LEAF_KEY.LIKE_COUNT, "0");
        cardDataMap.put(LeafConstant.LEAF_KEY.LIKE_EVENT, "CommentLikeEvent");
        cardDataMap.put(LeafConstant.LEAF_KEY.LIKE_STATUS, "0");
        // Epoch seconds from integer division, not milliseconds, which matches the %es path of
        // LeafDataFormatter.
        cardDataMap.put(LeafConstant.LEAF_KEY.TIME_TEXT, System.currentTimeMillis() / 1000 + "");
        cardData.view_datas = cardDataMap;
        return cardData;
    }

    public static DyDivDataModel generateCommentEmptyDyDivData() {
        DyDivDataModel cardData = new DyDivDataModel();
        cardData.data_id = "1027";
        Map<String, String> cardDataMap = new HashMap<>();

        cardDataMap.put(LeafConstant.LEAF_KEY.CARD_ID, "1027");
        cardDataMap.put(LeafConstant.LEAF_KEY.PICTURE_URL, "matchvideo_no_commment.png");
        cardDataMap.put(LeafConstant.LEAF_KEY.TITLE_TEXT, "还没有评论哦，期待你的精彩发言");

        cardData.view_datas = cardDataMap;
        return cardData;
    }

    public static DyDivDataModel generatePersonalEmptyDyDivData() {
        DyDivDataModel cardData = new DyDivDataModel();
        cardData.data_id = "1027";
        Map<String, String> cardDataMap = new HashMap<>();

        cardDataMap.put(LeafConstant.LEAF_KEY.CARD_ID, "1027");
        cardDataMap.put(LeafConstant.LEAF_KEY.PICTURE_URL, "matchvideo_no_commment.png");
        cardDataMap.put(LeafConstant.LEAF_KEY.TITLE_TEXT, "还没有发布过视频");
        // The 去发布 text is added only when RoleUtils.hasDevicesNowOrEver returns true. The
        // contribute event is set either way.
        if (RoleUtils.hasDevicesNowOrEver()) {
            cardDataMap.put(LeafConstant.LEAF_KEY.CONTRIBUTE_TEXT, "去发布");
        }
        cardDataMap.put(LeafConstant.LEAF_KEY.CONTRIBUTE_EVENT, "JumpMyVideoList");

        cardData.view_datas = cardDataMap;
        return cardData;
    }
}
