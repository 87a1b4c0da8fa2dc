package com.tencent.nbf.robot.ava.main.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.basecore.utils.DoubleClickUtils;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.alarm.activity.AlarmMainActivity;
import com.tencent.nbf.robot.ava.main.MainFrameActivity;
import com.tencent.shell.plugin.framework.PluginClassResolver;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The main frame's drawer menu: its entries open their pages; without a speaker the speaker pages are offered for sale instead. */
@RunWith(RobolectricTestRunner.class)
public class MenuControllerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = PluginBackend.loadPlugin();
        PluginBackend.start();
        PluginBackend.signIn("user-1");
        NBFDeviceService.setUserDeviceInfo(null);
    }

    private static void ownSpeaker() {
        BoxBasicInfo box = new BoxBasicInfo();
        box.sn = "sn-1";
        box.name = "Kitchen";
        UserDeviceInfo devices = new UserDeviceInfo();
        devices.boxs = new HashMap<>();
        devices.boxs.put(box.sn, box);
        devices.mainBoxSn = box.sn;
        NBFDeviceService.setUserDeviceInfo(devices);
    }

    /** Taps the drawer entry whose title is the given string (apart from a fast second tap). */
    private static void tapEntry(MainFrameActivity frame, int title) {
        View entry = find(frame.findViewById(R.id.drawer_layout_menu), frame.getString(title));
        assertNotNull("no menu entry " + frame.getString(title), entry);
        ReflectionHelpers.setStaticField(DoubleClickUtils.class, "sLastClickTime", 0L);
        while (!(entry instanceof MenuItemView)) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void alarmAndSettingsEntriesOpenTheirPages() throws Exception {
        MainFrameActivity frame = PluginBackend.mainFrame();
        ownSpeaker();

        tapEntry(frame, 822673768);
        Intent alarm = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmMainActivity.class, PluginClassResolver.loadComponentClass(alarm.getComponent().getClassName(), false));

        tapEntry(frame, 822673790);
        Intent settings = shadowOf(frame).getNextStartedActivity();
        assertEquals("com.tencent.nbf.aimda.setting.SettingActivity", settings.getComponent().getClassName());
    }

    /** The app's version (the manifest's, above 21) lets the drawer list the user's orders. */
    @Test
    public void drawerListsMyOrders() {
        MainFrameActivity frame = PluginBackend.mainFrame();

        assertNotNull(find(frame.findViewById(R.id.drawer_layout_menu), frame.getString(822673786)));
    }

    @Test
    public void theMenusNameAndEntriesStandOutFromItsBackground() {
        MainFrameActivity frame = PluginBackend.mainFrame();
        MenuLayout menu = (MenuLayout) ((ViewGroup) frame.findViewById(R.id.drawer_layout_menu)).getChildAt(0);
        TextView settings = (TextView) find(menu, frame.getString(822673790));
        TextView nickname = ReflectionHelpers.getField(menu, "nickname");
        assertTrue(PluginBackend.contrast(settings) >= 4.5);
        assertTrue(PluginBackend.contrast(nickname) >= 4.5);
    }

    @Test
    public void theHeaderShowsTheUsersAvatarOverTheMenuButton() {
        MainFrameActivity frame = PluginBackend.mainFrame();
        ImageView avatar = frame.findViewById(R.id.header_img);
        assertNotNull(avatar.getDrawable());
        assertTrue(avatar.isShown() && avatar.getWidth() > 0);
        // the avatar takes no taps itself: they go to the menu button it covers
        assertFalse(avatar.isClickable());
        assertEquals(avatar.getLeft(), frame.findViewById(R.id.sliding_menu_pic).getLeft());
    }

    @Test
    public void withoutSpeakerTheAlarmEntryOffersOneInstead() {
        MainFrameActivity frame = PluginBackend.mainFrame();

        tapEntry(frame, 822673768);
        assertNull(shadowOf(app).getNextStartedActivity());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertNotNull(find(offer.getWindow().getDecorView(), frame.getString(822673508)));
    }
}
