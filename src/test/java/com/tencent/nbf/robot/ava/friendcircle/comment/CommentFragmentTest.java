package com.tencent.nbf.robot.ava.friendcircle.comment;

import static com.tencent.nbf.robot.ava.PluginBackend.findText;
import static com.tencent.nbf.robot.ava.PluginBackend.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.pluginframework.core.NBFAuthStub;
import com.tencent.nbf.pluginframework.plugin.NBFPluginManager;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.shell.plugin.framework.PluginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The comment sheet of a feed, added over a page the way the main frame adds it when a feed's comment
 * button is tapped (event 100006; FriendCircleTest opens it from the main frame): a comment written and
 * posted is kept by the backend and shows in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentFragmentTest {
    /** The plug-in loaded here belongs to this test's application; the next test loads its own. */
    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(PluginManager.class, "instance", null);
        ReflectionHelpers.setStaticField(NBFPluginManager.class, "instance", null);
    }

    private BackendServer server;
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        // The app's own start loads the plug-in anew (tearDown dropped the last test's), so its resources (0x31)
        // join this test's application; a second load beside it would copy the plug-in's file over the first's.
        PluginBackend.loadPlugin();
        server = PluginBackend.start();
        BizUserInfo user = new BizUserInfo();
        user.uid = "commenter";
        user.name = "Ann";
        ReflectionHelpers.callInstanceMethod(NBFAuthStub.getInstance(), "saveBizUserInfo",
                ClassParameter.from(BizUserInfo.class, user));
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private CommentFragment open(long feedId) {
        CommentFragment fragment = new CommentFragment();
        fragment.setFeedId(feedId);
        host.getSupportFragmentManager().beginTransaction().addToBackStack(null)
                .add(android.R.id.content, fragment).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void aPostedCommentIsKeptAndShownInTheList() {
        CommentFragment fragment = open(42);
        View sheet = fragment.getView();
        sheet.findViewById(823132918).performClick();
        ((EditText) sheet.findViewById(R.id.et_comment)).setText("Nice play");
        sheet.findViewById(823132928).performClick();

        PluginBackend.waitFor(() -> findText(layout(sheet), "Nice play") != null);
        assertNotNull(findText(sheet, "Nice play"));
        // the edit panel has gone and the comment card shows its writer beside the text
        assertEquals(View.GONE, sheet.findViewById(R.id.view_comment_edit).getVisibility());
        assertTrue(findText(sheet, "Ann").getTextSize() > 0);
        assertTrue(findText(sheet, "Nice play").getTextSize() > 0);
        assertEquals(1, server.store.stored("", DyDivDataModel.class).size());
        assertEquals("42", ((DyDivDataModel) server.store.stored("", DyDivDataModel.class).get(0)).view_datas.get("comment_obj_id"));
    }

    @Test
    public void aBlankCommentIsRefusedAndNothingIsSent() {
        CommentFragment fragment = open(43);
        View sheet = fragment.getView();
        PluginBackend.waitFor(() -> sheet.findViewById(823132857) == null);
        sheet.findViewById(823132918).performClick();
        ((EditText) sheet.findViewById(R.id.et_comment)).setText("   ");
        sheet.findViewById(823132928).performClick();

        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
        assertEquals(host.getString(822673547), toast.getText().toString());
        assertTrue(server.store.stored("", DyDivDataModel.class).isEmpty());
    }

    @Test
    public void aSendTappedTwiceQuicklyPostsTheCommentOnce() {
        View sheet = open(44).getView();
        sheet.findViewById(823132918).performClick();
        ((EditText) sheet.findViewById(R.id.et_comment)).setText("Once");
        sheet.findViewById(823132928).performClick();
        sheet.findViewById(823132928).performClick();

        PluginBackend.waitFor(() -> findText(layout(sheet), "Once") != null);
        assertEquals(1, server.store.stored("", DyDivDataModel.class).size());
    }
}
