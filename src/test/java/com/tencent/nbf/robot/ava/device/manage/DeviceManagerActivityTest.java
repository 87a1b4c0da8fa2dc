package com.tencent.nbf.robot.ava.device.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.robot.ava.ActivityRouter;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.device.detail.DeviceDetailActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The device manager (link page devicemanager): the user's speakers from the backend; a long press makes one the main device, a tap opens one to unbind it or see its details. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = PluginBackend.start();
        PluginBackend.signIn("owner-1");
        ReflectionHelpers.setStaticField(DialogUtils.class, "loadingDialog", null);
        server.store.keep("owner-1", "", box("sn-a", "Kitchen"));
        server.store.keep("owner-1", "", box("sn-b", "Study"));
    }

    @After
    public void tearDown() {
        PluginBackend.stop();
    }

    @Test
    public void listsTheSpeakersAndMakesOneMain() {
        Intent link = new Intent().setClassName("com.tencent.phone.trbt", ActivityRouter.activityOf("devicemanager"));
        DeviceManagerActivity page = Robolectric.buildActivity(DeviceManagerActivity.class, link).setup().get();
        RecyclerView list = page.findViewById(R.id.rl_device_manager);
        PluginBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(View.VISIBLE, list.getVisibility());
        int study = "Study".equals(name(list, 0)) ? 0 : 1;
        assertEquals("Study", name(list, study));
        assertEquals("Kitchen", name(list, 1 - study));

        list.findViewHolderForAdapterPosition(study).itemView.performLongClick();
        page.findViewById(R.id.tv_set_main).performClick();
        PluginBackend.waitFor(() -> "sn-b".equals(NBFDeviceService.getAllDevice().mainBoxSn));

        assertEquals(page.getString(R.string.device_set_success),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
        assertEquals("sn-b", NBFDeviceService.getAllDevice().mainBoxSn);

        // The main speaker's card shows its whole name, beside the main badge, under its icon.
        PluginBackend.waitFor(() -> PluginBackend.findText(PluginBackend.layout(list), "Study").getCompoundDrawables()[0] != null);
        TextView mainName = PluginBackend.findText(list, "Study");
        View icon = ((View) mainName.getParent()).findViewById(R.id.iv_device_manager_item_normal_icon);
        assertTrue(mainName.getWidth() - mainName.getCompoundPaddingLeft() >= mainName.getPaint().measureText("Study"));
        int[] nameAt = new int[2];
        int[] iconAt = new int[2];
        mainName.getLocationInWindow(nameAt);
        icon.getLocationInWindow(iconAt);
        assertTrue(nameAt[1] >= iconAt[1] + icon.getHeight());
    }

    @Test
    public void aSpeakerOpenedFromTheListIsUnbound() {
        Intent link = new Intent().setClassName("com.tencent.phone.trbt", ActivityRouter.activityOf("devicemanager"));
        DeviceManagerActivity page = Robolectric.buildActivity(DeviceManagerActivity.class, link).setup().get();
        RecyclerView list = page.findViewById(R.id.rl_device_manager);
        PluginBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        int study = "Study".equals(name(list, 0)) ? 0 : 1;

        list.findViewHolderForAdapterPosition(study).itemView.performClick();
        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("Study", ((TextView) info.findViewById(R.id.tv_box_name)).getText().toString());
        info.findViewById(R.id.tv_unbind).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PluginBackend.waitFor(info::isFinishing);

        assertEquals(page.getString(R.string.device_unbind_success),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
        assertEquals(1, server.store.stored("owner-1", BoxBasicInfo.class).size());
        assertEquals("sn-a", ((BoxBasicInfo) server.store.stored("owner-1", BoxBasicInfo.class).get(0)).sn);
    }

    @Test
    public void aSpeakersDetailsAreShownOnItsOwnPage() {
        Intent link = new Intent().setClassName("com.tencent.phone.trbt", ActivityRouter.activityOf("devicemanager"));
        DeviceManagerActivity page = Robolectric.buildActivity(DeviceManagerActivity.class, link).setup().get();
        RecyclerView list = page.findViewById(R.id.rl_device_manager);
        PluginBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        PluginBackend.layout(list);
        list.findViewHolderForAdapterPosition("Study".equals(name(list, 0)) ? 0 : 1).itemView.performClick();
        DeviceInfoActivity info = PluginBackend.next(page, DeviceInfoActivity.class);

        info.findViewById(R.id.rl_box_info).performClick();
        DeviceDetailActivity detail = PluginBackend.next(info, DeviceDetailActivity.class);
        PluginBackend.layout(detail.getWindow().getDecorView());

        ListView rows = detail.findViewById(R.id.lv_device_detail);
        assertTrue(rows.getHeight() > 0);
        TextView serial = PluginBackend.findText(rows, "sn-b");
        assertTrue(serial != null && serial.getWidth() > 0);
    }

    @Test
    public void aBaseEventLeavesTheInfoPageOfASpeakerWithoutABaseOpen() {
        Intent open = new Intent().putExtra("intent_data", box("sn-a", "Kitchen")).putExtra("intent_data_main", false);
        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class, open).setup().get();
        Message upgraded = Message.obtain();
        upgraded.what = 100019;
        upgraded.arg1 = 1;
        upgraded.obj = "base-1";
        NBFEventDispatcher.getInstance().dispatchMessage(upgraded);
        PluginBackend.waitFor(() -> true);
        assertFalse(info.isFinishing());
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_device_manager_item_normal_title)).getText().toString();
    }

    private static BoxBasicInfo box(String sn, String name) {
        BoxBasicInfo box = new BoxBasicInfo();
        box.sn = sn;
        box.name = name;
        box.status = 1;
        return box;
    }
}
