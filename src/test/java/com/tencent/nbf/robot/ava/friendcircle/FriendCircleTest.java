package com.tencent.nbf.robot.ava.friendcircle;

import static com.tencent.nbf.robot.ava.PluginBackend.findText;
import static com.tencent.nbf.robot.ava.PluginBackend.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.leaf.utils.JceUtils;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.pluginframework.plugin.NBFPluginManager;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.friendcircle.comment.CommentFragment;
import com.tencent.nbf.robot.ava.main.MainFrameActivity;
import com.tencent.nbf.basecore.jce.bot.ChatMsgContent;
import com.tencent.nbf.robot.ava.protocol.jce.WZRYMomentFeedMsg;
import com.tencent.shell.plugin.framework.PluginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The friend circle on the main frame: the feeds the backend keeps are listed, and a feed can be liked. */
@RunWith(RobolectricTestRunner.class)
public class FriendCircleTest {
    /** The plug-in loaded here belongs to this test's application; the next test loads its own. */
    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(PluginManager.class, "instance", null);
        ReflectionHelpers.setStaticField(NBFPluginManager.class, "instance", null);
    }

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        // The app's own start loads the plug-in anew (tearDown dropped the last test's), so its resources (0x31: the feed layouts)
        // join this test's application; a second load beside it would copy the plug-in's file over the first's.
        PluginBackend.loadPlugin();
        server = PluginBackend.start();
        PluginBackend.signIn("reader");
        server.store.keep("", "", feed("m1", 101, "Ann", "First post"));
        server.store.keep("", "", feed("m2", 102, "Bob", "Second post"));
    }

    private static ChatMsgContent feed(String msgId, long feedId, String name, String text) {
        WZRYMomentFeedMsg msg = new WZRYMomentFeedMsg();
        msg.feedId = feedId;
        msg.roleName = name;
        msg.text = text;
        msg.isPraised = false;
        msg.isOfficial = false;
        return new ChatMsgContent(msgId, 5, JceUtils.jceObj2Bytes(msg), System.currentTimeMillis() - 3600_000L);
    }

    @Test
    public void theKeptFeedsAreListedAndOneIsLiked() {
        MainFrameActivity main = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
        View page = main.getWindow().getDecorView();
        PluginBackend.waitFor(() -> findText(layout(page), "Bob") != null);
        assertNotNull(findText(page, "Ann"));
        assertNotNull(findText(page, "Second post"));

        View annFeed = findText(page, "Ann");
        while (!(annFeed.getParent() instanceof RecyclerView)) {
            annFeed = (View) annFeed.getParent();
        }
        final View liked = annFeed;
        final TextView count = liked.findViewById(R.id.friend_circle_feed_item_comment_count_tv);
        liked.findViewById(R.id.friend_circle_feed_item_like_rl).performClick();
        PluginBackend.waitFor(() -> "1".equals(count.getText().toString()));
        assertEquals("1", count.getText().toString());
        assertTrue(liked.findViewById(R.id.friend_circle_feed_item_action_like_iv).isSelected());
    }

    @Test
    public void aFeedsNameTextAndIconsShowOnItsRow() {
        MainFrameActivity main = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
        View page = main.getWindow().getDecorView();
        PluginBackend.waitFor(() -> findText(layout(page), "Bob") != null);
        assertTrue(PluginBackend.contrast(findText(page, "Second post")) >= 4.5);
        assertTrue(PluginBackend.contrast(findText(page, "Bob")) >= 4.5);
        View bobFeed = findText(page, "Bob");
        while (!(bobFeed.getParent() instanceof RecyclerView)) {
            bobFeed = (View) bobFeed.getParent();
        }
        ImageView like = bobFeed.findViewById(R.id.friend_circle_feed_item_action_like_iv);
        assertNotNull(like.getDrawable());
        Drawable liked = like.getDrawable().getCurrent();
        like.setSelected(!like.isSelected());
        assertNotEquals(liked, like.getDrawable().getCurrent());
        TextView comments = bobFeed.findViewById(R.id.friend_circle_feed_item_like_count_tv);
        assertNotNull(comments.getCompoundDrawables()[0]);
    }

    @Test
    public void aFeedsCommentButtonOpensItsCommentSheet() {
        MainFrameActivity main = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
        View page = main.getWindow().getDecorView();
        PluginBackend.waitFor(() -> findText(layout(page), "Bob") != null);
        View bobFeed = findText(page, "Bob");
        while (!(bobFeed.getParent() instanceof RecyclerView)) {
            bobFeed = (View) bobFeed.getParent();
        }
        bobFeed.findViewById(R.id.friend_circle_feed_item_like_count_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(main.getSupportFragmentManager().getFragments().get(main.getSupportFragmentManager().getFragments().size() - 1)
                instanceof CommentFragment);
    }
}
