package com.tencent.nbf.aimda.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tencent.nbf.aimda.setting.about.AboutActivity;
import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.api.deviceservice.IGetDeviceCallback;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.jce.BoxBaseBasicInfo;
import com.tencent.nbf.basecore.jce.BoxBaseUpgradeInfo;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.jce.DeviceUpgradeResultInfo;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.pluginframework.core.NBFNetworkPushStub;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.device.OTAUpdateActivity;
import com.tencent.ngg.api.network.JceStructWrappers;
import com.tencent.ngg.utils.JceCodec;
import com.tencent.ngg.wupdata.jce.ServerPushMsgItem;
import com.tencent.ngg.wupdata.jce.WSPushMsgReq;
import com.tencent.phone.trbt.R;
import com.tencent.shell.plugin.framework.PluginClassResolver;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A pushed upgrade result (type 10000, sub-type 10002) shows its dialog over the page in front, and the dialog opens the speaker's update page. */
@RunWith(RobolectricTestRunner.class)
public class OtaUpdateResultHandlerTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        PluginBackend.loadPlugin();
        server = PluginBackend.start();
        PluginBackend.signIn("owner-1");
    }

    @After
    public void tearDown() {
        PluginBackend.stop();
    }

    @Test
    public void anUpgradeStartShowsItsDialogWhichOpensTheUpdatePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.store.keep("owner-1", "", box());
        boolean[] listed = new boolean[1];
        NBFDeviceService.getAllDevice(new IGetDeviceCallback() {
            public void onSucceed(int errorCode, UserDeviceInfo devices) {
                listed[0] = devices.boxs.containsKey("sn-a");
            }

            public void onFailed(int errorCode, int subcode) {
            }
        });
        PluginBackend.waitFor(() -> listed[0]);
        AboutActivity front = Robolectric.buildActivity(AboutActivity.class).setup().get();

        WSPushMsgReq push = new WSPushMsgReq();
        push.pushType = 10002;
        push.msg = "upgrade";
        push.msgContent = JceCodec.encodeStruct(new DeviceUpgradeResultInfo("dev-1", 2, 0, 0));
        ServerPushMsgItem item = new ServerPushMsgItem();
        item.msgType = NBFNetworkPushStub._E_PUSH_MSGTYPE_MESSAGE;
        item.content = JceCodec.encodeStruct(push);
        NBFNetworkPushStub.getInstance().new PushStubCallback().onReceivePushMsg(JceStructWrappers.toWrappers(Collections.singletonList(item)));
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView look = dialog.findViewById(R.id.tv_tb_left);
        assertEquals("去看看", look.getText().toString());
        look.performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OTAUpdateActivity.class, PluginClassResolver.loadComponentClass(started.getComponent().getClassName(), false));
        OTAUpdateActivity page = Robolectric.buildActivity(OTAUpdateActivity.class, started).setup().get();
        TextView version = page.findViewById(com.tencent.nbf.robot.ava.R.id.tv_ota_new_version);
        assertTrue(version.getText().toString().endsWith("1.1.0"));
        front.finish();
    }

    private static BoxBasicInfo box() {
        BoxBasicInfo box = new BoxBasicInfo();
        box.sn = "sn-a";
        box.name = "Kitchen";
        box.status = 1;
        box.baseInfo = new BoxBaseBasicInfo();
        box.baseInfo.deviceid = "dev-1";
        box.baseInfo.version = "1.1.0";
        box.baseInfo.upgradeInfo = new BoxBaseUpgradeInfo();
        box.baseInfo.upgradeInfo.status = 1;
        box.baseInfo.upgradeInfo.newVersion = "1.2.0";
        return box;
    }
}
