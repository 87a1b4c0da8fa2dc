package com.tencent.nbf.robot.ava.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.leaf.jce.DyDivDataModelSection;
import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.api.dot.IDotController;
import com.tencent.nbf.basecore.leaf.LeafInitializer;
import com.tencent.nbf.basecore.leaf.fragment.CommonCardFragment;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.badge.MessageCenterBadgeProvider;
import com.tencent.nbf.robot.ava.dot.DotManager;
import com.tencent.shell.plugin.framework.PluginClassResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The message center (link page message_center) lists the messages the backend keeps for the user and clears its red dot. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {
    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = PluginBackend.loadPlugin();
        LeafInitializer.init(app);
        server = PluginBackend.start();
        PluginBackend.signIn("u1");
    }

    @After
    public void tearDown() {
        PluginBackend.stop();
    }

    private static DyDivDataModel message(String id, String text) {
        DyDivDataModel card = new DyDivDataModel();
        card.data_id = id;
        card.view_datas = new HashMap<>();
        card.view_datas.put("msg_id", id);
        card.view_datas.put("content_text", text);
        return card;
    }

    @Test
    public void linkOpensTheMessagesTheBackendKeeps() throws Exception {
        ArrayList<DyDivDataModel> cards = new ArrayList<>();
        cards.add(message("m1", "Ann liked your video"));
        cards.add(message("m2", "Bob commented"));
        server.store.keep("u1", "", new DyDivDataModelSection(cards));
        MessageCenterBadgeProvider.getInstance().setUnreadCount(2);
        IDotController dot = DotManager.getInstance().getDotControllerByKey("messageCenter");
        assertTrue(dot.isNeedShow());

        CommonCardFragment list = open();
        PluginBackend.waitFor(() -> list.getDataList().size() > 0);
        assertFalse(dot.isNeedShow());
        assertEquals(2, list.getDataList().size());
        assertEquals("Bob commented", ((DyDivDataModel) list.getDataList().get(1)).view_datas.get("content_text"));
        assertEquals(2, list.getRecyclerView().getAdapter().getItemCount());
    }

    /** A message card (1001) whose data leaves out the writer and the time shows its title and no placeholder words. */
    @Test
    public void aMessageWithoutWriterOrTimeShowsNoPlaceholderWords() throws Exception {
        DyDivDataModel card = message("m1", "");
        card.view_datas.put("card_id", "1001");
        card.view_datas.put("title_text", "Ann liked your video");
        server.store.keep("u1", "", new DyDivDataModelSection(new ArrayList<>(Collections.singletonList(card))));

        CommonCardFragment list = open();
        PluginBackend.waitFor(() -> list.getDataList().size() > 0);
        View rows = PluginBackend.layout(list.getRecyclerView());
        assertTrue(PluginBackend.onScreen(PluginBackend.findText(rows, "Ann liked your video")));
        assertNull(PluginBackend.findText(rows, "name"));
        assertNull(PluginBackend.findText(rows, "text"));
    }

    @Test
    public void messagesThatCannotBeLoadedShowTheErrorView() throws Exception {
        server.stop();
        CommonCardFragment list = open();
        String error = app.getString(com.tencent.nbf.basecore.R.string.leaf_card_error);
        PluginBackend.waitFor(() -> shown(list.getView(), error));
        assertTrue(shown(list.getView(), error));
        assertEquals(0, list.getDataList().size());
    }

    private CommonCardFragment open() throws Exception {
        assertTrue(LinkUtils.linkToMsgCenter(app, null));
        Intent started = shadowOf(app).getNextStartedActivity();
        Class<?> page = PluginClassResolver.loadComponentClass(started.getComponent().getClassName(), false);
        assertEquals(MessageCenterActivity.class, page);
        Activity shown = Robolectric.buildActivity(page.asSubclass(Activity.class), started).setup().get();
        return (CommonCardFragment) ((MessageCenterActivity) shown).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_common_card);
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
