package com.tencent.nbf.robot.ava.feeddetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.leaf.utils.JceUtils;
import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.jce.bot.ChatMsgContent;
import com.tencent.nbf.basecore.leaf.LeafInitializer;
import com.tencent.nbf.basecore.leaf.fragment.CommonCardFragment;
import com.tencent.nbf.basecore.link.LinkProxy;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.AddCommonCommentRequest;
import com.tencent.nbf.robot.ava.protocol.jce.AddCommonCommentResponse;
import com.tencent.nbf.robot.ava.protocol.jce.CommonCommentInfo;
import com.tencent.nbf.robot.ava.protocol.jce.WZRYMomentFeedMsg;
import com.tencent.nbf.robot.leaf.LeafSetup;
import com.tencent.shell.plugin.framework.PluginClassResolver;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The feed detail page (link page feed_detail, opened from a message about a comment) shows the feed with its time, its comment count and its comments. */
@RunWith(RobolectricTestRunner.class)
public class FeedDetailActivityTest {
    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = PluginBackend.loadPlugin();
        LeafInitializer.init(app);
        LeafSetup.init(app);
        server = PluginBackend.start();
        PluginBackend.signIn("u1");
    }

    /** Replies to two comments (a blank one refused) show under them at once, and again when the page is reopened; the count after the feed says 4; each of two feeds shows its own time. */
    @Test
    public void repliesToTwoCommentsShowUnderThem() throws Exception {
        NBFAuth.getUserInfo().name = "Cid";
        keepFeed(server, 101, 2);
        keepFeed(server, 102, 5);
        addComment(server, "Nice post");
        addComment(server, "Great");
        CommonCardFragment list = open(app, "1");
        PluginBackend.waitFor(() -> list.getDataList().size() == 4);
        reply(list, "Nice post", "");
        assertEquals(app.getString(R.string.comment_commit_null), ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText());
        PluginBackend.sendComment(list.getActivity(), "Agreed");
        PluginBackend.waitFor(() -> list.getDataList().size() == 5);
        reply(list, "Great", "Me too");
        PluginBackend.waitFor(() -> list.getDataList().size() == 6);

        CommonCardFragment reopened = open(app, "1");
        PluginBackend.waitFor(() -> reopened.getDataList().size() == 6);
        for (CommonCardFragment page : new CommonCardFragment[] {list, reopened}) {
            View rows = PluginBackend.layout(page.getActivity().getWindow().getDecorView());
            assertTrue(PluginBackend.onScreen(PluginBackend.findText(rows, "Cid\uFF1AMe too")));
            assertTrue(PluginBackend.onScreen(PluginBackend.findText(rows, "Cid\uFF1AAgreed")));
            assertEquals("4", ((DyDivDataModel) page.getDataList().get(1)).view_datas.get("comment_count"));
            assertTrue(PluginBackend.onScreen(PluginBackend.findText(rows, "2小时前")));
        }
        CommonCardFragment other = open(app, "102");
        PluginBackend.waitFor(() -> other.getDataList().size() == 2);
        assertTrue(PluginBackend.onScreen(PluginBackend.findText(PluginBackend.layout(other.getActivity().getWindow().getDecorView()), "5小时前")));
    }

    /** Keeps a friend-circle message for everyone carrying the feed, sent the given hours ago. */
    private static void keepFeed(BackendServer server, long feedId, int hoursAgo) throws Exception {
        WZRYMomentFeedMsg feed = new WZRYMomentFeedMsg();
        feed.feedId = feedId;
        feed.roleName = "Ann";
        feed.text = "Post " + feedId;
        server.store.keep("", "", new ChatMsgContent("m" + feedId, 5, JceUtils.jceObj2Bytes(feed), System.currentTimeMillis() - hoursAgo * 3600_000L));
    }

    /** A like of the feed from the bottom bar and then its undoing show on the icon and the count, and again when the page is reopened. */
    @Test
    public void aLikeAndItsUndoingStayWhenReopened() throws Exception {
        WZRYMomentFeedMsg feed = new WZRYMomentFeedMsg(); // feed 101, liked twice, not by this user
        feed.feedId = 101;
        feed.praiseNum = 2;
        feed.isPraised = false;
        ChatMsgContent kept = new ChatMsgContent("m1", 5, JceUtils.jceObj2Bytes(feed), System.currentTimeMillis());
        server.store.keep("", "", kept);
        addComment(server, "Nice post");
        for (String[] step : new String[][] {{"true", "3"}, {"false", "2"}}) {
            CommonCardFragment list = open(app, "1");
            PluginBackend.waitFor(() -> list.getDataList().size() == 3);
            Activity page = list.getActivity();
            page.findViewById(R.id.ll_comment_praise).performClick();
            PluginBackend.waitFor(() -> step[1].contentEquals(((TextView) page.findViewById(R.id.tv_comment_item_praise)).getText())
                    && ((WZRYMomentFeedMsg) JceUtils.bytes2JceObj(kept.data, WZRYMomentFeedMsg.class)).praiseNum == Long.parseLong(step[1]));
            Activity reopened = open(app, "1").getActivity();
            for (Activity shown : new Activity[] {page, reopened}) {
                PluginBackend.waitFor(() -> step[1].contentEquals(((TextView) shown.findViewById(R.id.tv_comment_item_praise)).getText()));
                assertEquals(step[1], ((TextView) shown.findViewById(R.id.tv_comment_item_praise)).getText().toString());
                assertEquals(Boolean.valueOf(step[0]), shown.findViewById(R.id.iv_item_praise).isSelected());
            }
        }
    }

    private static void addComment(BackendServer server, String text) throws Exception {
        CommonCommentInfo comment = new CommonCommentInfo();
        comment.uid = "u2";
        comment.nickName = "Bob";
        comment.commentObjType = 2;
        comment.commentObjId = "101";
        comment.text = text;
        server.store.answer("AddCommonComment", new AddCommonCommentRequest(comment), AddCommonCommentResponse.class, "u2");
    }

    /** Taps the comment (which opens the editor replying to it), then writes the reply and sends it. */
    private static void reply(CommonCardFragment list, String comment, String text) {
        PluginBackend.findText(PluginBackend.layout(list.getActivity().getWindow().getDecorView()), comment).performClick();
        PluginBackend.sendComment(list.getActivity(), text);
    }

    private static CommonCardFragment open(Application app, String commentId) throws Exception {
        DyBaseDataModel message = new DyBaseDataModel();
        message.viewDataMap = new HashMap<>();
        message.viewDataMap.put("comment_id", commentId);
        Bundle extras = new Bundle();
        extras.putSerializable("intent_data", message);
        assertTrue(LinkProxy.getInstance().forward(app, "uniavatar://AvatarAva?page=feed_detail", extras));
        Intent started = shadowOf(app).getNextStartedActivity();
        Class<?> page = PluginClassResolver.loadComponentClass(started.getComponent().getClassName(), false);
        assertEquals(FeedDetailActivity.class, page);
        Activity shown = Robolectric.buildActivity(page.asSubclass(Activity.class), started).setup().get();
        return (CommonCardFragment) ((FeedDetailActivity) shown).getSupportFragmentManager().findFragmentById(R.id.fragment_common_card);
    }
}
