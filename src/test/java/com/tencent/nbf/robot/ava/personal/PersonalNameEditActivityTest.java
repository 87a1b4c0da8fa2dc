package com.tencent.nbf.robot.ava.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.pluginframework.core.NBFAuthStub;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.view.HeaderView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The nickname page (link page personal_edit_nick, opened from the personal info page): a valid name is saved, an invalid one refused. */
@RunWith(RobolectricTestRunner.class)
public class PersonalNameEditActivityTest {

    @Before
    public void setUp() throws Exception {
        PluginBackend.start();
        ReflectionHelpers.setStaticField(DialogUtils.class, "loadingDialog", null);
        BizUserInfo user = new BizUserInfo();
        user.uid = "user";
        user.name = "Ann";
        ReflectionHelpers.callInstanceMethod(NBFAuthStub.getInstance(), "saveBizUserInfo",
                ClassParameter.from(BizUserInfo.class, user));
    }

    private PersonalNameEditActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        LinkUtils.linkToPersonalEditNick(app, null);
        return Robolectric.buildActivity(PersonalNameEditActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private void save(PersonalNameEditActivity page, String name) {
        ((EditText) page.findViewById(R.id.et_new_name)).setText(name);
        ((HeaderView) page.findViewById(R.id.header_view)).getRightRl().performClick();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    @Test
    public void theNewNicknameIsSavedAndKept() {
        PersonalNameEditActivity page = open();
        assertEquals("Ann", ((EditText) page.findViewById(R.id.et_new_name)).getText().toString());

        save(page, "Bea_2");
        PluginBackend.waitFor(page::isFinishing);
        assertTrue(page.isFinishing());
        assertEquals("Bea_2", NBFAuth.getUserInfo().name);
    }

    @Test
    public void aNicknameWithPunctuationIsRefusedAndNothingIsSaved() {
        PersonalNameEditActivity page = open();
        save(page, "Bea!");
        assertEquals(page.getString(R.string.user_name_tips), toast());
        assertFalse(page.isFinishing());
        assertEquals("Ann", NBFAuth.getUserInfo().name);
    }

    @Test
    public void anEmptyNicknameCannotBeSaved() {
        PersonalNameEditActivity page = open();
        ((EditText) page.findViewById(R.id.et_new_name)).setText("");
        assertFalse(((HeaderView) page.findViewById(R.id.header_view)).getRightRl().isEnabled());
    }
}
