package com.tencent.nbf.robot.ava.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The invited side of contacts (from the contacts page's "invited" button): a six-character code binds the contact. */
@RunWith(RobolectricTestRunner.class)
public class ContactsInvitedActivityTest {

    @Before
    public void setUp() throws Exception {
        PluginBackend.start();
        ReflectionHelpers.setStaticField(DialogUtils.class, "loadingDialog", null);
    }

    private ContactsInvitedActivity open(String code) {
        Intent intent = new Intent().putExtra("code", code);
        return Robolectric.buildActivity(ContactsInvitedActivity.class, intent).setup().get();
    }

    @Test
    public void aCodeFromTheInviteLinkIsFilledInAndBindsTheContact() {
        ContactsInvitedActivity invited = open("AB12cd");
        ContactCodeEditText code = invited.findViewById(R.id.et_device_contact_code);
        assertEquals("AB12cd", code.getContent());

        invited.findViewById(R.id.tv_contact_add).performClick();
        PluginBackend.waitFor(invited::isFinishing);
        assertTrue(invited.isFinishing());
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
