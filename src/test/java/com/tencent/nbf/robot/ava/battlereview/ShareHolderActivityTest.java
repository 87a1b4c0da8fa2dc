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

    private ShareHolderActivity page;
    private ShareFragment panel;

    /** The share page opened from its link, and the channels of its panel. */
    private RecyclerView channels() {
        Intent link = new Intent().setClassName("com.tencent.phone.trbt", ActivityRouter.activityOf("battle_review_share"))
                .putExtra("com.tencent.nuclearcore.BROWSER_URL", "https://review.example/r?id=7")
                .putExtra("key_share_title", "Review of game 7");
        page = Robolectric.buildActivity(ShareHolderActivity.class, link).setup().get();
        panel = (ShareFragment) page.getSupportFragmentManager().findFragmentById(R.id.rl_root);
        RecyclerView channels = panel.getView().findViewById(R.id.rv_battle_video_list);
        channels.measure(0, 0);
        channels.layout(0, 0, 1080, 1920);
        return channels;
    }

    private static String name(RecyclerView channels, int position) {
        return ((TextView) channels.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_bv_share_channel)).getText().toString();
    }

    @Test
    public void sharePanelShowsTheChannelsAndATapBesideThemClosesThePage() {
        RecyclerView channels = channels();
        assertTrue(panel.isAdded());
        assertEquals(6, channels.getAdapter().getItemCount());
        assertEquals(page.getString(R.string.bv_share_wechat), name(channels, 0));

        assertFalse(page.isFinishing());
        panel.getView().performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theChannelsAreNamedInWordsNotByTheNamesOfTheirStrings() {
        RecyclerView channels = channels();
        for (int i = 0; i < channels.getAdapter().getItemCount(); i++) {
            String shown = name(channels, i);
            assertEquals(shown, 0, page.getResources().getIdentifier(shown.toLowerCase().replace(' ', '_'), "string", page.getPackageName()));
        }
    }
}
