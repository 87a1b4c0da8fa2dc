package com.tencent.nbf.robot.ava.customizedplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.jce.BoxBaseBasicInfo;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.robot.ava.ActivityRouter;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.customizedplay.activity.CustomizedPlayMainActivity;
import com.tencent.nbf.robot.ava.customizedplay.adapter.SpeakListAdapter;
import com.tencent.nbf.robot.ava.protocol.jce.UGCPushGetListResponse;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The relay tab of the custom play page (link page custom_speak): a text is sent to the robot, kept and listed; letters are refused. */
@RunWith(RobolectricTestRunner.class)
public class SpokespersonFragmentTest {
    private BackendServer server;
    private CustomizedPlayMainActivity page;

    @Before
    public void setUp() throws Exception {
        server = PluginBackend.start();
        ReflectionHelpers.setStaticField(DialogUtils.class, "loadingDialog", null);
        NBFSettings.set("key_is_first_enter_custom_play", false);
        NBFSettings.set("robotConfiguration", "{\"custom_play_switch\":1}");
        BoxBasicInfo box = new BoxBasicInfo();
        box.sn = "sn-1";
        box.name = "Ava";
        box.status = 1;
        UserDeviceInfo devices = new UserDeviceInfo();
        devices.boxs = new HashMap<>();
        devices.boxs.put(box.sn, box);
        devices.mainBoxSn = box.sn;
        NBFDeviceService.setUserDeviceInfo(devices);
        Intent link = new Intent().setClassName("com.tencent.phone.trbt", ActivityRouter.activityOf("custom_speak"));
        page = Robolectric.buildActivity(CustomizedPlayMainActivity.class, link).setup().get();
        PluginBackend.waitFor(() -> !server.store.stored("", UGCPushGetListResponse.class).isEmpty());
    }

    /** The relay tab's list (the pager's page holding the speak list). */
    private RecyclerView speakList() {
        ViewPager pager = page.findViewById(R.id.viewpager_customized_play);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.recycler_song_list);
            if (list != null && list.getAdapter() instanceof SpeakListAdapter) return list;
        }
        return null;
    }

    private EditText input() {
        return page.findViewById(R.id.edit_send_msg);
    }

    /** The input's prompt names the main speaker and asks for what it should say. */
    @Test
    public void theInputPromptsForWhatTheSpeakerSays() {
        assertEquals("Ava will say what you type", input().getHint().toString());
    }

    @Test
    public void aTextIsSentKeptAndListed() {
        input().setText("晚上好");
        page.findViewById(R.id.iv_send_msg).performClick();
        UGCPushGetListResponse kept = (UGCPushGetListResponse) server.store.stored("", UGCPushGetListResponse.class).get(0);
        PluginBackend.waitFor(() -> kept.contents.size() == 1);
        PluginBackend.waitFor(() -> input().getText().length() == 0);

        assertEquals("晚上好", kept.contents.get(0).content);
        RecyclerView list = speakList();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView shown = null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView text = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_content);
            if (text != null) shown = text;
        }
        assertEquals("晚上好", shown.getText().toString());
    }

    @Test
    public void lettersAreRefused() {
        input().setText("hello");
        page.findViewById(R.id.iv_send_msg).performClick();
        PluginBackend.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(page.getString(R.string.custom_play_input_illegal),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
        assertEquals(0, ((UGCPushGetListResponse) server.store.stored("", UGCPushGetListResponse.class).get(0)).contents.size());
    }

    @Test
    public void theInputStaysOffWhileTheFeatureIsClosed() {
        NBFSettings.set("robotConfiguration", "{\"custom_play_switch\":0}");
        UserDeviceInfo devices = new UserDeviceInfo();
        devices.boxs = new HashMap<>();
        for (String sn : new String[] {"sn-1", "sn-2"}) {
            BoxBasicInfo box = new BoxBasicInfo();
            box.sn = sn;
            box.name = "Ava";
            box.status = 1;
            box.baseInfo = new BoxBaseBasicInfo();
            box.baseInfo.deviceid = "device-" + sn;
            devices.boxs.put(sn, box);
        }
        devices.mainBoxSn = "sn-1";
        NBFDeviceService.setUserDeviceInfo(devices);
        Intent link = new Intent().setClassName("com.tencent.phone.trbt", ActivityRouter.activityOf("custom_speak"));
        page = Robolectric.buildActivity(CustomizedPlayMainActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(input().isEnabled());
    }
}
