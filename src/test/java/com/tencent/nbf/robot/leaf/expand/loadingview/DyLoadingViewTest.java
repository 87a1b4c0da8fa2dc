package com.tencent.nbf.robot.leaf.expand.loadingview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.tencent.leaf.card.factory.DyJson2ModelFactory;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;
import com.tencent.leaf.card.view.linearLayout.DyLinearLayout;
import com.tencent.leaf.card.view.viewGroup.DyViewGroupLayout;
import com.tencent.nbf.robot.leaf.LeafSetup;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A card's loading view (the plug-in's DyLoadingView): it spins the plug-in's loading image while its data says loading. */
@RunWith(RobolectricTestRunner.class)
public class DyLoadingViewTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Application app = PluginBackend.loadPlugin();
        LeafSetup.initialized = false; // an earlier test's application may have run it
        LeafSetup.init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ImageLoadingView show(String loadingStatus) {
        DyViewGroupLayout card = new DyLinearLayout(activity);
        card.setOuterActivity(activity);
        card.createAndSetView(null, DyJson2ModelFactory.getInstance().parseJsonString(
                "{\"Card\":{\"DyLinearLayout\":{\"-name\":\"card\",\"-isRootLayout\":\"true\","
                        + "\"DyLoadingView\":{\"-name\":\"loading\"}}}}"));
        DyBaseDataModel data = new DyBaseDataModel();
        data.viewDataMap = new HashMap<>();
        data.viewDataMap.put("loading_status", loadingStatus);
        card.fillValue(data, null);
        activity.setContentView(card.mView);
        shadowOf(Looper.getMainLooper()).idle();
        return (ImageLoadingView) ((DyViewLayout) card.childMap.get("loading")).mView;
    }

    @Test
    public void loadingCardSpinsThePluginsLoadingImage() {
        ImageLoadingView loading = show("1");
        assertTrue(loading.getAnimation() != null);
        assertEquals(0x3102021c, shadowOf(loading.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aCardThatIsNotLoadingDoesNotSpin() {
        assertNull(show("0").getAnimation());
    }
}
