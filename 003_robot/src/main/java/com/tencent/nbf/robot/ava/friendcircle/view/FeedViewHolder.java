/*
 * Caches the child views of one friend-circle feed item so the adapter can fill them without
 * repeated lookups. The constructor resolves each field once by id from the item view. A field
 * whose id is absent from the item's layout stays null, as findViewById returns null then. Two
 * fields are aliases rather than separate views, so a write through either name reaches the same
 * widget.
 */
package com.tencent.nbf.robot.ava.friendcircle.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.nbf.robot.ava.view.roundimageview.RoundImageView;

public class FeedViewHolder extends RecyclerView.ViewHolder {
    public RoundImageView avatar;
    public TextView nickname;
    public TextView timestamp;

    public LinearLayout contentContainer;


    public View actionBar;
    public ImageView actionIcon;
    public TextView actionLabel;
    public View likeRow;
    public ImageView likeIcon;
    public TextView likeCount;
    public View commentRow;
    public ImageView commentIcon;
    public TextView commentCount;
    public View shareRow;
    public ImageView shareIcon;

    public View footerDivider;

    public ImageView moreIcon;
    public View moreButton;
    public TextView shareCount;
    public View likeButton;

    public FeedViewHolder(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.friend_circle_feed_item_avatar_iv);
        nickname = itemView.findViewById(R.id.friend_circle_feed_item_nickname_tv);
        timestamp = itemView.findViewById(R.id.friend_circle_feed_item_timestamp_tv);
        contentContainer = itemView.findViewById(R.id.friend_circle_feed_item_content_container_ll);
        //操作栏
        actionBar = itemView.findViewById(R.id.friend_circle_feed_item_action_bar_cl);
        actionIcon = itemView.findViewById(R.id.friend_circle_feed_item_action_iv);
        actionLabel = itemView.findViewById(R.id.friend_circle_feed_item_action_tv);
        likeRow = itemView.findViewById(R.id.friend_circle_feed_item_like_rl);
        // The comment icon is looked up here with the action bar group, while its count and row
        // are found under the comment group below.
        commentIcon = itemView.findViewById(R.id.friend_circle_feed_item_comment_iv);
        likeCount = itemView.findViewById(R.id.friend_circle_feed_item_like_count_tv);
        likeIcon = itemView.findViewById(R.id.friend_circle_feed_item_action_like_iv);
        //评论子栏目
        commentCount = itemView.findViewById(R.id.friend_circle_feed_item_comment_count_tv);
        commentRow = itemView.findViewById(R.id.friend_circle_feed_item_comment_rl);

        footerDivider = itemView.findViewById(R.id.friend_circle_feed_item_footer_divider);

        //分享子栏目
        shareIcon = itemView.findViewById(R.id.friend_circle_feed_item_share_iv);
        shareRow = itemView.findViewById(R.id.friend_circle_feed_item_share_rl);

        // The sticky mark, the comment/praise bar, and the praise count and row as the adapter names them.
        moreIcon = itemView.findViewById(R.id.friend_circle_feed_item_sticky_iv);
        moreButton = itemView.findViewById(R.id.friend_circle_feed_item_footer_bar_ll);
        // shareCount is the very TextView held in likeCount, so text set through one shows through
        // the other.
        shareCount = likeCount;
        // likeButton is the like row itself, so a listener set through either name is set on the
        // same view.
        likeButton = likeRow;
    }
}
