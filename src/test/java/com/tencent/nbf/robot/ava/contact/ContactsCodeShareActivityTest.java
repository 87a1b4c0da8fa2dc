package com.tencent.nbf.robot.ava.contact;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.tencent.nbf.robot.ava.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The invite-code page (from the contacts page's share button): the user's code is shown spaced out and a long press copies it. */
@RunWith(RobolectricTestRunner.class)
public class ContactsCodeShareActivityTest {

    @Test
    public void theCodeIsShownAndCopied() {
        ReflectionHelpers.setField(com.tencent.nbf.pluginframework.plugin.NBFPluginManager.getInstance(), "loaded", true);
        Intent intent = new Intent().putExtra("KEY_INVITE_CODE", "AB1234").putExtra("KEY_SHARE_URL", "https://example.com/invite")
                .putExtra("KEY_ICON_URL", "");
        ContactsCodeShareActivity page = Robolectric.buildActivity(ContactsCodeShareActivity.class, intent).setup().get();
        TextView code = page.findViewById(R.id.tv_code);
        assertEquals("A B 1 2 3 4", code.getText().toString());

        code.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("AB1234", clipboard.getText().toString());
    }
}
