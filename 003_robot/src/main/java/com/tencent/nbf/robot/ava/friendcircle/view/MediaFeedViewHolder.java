/*
 * Caches the child views of a friend-circle feed item that carries media: the common header, the
 * text container and the action rows, plus a media cover with its title and play/pause controls.
 * The constructor resolves each field once by id from the item view and gives the pause icon its
 * image. likeButton is an alias of likeRow, not a separate view.
 */
package com.tencent.nbf.robot.ava.friendcircle.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MediaFeedViewHolder extends RecyclerView.ViewHolder {
    /**
     * A plain ImageView here, unlike the RoundImageView avatar in FeedViewHolder, though both are
     * looked up by the same id.
     */
    public ImageView avatar;
    public TextView nickname;
    public TextView timestamp;

    public LinearLayout contentContainer;

    public RelativeLayout mediaContainer;
    public ImageView mediaCover;
    public TextView mediaTitle;

    /**
     * The play and pause icons share one container, and nothing here sets which of the two is
     * visible.
     */
    public RelativeLayout playContainer;
    public ImageView playIcon;
    public ImageView pauseIcon;

    public View footerDivider;

    public View likeRow;
    public ImageView likeIcon;
    public TextView likeCount;

    public View commentRow;
    public ImageView commentIcon;
    public TextView commentCount;

    public View shareRow;
    public ImageView shareIcon;

    public ImageView vipIcon;
    public View likeButton;


    public MediaFeedViewHolder(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.friend_circle_feed_item_avatar_iv);
        nickname = itemView.findViewById(R.id.friend_circle_feed_item_nickname_tv);
        timestamp = itemView.findViewById(R.id.friend_circle_feed_item_timestamp_tv);
        contentContainer = itemView.findViewById(R.id.friend_circle_feed_item_content_container_ll);
        mediaContainer = itemView.findViewById(R.id.friend_circle_feed_item_media_container_rl);
        mediaCover = itemView.findViewById(R.id.friend_circle_feed_item_media_cover_iv);
        mediaTitle = itemView.findViewById(R.id.friend_circle_feed_item_description_tv);
        playContainer = itemView.findViewById(R.id.friend_circle_feed_item_media_play_container_rl);
        playIcon = itemView.findViewById(R.id.friend_circle_feed_item_media_play_iv);
        pauseIcon = itemView.findViewById(R.id.friend_circle_feed_item_media_pause_iv);
        // The pause image is set at construction, so the item layout must include the pause icon
        // id or this line throws.
        pauseIcon.setImageResource(R.drawable.friend_circle_play_pause_button);

        likeRow = itemView.findViewById(R.id.friend_circle_feed_item_like_rl);
        likeCount = itemView.findViewById(R.id.friend_circle_feed_item_like_count_tv);
        likeIcon = itemView.findViewById(R.id.friend_circle_feed_item_action_like_iv);

        //评论子栏目
        commentCount = itemView.findViewById(R.id.friend_circle_feed_item_comment_count_tv);
        commentRow = itemView.findViewById(R.id.friend_circle_feed_item_comment_rl);


        footerDivider = itemView.findViewById(R.id.friend_circle_feed_item_footer_divider);

        //底部栏
        commentIcon = itemView.findViewById(R.id.friend_circle_feed_item_comment_iv);
        shareIcon = itemView.findViewById(R.id.friend_circle_feed_item_share_iv);
        shareRow = itemView.findViewById(R.id.friend_circle_feed_item_share_rl);

        vipIcon = itemView.findViewById(R.id.friend_circle_feed_item_vip_iv);
        // likeButton and likeRow are the same view, so a listener set through either name applies
        // to both.
        likeButton = likeRow;
    }
}
