package com.tencent.nbf.robot.ava.o2o.phonecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.tencent.nbf.robot.ava.ActivityRouter;
import com.tencent.nbf.robot.ava.PluginBackend;

import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The phone number page (link page SetPhoneNumber): its Dart side asks on contact_picker_android for a contact, the
 * contacts picker opens, and the picked phone comes back as name, number and label; a cancelled pick answers null.
 */
@RunWith(RobolectricTestRunner.class)
public class SetPhoneNumberActivityTest {
    private SetPhoneNumberActivity page;
    private final List<Object> replies = new ArrayList<>();

    /** The contacts app's phone rows: one, Ann's work number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{Phone.TYPE, Phone.LABEL, Phone.NUMBER, Phone.DISPLAY_NAME});
            rows.addRow(new Object[]{Phone.TYPE_CUSTOM, "Work", "13800138000", "Ann"});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        PluginBackend.loadPlugin();
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        Intent link = new Intent().setClassName("com.tencent.phone.trbt", ActivityRouter.activityOf("SetPhoneNumber"));
        page = Robolectric.buildActivity(SetPhoneNumberActivity.class, link).setup().get();
        page.getFlutterView().dispatch("contact_picker_android", new MethodCall("selectContact", null), replies::add);
    }

    @Test
    public void thePickedPhoneIsAnswered() {
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals(Phone.CONTENT_URI, picker.getData());

        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "7")));

        Map<?, ?> contact = (Map<?, ?>) replies.get(0);
        assertEquals("Ann", contact.get("fullName"));
        assertEquals("13800138000", ((Map<?, ?>) contact.get("phoneNumber")).get("number"));
        assertEquals("Work", ((Map<?, ?>) contact.get("phoneNumber")).get("label"));
    }

    @Test
    public void aCancelledPickAnswersNull() {
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(picker, Activity.RESULT_CANCELED, null);

        assertEquals(1, replies.size());
        assertNull(replies.get(0));
    }
}
