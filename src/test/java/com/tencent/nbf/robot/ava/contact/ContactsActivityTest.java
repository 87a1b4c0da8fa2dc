package com.tencent.nbf.robot.ava.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.cgcore.network.NetworkAgent;
import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.robot.ava.ActivityRouter;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.RelationshipInfo;
import com.tencent.nbf.robot.ava.protocol.jce.RelationshipOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The contacts page (link page contacts): the bound contact is shown from the backend, the name they call the robot is changed, and the contact is unbound. */
@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = PluginBackend.start();
        ReflectionHelpers.setStaticField(DialogUtils.class, "loadingDialog", null);
    }

    private ContactsActivity open() {
        Intent link = new Intent().setClassName("com.tencent.phone.trbt", ActivityRouter.activityOf("contacts"));
        return Robolectric.buildActivity(ContactsActivity.class, link).setup().get();
    }

    @Test
    public void theBoundContactIsShownAndItsNicknameChanged() throws Exception {
        RelationshipInfo contact = new RelationshipInfo();
        contact.uid = "grandma-1";
        contact.nickName = "Grandma";
        contact.relationName = "奶奶";
        contact.relationType = 1;
        server.store.keep("", "", contact);
        server.store.keep("", "", new RelationshipOption(2, "外婆"));

        ContactsActivity page = open();
        TextView nick = page.findViewById(R.id.tv_nick_contact);
        PluginBackend.waitFor(() -> page.findViewById(R.id.rl_contact_done).getVisibility() == View.VISIBLE);
        assertEquals("Grandma", ((TextView) page.findViewById(R.id.tv_name_contact)).getText().toString());
        assertEquals("奶奶", nick.getText().toString());

        page.findViewById(R.id.ll_nick_change).performClick();
        GridLayout options = page.findViewById(R.id.contact_view_container);
        assertEquals(View.VISIBLE, options.getVisibility());
        View other = options.getChildAt(0);
        assertEquals("外婆", ((TextView) ((ViewGroup) other).getChildAt(0)).getText().toString());
        other.performClick();
        PluginBackend.waitFor(() -> "外婆".contentEquals(nick.getText()));

        assertEquals("外婆", nick.getText().toString());
        assertEquals(2, ((RelationshipInfo) server.store.stored("", RelationshipInfo.class).get(0)).relationType);
    }

    @Test
    public void unbindingDropsTheContactOnBothSides() throws Exception {
        NetworkAgent.getInstance().setUserAccount("grandma-1");
        try {
            RelationshipInfo mum = new RelationshipInfo(7, "mum-1", "Mum", "妈妈", 1, "");
            server.store.keep("grandma-1", "", mum);
            server.store.keep("mum-1", "", new RelationshipInfo(7, "grandma-1", "Grandma", "奶奶", 1, ""));
            ContactsActivity page = open();
            PluginBackend.waitFor(() -> page.findViewById(R.id.rl_contact_done).getVisibility() == View.VISIBLE);
            // the header's unbind button is shown, with its word
            PluginBackend.layout(page.getWindow().getDecorView());
            TextView unbind = page.findViewById(R.id.view_header).findViewById(R.id.hv_right_btn);
            assertTrue(unbind.isShown() && unbind.getWidth() > 0);
            assertEquals(page.getString(R.string.contact_unbind_title), unbind.getText().toString());

            page.findViewById(R.id.hv_right_rl).performClick();
            page.findViewById(R.id.tv_sure).performClick();
            PluginBackend.waitFor(() -> page.findViewById(R.id.rl_contact_none).getVisibility() == View.VISIBLE);

            assertTrue(server.store.stored("grandma-1", RelationshipInfo.class).isEmpty());
            assertTrue(server.store.stored("mum-1", RelationshipInfo.class).isEmpty());
        } finally {
            NetworkAgent.getInstance().setUserAccount(null);
        }
    }

    @Test
    public void anEmptyMessageIsRefused() throws Exception {
        RelationshipInfo contact = new RelationshipInfo();
        contact.uid = "grandma-1";
        contact.relationName = "奶奶";
        server.store.keep("", "", contact);
        ContactsActivity page = open();
        PluginBackend.waitFor(() -> page.findViewById(R.id.rl_contact_done).getVisibility() == View.VISIBLE);

        page.findViewById(R.id.ll_contact_send_msg).performClick();
        page.findViewById(R.id.iv_send).performClick();
        assertEquals(page.getString(R.string.contact_send_msg_null),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
        assertTrue(page.findViewById(R.id.et_contact_msg_send).isShown());
    }

    @Test
    public void aRefetchShowsEachRelationOptionOnce() throws Exception {
        RelationshipInfo contact = new RelationshipInfo();
        contact.uid = "grandma-1";
        contact.nickName = "Grandma";
        contact.relationName = "奶奶";
        server.store.keep("", "", contact);
        server.store.keep("", "", new RelationshipOption(2, "外婆"));
        ContactsActivity page = open();
        PluginBackend.waitFor(() -> page.findViewById(R.id.rl_contact_done).getVisibility() == View.VISIBLE);

        contact.nickName = "Nana";
        page.handleUIEvent(Message.obtain(null, 100005));
        PluginBackend.waitFor(() -> "Nana".contentEquals(((TextView) page.findViewById(R.id.tv_name_contact)).getText()));

        assertEquals(1, ((GridLayout) page.findViewById(R.id.contact_view_container)).getChildCount());
    }

    @Test
    public void aSecondFailedFetchKeepsTheErrorView() throws Exception {
        server.stop();
        ContactsActivity page = open();
        PluginBackend.waitFor(() -> ReflectionHelpers.getStaticField(DialogUtils.class, "loadingDialog") == null);
        ViewGroup root = page.findViewById(R.id.rl_root);
        View error = root.getChildAt(root.getChildCount() - 1);

        page.handleUIEvent(Message.obtain(null, 100005));
        PluginBackend.waitFor(() -> ReflectionHelpers.getStaticField(DialogUtils.class, "loadingDialog") == null);

        assertTrue(error.isShown());
    }
}
