package com.tencent.nbf.robot.leaf.expand.recycleview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.leaf.card.factory.DyJson2ModelFactory;
import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;
import com.tencent.leaf.card.view.linearLayout.DyLinearLayout;
import com.tencent.leaf.card.view.viewGroup.DyViewGroupLayout;
import com.tencent.leaf.jce.DySubDivDataModel;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.robot.leaf.LeafSetup;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A card's comment list (the plug-in's DyCommentViewLayout): one row per sub item, each laid out by its own card template. */
@RunWith(RobolectricTestRunner.class)
public class DyCommentViewLayoutTest {

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void subItemsBecomeRowsOfTheirTemplates() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        LeafSetup.initialized = false; // an earlier test's application may have run it
        LeafSetup.init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DyViewGroupLayout card = new DyLinearLayout(activity);
        card.setOuterActivity(activity);
        card.createAndSetView(null, DyJson2ModelFactory.getInstance().parseJsonString(
                "{\"Card\":{\"DyLinearLayout\":{\"-name\":\"card\",\"-isRootLayout\":\"true\",\"-layout_width\":\"-1\","
                        + "\"DyCommentViewLayout\":{\"-name\":\"comments\",\"-spanCount\":\"1\",\"-layout_width\":\"-1\"}}}}"));
        DyBaseDataModel data = new DyBaseDataModel();
        data.viewDataMap = new HashMap<>();
        data.subViewDatas = new ArrayList<>();
        for (String title : new String[] {"First comment", "Second comment"}) {
            HashMap<String, String> row = new HashMap<>();
            row.put("card_id", "1001");
            row.put("title_text", title);
            data.subViewDatas.add(new DySubDivDataModel(row, title, 0, ""));
        }
        card.fillValue(data, null);
        activity.setContentView(card.mView);
        shadowOf(Looper.getMainLooper()).idle();

        DyCommentRecyclerView list = (DyCommentRecyclerView) ((DyViewLayout) card.childMap.get("comments")).mView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(2, list.getChildCount());
        assertTrue(showsText(list.getChildAt(0), "First comment"));
        assertTrue(showsText(list.getChildAt(1), "Second comment"));
    }
}
