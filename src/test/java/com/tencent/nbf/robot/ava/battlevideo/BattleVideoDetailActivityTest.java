package com.tencent.nbf.robot.ava.battlevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.leaf.jce.DySubDivDataModel;
import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.leaf.LeafInitializer;
import com.tencent.nbf.basecore.leaf.fragment.CommonCardFragment;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.AddCommonCommentRequest;
import com.tencent.nbf.robot.ava.protocol.jce.AddCommonCommentResponse;
import com.tencent.nbf.robot.ava.protocol.jce.CommonCommentInfo;
import com.tencent.nbf.robot.leaf.LeafSetup;
import com.tencent.shell.plugin.framework.PluginClassResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The battle video detail page (link page battlevideodetal) shows the video's comments as the backend keeps them. */
@RunWith(RobolectricTestRunner.class)
public class BattleVideoDetailActivityTest {
    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = PluginBackend.loadPlugin();
        LeafInitializer.init(app);
        server = PluginBackend.start();
        PluginBackend.signIn("u1");
    }

    /** The bottom bar's Share opens the share panel on a light background of its own, so its channels' labels read. */
    @Test
    public void theSharePanelsLabelsRead() throws Exception {
        server.store.keep("", "", card("h1", "1026", "video_id", "v1"));
        Activity page = open("v1").getActivity();
        PluginBackend.waitFor(() -> page.findViewById(R.id.rl_comment_area).isShown());
        page.findViewById(R.id.ll_share).performClick();
        View shown = PluginBackend.layout(page.getWindow().getDecorView());
        for (int label : new int[] {R.string.bv_share_wechat, R.string.bv_share_qq}) {
            assertTrue(PluginBackend.contrast(PluginBackend.findText(shown, app.getString(label))) >= 4.5);
        }
    }

    @Test
    public void linkOpensTheVideoWithTheCommentsTheBackendKeeps() throws Exception {
        addComment("Nice play");

        CommonCardFragment list = open("v1");
        PluginBackend.waitFor(() -> list.getDataList().size() > 0);
        assertEquals(2, list.getDataList().size());
        assertEquals("Nice play", ((DyDivDataModel) list.getDataList().get(1)).view_datas.get("content_text"));
        assertEquals(2, list.getRecyclerView().getAdapter().getItemCount());
    }

    /** The count (card 1003) heads the comments, and a comment's two replies (10021) show under it with their writers. */
    @Test
    public void theCommentCountAndTheRepliesShow() throws Exception {
        LeafSetup.init(app);
        DyDivDataModel comment = card("c1", "1002", "content_text", "Nice play");
        comment.subview_datas = new ArrayList<>();
        for (String[] reply : new String[][] {{"Bob", "Agreed"}, {"Cid", "Me too"}}) {
            Map<String, String> data = card(reply[0], "10021", "content_text", reply[1]).view_datas;
            data.put("comment_user_name", reply[0]);
            comment.subview_datas.add(new DySubDivDataModel(data, reply[0], 0, ""));
        }
        server.store.keep("", "", comment);

        CommonCardFragment list = open("v1");
        PluginBackend.waitFor(() -> list.getDataList().size() == 4);
        View rows = PluginBackend.layout(list.getRecyclerView());
        assertTrue(PluginBackend.onScreen(PluginBackend.findText(rows, "3")));
        assertTrue(PluginBackend.onScreen(PluginBackend.findText(rows, "Bob\uFF1AAgreed")));
        assertTrue(PluginBackend.onScreen(PluginBackend.findText(rows, "Cid\uFF1AMe too")));
    }

    /** A like from the bottom bar and then its undoing show on the icon and the count, and again when the page is reopened. */
    @Test
    public void aLikeAndItsUndoingStayWhenReopened() throws Exception {
        DyDivDataModel video = card("v1", "1026", "video_id", "v1");
        video.view_datas.put("like_count", "2");
        server.store.keep("", "", video);
        for (String[] step : new String[][] {{"true", "3"}, {"false", "2"}}) {
            Activity page = open("v1").getActivity();
            PluginBackend.waitFor(() -> page.findViewById(R.id.rl_comment_area).isShown());
            Thread.sleep(500); // the pages drop a tap within 500 ms of the last one
            page.findViewById(R.id.ll_praise).performClick();
            PluginBackend.waitFor(() -> step[1].contentEquals(((TextView) page.findViewById(R.id.tv_video_praise)).getText())
                    && step[1].equals(video.view_datas.get("like_count")));
            Activity reopened = open("v1").getActivity();
            PluginBackend.waitFor(() -> reopened.findViewById(R.id.rl_comment_area).isShown());
            for (Activity shown : new Activity[] {page, reopened}) {
                assertEquals(step[1], ((TextView) shown.findViewById(R.id.tv_video_praise)).getText().toString());
                assertEquals(Boolean.valueOf(step[0]), shown.findViewById(R.id.iv_praise).isSelected());
            }
        }
        Thread.sleep(500); // so the next test's first tap is not dropped
    }

    /** A card kept for everyone under comment c1 of video v1. */
    private static DyDivDataModel card(String id, String type, String key, String value) {
        DyDivDataModel card = new DyDivDataModel();
        card.data_id = id;
        card.view_datas = new HashMap<>();
        card.view_datas.put("card_id", type);
        card.view_datas.put("comment_id", "c1");
        card.view_datas.put("comment_obj_id", "v1");
        card.view_datas.put(key, value);
        return card;
    }

    @Test
    public void commentsThatCannotBeLoadedShowTheErrorView() throws Exception {
        server.stop();
        CommonCardFragment list = open("v1");
        PluginBackend.waitFor(() -> shown(list.getView(), app.getString(com.tencent.nbf.basecore.R.string.leaf_card_error)));
        assertTrue(shown(list.getView(), app.getString(com.tencent.nbf.basecore.R.string.leaf_card_error)));
        assertEquals(0, list.getDataList().size());
    }

    private CommonCardFragment open(String videoId) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("video_id", videoId);
        return open(extras);
    }

    private CommonCardFragment open(Bundle extras) throws Exception {
        assertTrue(LinkUtils.linkToBattleVideoDetail(app, extras));
        Intent started = shadowOf(app).getNextStartedActivity();
        Class<?> page = PluginClassResolver.loadComponentClass(started.getComponent().getClassName(), false);
        assertEquals(BattleVideoDetailActivity.class, page);
        Activity shown = Robolectric.buildActivity(page.asSubclass(Activity.class), started).setup().get();
        return (CommonCardFragment) ((BattleVideoDetailActivity) shown).getSupportFragmentManager().findFragmentById(R.id.fragment_video_detail);
    }

    /** Whether a visible text view under the root shows this text. */
    private static boolean shown(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (shown(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** A comment added from the page's comment button to a video with two: the count heading the comments says 3, and again when reopened. */
    @Test
    public void aCommentAddedToAVideoWithTwoIsCounted() throws Exception {
        LeafSetup.init(app);
        addComment("Nice play");
        addComment("Great");
        CommonCardFragment list = open(video());
        PluginBackend.waitFor(() -> list.getDataList().size() == 3);
        assertEquals("2", count(list));
        list.getActivity().findViewById(R.id.ll_comment).performClick();
        PluginBackend.sendComment(list.getActivity(), "Well done");
        PluginBackend.waitFor(() -> list.getDataList().size() == 4);
        assertEquals("3", count(list));

        CommonCardFragment reopened = open(video());
        PluginBackend.waitFor(() -> reopened.getDataList().size() == 4);
        assertEquals("3", count(reopened));
        assertEquals("Well done", ((DyDivDataModel) reopened.getDataList().get(1)).view_datas.get("content_text"));
    }

    /** A reply to Ann's comment, then a reply to that reply (naming whom it answers), show under the comment at once and when reopened. */
    @Test
    public void aReplyAndAReplyToItShowUnderTheComment() throws Exception {
        LeafSetup.init(app);
        addComment("Nice play");
        addComment("Great");
        NBFAuth.getUserInfo().name = "Cid";
        CommonCardFragment list = open(video());
        PluginBackend.waitFor(() -> list.getDataList().size() == 3);
        reply(list, "Nice play", "\u56DE\u590D\uFF1AAnn", "Agreed", "Cid\uFF1AAgreed");
        NBFAuth.getUserInfo().name = "Dan";
        reply(list, "Cid\uFF1AAgreed", "\u56DE\u590D\uFF1ACid", "Thanks", "Dan\u56DE\u590DCid\uFF1AThanks");

        CommonCardFragment reopened = open(video());
        PluginBackend.waitFor(() -> reopened.getDataList().size() == 5);
        for (CommonCardFragment page : new CommonCardFragment[] {list, reopened}) {
            View rows = PluginBackend.layout(page.getActivity().getWindow().getDecorView());
            assertTrue(PluginBackend.onScreen(PluginBackend.findText(rows, "Cid\uFF1AAgreed")));
            assertTrue(PluginBackend.onScreen(PluginBackend.findText(rows, "Dan\u56DE\u590DCid\uFF1AThanks")));
        }
    }

    /** Taps the line (which opens the editor replying to it: its hint names whom), sends the reply and waits for it to show. */
    private static void reply(CommonCardFragment list, String line, String hint, String text, String shown) {
        View page = list.getActivity().getWindow().getDecorView();
        PluginBackend.findText(PluginBackend.layout(page), line).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewGroup editors = list.getActivity().findViewById(R.id.rl_comment_container);
        assertEquals(hint, ((TextView) editors.getChildAt(editors.getChildCount() - 1).findViewById(R.id.et_comment)).getHint().toString());
        PluginBackend.sendComment(list.getActivity(), text);
        PluginBackend.waitFor(() -> PluginBackend.findText(PluginBackend.layout(page), shown) != null);
    }

    /** The link's extras as the app's lists give them: the card of video v1. */
    private static Bundle video() {
        DyBaseDataModel video = new DyBaseDataModel();
        video.viewDataMap = new HashMap<>();
        for (String key : new String[] {"video_id", "effect_id", "scene_id", "hero_name"}) video.viewDataMap.put(key, "v1");
        Bundle extras = new Bundle();
        extras.putSerializable("data_model", video);
        return extras;
    }

    /** Another user's comment on video v1, added as the app adds it. */
    private void addComment(String text) throws Exception {
        CommonCommentInfo comment = new CommonCommentInfo();
        comment.uid = "u2";
        comment.nickName = "Ann";
        comment.commentObjId = "v1";
        comment.text = text;
        server.store.answer("AddCommonComment", new AddCommonCommentRequest(comment), AddCommonCommentResponse.class, "u2");
    }

    /** The number the count row (card 1003) heading the list shows. */
    private static String count(CommonCardFragment list) {
        PluginBackend.layout(list.getActivity().getWindow().getDecorView());
        assertEquals("1003", ((DyDivDataModel) list.getDataList().get(0)).view_datas.get("card_id"));
        View row = list.getRecyclerView().findViewHolderForAdapterPosition(0).itemView;
        assertTrue(PluginBackend.onScreen(row));
        return ((TextView) ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1)).getText().toString();
    }
}
