package com.tencent.nbf.aimda.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.nbf.aimda.BackendNbfApplication;
import com.tencent.nbf.aimda.device.role.SelectRoleActivity;
import com.tencent.nbf.aimda.login.LoginActivity;
import com.tencent.nbf.aimda.setting.about.AboutActivity;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.pluginframework.NBFCoreServiceManager;
import com.tencent.nbf.pluginframework.core.NBFAuthStub;
import com.tencent.nbf.pluginframework.plugin.NBFPluginManager;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.phone.trbt.R;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The settings page as the drawer opens it: it shows the signed-in user, its rows open their pages,
 * and its exit button signs the user out and goes back to the login page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendNbfApplication.class)
public class SettingActivityTest {

    @Before
    public void signedIn() {
        // the plug-in is loaded (the drawer that opens this page is the plug-in's)
        ReflectionHelpers.setField(NBFPluginManager.getInstance(), "loaded", true);
        BizUserInfo user = new BizUserInfo();
        user.uid = "SET-USER";
        user.name = "Kai";
        ReflectionHelpers.setField(NBFAuthStub.getInstance(), "mBizUserInfo", user);
    }

    @After
    public void signOut() {
        ReflectionHelpers.setField(NBFAuthStub.getInstance(), "mBizUserInfo", null);
    }

    private static SettingActivity openFromDrawer() {
        Intent intent = new Intent().setComponent(new ComponentName("com.tencent.phone.trbt", SettingActivity.class.getName()));
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /** The list's row that shows the given title, bound as the list binds it; null if there is none. */
    private static View row(SettingActivity page, String title) {
        RecyclerView list = page.findViewById(R.id.k6);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            ArrayList<View> found = new ArrayList<>();
            row.itemView.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return row.itemView;
            }
        }
        return null;
    }

    @Test
    public void aboutRowOpensTheAboutPage() {
        SettingActivity page = openFromDrawer();
        row(page, page.getString(R.string.f0)).performClick();

        assertEquals(AboutActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitSignsOutAndOpensTheLoginPage() {
        SettingActivity page = openFromDrawer();
        assertEquals("Kai", ((TextView) page.findViewById(R.id.n6)).getText().toString());

        page.findViewById(R.id.j1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isLogOut", false));
        assertFalse(NBFAuthStub.getInstance().isLogin());
    }

    /** The app's version (the manifest's, above 21) lists voice payment. */
    @Test
    public void voicePaymentIsListed() {
        SettingActivity page = openFromDrawer();

        assertNotNull(row(page, page.getString(R.string.gb)));
    }

    /** Under the header the page has room for its rows and its log-out and account-removal buttons, which say what they do. */
    @Test
    public void rowsAndExitButtonsShowUnderTheHeader() {
        SettingActivity page = openFromDrawer();
        PluginBackend.layout(page.getWindow().getDecorView());

        assertTrue(PluginBackend.onScreen(page.findViewById(R.id.k6)));
        ArrayList<View> logout = new ArrayList<>();
        page.findViewById(R.id.j1).findViewsWithText(logout, "Log out", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(PluginBackend.onScreen(logout.get(0)));
        TextView removal = page.findViewById(R.id.g0);
        assertEquals("Remove account", removal.getText().toString());
        assertTrue(PluginBackend.onScreen(removal));
    }

    /** With no roles kept, the role page asks the config service; when that fails its loading dialog goes away. */
    @Test
    public void rolePageStopsLoadingWhenTheRolesCanNotBeFetched() {
        BackendNbfApplication.server.stop();
        BackendNbfApplication.server = null; // the next test's app starts another
        // what the app's start runs once the privacy terms were allowed
        NBFCoreServiceManager.getInstance().runPermissionInitTasks();
        Robolectric.buildActivity(SelectRoleActivity.class).setup();

        PluginBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
