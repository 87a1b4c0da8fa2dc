package com.tencent.nbf.basecore.leaf.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.basecore.R;
import com.tencent.nbf.basecore.leaf.LeafInitializer;
import com.tencent.shell.plugin.framework.ActivityContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A click on a card whose action names a page opens that page through the plug-in's links
 * (uniavatar://AvatarAva?page=...), which the loaded plug-in routes to its activity.
 */
@RunWith(RobolectricTestRunner.class)
public class CardActionLinkTest {
    private Application app;
    private FragmentActivity activity;
    private CommonCardFragment fragment;

    @Before
    public void setUp() throws Exception {
        app = PluginBackend.loadPlugin();
        LeafInitializer.init(app);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new CommonCardFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    /** Shows one card of template 1001 with the given data in the fragment and clicks it. */
    public static void click(CommonCardFragment fragment, Map<String, String> data) {
        DyDivDataModel card = new DyDivDataModel();
        card.data_id = "7";
        card.view_datas = new HashMap<>(data);
        card.view_datas.put("card_id", "1001");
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
    public void myVideosCardOpensTheVideoListPage() {
        Map<String, String> data = new HashMap<>();
        data.put("title_text", "My videos");
        data.put("card_event", "JumpMyVideoList");
        click(fragment, data);

        Intent started = shadowOf(app).getNextStartedActivity();
        String pkg = "com.tencent.nbf.robot.ava";
        assertEquals(ActivityContainer.getInstance().getShellActivity(
                new ComponentName(pkg, pkg + ".battlevideo.BattleVideoFlowActivity")), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("intent_type", -1));
    }

    @Test
    public void feedCardOfAnUnavailableResourceOpensNothing() {
        Map<String, String> data = new HashMap<>();
        data.put("title_text", "Removed feed");
        data.put("card_event", "JumpFeedPage");
        data.put("resource_available", "0");
        click(fragment, data);

        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
