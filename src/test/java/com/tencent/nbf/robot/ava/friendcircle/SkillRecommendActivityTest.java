package com.tencent.nbf.robot.ava.friendcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.leaf.utils.JceUtils;
import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.jce.bot.ChatMsgContent;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.WZRYMomentFeedMsg;
import com.tencent.shell.plugin.framework.PluginClassResolver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The skill book (link page skillBook) lists the skill recommendations the backend keeps, not the other feeds. */
@RunWith(RobolectricTestRunner.class)
public class SkillRecommendActivityTest {
    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PluginBackend.loadPlugin();
        server = PluginBackend.start();
        PluginBackend.signIn("u1");
    }

    @After
    public void tearDown() {
        PluginBackend.stop();
    }

    private static ChatMsgContent feed(String msgId, int feedType, String name, String text) {
        WZRYMomentFeedMsg msg = new WZRYMomentFeedMsg();
        msg.feedId = msgId.hashCode();
        msg.feedType = feedType;
        msg.roleName = name;
        msg.text = text;
        return new ChatMsgContent(msgId, 5, JceUtils.jceObj2Bytes(msg), System.currentTimeMillis() - 3600_000L);
    }

    private Activity open() throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("extra_feed_number", 20);
        assertTrue(LinkUtils.linkToMoreFuncDetailActivity(app, extras));
        Intent started = shadowOf(app).getNextStartedActivity();
        Class<?> page = PluginClassResolver.loadComponentClass(started.getComponent().getClassName(), false);
        assertEquals(SkillRecommendActivity.class, page);
        return Robolectric.buildActivity(page.asSubclass(Activity.class), started).setup().get();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static View layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return view;
    }

    @Test
    public void theSkillRecommendationsAreListed() throws Exception {
        server.store.keep("", "", feed("s1", 3, "Guide", "Ask for the weather"));
        server.store.keep("", "", feed("s2", 3, "Guide", "Set an alarm by voice"));
        server.store.keep("", "", feed("f1", 0, "Ann", "A friend's post"));
        Activity page = open();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        PluginBackend.waitFor(() -> shows(layout(list), "Set an alarm by voice"));
        assertTrue(shows(list, "Ask for the weather"));
        assertEquals(2, ((FriendCircleAdapter) list.getAdapter()).getFeedCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.smart_refresh_layout).getVisibility());
    }

    @Test
    public void noRecommendationsShowTheRetryView() throws Exception {
        server.store.keep("", "", feed("f1", 0, "Ann", "A friend's post"));
        Activity page = open();
        PluginBackend.waitFor(() -> page.findViewById(R.id.ll_wifi_error).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_wifi_error).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.smart_refresh_layout).getVisibility());
    }

    @Test
    public void aCommentOnTheFirstRecommendationIsCountedOnItsRow() throws Exception {
        server.store.keep("", "", feed("s1", 3, "Guide", "Ask for the weather"));
        Activity page = open();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        PluginBackend.waitFor(() -> shows(layout(list), "Ask for the weather"));
        list.getChildAt(0).findViewById(R.id.friend_circle_feed_item_like_count_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(823132918).performClick();
        ((EditText) page.findViewById(R.id.et_comment)).setText("Useful");
        page.findViewById(823132928).performClick();
        PluginBackend.waitFor(() -> shows(((ViewGroup) layout(list)).getChildAt(0), "1"));
        assertTrue(shows(list.getChildAt(0), "1"));
    }
}
