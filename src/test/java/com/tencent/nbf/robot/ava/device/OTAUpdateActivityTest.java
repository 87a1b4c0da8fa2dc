package com.tencent.nbf.robot.ava.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.api.deviceservice.IGetDeviceCallback;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.jce.BoxBaseBasicInfo;
import com.tencent.nbf.basecore.jce.BoxBaseUpgradeInfo;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.robot.ava.ActivityRouter;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The speaker update page (link page otaUpdate): the update the backend offers for the speaker, started from the page, then its progress. */
@RunWith(RobolectricTestRunner.class)
public class OTAUpdateActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = PluginBackend.start();
        PluginBackend.signIn("owner-1");
    }

    @After
    public void tearDown() {
        PluginBackend.stop();
    }

    @Test
    public void showsTheOfferedUpdateAndStartsIt() throws Exception {
        OTAUpdateActivity page = open(1);
        assertEquals("New version: 1.2.0", text(page, R.id.tv_ota_cur_version));
        assertEquals("Current version: 1.1.0", text(page, R.id.tv_ota_new_version));
        View update = page.findViewById(R.id.tv_update);
        assertTrue(update.isEnabled());

        BoxBaseUpgradeInfo reported = new BoxBaseUpgradeInfo();
        reported.status = 4;
        reported.progress = 4500;
        server.store.keep("", "dev-1", reported);
        update.performClick();
        assertEquals(View.GONE, update.getVisibility());
        PluginBackend.waitFor(() -> "45%".equals(text(page, R.id.tv_update_progress)));
        assertEquals("45%", text(page, R.id.tv_update_progress));
        page.finish();
    }

    @Test
    public void anOfflineSpeakerIsNotUpdated() throws Exception {
        OTAUpdateActivity page = open(0);
        page.findViewById(R.id.tv_update).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_update).getVisibility());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
        assertEquals(page.getString(R.string.ota_update_device_offline), toast.getText().toString());
    }

    /** The page opened for the speaker as the device list (from the backend) holds it. */
    private OTAUpdateActivity open(int status) throws Exception {
        server.store.keep("owner-1", "", box(status));
        BoxBasicInfo[] listed = new BoxBasicInfo[1];
        NBFDeviceService.getAllDevice(new IGetDeviceCallback() {
            public void onSucceed(int errorCode, UserDeviceInfo devices) {
                listed[0] = devices.boxs.get("sn-a");
            }

            public void onFailed(int errorCode, int subcode) {
            }
        });
        PluginBackend.waitFor(() -> listed[0] != null);
        Intent link = new Intent().setClassName("com.tencent.phone.trbt", ActivityRouter.activityOf("otaUpdate"))
                .putExtra("intent_data", listed[0]);
        return Robolectric.buildActivity(OTAUpdateActivity.class, link).setup().get();
    }

    private static String text(OTAUpdateActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static BoxBasicInfo box(int status) {
        BoxBasicInfo box = new BoxBasicInfo();
        box.sn = "sn-a";
        box.name = "Kitchen";
        box.status = status;
        box.baseInfo = new BoxBaseBasicInfo();
        box.baseInfo.deviceid = "dev-1";
        box.baseInfo.version = "1.1.0";
        box.baseInfo.upgradeInfo = new BoxBaseUpgradeInfo();
        box.baseInfo.upgradeInfo.status = 1;
        box.baseInfo.upgradeInfo.newVersion = "1.2.0";
        return box;
    }
}
