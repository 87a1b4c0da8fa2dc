package com.tencent.nbf.aimda.setting.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.tencent.nbf.aimda.BackendNbfApplication;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.pluginframework.core.LinkStub;
import com.tencent.nbf.pluginframework.core.NBFAuthStub;
import com.tencent.nbf.pluginframework.plugin.NBFPluginManager;
import com.tencent.phone.trbt.R;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The personal page (link page=personal): the user picks a gender, the page stores it with the
 * backend stand-in and shows it, and shows it again when opened anew.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendNbfApplication.class)
public class MeActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // signed in with QQ: the channel chosen at sign-in starts the network; the plug-in is loaded
        NBFAuthStub.getInstance().setChannel("QQ");
        ReflectionHelpers.setField(NBFPluginManager.getInstance(), "loaded", true);
    }

    private static void signedIn(String uid) {
        BizUserInfo user = new BizUserInfo();
        user.uid = uid;
        user.name = "Lin";
        ReflectionHelpers.setField(NBFAuthStub.getInstance(), "mBizUserInfo", user);
    }

    @After
    public void signOut() {
        ReflectionHelpers.setField(NBFAuthStub.getInstance(), "mBizUserInfo", null);
    }

    /** A page of the app (a Flutter or Unity screen in the program) forwards the link. */
    private MeActivity openByLink() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LinkStub.getInstance().forward(caller, "uniavatar://aimda?page=personal", null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(MeActivity.class, intent).setup().get();
    }

    private static String genderRow(MeActivity page) {
        ListView list = page.findViewById(R.id.g5);
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(R.id.mb)).getText().toString();
    }

    /** Taps the gender row, turns the picker to option index and confirms. */
    private static void pickGender(MeActivity page, int index) {
        shadowOf((ListView) page.findViewById(R.id.g5)).performItemClick(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof NumberPicker) ((NumberPicker) root.getChildAt(i)).setValue(index);
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof Button) root.getChildAt(i).performClick();
        }
    }

    @Test
    public void chosenGenderIsStoredAndShownOnReturn() throws Exception {
        signedIn("ME-USER");
        MeActivity page = openByLink();
        assertEquals("Lin", ((TextView) page.findViewById(R.id.mj)).getText().toString());
        assertEquals("", genderRow(page));

        pickGender(page, 1);
        for (int i = 0; i < 50 && genderRow(page).isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertEquals("女", genderRow(page));
        List<?> stored = BackendNbfApplication.server.store.stored("ME-USER", BizUserInfo.class);
        assertEquals(2, ((BizUserInfo) stored.get(stored.size() - 1)).gender);
        page.finish();
        assertEquals("女", genderRow(openByLink()));
    }

    @Test
    public void withoutNetworkNothingChanges() {
        signedIn("ME-OFFLINE");
        MeActivity page = openByLink();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        pickGender(page, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.d3), ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
        assertEquals("", genderRow(page));
        assertTrue(BackendNbfApplication.server.store.stored("ME-OFFLINE", BizUserInfo.class).isEmpty());
    }
}
