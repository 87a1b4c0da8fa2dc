package com.tencent.nbf.robot.ava.battlereview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tencent.nbf.pluginframework.plugin.NBFPluginManager;
import com.tencent.nbf.robot.ava.ActivityRouter;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.battlevideo.ShareFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The battle review's share page (link page battle_review_share): the share panel opens with its channels; a tap beside them closes the page. */
@RunWith(RobolectricTestRunner.class)
public class ShareHolderActivityTest {

    @Before
    public void setUp() {
        ReflectionHelpers.setField(NBFPluginManager.getInstance(), "loaded", true);
    }

    @Test
    public void sharePanelShowsTheChannelsAndATapBesideThemClosesThePage() {
        Intent link = new Intent().setClassName("com.tencent.phone.trbt", ActivityRouter.activityOf("battle_review_share"))
                .putExtra("com.tencent.nuclearcore.BROWSER_URL", "https://review.example/r?id=7")
                .putExtra("key_share_title", "Review of game 7");
        ShareHolderActivity page = Robolectric.buildActivity(ShareHolderActivity.class, link).setup().get();

        ShareFragment panel = (ShareFragment) page.getSupportFragmentManager().findFragmentById(R.id.rl_root);
        assertTrue(panel.isAdded());
        RecyclerView channels = panel.getView().findViewById(R.id.rv_battle_video_list);
        channels.measure(0, 0);
        channels.layout(0, 0, 1080, 1920);
        assertEquals(6, channels.getAdapter().getItemCount());
        TextView first = channels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_bv_share_channel);
        assertEquals(page.getString(R.string.bv_share_wechat), first.getText().toString());

        assertFalse(page.isFinishing());
        panel.getView().performClick();
        assertTrue(page.isFinishing());
    }
}
