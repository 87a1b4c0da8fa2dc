package com.tencent.nbf.robot.ava.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.cgcore.network.NetworkAgent;
import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.robot.ava.ActivityRouter;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.RelationshipInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The invited side of contacts (from the contacts page's "invited" button): the code another user was given binds the two, any other is refused. */
@RunWith(RobolectricTestRunner.class)
public class ContactsInvitedActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = PluginBackend.start();
        ReflectionHelpers.setStaticField(DialogUtils.class, "loadingDialog", null);
    }

    @After
    public void tearDown() {
        NetworkAgent.getInstance().setUserAccount(null);
    }

    private ContactsInvitedActivity open(String code) {
        Intent intent = new Intent().putExtra("code", code);
        return Robolectric.buildActivity(ContactsInvitedActivity.class, intent).setup().get();
    }

    private static ContactsActivity contacts() {
        Intent link = new Intent().setClassName("com.tencent.phone.trbt", ActivityRouter.activityOf("contacts"));
        return Robolectric.buildActivity(ContactsActivity.class, link).setup().get();
    }

    @Test
    public void theCodeTheInviterSharesBindsTheContactOnBothSides() throws Exception {
        BizUserInfo mum = new BizUserInfo();
        mum.uid = "mum-1";
        mum.name = "Mum";
        server.store.keep("mum-1", "", mum);
        NetworkAgent.getInstance().setUserAccount("mum-1");
        ContactsActivity inviter = contacts();
        PluginBackend.waitFor(() -> inviter.findViewById(R.id.rl_contact_none).getVisibility() == View.VISIBLE);
        inviter.findViewById(R.id.tv_code_share).performClick();
        String shared = shadowOf(inviter).getNextStartedActivity().getStringExtra("KEY_INVITE_CODE");
        assertEquals(6, shared.length());

        NetworkAgent.getInstance().setUserAccount("grandma-1");
        ContactsInvitedActivity invited = open(shared);
        ContactCodeEditText code = invited.findViewById(R.id.et_device_contact_code);
        assertEquals(shared, code.getContent());
        invited.findViewById(R.id.tv_contact_add).performClick();
        PluginBackend.waitFor(invited::isFinishing);
        ContactsActivity page = contacts();
        PluginBackend.waitFor(() -> page.findViewById(R.id.rl_contact_done).getVisibility() == View.VISIBLE);

        assertEquals("Mum", ((TextView) page.findViewById(R.id.tv_name_contact)).getText().toString());
        assertEquals("grandma-1", ((RelationshipInfo) server.store.stored("mum-1", RelationshipInfo.class).get(0)).uid);
    }

    @Test
    public void aCodeNobodyWasGivenIsRefused() {
        ContactsInvitedActivity invited = open("ZZ99ZZ");
        invited.findViewById(R.id.tv_contact_add).performClick();
        PluginBackend.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("邀请码无效", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
        assertFalse(invited.isFinishing());
    }

    @Test
    public void aShortCodeIsRefusedWithoutARequest() {
        ContactsInvitedActivity invited = open("");
        ContactCodeEditText code = invited.findViewById(R.id.et_device_contact_code);
        code.setContent("AB12");
        invited.findViewById(R.id.tv_contact_add).performClick();
        assertEquals(invited.getString(R.string.contact_code_error), ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
        assertFalse(invited.isFinishing());
    }
}
