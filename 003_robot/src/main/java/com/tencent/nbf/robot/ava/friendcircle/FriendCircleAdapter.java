/*
 * Feeds a RecyclerView with a social feed made of an optional header row, feed cards, and one
 * trailing status row that is either a loading footer or a history row. FriendCircleMetaData items
 * drive it: getItemViewType maps each item's type to a holder kind, and onCreateViewHolder and
 * onBindViewHolder build and fill the matching card. Image loads run asynchronously, so each
 * target view is tagged with the URL it expects and callbacks that no longer match are ignored.
 * Like, comment, share, avatar, jump and bubble clicks report events, update local counts at once,
 * and start requests or screens. attachContext must run before any binding, because it supplies
 * the Context and creates the presenter that click handlers use.
 */
package com.tencent.nbf.robot.ava.friendcircle;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.nbf.basecore.api.imageloader.NBFImageLoadListener;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.log.NBFSTReport;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.robot.ava.battlevideo.request.CommonCommentEngine;
import com.tencent.nbf.robot.ava.comment.ImageSizeUtils;
import com.tencent.nbf.robot.ava.comment.TimeFormatter;
import com.tencent.nbf.robot.ava.comment.ViewUtils2;
import com.tencent.nbf.robot.ava.customizedplay.view.AutoSplitTextView;
import com.tencent.nbf.robot.ava.friendcircle.data.FriendCircleData;
import com.tencent.nbf.robot.ava.friendcircle.data.FriendCircleHtmlData;
import com.tencent.nbf.robot.ava.friendcircle.data.FriendCircleMetaData;
import com.tencent.nbf.robot.ava.friendcircle.data.ShareData;
import com.tencent.nbf.robot.ava.friendcircle.skill.BattleVideoNetworkLoader;
import com.tencent.nbf.robot.ava.friendcircle.view.DebouncedClickListener;
import com.tencent.nbf.robot.ava.friendcircle.view.FeedViewHolder;
import com.tencent.nbf.robot.ava.friendcircle.view.HistoryView;
import com.tencent.nbf.robot.ava.friendcircle.view.MediaFeedViewHolder;
import com.tencent.nbf.robot.ava.friendcircle.view.MediaSizeHelper;
import com.tencent.nbf.robot.ava.link.IntentProxy;
import com.tencent.nbf.robot.ava.progress.ExperienceReporter;
import com.tencent.nbf.robot.ava.progress.FloatingPraiseHandler;
import com.tencent.nbf.robot.ava.views.ShareDialog;
import com.tencent.ngg.wupdata.auth.NGGShareReqInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

/**
 * Also acts as the presenter's unwatched-count listener and forwards those counts to an outside
 * listener set with setPresenterListener.
 */
public class FriendCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements BattleVideoNetworkLoader.UnWatchCountListener {

    /**
     * Holds only feed rows plus at most one trailing status row of type 2 or 3; the header is
     * never stored here, so adapter positions are shifted by one whenever headerView is set.
     */
    private List<FriendCircleMetaData> items = new LinkedList<>();

    /**
     * Set by attachContext; used to inflate layouts, convert dp to px, read resources and open
     * screens, so it must be set before the RecyclerView asks for views.
     */
    private Context context;

    /**
     * Container in which the floating praise effect is drawn; it must be set through setParentView
     * before a like click happens.
     */
    private ViewGroup parentView;

    // 顶部布局
    private View headerView;

    // 加载中时显示的底部布局
    private View footerView;

    // 历史记录，没有更多内容时显示的底部布局
    private HistoryView historyView;

    /**
     * Shared by every holder; it turns a media's declared width and height into a target rectangle
     * for image loading and resizes the media containers to fit.
     */
    private MediaSizeHelper imageSizeAdjuster = new MediaSizeHelper();

    // 占位用的空点击事件
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Shared engine that sends every like and unlike request from both card kinds.
     */
    private CommonCommentEngine commentEngine = new CommonCommentEngine();

    /**
     * Created in attachContext with this adapter as its listener; video click handlers call it to
     * report that a video was watched.
     */
    private BattleVideoNetworkLoader presenter;

    /**
     * Optional outside receiver of unwatched-count changes; stays null until setPresenterListener
     * is called, and onCountChanged then does nothing.
     */
    private BattleVideoNetworkLoader.UnWatchCountListener presenterListener;

    /**
     * Reluctant group, so two bubbles on the same line match separately; because "." does not
     * match line breaks by default, a bubble whose text spans lines is not matched and stays in
     * the plain text.
     */
    private Pattern bubblePattern = Pattern.compile("<bubble>(.*?)</bubble>");

    // wsd 上报所需
    private String wsdReportId = "";
    private String wsdReportPage = "";

    /**
     * Base that formatDateText and bindPictureItem add a two-digit suffix to.
     */
    private String feedDate = "";

    /**
     * Reports like and unlike experience actions; see reportLikeAction.
     */
    private ExperienceReporter mExperienceReporter = new ExperienceReporter();

    /**
     * Must run before the first layout pass: it supplies the Context used by inflate and creates a
     * fresh presenter registered with this adapter, so calling it again replaces the presenter.
     */
    public void attachContext(Context context) {
        this.context = context;
        presenter = new BattleVideoNetworkLoader();
        presenter.setListener(this);
    }

    public void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Pass null to stop forwarding; onCountChanged checks for null before each call.
     */
    public void setPresenterListener(BattleVideoNetworkLoader.UnWatchCountListener listener) {
        presenterListener = listener;
    }

    /**
     * The new view must be non-null, since it is given full-width, wrap-content layout params
     * right away; passing the same view again skips that step.
     */
    public void setFooterView(View footerView) {
        if (this.footerView != footerView) {
            this.footerView = footerView;
            this.footerView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Only stores the view; it is wrapped in a HistoryViewHolder when a type 3 row first needs a
     * holder.
     */
    public void setHistoryView(HistoryView historyView) {
        if (this.historyView != historyView) {
            this.historyView = historyView;
        }
    }

    /**
     * Removes the trailing status row whether it is a loading row (type 2) or a no-more row (type
     * 3); a feed row at the end is left alone. For example, with a header and five stored rows the
     * last row sits at adapter position 5, and after removal getItemCount() also returns 5.
     */
    public void removeLoadingItem() {
        if (items.size() > 0) {
            FriendCircleMetaData item = items.get(items.size() - 1);
            if (item.type == 2 || item.type == 3) {
                items.remove(items.size() - 1);

                // 因为刚删除元素，所以调用getItemCount会比删除之前少一个
                notifyItemRemoved(getItemCount());
            }
        }
    }

    /**
     * Removing the old status row first keeps at most one at the end, so calling this twice in a
     * row still leaves a single loading row.
     */
    public void showLoadingItem() {
        removeLoadingItem();

        FriendCircleMetaData item = new FriendCircleMetaData();
        item.type = 2;
        items.add(item);

        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Replaces any trailing loading row with a no-more row, which getItemViewType maps to the
     * history view.
     */
    public void showNoMoreItem() {
        removeLoadingItem();

        FriendCircleMetaData item = new FriendCircleMetaData();
        item.type = 3;
        items.add(item);

        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * The view must be non-null. A full refresh is sent because adding or swapping the header
     * shifts every later adapter position by one.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        this.headerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        notifyDataSetChanged();
    }

    public HistoryView getHistoryView() {
        return historyView;
    }

    /**
     * True only when the stored list is non-empty and its last row is the no-more row (type 3).
     */
    public boolean hasNoMoreItem() {
        boolean result = false;
        int count = items.size();
        if (count > 0) {
            result = items.get(count - 1).type == 3;
        }

        return result;
    }

    /**
     * Acts only while the no-more row is present, so it needs historyView to have been set before
     * that row was shown.
     */
    public void hideHistoryView() {
        if (hasNoMoreItem()) {
            historyView.setLoading(false);
        }
    }

    /**
     * Replaces everything, including any status row, and redraws the whole list; the incoming
     * list's elements are copied into the adapter's own list.
     */
    public void setItems(List<FriendCircleMetaData> list) {
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Null or empty input returns before anything changes, so the status row stays. Otherwise rows
     * already present are skipped, the status row is removed, and the new rows are appended in one
     * range insert.
     */
    public void addItems(List<FriendCircleMetaData> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        List<FriendCircleMetaData> filteredList = new ArrayList<>();
        // indexOf compares with equals against stored rows only, so two equal rows inside the
        // incoming list are both kept; each check walks the linked list.
        for(FriendCircleMetaData item: list) {
            if (items.indexOf(item) != -1) {
                NBFLog.i("FriendCircleAdapter", "already contains item id is " + item.id);
                continue;
            }

            filteredList.add(item);
        }

        // The status row is dropped even when every incoming row was a duplicate.
        removeLoadingItem();

        // Taken after the status row is gone, so the insert starts where that row was. For
        // example, with a header and 10 stored rows after removal, itemCount is 11 and the new
        // rows take positions 11 onward.
        int itemCount = getItemCount();
        if (!filteredList.isEmpty()) {
            this.items.addAll(filteredList);
            notifyItemRangeInserted(itemCount, filteredList.size());
        }
    }

    /**
     * Adapter position (header included) of the last card whose comment count was clicked; it
     * starts at 0 and is read by updatePraiseCount.
     */
    private int clickedPosition;

    /**
     * Adds count to the comment number of the row at clickedPosition, preferring htmlData over
     * circleData. getFeedItem subtracts the header offset, so a position that falls on the header
     * or past the end gives null and nothing changes.
     */
    public void updatePraiseCount(long id, int count) {
        NBFLog.d("FriendCircleAdapter", "updateData >>> mPos" + clickedPosition);
        if (id > 0 && clickedPosition >= 0) {
            FriendCircleMetaData item = getFeedItem(clickedPosition);
            if (item != null) {
                if (item.htmlData != null) {
                    item.htmlData.commentNum += count;
                } else if (item.circleData != null) {
                    item.circleData.commentNum += count;
                }

                // Counts sit on data objects rather than on the bound views, so the whole list is
                // refreshed to show the new number.
                notifyDataSetChanged();
            }
        }

    }

    /**
     * Type -1 gets the header only while headerView is set; any type with no branch, including -1
     * without a header, gets a media card. Types 1 and 3 wrap the single shared footer or history
     * view instead of inflating a new one.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (headerView != null && viewType == -1) {
            viewHolder = new HeaderViewHolder(headerView);
        } else if (viewType == 1) {
            viewHolder = new FooterViewHolder(footerView);
        } else if (viewType == 3) {
            viewHolder = new HistoryViewHolder(historyView);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(822411471, parent, false);
            viewHolder = new FeedViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(822411469, parent, false);
            viewHolder = new MediaFeedViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Footer and header rows need no binding; each time the history row is bound, an exposure
     * event is reported.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FriendCircleMetaData item = getFeedItem(position);
        if (holder instanceof MediaFeedViewHolder) {
            bindVideoItem((MediaFeedViewHolder) holder, position, item);
        } else if (holder instanceof FeedViewHolder) {
            bindPictureItem((FeedViewHolder) holder, position, item);
        } else if (holder instanceof FooterViewHolder) {

        } else if (holder instanceof HistoryViewHolder) {
            NBFSTReport.reportAction(wsdReportPage, "", "", "feed_past_feed_exposure", null, new String[]{""});
        }
    }

    /**
     * Fills a type 1 card from htmlData and does nothing when the row or its htmlData is null.
     * Each bind reports an exposure, rewires every click listener and starts fresh image loads,
     * because the holder may be recycled from another row.
     */
    public void bindPictureItem(final FeedViewHolder holder, final int position, final FriendCircleMetaData item) {
        if (item == null) {
            return;
        }

        final FriendCircleHtmlData htmlData = item.htmlData;
        if (htmlData == null) {
            return;
        }

        // This card kind always gets the fixed suffix 07 instead of one computed by
        // formatDateText.
        String dateText = feedDate + "-07";

        // Position among the stored rows, used in every report so the header does not shift the
        // numbers.
        int feedPosition = getFeedPosition(position);
        NBFSTReport.reportAction(wsdReportPage, "", "" + feedPosition, "feed_exposure", null, new String[]{"" + htmlData.feedId});

        // Tags are reset first so an image callback started for an earlier row no longer matches;
        // loadThumbnail and the icon load below set the new URLs.
        holder.avatar.setTag("");
        holder.likeIcon.setTag("");


        // Without a role id the listeners are cleared so a recycled card does not open the
        // previous author's page.
        if (!TextUtils.isEmpty(htmlData.roleId)) {
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBFSTReport.reportAction(wsdReportPage, "", "" + feedPosition, "feed_avatar_click", null, new String[]{"" + htmlData.feedId});

                    Bundle b = new Bundle();
                    b.putString("extra_uid", htmlData.roleId);
                    LinkUtils.linkToPersonalCenter(getContext(), b);
                }
            };
            holder.avatar.setOnClickListener(l);
            holder.nickname.setOnClickListener(l);
        } else {
            holder.avatar.setOnClickListener(null);
            holder.nickname.setOnClickListener(null);
        }

        holder.nickname.setText(TextUtils.isEmpty(htmlData.userName) ? "" : htmlData.userName);

        if (htmlData.isVip) {
            holder.commentIcon.setVisibility(View.VISIBLE);
        } else {
            holder.commentIcon.setVisibility(View.GONE);
        }

        if (htmlData.isSticky) {
            holder.moreIcon.setVisibility(View.VISIBLE);
        } else {
            holder.moreIcon.setVisibility(View.GONE);
        }

        // The default image is set before the load so a recycled avatar does not show the previous
        // author while the new one loads; an empty URL leaves only this default.
        holder.avatar.setImageResource(822215143);
        int avatarSize = ViewUtils.dp2px(this.context, 40);
        loadThumbnail(htmlData.userIconUrl, holder.avatar, avatarSize, avatarSize);

        // A publish time of zero or less shows no timestamp.
        holder.timestamp.setText(item.publishTime > 0?TimeFormatter.formatRelativeTime(this.context, item.publishTime):"");

        // Splits the content into plain and bubble text views; an empty content hides the
        // container.
        fillBubbles(holder.contentContainer, htmlData.contentText, dateText, feedPosition, "" + htmlData.feedId);

        holder.actionBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBFSTReport.reportAction(wsdReportPage, "", "" + feedPosition, "feed_external_link_click", null, new String[]{"" + htmlData.feedId});
                showWebBrowser(htmlData.htmlJumpUrl);
            }
        });

        if (TextUtils.isEmpty(htmlData.htmlContentText)) {
            holder.actionLabel.setVisibility(View.GONE);
        } else {
            holder.actionLabel.setVisibility(View.VISIBLE);
            holder.actionLabel.setText(htmlData.htmlContentText);
        }


        // The icon first shows a flat background color and no image, and the loaded drawable
        // replaces the image only if the view still carries this URL as its tag.
        holder.likeIcon.setBackgroundColor(this.context.getResources().getColor(823001180));
        holder.likeIcon.setImageDrawable(null);

        final String imageUrl = htmlData.htmlIconUrl;
        holder.likeIcon.setTag(imageUrl);

        int imageSize = ViewUtils.dp2px(this.context, 54);
        NBFImageLoader.load(imageUrl, new NBFImageLoadListener() {
            @Override
            public void onImageReady(Drawable drawable) {
                Object tag = holder.likeIcon.getTag();
                NBFLog.d("FriendCircleAdapter", String.format("onImageReady: thumbUrl %s picUrl %s", tag, imageUrl));
                if (tag instanceof String && imageUrl.equals(tag)) {
                    showDrawable(drawable, holder.likeIcon);
                }
            }

            @Override
            public void onImageErr(Exception e) {
                NBFLog.d("FriendCircleAdapter", "onImageErr:" + e);

                Object tag = holder.likeIcon.getTag();
                if (tag instanceof String && imageUrl.equals(tag)) {

                }
            }
        }, imageSize, imageSize);

        // The share row is hidden in both branches; when share data exists it still gets a click
        // handler that opens the share dialog.
        if (item.shareData == null) {
            NBFLog.e("FriendCircleAdapter", "there is no share info");
            holder.shareRow.setVisibility(View.GONE);
        } else {
            holder.shareRow.setVisibility(View.GONE);
            holder.shareRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doShare(item.shareData);
                }
            });
        }

        // The comment and like area is shown only when comments are enabled and the feed has a
        // non-zero id.
        if (htmlData.isShowComment) {
            if (htmlData.feedId == 0) {
                holder.moreButton.setVisibility(View.GONE);
            } else {
                holder.moreButton.setVisibility(View.VISIBLE);
                // A comment count of zero or less and a like count of exactly zero both show as
                // blank.
                holder.commentCount.setText(htmlData.commentNum <= 0? "":ViewUtils2.formatCount((int)htmlData.commentNum));
                holder.shareCount.setText(htmlData.praiseNum == 0? "":ViewUtils2.formatCount((int)htmlData.praiseNum));
                holder.shareIcon.setSelected(htmlData.isPraised);

                // The right margin is 19 dp when there are no likes and 24 dp otherwise, so the
                // spacing follows whether a count is shown.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.moreButton.getLayoutParams();
                if (htmlData.praiseNum == 0) {
                    params.rightMargin = ViewUtils.dp2px(holder.moreButton.getContext(), 19);
                } else {
                    params.rightMargin = ViewUtils.dp2px(holder.moreButton.getContext(), 24);
                }
                holder.moreButton.setLayoutParams(params);

                // Records this adapter position so that a later updatePraiseCount call can find
                // the card the comments belong to.
                holder.commentCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickedPosition = position;
                        NBFSTReport.reportAction(wsdReportPage, "", "" + feedPosition, "feed_comment_click", null, new String[]{"" + htmlData.feedId});
                        dispatchCommentEvent(htmlData.feedId);
                    }
                });

                holder.likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long nowTime = System.currentTimeMillis();
                        long multiple = 1000;
                        // lastClickTime is static, so one accepted like click on any card, in any
                        // adapter instance, blocks all like clicks for 1000 ms. The first check
                        // also rejects clicks when the clock reads earlier than the last accepted
                        // click.
                        if (nowTime - lastClickTime >= 0 && (nowTime - lastClickTime) >= multiple) {
                            NBFLog.d("ExperienceUtils", "onClick isPraised : "+htmlData.isPraised);
                            lastClickTime = nowTime;
                            NBFSTReport.reportAction(wsdReportPage, "", "" + feedPosition, "feed_like_click", null, new String[]{"" + htmlData.feedId});
                            // Reported before the toggle, so !isPraised is the state the card is
                            // about to enter.
                            reportLikeAction(!htmlData.isPraised, holder.likeButton);
                            togglePraisePicture(htmlData, holder.shareIcon, holder.shareCount, holder.likeButton);
                            NBFLog.d("ExperienceUtils", "onClick done isPraised : "+htmlData.isPraised);
                        }
                    }
                });
            }
        } else {
            holder.moreButton.setVisibility(View.GONE);
        }
    }

    /**
     * Every async load ends here only after its tag check has passed.
     */
    private void showDrawable(Drawable drawable, ImageView imageView) {
        imageView.setImageDrawable(drawable);
    }

    // 点赞点击的防抖时间戳
    protected static long lastClickTime;

    /**
     * Fills a media card from circleData and does nothing when the row or its circleData is null.
     * Media has four cases: video with a thumbnail, video without one, picture with both a
     * thumbnail and a full picture URL, or no media at all.
     */
    public void bindVideoItem(final MediaFeedViewHolder holder, final int position, final FriendCircleMetaData item) {
        if (item == null) {
            return;
        }
        final FriendCircleData data = item.circleData;
        if (data == null) {
            return;
        }

        // Final because the image callbacks and click listeners created below capture it.
        final int feedPosition = getFeedPosition(position);
        NBFSTReport.reportAction(wsdReportPage, "", "" + feedPosition, "feed_exposure", null, new String[]{"" + data.feedId});

        // Hides both media areas and swaps in empty click listeners, so a recycled card has no
        // media showing and no live media clicks from its previous row.
        resetCardViews(holder);

        holder.nickname.setText(TextUtils.isEmpty(data.userName) ? "" : data.userName);
        holder.avatar.setImageResource(822215143);

        int avatarSize = ViewUtils.dp2px(this.context, 40);
        loadThumbnail(data.userIconUrl, holder.avatar, avatarSize, avatarSize);

        if (!TextUtils.isEmpty(data.roleId)) {
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBFSTReport.reportAction(wsdReportPage, "", "" + feedPosition, "feed_avatar_click", null, new String[]{"" + data.feedId});

                    Bundle b = new Bundle();
                    b.putString("extra_uid", data.roleId);
                    LinkUtils.linkToPersonalCenter(getContext(), b);
                }
            };
            holder.avatar.setOnClickListener(l);
            holder.nickname.setOnClickListener(l);
        } else {
            holder.avatar.setOnClickListener(null);
            holder.nickname.setOnClickListener(null);
        }

        if (data.isVip) {
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }

        if (data.isSticky) {
            holder.commentIcon.setVisibility(View.VISIBLE);
        } else {
            holder.commentIcon.setVisibility(View.GONE);
        }

        holder.timestamp.setText(item.publishTime > 0?TimeFormatter.formatRelativeTime(this.context, item.publishTime):"");

        // Unlike the picture card, the suffix here depends on which fields the feed fills; see
        // formatDateText.
        String dateText = formatDateText(data);
        fillBubbles(holder.contentContainer, data.contentText, dateText, feedPosition, "" + data.feedId);

        // Any video URL wins, even when picture URLs are also present.
        if (!TextUtils.isEmpty(data.videoUrl)) {
            if (!TextUtils.isEmpty(data.thumbUrl)) {
                // preview
                showColoredVideo(holder, this.context.getResources().getColor(823001180), data.thumbWidth, data.thumbHeight);

                // Also sets the decode size of the thumbnail load below.
                Rect rect = imageSizeAdjuster.getTargetRect(data.thumbWidth, data.thumbHeight);

                // The tag must be set after showColoredVideo, since that call clears it.
                holder.playIcon.setTag(data.thumbUrl);
                holder.playIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The play click is attached only inside the callbacks, so until the thumbnail
                // loads or fails the container keeps the empty listener from resetCardViews.
                NBFImageLoader.load(data.thumbUrl, new NBFImageLoadListener() {
                    @Override
                    public void onImageReady(Drawable drawable) {
                        Object tag = holder.playIcon.getTag();
                        NBFLog.d("FriendCircleAdapter", "onImageReady: " + tag);
                        if (tag instanceof String && data.thumbUrl.equals(tag)) {
                            NBFLog.i("FriendCircleAdapter", String.format("preview drawable size is %d %d", ImageSizeUtils.getDrawableWidth(drawable), ImageSizeUtils.getDrawableHeight(drawable)));
                            // Resizes the container to the loaded frame; when the declared size is
                            // zero, the drawable's own size is used.
                            showVideoFrame(holder, drawable, data.thumbWidth, data.thumbHeight);

                            showDrawable(drawable, holder.playIcon);

                            // The debounced listener guards against repeated taps opening the
                            // player several times.
                            holder.playContainer.setOnClickListener(new DebouncedClickListener() {
                                @Override
                                public void onClick() {
                                    NBFSTReport.reportAction(wsdReportPage, "", "" + feedPosition, "feed_video_click", null, new String[]{"" + data.feedId});
                                    playVideo(holder.playIcon, data.videoUrl, data.thumbUrl, item.shareText);
                                    presenter.reportVideoWatched(data.videoId);
                                }
                            });
                        }
                    }

                    @Override
                    public void onImageErr(Exception e) {
                        NBFLog.d("FriendCircleAdapter", "onImageErr:" + e);
                        Object tag = holder.playIcon.getTag();
                        if (!(tag instanceof String && data.thumbUrl.equals(tag))) {
                            return;
                        }
                        // A failed thumbnail still leaves a playable card showing the placeholder
                        // icon.
                        showPlaceholder(holder, 822214876);

                        holder.playContainer.setOnClickListener(new DebouncedClickListener() {
                            @Override
                            public void onClick() {
                                NBFSTReport.reportAction(wsdReportPage, "", "" + feedPosition, "feed_video_click", null, new String[]{"" + data.feedId});
                                playVideo(holder.playIcon, data.videoUrl, data.thumbUrl, item.shareText);
                                presenter.reportVideoWatched(data.videoId);
                            }
                        });
                    }
                }, rect.width(), rect.height());
            } else {
                // no preview
                showPlaceholder(holder, 822214876);
                // Without a thumbnail the placeholder is shown right away and the card can be
                // played at once.
                holder.playContainer.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onClick() {
                        NBFSTReport.reportAction(wsdReportPage, "", "" + feedPosition, "feed_video_click", null, new String[]{"" + data.feedId});
                        playVideo(holder.playIcon, data.videoUrl, data.thumbUrl, item.shareText);
                        presenter.reportVideoWatched(data.videoId);
                    }
                });
            }
        } else {
            // A picture card needs both the thumbnail and the full picture URL; with either
            // missing, the media area stays hidden.
            if (!(TextUtils.isEmpty(data.thumbUrl) || TextUtils.isEmpty(data.pictureUrl))) {
                // picture
                showColoredPicture(holder, this.context.getResources().getColor(823001180), data.thumbWidth, data.thumbHeight);

                // Set after showColoredPicture, which clears this tag.
                holder.mediaCover.setTag(data.thumbUrl);

                Rect rect = imageSizeAdjuster.getTargetRect(data.thumbWidth, data.thumbHeight);
                NBFImageLoader.load(data.thumbUrl, new NBFImageLoadListener() {
                    @Override
                    public void onImageReady(Drawable drawable) {
                        Object tag = holder.mediaCover.getTag();
                        NBFLog.d("FriendCircleAdapter", String.format("onImageReady: thumbUrl %s picUrl %s", tag, data.pictureUrl));
                        if (tag instanceof String && data.thumbUrl.equals(tag)) {
                            NBFLog.i("FriendCircleAdapter", String.format(Locale.ENGLISH, "preview drawable size is %d %d", ImageSizeUtils.getDrawableWidth(drawable), ImageSizeUtils.getDrawableHeight(drawable)));
                            showPicture(holder, drawable, data.thumbWidth, data.thumbHeight);

                            showDrawable(drawable, holder.mediaCover);

                            // Preview opens only after the thumbnail has loaded; on a failed load
                            // the cover keeps its background color and the empty listener.
                            holder.mediaCover.setOnClickListener(new DebouncedClickListener() {
                                @Override
                                public void onClick() {
                                    NBFSTReport.reportAction(wsdReportPage, "", "" + feedPosition, "feed_photo_click", null, new String[]{"" + data.feedId});
                                    // The thumbnail URL goes in as the first URL and the full
                                    // picture URL as the second.
                                    openPhotoPreview(holder.mediaCover, data.thumbUrl, data.pictureUrl, item.shareText);
                                }
                            });
                        }
                    }

                    @Override
                    public void onImageErr(Exception e) {
                        NBFLog.d("FriendCircleAdapter", "onImageErr:" + e);

                        Object tag = holder.mediaCover.getTag();
                        if (tag instanceof String && data.thumbUrl .equals(tag)) {

                        }
                    }
                }, rect.width(), rect.height());
            }

        }

        // The action title is shown only when it has text and at least one target URL; otherwise
        // it is hidden.
        if (!(TextUtils.isEmpty(data.actionText) || (TextUtils.isEmpty(data.actionUrl) && TextUtils.isEmpty(data.actionNativeUrl)))) {
            holder.mediaTitle.setVisibility(View.VISIBLE);
            holder.mediaTitle.setText(data.actionText);
            holder.mediaTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBFSTReport.reportAction(wsdReportPage, "", "" + feedPosition, "feed_jump_connection_click", null, new String[]{"" + data.feedId});
                    handleJumpUrl(data.actionUrl, data.actionNativeUrl);
                }
            });
        } else {
            holder.mediaTitle.setVisibility(View.GONE);
        }

        if (item.shareData == null) {
            NBFLog.e("FriendCircleAdapter", "there is no share info");
            holder.shareRow.setVisibility(View.GONE);
        } else {
            holder.shareRow.setVisibility(View.GONE);
            holder.shareRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doShare(item.shareData);
                }
            });
        }

        // Same rules as the picture card; here likeCount shows the comment number and commentCount
        // shows the like number.
        if (data.isShowComment) {
            if (data.feedId == 0) {
                holder.footerDivider.setVisibility(View.GONE);
            } else {
                holder.footerDivider.setVisibility(View.VISIBLE);
                holder.likeCount.setText(data.commentNum <= 0? "":ViewUtils2.formatCount((int)data.commentNum));
                holder.commentCount.setText(data.praiseNum == 0? "":ViewUtils2.formatCount((int)data.praiseNum));
                holder.likeIcon.setSelected(data.isPraised);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.footerDivider.getLayoutParams();

                if (data.praiseNum == 0) {
                    params.rightMargin = ViewUtils.dp2px(holder.footerDivider.getContext(), 19);
                } else {
                    params.rightMargin = ViewUtils.dp2px(holder.footerDivider.getContext(), 24);
                }

                // The top margin follows whichever block was made visible earlier in this bind: -8
                // dp after an action title, -12 dp after video, -13 dp after a picture, and -21 dp
                // with no media.
                if (holder.mediaTitle.getVisibility() == View.VISIBLE) {
                    params.topMargin = ViewUtils.dp2px(holder.footerDivider.getContext(), -8);
                } else if (holder.playIcon.getVisibility() == View.VISIBLE) {
                    params.topMargin = ViewUtils.dp2px(holder.footerDivider.getContext(), -12);
                } else if (holder.mediaCover.getVisibility() == View.VISIBLE) {
                    params.topMargin = ViewUtils.dp2px(holder.footerDivider.getContext(), -13);
                } else {
                    params.topMargin = ViewUtils.dp2px(holder.footerDivider.getContext(), -21);
                }

                holder.footerDivider.setLayoutParams(params);

                // Records the adapter position for updatePraiseCount, then asks for the comment
                // panel of this feed.
                holder.likeCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickedPosition = position;
                        NBFSTReport.reportAction(wsdReportPage, "", "" + feedPosition, "feed_comment_click", null, new String[]{"" + data.feedId});
                        dispatchCommentEvent(data.feedId);
                    }
                });

                // Same 1000 ms throttle on the shared static timestamp as the picture card.
                holder.likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        long nowTime = System.currentTimeMillis();
                        long multiple = 1000;
                        if (nowTime - lastClickTime >= 0 && (nowTime - lastClickTime) >= multiple) {
                            NBFLog.d("ExperienceUtils", "onClick isPraised : "+data.isPraised);
                            lastClickTime = nowTime;
                            NBFSTReport.reportAction(wsdReportPage, "", "" + feedPosition, "feed_like_click", null, new String[]{"" + data.feedId});
                            reportLikeAction(!data.isPraised, holder.likeButton);
                            togglePraiseCard(data, holder.likeIcon, holder.commentCount, holder.likeButton);
                            NBFLog.d("ExperienceUtils", "onClick done isPraised : "+data.isPraised);
                        }
                    }
                });
            }
        } else {
            holder.footerDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the comment-show event through the app-wide dispatcher with the feed id boxed as
     * msg.obj; the message comes from the Message pool.
     */
    private void dispatchCommentEvent(long videoId) {
        Message msg = Message.obtain();
        msg.what = NBFEventDispatcherEnum.UI_EVENT_COMMENT_SHOW;
        msg.obj = videoId;
        NBFEventDispatcher.getInstance().dispatchMessage(msg);
    }

    /**
     * Flips the like state locally before the request is sent. For example, praiseNum 4 and
     * isPraised true become 3 and false with operation 1, and the text changes at once. A new like
     * instead updates its text only after the bounce animation ends. The request's result is only
     * logged, so the local state stays as toggled whatever the server returns.
     */
    private void togglePraiseCard(FriendCircleData data, final ImageView imageView, final TextView textView, final View v) {
        // 0 为点赞，1 为取消点赞
        int operationType = 0;
        if (data.isPraised) {
            data.praiseNum--;
            data.isPraised = false;
            imageView.setSelected(false);
            operationType = 1;

            textView.setText(ViewUtils2.formatCount(data.praiseNum));
        } else {
            data.praiseNum++;
            data.isPraised = true;
            imageView.setSelected(true);

            // 禁用按钮一秒，避免快速点击
            v.setEnabled(false);
            NBFLog.d("ExperienceUtils", "ll "+v.isEnabled());
            // Only the like path disables the button, and the posted runnable turns it back on
            // after 1000 ms.
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setEnabled(true);
                    NBFLog.d("ExperienceUtils", "ll Runnable "+v.isEnabled());
                }
            }, 1000);

            ViewUtils2.playBounce(imageView, new ViewUtils2.BounceListener() {
                @Override
                public void onBounceDone() {
                    textView.setText(ViewUtils2.formatCount(data.praiseNum));
                }
            });
        }

        // Sent for both directions; only operationType differs, and the feed id is passed in two
        // argument slots.
        commentEngine.praiseCommon(new CommonCommentEngine.PraiseListener() {
            @Override
            public void onPraiseResult(int code, @Nullable String msg) {
                NBFLog.d("FriendCircleAdapter","onPraiseFinished >>> code : " + code + "msg : " + msg);
            }
        }, operationType, 2, String.valueOf(data.feedId), 0, "", String.valueOf(data.feedId));
    }

    /**
     * isPraised is the new state. A like reports action 35 with a floating effect above the button
     * inside parentView, raised 14 dp; an unlike reports action 41 with no effect.
     */
    private void reportLikeAction(boolean isPraised, View v) {
        NBFLog.d("ExperienceUtils", "reportAction >>> isPraised : " + isPraised);

        if (isPraised) {
            FloatingPraiseHandler handler = new FloatingPraiseHandler();
            handler.setTargetView(v);
            handler.setContainer(parentView);
            handler.setOffsetY(ViewUtils.dp2px(context, -14));
            mExperienceReporter.reportActionWithListener(35, this.context, handler);
        } else {
            mExperienceReporter.reportActionWithListener(41, this.context, null);
        }
    }

    /**
     * Same optimistic toggle as togglePraiseCard, applied to the picture card's htmlData.
     */
    private void togglePraisePicture(FriendCircleHtmlData htmlData, final ImageView imageView, final TextView textView, final View view) {
        // 0 为点赞，1 为取消点赞
        int operationType = 0;
        if (htmlData.isPraised) {
            htmlData.praiseNum--;
            htmlData.isPraised = false;
            imageView.setSelected(false);
            operationType = 1;

            textView.setText(ViewUtils2.formatCount(htmlData.praiseNum));
        } else {
            htmlData.praiseNum++;
            htmlData.isPraised = true;
            imageView.setSelected(true);

            // 禁用按钮一秒，避免快速点击
            view.setEnabled(false);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setEnabled(true);
                }
            }, 1000);

            ViewUtils2.playBounce(imageView, new ViewUtils2.BounceListener() {
                @Override
                public void onBounceDone() {
                    textView.setText(ViewUtils2.formatCount(htmlData.praiseNum));
                }
            });
        }

        commentEngine.praiseCommon(new CommonCommentEngine.PraiseListener() {
            @Override
            public void onPraiseResult(int code, @Nullable String msg) {
                NBFLog.d("FriendCircleAdapter","onPraiseFinished >>> code : " + code + "msg : " + msg);
            }
        }, operationType, 2, String.valueOf(htmlData.feedId), 0, "", String.valueOf(htmlData.feedId));
    }

    /**
     * The native URL wins and the plain URL is its fallback. An empty result is only logged. A
     * result that starts with "http" or "www" after trimming opens the in-app browser, and
     * anything else goes to openUrl.
     */
    private void handleJumpUrl(String url, String nativeUrl) {
        NBFLog.d("FriendCircleAdapter", "parseUrl url:" + url + " nativeUrl:" + nativeUrl);

        if (TextUtils.isEmpty(url)) {
            url = "";
        }

        if (TextUtils.isEmpty(nativeUrl)) {
            nativeUrl = url;
        }

        if (TextUtils.isEmpty(nativeUrl)) {
            NBFLog.d("FriendCircleAdapter", "realUrl is null");
        } else if (nativeUrl.trim().startsWith("http") || nativeUrl.trim().startsWith("www")) {
            showWebBrowser(nativeUrl);
        } else {
            openUrl(nativeUrl);
        }

    }

    /**
     * Passes the report page so the opened page can attribute the visit.
     */
    private void openUrl(String url) {
        NBFLog.d("FriendCircleAdapter", "url:" + url);
        IntentProxy.linkToCommonPage(context, url, wsdReportPage);
    }

    /**
     * Takes an adapter position and subtracts one when a header exists; out-of-range positions,
     * and the header itself, give null. Each row it returns gets its shareText overwritten with
     * "feed_list".
     */
    public FriendCircleMetaData getFeedItem(int pos) {
        if (headerView != null) {
            pos--;
        }

        FriendCircleMetaData result = null;
        if (pos >= 0 && pos < items.size()) {
            result = items.get(pos);
            result.shareText = "feed_list";
        }
        return result;
    }

    public int getFeedCount() {
        return items.size();
    }

    /**
     * Only removes the header offset, with no range check: with a header, adapter position 3 gives
     * 2, and position 0 gives -1.
     */
    public int getFeedPosition(int pos) {
        if (headerView != null) {
            pos--;
        }

        return pos;
    }

    /**
     * Only the page value is read by the reports in this adapter.
     */
    public void setWsdReportParams(String wsdReportId, String wsdReportPage) {
        NBFLog.i("FriendCircleAdapter", "setWsdReportParams " + wsdReportId + " " + wsdReportPage);
        this.wsdReportId = wsdReportId;
        this.wsdReportPage = wsdReportPage;
    }


    /**
     * Stored rows plus one for the header when it is set; the status row is counted because it
     * lives in items.
     */
    @Override
    public int getItemCount() {
        return items.size() + (headerView != null ? 1 : 0);
    }

    // 视图类型：-1 顶部布局，1 加载中，2 图文 feed，3 历史记录，0 其他 feed
    @Override
    public int getItemViewType(int position) {
        // Header first, then the stored row's type; any type value outside 0 to 3 also falls back
        // to 0.
        int result = 0;

        if (headerView != null && position == 0) {
            return -1;
        }

        FriendCircleMetaData item = getFeedItem(position);
        if (item == null || item.type == 0) {
            result = 0;
        } else if (1 == item.type) {
            result = 2;
        } else if (2 == item.type) {
            // loading_item
            result = 1;
        } else if (3 == item.type) {
            // no_more_item
            result = 3;
        }

        return result;
    }

    /**
     * Empty URLs and null views are ignored, which leaves whatever image the view already shows.
     * The view is tagged with the URL so a recycled view does not receive this result.
     */
    private void loadThumbnail(final String url, final ImageView imageView, int width, int height) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }

        imageView.setTag(url);
        NBFImageLoader.load(url, new NBFImageLoadListener() {
            @Override
            public void onImageReady(Drawable drawable) {
                NBFLog.d("FriendCircleAdapter", "onImageReady:" + drawable);
                Object tag = imageView.getTag();
                if (tag instanceof String && url.equals(tag)) {
                    // Made visible because some callers may have hidden the view; a failed load
                    // changes nothing.
                    imageView.setVisibility(View.VISIBLE);

                    showDrawable(drawable, imageView);
                }
            }

            @Override
            public void onImageErr(Exception e) {
                NBFLog.d("FriendCircleAdapter", "onImageErr:" + e);
                Object tag = imageView.getTag();
                if (tag instanceof String && url.equals(tag)) {

                }
            }
        }, width, height);
    }

    /**
     * Wraps the single image, its second URL and its view into one-element lists and opens the
     * photo screen at index 0.
     */
    protected void openPhotoPreview(ImageView icon, String picUrl, String prefix, String feedType) {
        ArrayList<String> picUrls = new ArrayList<>();
        picUrls.add(picUrl);

        ArrayList<String> prefixes = new ArrayList<>();
        prefixes.add(prefix);

        ArrayList<ImageView> views = new ArrayList<>();
        views.add(icon);

        LinkUtils.linkToPhotoActivity(context, 0, picUrls, prefixes, views, null, feedType);
    }

    /**
     * Opens the in-app browser for the given URL. The "friend_circle_h5_switch" setting, false by
     * default, adds a custom user agent, share content and a header-right button.
     */
    protected void showWebBrowser(final String url) {
        NBFLog.i("FriendCircleAdapter", "showWebBrowser " + url);

        Bundle bundle = new Bundle();
        bundle.putString("com.tencent.nuclearcore.BROWSER_URL", url);
        bundle.putBoolean("no_title_key", false);

        if (NBFSettings.getBoolean("friend_circle_h5_switch", false)) {
            bundle.putString("web_view_user_agent", "Android/TAiQ/3.00.00");
            bundle.putString("key_share_content", "来自TaiQ示例科技智能机器人");
            bundle.putBoolean("key_need_web_share_title", true);
            bundle.putInt("key_header_right_res", 822214935);
            bundle.putInt("key_header_right_event", 1);
        }

        LinkUtils.linkToBrowserActivity(context, bundle);
    }

    /**
     * The icon view is handed to the player screen together with the thumbnail and video URLs.
     */
    protected void playVideo(final ImageView icon, String videoUrl, String thumbUrl, String shareText) {
        LinkUtils.linkToVideoPlay(context, thumbUrl, videoUrl, icon, null, shareText);
    }

    /**
     * Copies title, content, icon and link into a share request and opens the share dialog; the
     * dialog's result is ignored.
     */
    protected void doShare(ShareData shareData) {
        if (shareData == null) {
            NBFLog.e("FriendCircleAdapter", "shareInfo is null");
            return;
        }

        NBFLog.i("FriendCircleAdapter", "doShare " + "title " + shareData.title + " content " + shareData.content + " imageUrl " + shareData.iconUrl + " jumpUrl " + shareData.url);
        final NGGShareReqInfo reqInfo = new NGGShareReqInfo();
        reqInfo.title = shareData.title;
        reqInfo.content = shareData.content;
        reqInfo.imageUrl = shareData.iconUrl;
        reqInfo.jumpUrl = shareData.url;
        final ShareDialog shareDialog = new ShareDialog(context, reqInfo);
        shareDialog.setListener(new ShareDialog.ShareDialogListener() {
            @Override
            public void onResult(int type, int result) {

            }
        });
        shareDialog.show();
    }

    /**
     * A non-null empty listener keeps the media views clickable while making a tap do nothing,
     * replacing the handler left by a previous row.
     */
    private void resetCardViews(MediaFeedViewHolder holder) {
        if (holder == null) {
            return;
        }

        holder.avatar.setTag("");
        holder.playIcon.setTag("");
        holder.playContainer.setVisibility(View.GONE);
        holder.playIcon.setVisibility(View.GONE);
        holder.playContainer.setOnClickListener(emptyClickListener);

        holder.mediaCover.setTag("");
        holder.mediaContainer.setVisibility(View.GONE);
        holder.mediaCover.setVisibility(View.GONE);
        holder.mediaCover.setOnClickListener(emptyClickListener);
    }

    /**
     * Shows the picture area as a colored box sized to the declared dimensions while the thumbnail
     * loads, and hides every video view.
     */
    private void showColoredPicture(MediaFeedViewHolder holder, int backgroundColor, int imageWidth, int imageHeight) {
        if (holder == null) {
            return;
        }

        NBFLog.d("FriendCircleAdapter", String.format("showNormalPictureWithBackgroundColor SizeAdjustUtils width %d height %d", imageWidth, imageHeight));

        holder.playContainer.setVisibility(View.GONE);
        holder.playIcon.setTag("");
        holder.playIcon.setVisibility(View.GONE);
        holder.pauseIcon.setVisibility(View.GONE);

        // Clearing the tag here is why the caller must set it afterward.
        holder.mediaCover.setTag("");
        holder.mediaContainer.setVisibility(View.VISIBLE);
        holder.mediaCover.setVisibility(View.VISIBLE);
        imageSizeAdjuster.adjustSize(this.context, holder.mediaContainer, imageWidth, imageHeight);
        holder.mediaCover.setBackgroundColor(backgroundColor);
        holder.mediaCover.setImageDrawable(null);
    }

    /**
     * Called from a load callback; it also clears the cover tag, so a later callback for the same
     * URL no longer matches.
     */
    private void showPicture(MediaFeedViewHolder holder, Drawable drawable, int imageWidth, int imageHeight) {
        if (holder == null) {
            return;
        }

        NBFLog.d("FriendCircleAdapter", String.format("showNormalPicture SizeAdjustUtils width %d height %d", imageWidth, imageHeight));

        holder.playContainer.setVisibility(View.GONE);
        holder.playIcon.setTag("");
        holder.playIcon.setVisibility(View.GONE);
        holder.pauseIcon.setVisibility(View.GONE);

        holder.mediaCover.setTag("");
        holder.mediaContainer.setVisibility(View.VISIBLE);
        holder.mediaCover.setVisibility(View.VISIBLE);

        // Falls back to the drawable's own size when either declared side is zero; for example,
        // width 0 with a 300 by 200 drawable sizes the container as 300 by 200.
        if (imageWidth == 0 || imageHeight == 0) {
            imageWidth = ImageSizeUtils.getDrawableWidth(drawable);
            imageHeight = ImageSizeUtils.getDrawableHeight(drawable);
        }

        imageSizeAdjuster.adjustSize(this.context, holder.mediaContainer, imageWidth, imageHeight);

        // This color value has zero alpha, so the placeholder background becomes transparent
        // behind the loaded image.
        holder.mediaCover.setBackgroundColor(0x000000);
    }

    /**
     * Shows the video area with a fixed icon and the pause overlay, sized with zero dimensions,
     * and hides the picture area.
     */
    private void showPlaceholder(MediaFeedViewHolder holder, int icon) {
        if (holder == null) {
            return;
        }

        holder.playContainer.setVisibility(View.VISIBLE);
        holder.playIcon.setTag("");
        holder.playIcon.setVisibility(View.VISIBLE);
        imageSizeAdjuster.adjustSize(this.context, holder.playContainer, 0, 0);
        holder.playIcon.setImageResource(icon);
        holder.pauseIcon.setVisibility(View.VISIBLE);

        holder.mediaCover.setTag("");
        holder.mediaContainer.setVisibility(View.GONE);
        holder.mediaCover.setVisibility(View.GONE);
    }

    /**
     * The video counterpart of showColoredPicture: a colored box at the declared size until the
     * frame arrives.
     */
    private void showColoredVideo(MediaFeedViewHolder holder, int backgroundColor, int imageWidth, int imageHeight) {
        if (holder == null) {
            return;
        }

        holder.playContainer.setVisibility(View.VISIBLE);
        holder.playIcon.setTag("");
        holder.playIcon.setVisibility(View.VISIBLE);
        imageSizeAdjuster.adjustSize(this.context, holder.playContainer, imageWidth, imageHeight);
        holder.playIcon.setBackgroundColor(backgroundColor);
        holder.playIcon.setImageDrawable(null);
        holder.pauseIcon.setVisibility(View.VISIBLE);

        holder.mediaCover.setTag("");
        holder.mediaContainer.setVisibility(View.GONE);
        holder.mediaCover.setVisibility(View.GONE);
    }

    /**
     * Called once the thumbnail has loaded; it resizes to the real frame, using the drawable's
     * size when a declared side is zero.
     */
    private void showVideoFrame(MediaFeedViewHolder holder, Drawable drawable, int imageWidth, int imageHeight) {
        if (holder == null) {
            return;
        }

        holder.playContainer.setVisibility(View.VISIBLE);
        holder.playIcon.setTag("");
        holder.playIcon.setVisibility(View.VISIBLE);

        if (imageWidth == 0 || imageHeight == 0) {
            imageWidth = ImageSizeUtils.getDrawableWidth(drawable);
            imageHeight = ImageSizeUtils.getDrawableHeight(drawable);
        }

        imageSizeAdjuster.adjustSize(this.context, holder.playContainer, imageWidth, imageHeight);
        // Fully transparent so the colored background no longer shows around the frame.
        holder.playIcon.setBackgroundColor(0x00000000);
        holder.pauseIcon.setVisibility(View.VISIBLE);

        holder.mediaCover.setTag("");
        holder.mediaContainer.setVisibility(View.GONE);
        holder.mediaCover.setVisibility(View.GONE);
    }


    /**
     * Relays the presenter's unwatched count to the outside listener, when one is set.
     */
    @Override
    public void onCountChanged(int count) {
        if (presenterListener != null) {
            presenterListener.onCountChanged(count);
        }
    }

    /**
     * Plain holders wrapping the single header, history and footer views; the adapter puts no
     * state on them.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder {
        public HistoryViewHolder(View view) {
            super(view);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Checks in a fixed order and returns feedDate plus the first matching suffix, or plain
     * feedDate when data is null or has no content text. For example, content text, a picture URL,
     * an action URL, action text and no video give suffix 01; content text plus a video with no
     * action gives 05.
     */
    private String formatDateText(FriendCircleData data) {
        if (data == null) {
            return feedDate;
        } else if (!TextUtils.isEmpty(data.contentText) && !TextUtils.isEmpty(data.pictureUrl) &&
                (!TextUtils.isEmpty(data.actionUrl) || !TextUtils.isEmpty(data.actionNativeUrl)) &&
                !TextUtils.isEmpty(data.actionText) && TextUtils.isEmpty(data.videoUrl)) {

            return String.format("%s-01", feedDate);
        } else if (!TextUtils.isEmpty(data.contentText) && !TextUtils.isEmpty(data.videoUrl) &&
                (!TextUtils.isEmpty(data.actionUrl) || !TextUtils.isEmpty(data.actionNativeUrl)) &&
                !TextUtils.isEmpty(data.actionText)) {

            return String.format("%s-02", feedDate);
        } else if (!TextUtils.isEmpty(data.contentText) &&
                (!TextUtils.isEmpty(data.actionUrl) || !TextUtils.isEmpty(data.actionNativeUrl)) &&
                !TextUtils.isEmpty(data.actionText)) {

            return String.format("%s-03", feedDate);
        } else if (!TextUtils.isEmpty(data.contentText) && !TextUtils.isEmpty(data.pictureUrl) && TextUtils.isEmpty(data.videoUrl)) {

            return String.format("%s-04", feedDate);
        } else if (!TextUtils.isEmpty(data.contentText) && !TextUtils.isEmpty(data.videoUrl)) {

            return String.format("%s-05", feedDate);
        } else if (!TextUtils.isEmpty(data.contentText)) {

            return String.format("%s-06", feedDate);
        }

        return feedDate;
    }


    /**
     * 按 bubble 标签拆分文本并填充到布局，点击气泡时上报
     */
    private void fillBubbles(LinearLayout bubblesLayout, String bubbleText, String dateText, int position, String feedId) {
        // An empty text hides the container and keeps its old child views, which are not shown.
        if (TextUtils.isEmpty(bubbleText)) {
            bubblesLayout.setVisibility(View.GONE);
            return;
        }

        bubblesLayout.setVisibility(View.VISIBLE);
        // Old child views are removed because the container is reused by recycled holders.
        bubblesLayout.removeAllViews();

        ArrayList<TextWrapper> textWrappers = splitBubbleText(bubbleText);
        NBFLog.d("FriendCircleAdapter", "textWrappers:" + textWrappers.toString());

        for(int i = 0; i < textWrappers.size(); i++) {
            TextWrapper wrapper = textWrappers.get(i);
            if (!TextUtils.isEmpty(wrapper.text)) {
                TextView tv;
                // Bubble text goes through setAutoFitText on an AutoSplitTextView rather than
                // setText.
                if (wrapper.type == 1) {
                    NBFLog.d("FriendCircleAdapter", "create AutoSplitTextView");
                    tv = new AutoSplitTextView(context);
                    ((AutoSplitTextView)tv).setAutoFitText(wrapper.text);
                } else {
                    tv = new TextView(context);
                }

                // Common style for both kinds; bubbles then override the color and add a
                // background.
                tv.setTextSize(14);
                tv.setTextColor(0xffffffff);
                tv.setLineSpacing(6f, 1f);

                // Only bubbles react to clicks, reporting a bubble click with the feed position
                // and id.
                if (wrapper.type == 1) {
                    tv.setBackgroundResource(822214780);
                    tv.setTextColor(0xfff4c375);

                    final int finalPosition = position;
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBFSTReport.reportAction(wsdReportPage, "", "" + finalPosition, "feed_bubble_click", null, new String[]{feedId});
                        }
                    });
                } else {
                    tv.setText(wrapper.text);
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The bottom margin is skipped only for the last wrapper in the list, so when that
                // wrapper is empty and not drawn, the last drawn view still keeps its 5 dp margin.
                if (i != textWrappers.size() - 1) {
                    params.bottomMargin = ViewUtils.dp2px(context, 5);
                }
                bubblesLayout.addView(tv, params);
            }
        }
    }

    /**
     * Returns plain and bubble pieces in text order. For example, "a<bubble>b</bubble>c" gives
     * plain "a", bubble "b", plain "c". Text before each match is added even when empty, as with a
     * leading bubble, and fillBubbles skips such pieces.
     */
    private ArrayList<TextWrapper> splitBubbleText(String text) {
        ArrayList<TextWrapper> wrappers = new ArrayList<>();
        Matcher matcher = bubblePattern.matcher(text);
        int currentIndex = 0;
        while(matcher.find()) {
            // add normal
            wrappers.add(new TextWrapper(0, text.substring(currentIndex, matcher.start())));
            // Group 1 is the inner text without the tags, and it may be empty.
            wrappers.add(new TextWrapper(1, matcher.group(1)));

            currentIndex = matcher.end();
        }

        // The trailing plain text is added only when non-empty; with no match at all, the whole
        // string becomes one plain piece.
        String remains = text.substring(currentIndex, text.length());
        if (!TextUtils.isEmpty(remains)) {
            wrappers.add(new TextWrapper(0, remains));
        }

        return wrappers;
    }

    /**
     * type is 0 for plain text and 1 for bubble text; fillBubbles chooses the view and style from
     * it.
     */
    class TextWrapper {
        int type;
        String text;

        TextWrapper(int type, String text) {
            this.type = type;
            this.text = text;
        }

        @Override
        public String toString() {
            return "TextWrapper{" +
                    "type=" + type +
                    ", text='" + text + '\'' +
                    '}';
        }
    }

}
