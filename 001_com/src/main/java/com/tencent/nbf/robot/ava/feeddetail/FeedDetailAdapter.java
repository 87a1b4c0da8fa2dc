/*
 * Renders a feed detail list in which cards with certain type ids are built and bound by a
 * FriendCircleAdapter helper instead of the base LeafCardAdapter. View types are card ids as
 * integers: one main id maps to the helper's type 2, three sub ids map to its type 0, and every
 * other type falls through to the base class. At bind time the holder's class picks the
 * conversion: a media holder gets a feed item built from the card's view data map, a feed holder
 * gets an html-style comment item, and anything else is bound by the base class. Both conversions
 * turn the string map into FriendCircleMetaData tagged with the share text "feed_detail".
 */
package com.tencent.nbf.robot.ava.feeddetail;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.leaf.fragment.LeafCardAdapter;
import com.tencent.nbf.robot.ava.friendcircle.FriendCircleAdapter;
import com.tencent.nbf.robot.ava.friendcircle.data.FriendCircleData;
import com.tencent.nbf.robot.ava.friendcircle.data.FriendCircleHtmlData;
import com.tencent.nbf.robot.ava.friendcircle.data.FriendCircleMetaData;
import com.tencent.nbf.robot.ava.friendcircle.view.FeedViewHolder;
import com.tencent.nbf.robot.ava.friendcircle.view.MediaFeedViewHolder;

import java.util.Map;

/**
 * Feed详情列表的适配器，朋友圈类型的卡片交由FriendCircleAdapter创建和绑定。
 */
public class FeedDetailAdapter extends LeafCardAdapter {

    /**
     * Compared as strings against the view type, so viewType 1023 matches "1023" and creates the
     * helper's type 0 holder.
     */
    private final String[] subCardIds = {"1022", "1023", "1024"};
    private final String mainCardId = "1025";

    /**
     * One helper serves every holder; it needs a context, which is attached lazily from a parent
     * view in onCreateViewHolder.
     */
    private FriendCircleAdapter friendCircleHelper;

    public FeedDetailAdapter(){
        super();
        friendCircleHelper = new FriendCircleAdapter();
    }

    //friendCircle添加wsd信息
    public void setWsdReportParams(String key, String value) {
        NBFLog.i("FeedDetailAdapter","setWsdReportParams " + key + " " + value);
        friendCircleHelper.setWsdReportParams(key, value);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Attached only once; the contexts of later parents are not used.
        if(friendCircleHelper.getContext() == null){
            friendCircleHelper.attachContext(parent.getContext());
        }

        boolean needFriendCircleAdapter = false;
        // Example: viewType 1025 becomes "1025", equals the main id and returns the helper's type
        // 2 holder before the sub ids are checked.
        if(mainCardId.equals("" + viewType)){
            return friendCircleHelper.onCreateViewHolder(parent, 2);
        }else{
            for(String id : subCardIds) {
                if(id.equals("" + viewType)) {
                    needFriendCircleAdapter = true;
                    break;
                }
            }
            return needFriendCircleAdapter ? friendCircleHelper.onCreateViewHolder(parent, 0) : super.onCreateViewHolder(parent,viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The media holder test comes before the feed holder test, so a holder that passes both is
        // bound as a video item.
        if (holder instanceof MediaFeedViewHolder) {
            FriendCircleMetaData item = toFeedItem(getDataModelByPosition(position));
            friendCircleHelper.bindVideoItem((MediaFeedViewHolder) holder, position, item);
        } else if (holder instanceof FeedViewHolder) {
            FriendCircleMetaData item = toCommentItem(getDataModelByPosition(position));
            friendCircleHelper.bindPictureItem((FeedViewHolder) holder, position, item);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }
    /**
     * Returns null when the model or its map is null; keys missing from the map leave the matching
     * fields at their defaults.
     */
    private FriendCircleMetaData toFeedItem(DyDivDataModel model) {

        FriendCircleData circleData = new FriendCircleData();
        FriendCircleMetaData metaData = new FriendCircleMetaData();
        if(model != null && model.view_datas != null){
            Map<String, String> map = model.view_datas;
            if(map.get("time_text") != null){
                // time_text is read as seconds and scaled to milliseconds, e.g. "1600" becomes
                // 1600000; a non-numeric value throws NumberFormatException, as do the other parse
                // calls in this method.
                long publishTime = Long.parseLong(map.get("time_text")) * 1000;
                metaData.publishTime = publishTime;
            }
            circleData.userName = map.get("user_name");
            circleData.userIconUrl = map.get("user_icon");
            circleData.contentText = map.get("content_text");
            circleData.pictureUrl = map.get("picture_url");
            if(map.get("thumb_picture_height") != null){
                circleData.thumbHeight = Integer.parseInt(map.get("thumb_picture_height"));
            }
            if(map.get("thumb_picture_width") != null){
                circleData.thumbWidth = Integer.parseInt(map.get("thumb_picture_width"));
            }
            circleData.actionText = map.get("action_text");
            circleData.actionNativeUrl = map.get("action_native_android_url");
            circleData.actionUrl = map.get("action_url");
            circleData.thumbUrl = map.get("thumb_picture_url");
            // Each flag is touched only when its key exists, and only the exact string "1" sets it
            // true.
            if (map.containsKey("is_official")) {
                circleData.isOfficial = "1".equals(map.get("is_official"));
            }if (map.containsKey("is_sticky")) {
                circleData.isSticky = "1".equals(map.get("is_sticky"));
            }
            circleData.videoId = map.get("video_id");
            circleData.videoUrl = map.get("video_url");

            if(map.get("feed_id") != null) {
                circleData.feedId = Long.parseLong(map.get("feed_id"));
            }

            circleData.isShowComment = false;

            circleData.roleId = map.get("user_id");

            metaData.circleData = circleData;
            metaData.shareText = "feed_detail";


        }
        else{
            return null;
        }
        return metaData;
    }

    /**
     * Same null rule and time scaling as toFeedItem, but the fields go into an html data object:
     * picture_url becomes the icon, thumb_text the body, action_url the jump target, and
     * is_official sets isVip.
     */
    private FriendCircleMetaData toCommentItem(DyDivDataModel model) {

        FriendCircleHtmlData circleData = new FriendCircleHtmlData();
        FriendCircleMetaData metaData = new FriendCircleMetaData();
        if(model == null || model.view_datas == null)
            return null;
        Map<String, String> map = model.view_datas;
        if(map.get("time_text") != null) {
            long publishTime = Long.parseLong(map.get("time_text")) * 1000;
            metaData.publishTime = publishTime;
        }
        circleData.userName = map.get("user_name");
        circleData.userIconUrl = map.get("user_icon");
        circleData.contentText = map.get("content_text");

        circleData.htmlIconUrl = map.get("picture_url");

        circleData.htmlContentText = map.get("thumb_text");
        circleData.htmlJumpUrl = map.get("action_url");
        if(map.containsKey("is_official")) {
            circleData.isVip = "1".equals(map.get("is_official"));
        }
        if(map.containsKey("is_sticky")) {
            circleData.isSticky = "1".equals(map.get("is_sticky"));
        }

        if(map.get("feed_id") != null) {
            circleData.feedId = Long.parseLong(map.get("feed_id"));
        }
        circleData.roleId = map.get("user_id");
        circleData.isShowComment = false;

        metaData.htmlData = circleData;
        metaData.shareText = "feed_detail";
        return metaData;
    }
}
