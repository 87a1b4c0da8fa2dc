package com.tencent.nbf.robot.ava.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.utils.AssetsUtils;
import com.tencent.nbf.pluginframework.plugin.NBFPluginManager;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.ActivityRouter;
import com.tencent.nbf.robot.ava.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The connect guide opened by its link page battleguide: page 1, then page 2, then the Wi-Fi selection. */
@RunWith(RobolectricTestRunner.class)
public class ConnectGuideActivityTest {

    @Test
    public void battleguideLinkShowsBothGuidePagesThenOpensWifiSelection() {
        ReflectionHelpers.setField(NBFPluginManager.getInstance(), "loaded", true);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName("com.tencent.phone.trbt", ActivityRouter.activityOf("battleguide"));

        ConnectGuideActivity page = Robolectric.buildActivity(ConnectGuideActivity.class, intent).setup().get();
        TextView title = page.findViewById(R.id.mTvTitle);
        assertEquals(app.getString(R.string.connect_guide_title), title.getText().toString());
        assertEquals(app.getString(R.string.connect_video_tips, app.getString(R.string.role_lvbu)),
                ((TextView) page.findViewById(R.id.tv_guide_video_tips)).getText().toString());

        page.findViewById(R.id.mTvNext).performClick();
        assertEquals(app.getString(R.string.connect_guide_title2), title.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_guide_tips).getVisibility());

        page.findViewById(R.id.mTvNext).performClick();
        assertFalse(shadowOf(page).getNextStartedActivity().getBooleanExtra("intent_type", true));
    }

    /** The guide's videos are copied out of the app's assets as a folder: a file of it that can't be written fails the copy. */
    @Test
    public void aFolderCopyWithAFileThatCanNotBeWrittenFails() {
        new File(AppContextHolder.getExternalFilesDir(), "guide/1001.xml").mkdirs(); // a folder stands where one file goes
        List<String> result = new ArrayList<>();
        AssetsUtils.getInstance(RuntimeEnvironment.getApplication()).copyAssetsToSD("cardxml", "guide")
                .setFileOperateCallback(new AssetsUtils.FileOperateCallback() {
                    public void onSuccess() {
                        result.add("copied");
                    }

                    public void onFailed(String error) {
                        result.add("failed");
                    }
                });

        PluginBackend.waitFor(() -> !result.isEmpty());
        assertEquals(Collections.singletonList("failed"), result);
    }
}
