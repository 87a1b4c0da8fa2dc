package com.tencent.nbf.robot.leaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.R;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.basecore.leaf.fragment.CommonCardConstants;
import com.tencent.nbf.basecore.leaf.fragment.CommonCardFragment;
import com.tencent.nbf.basecore.leaf.fragment.ICardDataContract;
import com.tencent.nbf.basecore.leaf.utils.LeafResources;
import com.tencent.shell.plugin.framework.ActivityContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The plug-in's leaf wiring, as the main frame runs it: card actions the card engine has no route
 * for go to the plug-in's IntentProxy, which opens the page through the plug-in's links, and named
 * images resolve to the plug-in's own drawables.
 */
@RunWith(RobolectricTestRunner.class)
public class LeafSetupTest {
    private Application app;
    private CommonCardFragment fragment;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        PluginBackend.loadPlugin();
        LeafSetup.initialized = false; // an earlier test's application may have run it
        LeafSetup.init(app);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new CommonCardFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private void clickCard(String action) {
        DyDivDataModel card = new DyDivDataModel();
        card.data_id = "7";
        card.view_datas = new HashMap<>();
        card.view_datas.put("card_id", "1001");
        card.view_datas.put("title_text", "Card");
        card.view_datas.put("card_event", action);
        final List<DyDivDataModel> cards = new ArrayList<>(Collections.singletonList(card));
        fragment.setPresent(new ICardDataContract.IPresenter() {
            ICardDataContract view;

            @Override
            public void bindView(ICardDataContract view) {
                this.view = view;
            }

            @Override
            public void reloadData(boolean isAuto) {
                view.refresh(CommonCardConstants.RESULT_OK, false, cards, CommonCardConstants.LOAD_RELOAD, true);
            }

            @Override
            public void loadNextData() {
            }
        });
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void silenceCardOpensTheSilencePageThroughIntentProxy() {
        clickCard("JumpSilencePage");

        Intent started = shadowOf(app).getNextStartedActivity();
        String pkg = "com.tencent.nbf.robot.ava";
        assertEquals(ActivityContainer.getInstance().getShellActivity(
                new ComponentName(pkg, pkg + ".ui.activity.SilenceActivity")), started.getComponent().getClassName());
    }

    @Test
    public void aTouristIsKeptFromTheAlarmPage() {
        UserDeviceInfo noDevices = new UserDeviceInfo();
        noDevices.boxs = new HashMap<>();
        noDevices.boxsUsed = new HashMap<>();
        NBFDeviceService.setUserDeviceInfo(noDevices);
        clickCard("JumpAlarmMainPage");

        assertNull(shadowOf(app).getNextStartedActivity());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
        assertEquals("游客无法访问该页面", toast.getText().toString());
    }

    @Test
    public void namedCardImagesAreThePluginsDrawables() {
        int female = LeafResources.getInstance(app).getMyResLinkHashMap().get("female");
        assertEquals(0x31020152, female);
        assertTrue(app.getResources().getDrawable(female) != null);
        assertEquals("com.tencent.nbf.robot.ava:drawable/female", app.getResources().getResourceName(female));
    }
}
