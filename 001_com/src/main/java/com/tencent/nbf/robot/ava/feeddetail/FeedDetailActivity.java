/*
 * Shows one feed's detail page: a card list holding the feed and its comments, and a bottom bar
 * with a comment field, a comment count and a like button. onCreate reads a comment id and a reply
 * id from the intent and builds a FeedDetailPresenter from them. It then wires the card fragment's
 * adapter, refresh, scroll, render, error and comparator callbacks. The presenter hands page info
 * back through onBundleReady, which fills the bar and sets isDataReady, so the bar's click
 * handlers only act after that. Card actions arrive as UI events through NBFEventController and
 * handleUIEvent routes them to CommentOperator or to a CommentEditFragment. likeCount, isPraised
 * and commentCount are kept locally and changed in place on each like, comment or delete, while
 * scrolling swaps the bar's layout through switchBottomBar.
 */
package com.tencent.nbf.robot.ava.feeddetail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.leaf.st.STLogInfo;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.leaf.action.DyDataBean;
import com.tencent.nbf.basecore.leaf.fragment.CommonCardFragment;
import com.tencent.nbf.basecore.leaf.fragment.ICardDataCompare;
import com.tencent.nbf.basecore.leaf.fragment.LeafCardAdapter;
import com.tencent.nbf.basecore.leaf.fragment.SpecialViewManager;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.log.NBFSTReport;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.battlevideo.fragment.CommentEditFragment;
import com.tencent.nbf.robot.ava.battlevideo.fragment.CommentListener;
import com.tencent.nbf.robot.ava.battlevideo.request.CommonCommentEngine;
import com.tencent.nbf.robot.ava.comment.CommentOperator;
import com.tencent.nbf.robot.ava.comment.ViewUtils2;
import com.tencent.nbf.robot.ava.progress.ExperienceReporter;
import com.tencent.nbf.robot.ava.progress.FloatingPraiseHandler;
import com.tencent.nbf.robot.ava.protocol.jce.CommonCommentInfo;
import com.tencent.nbf.robot.ava.protocol.jce.GetCommonReplyRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetCommonReplyResponse;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Receives the six UI events added in registerEvents through INBFEventListener. Receives the
 * presenter's page info through BundleListener.
 */
public class FeedDetailActivity extends BasePluginActivity implements INBFEventListener , FeedDetailPresenter.BundleListener {

    private final static String TAG = "FeedDetailActivity";
    private RelativeLayout rootLayout;
    private RelativeLayout bottomLayout;
    private TextView editCommentView;
    private LinearLayout praiseLayout;
    private LinearLayout commentLayout;
    private ImageView praiseIcon;
    private TextView praiseCountView;
    private TextView commentCountView;
    /**
     * Sends the feed-level like or unlike request from togglePraise. The one instance is reused
     * for every toggle.
     */
    private CommonCommentEngine praiseHelper = new CommonCommentEngine();
    /**
     * Set once in parseIntent before initCards runs. It is passed to the presenter and read by the
     * scroll comparator.
     */
    private String commentId;
    /**
     * When this equals commentId, the comparator matches cards on comment_id; otherwise it matches
     * them on reply_id.
     */
    private String replyId;
    /**
     * Stays false until onBundleReady runs. Every bar click handler returns early while it is
     * false, so no comment or like request is built before feedId is known.
     */
    private boolean isDataReady = false;
    private String feedId;
    /**
     * Seeded from like_count in onBundleReady and then changed locally by togglePraise, without
     * being read back from the server.
     */
    private int likeCount;
    private boolean isPraised;
    /**
     * Seeded from comment_count and then adjusted by onCommentAdded (+1) and by the delete
     * listener (minus the deleted card count). The text of commentCountView is rewritten after
     * each change.
     */
    private int commentCount;
    private CommonCardFragment cardFragment;
    private FeedDetailPresenter presenter;
    private CommentOperator cardActionHelper = new CommentOperator();
    private ExperienceReporter effectHelper = new ExperienceReporter();
    /**
     * True after switchBottomBar has moved the bar to its scrolled-down form, where the edit field
     * is shown and commentLayout is hidden. The scroll listener reads it so it switches only once
     * in each direction.
     */
    private boolean isScrolledDown;
    /**
     * Set while a bar transition runs. switchBottomBar drops any call made in that time, including
     * its change to isScrolledDown.
     */
    private boolean isBarAnimating;
    /**
     * Measured gap between the like button and the edit field, minus 25dp. onBundleReady adds it
     * to the edit field's 25dp right margin.
     */
    private float textWidthOffset = 0;
    /**
     * Makes the width measurement and the first margin set run on the first onBundleReady call
     * only.
     */
    private boolean isInitialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBFLog.d(TAG, "onCreate");
        // Order matters here. parseIntent must run before initCards, because the presenter is
        // built from commentId and replyId. onBundleReady writes to views that initViews looks up,
        // so the presenter's first callback has to come after onCreate returns.
        setContentView(R.layout.activity_feed_detail);
        parseIntent();
        registerEvents();
        initCards();
        initHeader();
        initViews();
        NBFSTReport.reportAction("feed_detail", "message_center",
                "", "feed_exposure",
                null, new String[]{feedId});
    }

    /**
     * Reads the serialized DyBaseDataModel stored under intent_data. intent_type chooses whether
     * reply_id1 (true) or reply_id2 (false) becomes replyId, and replyId falls back to commentId
     * when that key is absent. Example: comment_id "55", intent_type true, no reply_id1: replyId
     * becomes "55", so the two ids match and the comparator works on comment_id. If the intent has
     * no data, both ids stay null.
     */
    private void parseIntent() {

        if (null != getIntent()) {
            DyBaseDataModel dyBaseDataModel = (DyBaseDataModel) getIntent().getSerializableExtra("intent_data");
            if (null != dyBaseDataModel) {
                boolean isComment = getIntent().getBooleanExtra("intent_type", false);
                commentId = dyBaseDataModel.viewDataMap.get("comment_id");
                // This default is applied before replyId is derived, so a missing comment id falls
                // back to "0" for replyId as well.
                if (null == commentId) {
                    commentId = "0";
                }
                if (isComment) {
                    if (dyBaseDataModel.viewDataMap.containsKey("reply_id1")) {
                        replyId = dyBaseDataModel.viewDataMap.get("reply_id1");
                    } else {
                        replyId = commentId;
                    }
                } else {
                    if (dyBaseDataModel.viewDataMap.containsKey("reply_id2")) {
                        replyId = dyBaseDataModel.viewDataMap.get("reply_id2");
                    } else {
                        replyId = commentId;
                    }
                }
                NBFLog.d(TAG, "parseIntent >>> " + commentId);
            }
        }
    }

    /**
     * Fills the bottom bar from the presenter's page info. Missing feed_id and like_count default
     * to "0". like_status counts as liked only when it is exactly "1". Integer.parseInt throws on
     * non-numeric counts, so the presenter must supply digits.
     */
    @Override
    public void onBundleReady(Bundle pageInfo) {
        if (null != pageInfo) {
            feedId = pageInfo.getString("feed_id", "0");
            likeCount = Integer.parseInt(pageInfo.getString("like_count", "0"));
            isPraised = "1".equals(pageInfo.getString("like_status"));
            String commentCountStr = pageInfo.getString("comment_count");
            // Counts above zero go through ViewUtils2.formatCount. Zero, or a negative value, is
            // shown as the plain number.
            if (likeCount > 0) {
                praiseCountView.setText(ViewUtils2.formatCount(likeCount));
            } else {
                praiseCountView.setText(likeCount + "");
            }
            praiseIcon.setSelected(isPraised);
            // An empty or missing comment_count shows "0" and leaves commentCount at its current
            // value.
            if (TextUtils.isEmpty(commentCountStr)) {
                commentCountView.setText("0");
            } else {
                commentCount = Integer.parseInt(commentCountStr);
                commentCountView.setText(commentCountStr);
            }
            // Unlocks the click handlers set in initViews.
            isDataReady = true;
            if (!isInitialized) {
                isInitialized = true;
                calculateTextWidth();
                // This runnable is posted after the one in calculateTextWidth. When both run on
                // the same queue, textWidthOffset is therefore measured before it is used here.
                praiseLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) editCommentView.getLayoutParams();
                        // Example at density 3 (25dp = 75px): the like button is at x=900 and the
                        // edit field at x=100, so the offset is 900-100-75 = 725 and the right
                        // margin becomes 75+725 = 800px. The field then stretches up to the like
                        // button.
                        params.rightMargin = (int) ((ViewUtils.dp2px(editCommentView.getContext(), 25)+textWidthOffset));
                        editCommentView.setLayoutParams(params);
                    }
                });
            }
            NBFLog.d(TAG ,"feedId:"+feedId + "initData:" + likeCount +" IsPraised"+isPraised);
        }
    }

    /**
     * Configures the card fragment that is declared in the layout. It gets a FeedDetailAdapter
     * carrying the report page ids, a presenter built from commentId and replyId, and all of the
     * list callbacks. This must run after parseIntent.
     */
    private void initCards() {
        FragmentManager fm = getSupportFragmentManager();
        cardFragment = (CommonCardFragment) fm.findFragmentById(R.id.fragment_common_card);
        FeedDetailAdapter adapter = new FeedDetailAdapter();
        adapter.setWsdReportParams(getPrePageId(), getPageId());
        cardFragment.setCustomAdapter(adapter);
        presenter = new FeedDetailPresenter(commentId, replyId);
        presenter.setBundleListener(this);
        cardFragment.setPresent(presenter);
        // After a refresh, jumps to the top only when the refresh has finished, succeeded and
        // asked for a scroll. Any other combination leaves the position as it is.
        presenter.setRefreshListener(new FeedDetailPresenter.RefreshCallback() {
            @Override
            public void onRefreshResult(boolean finished, boolean success, boolean needScroll) {
                if (finished && success && needScroll) {
                    cardFragment.scrollToPosition(0);
                }
            }
        });
        // Lets CommentOperator act on the fragment's list and on the presenter's data for comment
        // likes, menus, reply inserts and deletes.
        cardActionHelper.bind(cardFragment, presenter);
        // Reacts to a comment being liked. Unlikes are ignored. A root comment gets a floating
        // effect anchored at the tapped view, and any other comment only gets the plain report
        // with 41.
        cardActionHelper.setPraiseListener(new CommentOperator.PraiseListener() {
            @Override
            public void onPraised(boolean isPraised, boolean isRootComment, @NotNull View view) {
                if (isPraised) {
                    if (isRootComment) {
                        FloatingPraiseHandler handler = new FloatingPraiseHandler();
                        handler.setTargetView(view);
                        handler.setContainer(rootLayout);
                        // The offset is computed with integer division. Example: a view 300px wide
                        // gives (300-225)/2 = 37.
                        handler.setOffsetX((view.getWidth() - 225) / 2);
                        effectHelper.reportActionWithListener(35, FeedDetailActivity.this, handler);
                    } else {
                        effectHelper.reportActionWithListener(41, FeedDetailActivity.this, null);
                    }
                }
            }
        });
        // Keeps the bottom bar visible only while the fragment shows special view 0. Any other
        // special view makes the bar INVISIBLE, which keeps its space in the layout, and view 3
        // also shows a short toast.
        cardFragment.setErrorHandler(new SpecialViewManager.IShowSpecialViewListener() {
            @Override
            public void showView(int viewId, View specialView) {
                if (viewId == 0) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.INVISIBLE);
                    if (viewId == 3) {
                        NBFToast.makeText(FeedDetailActivity.this, "内容已被删除", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Tells the fragment which card to scroll to and highlight. An empty or null view_datas
        // never matches.
        cardFragment.setScrollCommentComparator(new ICardDataCompare() {
            @Override
            public boolean isEqual(DyDivDataModel dyDivDataModel) {
                if (dyDivDataModel != null && dyDivDataModel.view_datas != null && !dyDivDataModel.view_datas.isEmpty()) {
                    if (commentId.equals(replyId)) {
                        return commentId.equals(dyDivDataModel.view_datas.get("comment_id"));
                    } else {
                        return replyId.equals(dyDivDataModel.view_datas.get("reply_id"));
                    }
                } else {
                    return false;
                }
            }

            @Override
            public int startColor(DyDivDataModel dyDivDataModel) {
                if (commentId.equals(replyId)) {
                    // comments and replies share the start color
                }
                return 0xff323454;
            }

            // The end color depends only on whether the two ids match. The card data is not
            // consulted.
            @Override
            public int endColor(DyDivDataModel dyDivDataModel) {
                if (commentId.equals(replyId)) {
                    return 0;
                } else {
                    return 0x0df5fbff;
                }
            }
        });
        // Swaps the bottom bar on scroll. Scrolling down switches it once to the edit-field form.
        // Scrolling up switches it back only when the list reaches the very top. A zero-distance
        // callback switches it at once, without animation, when the list cannot scroll either way.
        // That gives a list that fits on screen, which never reports dy > 0, the same end state.
        cardFragment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    if (!isScrolledDown) {
                        switchBottomBar(true, false);
                    }
                } else if (dy < 0) {
                    if (isScrolledDown && !recyclerView.canScrollVertically(-1)) {
                        switchBottomBar(false, false);
                    }
                } else {
                    if (!recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1) && !isScrolledDown) {
                        switchBottomBar(true, true);
                    }
                }
            }


        });
        // Sets each card's padding by its card_id and position. It returns true only for "1002"
        // cards, after filling in the report fields that the adapter uses for the exposure report.
        cardFragment.setCardRenderListener(new LeafCardAdapter.OnCardRenderListener() {
            @Override
            public boolean onCardRender(LeafCardAdapter.LeafCardViewHolder holder, int position, STLogInfo data, DyDivDataModel dyDivDataModel) {
                boolean needReportExposure = false;
                if (dyDivDataModel.view_datas != null) {
                    DyDivDataModel previousData = null;
                    // Looks up the card above, if there is one. Position 0 has none, so
                    // previousData stays null there.
                    if (position - 1 >= 0 && position - 1 < cardFragment.getDataSize()) {
                        previousData = cardFragment.getDataList().get(position - 1);
                    }
                    String cardId = (String) dyDivDataModel.view_datas.get("card_id");
                    // The card at position 0 and "1003" cards get no padding, and "1002" cards get
                    // 10dp on the right only. "10021" cards get 11dp left, 10dp right and 10dp
                    // bottom, plus 10dp on top when the card directly above is a "1002" card.
                    // Every other card gets the "10021" padding without the top gap.
                    if (position == 0 || TextUtils.equals(cardId, "1003")) {
                        holder.itemView.setPadding(ViewUtils.dp2px(FeedDetailActivity.this, 0),
                                ViewUtils.dp2px(FeedDetailActivity.this, 0),
                                ViewUtils.dp2px(FeedDetailActivity.this, 0),
                                ViewUtils.dp2px(FeedDetailActivity.this, 0));
                    } else if (TextUtils.equals(cardId, "1002")) {
                        holder.itemView.setPadding(ViewUtils.dp2px(FeedDetailActivity.this, 0),
                                ViewUtils.dp2px(FeedDetailActivity.this, 0),
                                ViewUtils.dp2px(FeedDetailActivity.this, 10),
                                ViewUtils.dp2px(FeedDetailActivity.this, 0));
                    } else if (TextUtils.equals(cardId, "10021")) {
                        if (previousData != null && TextUtils.equals(
                                (CharSequence) previousData.view_datas.get("card_id"),
                                "1002")) {
                            holder.itemView.setPadding(ViewUtils.dp2px(FeedDetailActivity.this, 11),
                                    ViewUtils.dp2px(FeedDetailActivity.this, 10),
                                    ViewUtils.dp2px(FeedDetailActivity.this, 10),
                                    ViewUtils.dp2px(FeedDetailActivity.this, 10));
                        } else {
                            holder.itemView.setPadding(ViewUtils.dp2px(FeedDetailActivity.this, 11),
                                    ViewUtils.dp2px(FeedDetailActivity.this, 0),
                                    ViewUtils.dp2px(FeedDetailActivity.this, 10),
                                    ViewUtils.dp2px(FeedDetailActivity.this, 10));
                        }
                    } else {
                        holder.itemView.setPadding(ViewUtils.dp2px(FeedDetailActivity.this, 11),
                                ViewUtils.dp2px(FeedDetailActivity.this, 0),
                                ViewUtils.dp2px(FeedDetailActivity.this, 10),
                                ViewUtils.dp2px(FeedDetailActivity.this, 10));
                    }
                }
                if (null != dyDivDataModel && null != dyDivDataModel.view_datas &&
                        ("1002".equals(dyDivDataModel.view_datas.get("card_id")))) {
                    // The stored position is shifted down by one. Example: the card at position 3
                    // is formatted from 2.
                    dyDivDataModel.view_datas.put("real_position", NBFSTInfo.formatPosition(position - 1));
                    data.sourceScene = getPrePageId();
                    data.scene = getPageId();
                    // Card data with a comment_id carries it as the report's extra data. Otherwise
                    // the extra data keeps whatever it held before.
                    data.slot = "03";
                    if (dyDivDataModel.view_datas.containsKey("comment_id")) {
                        data.extraData = (String) dyDivDataModel.view_datas.get("comment_id");
                    }
                    needReportExposure = true;
                }
                return needReportExposure;
            }
        });
        // Runs after CommentOperator deletes cards. It reports either a comment delete or a reply
        // delete, chosen by whether cardId is "1002". It then lowers the count by the number of
        // removed cards and refreshes the "1003" card, if that card sits at index 1.
        cardActionHelper.setDeleteListener(new CommentOperator.DeleteListener() {
            @Override
            public void onDeleted(boolean deleted, @Nullable String cardType, int cardCount, String cardId, String commentId) {
                if (deleted) {
                    NBFSTReport.reportAction(
                            "feed_detail",
                            mPrePageId,
                            "",
                            TextUtils.equals(cardId, "1002") ? "feed_commentary_delete_user" : "feed_reply_delete_user",
                            null,
                            new String[]{feedId});
                    // Example: 10 comments, and a delete that removes 3 cards, leaves 7 shown in
                    // the bar.
                    commentCount = commentCount - cardCount;
                    commentCountView.setText(commentCount + "");
                    // Reads index 1, so the list must hold at least two cards when a delete
                    // happens.
                    DyDivDataModel data = cardFragment.getDataList().get(1);
                    if (TextUtils.equals((CharSequence) data.view_datas.get("card_id"), "1003")) {
                        data.view_datas.put("comment_count", commentCount + "");
                        cardFragment.notifyItemChanged(1);
                    }
                    // A null cardType counts as shorter than 15 characters and takes the first
                    // value.
                    effectHelper.reportActionWithListener(cardType == null || cardType.length() < 15 ?
                            39 :
                            40, FeedDetailActivity.this, null);
                    if (TextUtils.equals(cardId, "10021")) {
                        // Here commentId is the callback parameter, not the field. It clears that
                        // comment's reply id in the presenter after one of its reply cards is
                        // deleted.
                        presenter.clearReplyId(commentId);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onStop already removes the listeners when the activity is finishing. Skipping that case
        // here keeps the removal from running twice.
        if (!isFinishing()) {
            unregisterEvents();
        }
        ViewUtils.hideSoftKeyboard(this, rootLayout);
    }

    /**
     * This id is used as the scene in reports and is passed to the adapter and to the comment
     * editor.
     */
    @Override
    public String getPageId() {
        return "feed_detail";
    }

    private void initHeader() {
        HeaderView header = (HeaderView) findViewById(R.id.hv_customized_play);
        header.setTitle(getString(R.string.feed_detail_title));
        header.setLeftRes(R.drawable.ic_back);
        // The left button closes the page. The right button does nothing.
        header.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View leftView) {
                finish();
            }

            @Override
            public void onRightClick(View rightView) {

            }
        });
    }

    /**
     * Looks up the bar views and installs three click handlers, all gated on isDataReady. The edit
     * field and the comment button both open the editor on the feed itself, with type 2, no
     * comment info and no reply-to text.
     */
    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        praiseLayout = (LinearLayout) findViewById(R.id.ll_comment_praise);
        praiseIcon = (ImageView) findViewById(R.id.iv_item_praise);
        praiseCountView = (TextView) findViewById(R.id.tv_comment_item_praise);
        editCommentView = (TextView) findViewById(R.id.edit_comment);
        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        commentCountView = (TextView) findViewById(R.id.tv_comment_item);
        editCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDataReady) return;
                NBFLog.d(TAG, "comment click " + isFinishing());
                NBFSTReport.reportAction(
                        "feed_detail",
                        "message_center",
                        "",
                        "feed_comment_click",
                        null,
                        new String[]{feedId});
                showCommentEdit(feedId, 2, null, "");
            }
        });
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDataReady) return;
                NBFLog.d(TAG, "comment click " + isFinishing());
                NBFSTReport.reportAction(
                        "feed_detail",
                        "message_center",
                        "",
                        "feed_comment_click",
                        null,
                        new String[]{feedId});
                showCommentEdit(feedId, 2, null, "");
            }
        });
        praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDataReady) return;
                togglePraise(praiseIcon, praiseCountView, praiseLayout);
            }
        });
    }

    /**
     * Opens a CommentEditFragment in the comment container. It is added to the back stack, so Back
     * removes it. It uses the card fragment's FragmentManager and does nothing when that manager
     * is null.
     */
    private void showCommentEdit(String commentObjId, int commentObjType,
                                 CommonCommentInfo commentInfo, String replyToText) {
        FragmentManager fm = cardFragment.getFragmentManager();
        if (fm == null) return;
        FragmentTransaction fg = fm.beginTransaction();
        CommentEditFragment commentFragment = new CommentEditFragment();
        commentFragment.setReportParams(getPrePageId(), "feed_detail", feedId);
        commentFragment.setCommentObjType(commentObjType);
        commentFragment.setCommentObjId(commentObjId);
        commentFragment.setCommentInfo(commentInfo);
        commentFragment.setSourceId(feedId);
        commentFragment.setReplyToText(replyToText);
        commentFragment.setCommentListener(new CommentListener() {
            @Override
            public void onVideoEvent(int code, @Nullable String errorMessage, @NotNull String content, @Nullable String commentId) {
                NBFLog.d(TAG, "ret:" + code + " msg:" + errorMessage + " content:" + content + " commentId:" + commentId);
                // A result code of 0 means the post succeeded. The success report is chosen by
                // type: 2 reports a comment, and any other type reports a reply. The local list is
                // then updated through onCommentAdded, and the experience report is chosen by
                // whether the text has at least 15 characters.
                if (code == 0) {
                    NBFSTReport.reportAction(
                            "feed_detail",
                            "message_center",
                            "",
                            commentObjType == 2 ?
                            "feed_comment_success" : "feed_reply_success",
                            null,
                            new String[]{feedId}
                            );
                    onCommentAdded(commentId, content, commentInfo);
                    new ExperienceReporter().reportActionWithListener(
                            content.length() >= 15 ?
                                    34 :
                                    33,
                            FeedDetailActivity.this, null);
                } else {
                    // On failure, shows the server's message when there is one, and the generic
                    // request-failed text otherwise.
                    if (!TextUtils.isEmpty(errorMessage)) {
                        NBFToast.makeText(FeedDetailActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    } else {
                        NBFToast.makeText(FeedDetailActivity.this,
                                getResources().getText(R.string.net_request_failed),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
        fg.addToBackStack(null);
        fg.add(R.id.rl_comment_container, commentFragment);
        fg.commit();
    }

    /**
     * Applies a posted comment to the page. The count is raised at once, before any reload; if the
     * later reload fails, the count stays raised.
     */
    private void onCommentAdded(String commentId, String commentText, CommonCommentInfo commentInfo) {
        // update comment count.
        commentCount++;
        commentCountView.setText(commentCount + "");
        // comment reply, reply reply.
        if (commentInfo != null && (commentInfo.commentObjType == 3 ||
                commentInfo.commentObjType == 5))  {
            // For a reply to a comment (type 3), the comment itself owns the replies. For a reply
            // to a reply (type 5), its parent comment does. Example: replying to a reply whose
            // parentId is "77" reloads the replies of "77" from offset 0.
            String replyObjId = commentInfo.commentObjType == 3 ?
                    commentInfo.commentObjId :
                    commentInfo.parentId;
            presenter.loadCommentsPage(new CommonCommentEngine.GetReplyListener() {
                @Override
                public void onReplySuccess(@NotNull GetCommonReplyResponse response,
                                           @Nullable DyDataBean reportBean,
                                           @Nullable String parentId,
                                           boolean refresh) {
                    // Merges the reloaded replies under their parent. The "1003" card at index 1
                    // is then given the new count.
                    cardActionHelper.insertReplies(response, true, parentId, false);
                    DyDivDataModel dyDivDataModel = cardFragment.getDataList().get(1);
                    if (TextUtils.equals((CharSequence) dyDivDataModel.view_datas.get("card_id"), "1003")) {
                        dyDivDataModel.view_datas.put("comment_count", commentCount + "");
                        cardFragment.notifyItemChanged(1);
                    }
                }

                @Override
                public void onReplyFailure(int code, @Nullable String errorMessage,
                                           @NotNull GetCommonReplyRequest request, @Nullable DyDataBean reportBean,
                                           String replyId) {

                }
            }, replyObjId, 0);
        } else {
            // A top-level comment has no parent to merge into, so the whole list is refreshed.
            presenter.refresh(true);
        }
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.init();
    }

    /**
     * Measures the gap on a posted runnable, after layout has placed both views. Reading getX()
     * before layout would give positions that are not final yet.
     */
    private void calculateTextWidth() {
        editCommentView.post(new Runnable() {
            @Override
            public void run() {
                textWidthOffset = praiseLayout.getX() - editCommentView.getX() - ViewUtils.dp2px(FeedDetailActivity.this, 25);
                NBFLog.d("alexw","mTextviewWidth:"+textWidthOffset+" mPraiseLayout.getX():"+praiseLayout.getX()+" mEdit.getX():"+editCommentView.getX());
            }
        });
    }

    /**
     * Toggles the feed like optimistically. The local count, icon and report change first, and the
     * request is sent only when feedId is not empty. action 0 sends a like and action 1 sends an
     * unlike. Example: 4 likes and not liked; a tap gives 5, selects the icon and sends action 0.
     */
    private void togglePraise(final ImageView praiseIcon, final TextView praiseCountView, final View container) {
        int action = 0;
        if (isPraised) {
            likeCount--;
            isPraised = false;
            praiseIcon.setSelected(false);
            // An unlike updates the count text at once.
            praiseCountView.setText(ViewUtils2.formatCount(likeCount));
            action = 1;
        } else {
            likeCount++;
            isPraised = true;
            praiseIcon.setSelected(true);
            // Blocks the button for 1000 ms after a like, so rapid taps cannot send a burst of
            // like and unlike requests.
            container.setEnabled(false);
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    container.setEnabled(true);
                }
            }, 1000);
            // On a like, the new count is shown only after the bounce animation ends.
            ViewUtils2.playBounce(praiseIcon, new ViewUtils2.BounceListener() {
                @Override
                public void onBounceDone() {
                    praiseCountView.setText(ViewUtils2.formatCount(likeCount));
                }
            });
            action = 0;
        }
        // isPraised has already been flipped at this point, so true here means the tap was a like.
        NBFSTReport.reportAction(
                "feed_detail",
                "message_center",
                "",
                isPraised ? "feed_like_click" : "feed_commentary_unlike",
                null,
                new String[]{feedId});
        if (!TextUtils.isEmpty(feedId)) {
            final int finalAction = action;
            praiseHelper.praiseCommon(new CommonCommentEngine.PraiseListener() {
                @Override
                public void onPraiseResult(int ret, @Nullable String msg) {
                    NBFLog.d(TAG, "onPraiseFinished >>> code : " + ret + "msg : " + msg);
                    // On success, a like plays the floating effect over the button and an unlike
                    // only sends the plain report. A failed request is logged and leaves the local
                    // state as it is.
                    if (ret == 0) {
                        if (finalAction == 0) {
                            FloatingPraiseHandler handler = new FloatingPraiseHandler();
                            handler.setTargetView(container);
                            handler.setContainer(rootLayout);
                            handler.setOffsetX((container.getWidth() - 225) / 2);
                            effectHelper.reportActionWithListener(35, FeedDetailActivity.this, handler);
                        } else {
                            effectHelper.reportActionWithListener(41, FeedDetailActivity.this, null);
                        }
                    }
                }
            }, action, 2, feedId, 0, "", feedId);

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Listeners stay registered while the activity is only stopped, and each handler skips
        // events when it is not in front. Removal happens when the activity finishes, or at
        // destroy otherwise.
        if (isFinishing()) {
            unregisterEvents();
        }
    }

    /**
     * Subscribes to six card events. unregisterEvents removes the same six, so any event added
     * here must be added there too.
     */
    private void registerEvents() {
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_COMMENT_MORE, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_PRAISE_COMMENT, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_COMMENT_REPLY, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_COMMENT_REPLY_SHOW, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_COMMENT_SHOW_MORE, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_JUMP_REPLY_PERSON, this);
    }

    private void unregisterEvents() {
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_COMMENT_MORE, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_PRAISE_COMMENT, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_COMMENT_REPLY, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_COMMENT_REPLY_SHOW, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_COMMENT_SHOW_MORE, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_JUMP_REPLY_PERSON, this);
    }

    /**
     * Routes card events from the shared controller. Each case ignores its event unless this page
     * is in front (mIsFront). The event objects arrive wrapped in WeakReferences.
     */
    @Override
    public void handleUIEvent(Message message) {
        WeakReference<?> dataBeanWeakReference;
        switch (message.what) {
            case NBFEventDispatcherEnum.UI_EVENT_COMMENT_REPLY_SHOW:
                if (!mIsFront) {
                    break;
                }
                WeakReference<DyDataBean> dyDataBeanWeakReference = (WeakReference<DyDataBean>) message.obj;
                // Passes the card's data bean to CommentOperator to collapse its reply list.
                cardActionHelper.collapseReplies(dyDataBeanWeakReference.get());
                break;
            case NBFEventDispatcherEnum.UI_EVENT_COMMENT_REPLY:
                if (!mIsFront) {
                    break;
                }
                WeakReference<DyBaseDataModel> replyBeanRef = (WeakReference<DyBaseDataModel>) message.obj;
                DyBaseDataModel dyBaseDataModel = replyBeanRef.get();
                CommonCommentInfo request = new CommonCommentInfo();
                String userName;
                String commentId;
                int commentObjType;
                // Builds the reply target. A "1002" card is a comment: type 3 on its comment_id,
                // addressed to user_id, with the feed as parent. Any other card is a reply: type 5
                // on its reply_id, addressed to comment_user_id, with its comment_id as parent.
                // onCommentAdded later relies on this type and parent.
                if (TextUtils.equals(dyBaseDataModel.viewDataMap.get("card_id"), "1002")) {
                    commentId = dyBaseDataModel.viewDataMap.get("comment_id");
                    request.toUid = dyBaseDataModel.viewDataMap.get("user_id");
                    request.toText = dyBaseDataModel.viewDataMap.get("content_text");
                    request.parentId = feedId;
                    userName = dyBaseDataModel.viewDataMap.get("user_name");
                    commentObjType = 3;
                } else {
                    commentId = dyBaseDataModel.viewDataMap.get("reply_id");
                    request.toUid = dyBaseDataModel.viewDataMap.get("comment_user_id");
                    request.toText = dyBaseDataModel.viewDataMap.get("content_text");
                    request.parentId = dyBaseDataModel.viewDataMap.get("comment_id");
                    userName = dyBaseDataModel.viewDataMap.get("comment_user_name");
                    commentObjType = 5;
                }
                NBFSTReport.reportAction(
                        "feed_detail",
                        "message_center",
                        "",
                        "feed_reply",
                        null,
                        new String[]{feedId});
                request.commentObjType = commentObjType;
                request.commentObjId = commentId;
                NBFLog.d(TAG, "reply user name is : " + dyBaseDataModel.viewDataMap.get("comment_user_name"));
                // The object id is empty here because the target travels in request. userName is
                // shown as the reply-to text.
                showCommentEdit("", commentObjType, request, userName);
                break;
            case NBFEventDispatcherEnum.UI_EVENT_COMMENT_SHOW_MORE:
                if (!mIsFront) {
                    break;
                }
                dataBeanWeakReference = (WeakReference) message.obj;
                DyBaseDataModel reportBean = (DyBaseDataModel) dataBeanWeakReference.get();
                // Tags the card's data with the feed id before opening the menu.
                reportBean.viewDataMap.put("feed_id", feedId);
                cardActionHelper.showCommentMenu(reportBean, false);
                break;
            case NBFEventDispatcherEnum.UI_EVENT_JUMP_REPLY_PERSON:
                if (!mIsFront) {
                    break;
                }
                // open the personal page of the tapped user
                Bundle bundle = new Bundle();
                String uid = "";
                if (message.obj != null) {
                    Object target = ((WeakReference) message.obj).get();
                    // arg1 == 1 means the reference holds the uid string itself. Otherwise it
                    // holds a card model whose user_id is used. An empty or null uid opens nothing
                    // and reports nothing.
                    if (message.arg1 == 1) {
                        uid = (String) target;
                    } else if (target != null) {
                        uid = ((DyBaseDataModel) target).viewDataMap.get("user_id");
                    }
                    if (!TextUtils.isEmpty(uid)) {
                        NBFLog.d(TAG, "jump to reply user page ,  uid is : " + uid);
                        bundle.putSerializable("extra_uid", uid);
                        LinkUtils.linkToPersonalCenter(this, bundle);
                        NBFSTReport.reportAction(
                                "feed_detail",
                                mPrePageId,
                                "",
                                "feed_avatar_click",
                                null,
                                new String[]{feedId});
                    }
                }
                break;
            case NBFEventDispatcherEnum.UI_EVENT_PRAISE_COMMENT:
                if (mIsFront && message.obj instanceof WeakReference) {
                    dataBeanWeakReference = (WeakReference) message.obj;
                    handlePraiseClick((DyDataBean) dataBeanWeakReference.get());
                }
                break;
            case NBFEventDispatcherEnum.UI_EVENT_COMMENT_MORE:
                if (mIsFront && message.obj instanceof WeakReference) {
                    dataBeanWeakReference = (WeakReference) message.obj;
                    handleCancelPraise((DyDataBean) dataBeanWeakReference.get());
                }
                break;
        }
    }

    /**
     * Handles a like tap on a comment card. It needs an active network, and the card layout must
     * be a LinearLayout with exactly two children: the count TextView at index 0 and the icon
     * ImageView at index 1. Any other shape is ignored without feedback.
     */
    private void handlePraiseClick(DyDataBean dataBean) {
        if (!NetworkUtils.isNetworkActive()) {
            NBFToast.showToast(this, R.string.network_error_please_retry_later);
            return;
        }
        if (dataBean == null || dataBean.mViewLayout == null) {
            NBFLog.i(TAG, "[jdoe] handlePraiseClick dataBean is null or viewLayout isnull.");
            return;
        }
        View viewLayoutLayout = dataBean.mViewLayout.mView;
        if (viewLayoutLayout == null) {
            NBFLog.i(TAG, "[jdoe] handlePraiseClick viewLayout's parent isnull.");
            return;
        }
        DyBaseDataModel dyBaseDataModel = dataBean.mDataModel;
        if (!(viewLayoutLayout instanceof LinearLayout && ((LinearLayout) viewLayoutLayout).getChildCount() == 2)) {
            return;
        }
        View childView = ((LinearLayout) viewLayoutLayout).getChildAt(0);
        View imageView = ((LinearLayout) viewLayoutLayout).getChildAt(1);
        if (!(imageView instanceof ImageView && childView instanceof TextView)) {
            return;
        }
        dyBaseDataModel.viewDataMap.put("feed_id", feedId);
        // like_status is read before CommentOperator toggles it, so "0" reports a like and any
        // other value reports an unlike.
        if (TextUtils.equals(dyBaseDataModel.viewDataMap.get("like_status"), "0"))  {
            NBFSTReport.reportAction(
                    "feed_detail",
                    mPrePageId,
                    "",
                    TextUtils.equals(dataBean.mDataModel.viewDataMap.get("card_id"), "1002") ? "feed_commentary_like" : "feed_reply_like",
                    null,
                    new String[]{feedId});
        } else {
            NBFSTReport.reportAction(
                    "feed_detail",
                    mPrePageId,
                    "",
                    TextUtils.equals(dataBean.mDataModel.viewDataMap.get("card_id"), "1002") ? "feed_commentary_unlike" : "feed_reply_unlike",
                    null,
                    new String[]{feedId});
        }
        cardActionHelper.onPraiseClicked((ImageView) imageView, (TextView) childView, (LinearLayout) viewLayoutLayout, dyBaseDataModel, cardFragment, false, feedId);
    }

    private void handleCancelPraise(DyDataBean dataBean) {
        if (!NetworkUtils.isNetworkActive()) {
            NBFToast.makeText(this, getString(R.string.net_request_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        if (dataBean == null || dataBean.mViewLayout == null) {
            return;
        }
        View viewLayoutLayout = dataBean.mViewLayout.mView;
        if (dataBean.mDataModel != null && viewLayoutLayout instanceof ImageView) {
            DyBaseDataModel dyBaseDataModel = dataBean.mDataModel;
            BizUserInfo userInfo = NBFAuth.getUserInfo();
            String uid = "";
            if (null != userInfo && !TextUtils.isEmpty(userInfo.uid)) {
                uid = userInfo.uid;
            }

            String relyUid = dyBaseDataModel.viewDataMap.get("user_id");
            commentCount--;
            commentCountView.setText(commentCount + "");
            if (!TextUtils.isEmpty(feedId)) {
            }
        }
    }

    /**
     * Moves the bottom bar between its two forms. isScrollDown shows the edit field and hides
     * commentLayout; the opposite direction does the reverse. needHideImmediately applies the
     * edit-field form with no animation. Calls made while a transition runs are dropped.
     */
    private void switchBottomBar(final boolean isScrollDown, boolean needHideImmediately) {
        if (isBarAnimating) {
            return;
        }
        isScrolledDown = isScrollDown;
        isBarAnimating = true;
        // The margins are set in a posted runnable. isBarAnimating is cleared at once because
        // nothing animates in this branch.
        if (needHideImmediately) {
            editCommentView.setAlpha(1f);
            editCommentView.setVisibility(View.VISIBLE);
            commentLayout.setAlpha(0f);
            commentLayout.setVisibility(View.INVISIBLE);
            praiseLayout.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) praiseLayout.getLayoutParams();
                    params.rightMargin = ViewUtils.dp2px(praiseLayout.getContext(), 25);
                    praiseLayout.setLayoutParams(params);
                    ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) editCommentView.getLayoutParams();
                    params2.rightMargin = ViewUtils.dp2px(editCommentView.getContext(), 25);
                    editCommentView.setLayoutParams(params2);
                }
            });
            isBarAnimating = false;
        } else if (isScrollDown) {
            // Fades the edit field in and commentLayout out over 100 ms, then shrinks the edit
            // field's margin from its current value d to 25dp over 100 ms. The like button's
            // margin follows at offset * s, so it starts at 80dp. Example at density 3: d = 800
            // and 80dp = 240 give s = 0.3, so the edit margin goes 800→75 and the like margin goes
            // 240→22.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) editCommentView.getLayoutParams();
            float d = params.rightMargin;
            final float s  = ViewUtils.dp2px(this, 80) / d;
            ValueAnimator editAnim = ValueAnimator.ofFloat(0f, 1f);
            final ValueAnimator margin = ValueAnimator.ofInt((int) d, ViewUtils.dp2px(this, 25));
            margin.setDuration(100);
            editAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Truncates the alpha to two decimals, so 0.376 becomes 0.37.
                    float r = (int) ((float) animation.getAnimatedValue() * 100) / 100f;
                    editCommentView.setAlpha(r);
                    commentLayout.setAlpha(1 - r);
                }
            });
            editAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    editCommentView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    commentLayout.setVisibility(View.INVISIBLE);
                    // The margin animation starts only after the fade ends, so the two steps never
                    // overlap.
                    margin.start();
                }
            });
            margin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int offset = (int) animation.getAnimatedValue();
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) praiseLayout.getLayoutParams();
                    params.rightMargin = (int) (offset * s);
                    praiseLayout.setLayoutParams(params);
                    ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) editCommentView.getLayoutParams();
                    params2.rightMargin = offset;
                    editCommentView.setLayoutParams(params2);
                }
            });
            margin.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isBarAnimating = false;
                }
            });
            editAnim.setDuration(100);
            editAnim.start();
        } else {
            // Grows the edit field's margin from 25dp to d = 25dp + width - 80dp, so the like
            // button ends at an 80dp margin. commentLayout fades in from 50 ms into the margin
            // animation, and the edit field fades out only after the margin animation ends.
            // Example at density 3 with a 900px field: d = 735 and s ≈ 0.3265.
            int len = editCommentView.getWidth();
            float d = ViewUtils.dp2px(this, 25) + len - ViewUtils.dp2px(this, 80);
            final float s = ViewUtils.dp2px(this, 80) / d;
            final ValueAnimator editAnim = ValueAnimator.ofFloat(1f, 0f);
            final ValueAnimator commentAnim = ValueAnimator.ofFloat(0f, 1f);
            final ValueAnimator margin = ValueAnimator.ofInt(ViewUtils.dp2px(this, 25), (int) d);
            margin.setDuration(100);
            commentAnim.setStartDelay(50);
            commentAnim.setDuration(50);
            commentAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float r = (float) animation.getAnimatedValue();
                    commentLayout.setAlpha(r);
                }
            });
            commentAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    commentLayout.setVisibility(View.VISIBLE);
                }
            });
            editAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float r = (float) animation.getAnimatedValue();
                    editCommentView.setAlpha(r);
                }
            });

            editAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    editCommentView.setVisibility(View.INVISIBLE);
                    // The flag is cleared here, at the last step of the sequence, about 200 ms
                    // after start.
                    isBarAnimating = false;
                }
            });

            margin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int offset = (int) animation.getAnimatedValue();
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) praiseLayout.getLayoutParams();
                    params.rightMargin = (int) (offset * s);
                    praiseLayout.setLayoutParams(params);
                    ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) editCommentView.getLayoutParams();
                    params2.rightMargin = offset;
                    editCommentView.setLayoutParams(params2);
                }
            });
            margin.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Starting commentAnim here, rather than separately, keeps its 50 ms delay
                    // measured from the start of the margin animation.
                    commentAnim.start();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    editAnim.start();
                }
            });
            editAnim.setDuration(100);
            margin.start();
        }
    }
}
