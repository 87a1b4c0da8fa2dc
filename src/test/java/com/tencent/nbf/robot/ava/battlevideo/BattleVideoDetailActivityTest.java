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

import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.leaf.LeafInitializer;
import com.tencent.nbf.basecore.leaf.fragment.CommonCardFragment;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.AddCommonCommentRequest;
import com.tencent.nbf.robot.ava.protocol.jce.AddCommonCommentResponse;
import com.tencent.nbf.robot.ava.protocol.jce.CommonCommentInfo;
import com.tencent.shell.plugin.framework.PluginClassResolver;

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

    @Test
    public void linkOpensTheVideoWithTheCommentsTheBackendKeeps() throws Exception {
        CommonCommentInfo comment = new CommonCommentInfo();
        comment.uid = "u2";
        comment.nickName = "Ann";
        comment.commentObjId = "v1";
        comment.text = "Nice play";
        server.store.answer("AddCommonComment", new AddCommonCommentRequest(comment), AddCommonCommentResponse.class, "u2");

        CommonCardFragment list = open("v1");
        PluginBackend.waitFor(() -> list.getDataList().size() > 0);
        assertEquals(1, list.getDataList().size());
        assertEquals("Nice play", ((DyDivDataModel) list.getDataList().get(0)).view_datas.get("content_text"));
        assertEquals(1, list.getRecyclerView().getAdapter().getItemCount());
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
}
