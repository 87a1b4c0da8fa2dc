package com.tencent.nbf.robot.ava.customizedplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.robot.ava.ActivityRouter;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.customizedplay.activity.CustomizedPlayDetailActivity;
import com.tencent.nbf.robot.ava.customizedplay.activity.CustomizedPlayMainActivity;
import com.tencent.nbf.robot.ava.customizedplay.view.TipDialog;
import com.tencent.nbf.robot.ava.protocol.jce.UGCMsgItem;
import com.tencent.nbf.robot.ava.protocol.jce.UGCQAContent;
import com.tencent.nbf.robot.ava.protocol.jce.UGCQAGetListResponse;
import com.tencent.nbf.robot.ava.protocol.jce.UGCSingleQAContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The custom play page (link page custom_play): the plays the backend keeps for the user are listed on its play tab. */
@RunWith(RobolectricTestRunner.class)
public class CustomizedPlayMainActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = PluginBackend.start();
        ReflectionHelpers.setStaticField(DialogUtils.class, "loadingDialog", null);
        NBFSettings.set("key_is_first_enter_custom_play", false);
    }

    private static UGCQAContent play(int index, String question, String answer) {
        UGCQAContent content = new UGCQAContent();
        content.index = index;
        content.status = 3;
        content.singleContent = new UGCSingleQAContent();
        content.singleContent.userWords = new ArrayList<>();
        UGCMsgItem q = new UGCMsgItem();
        q.words = question;
        content.singleContent.userWords.add(q);
        UGCMsgItem a = new UGCMsgItem();
        a.botId = 1;
        a.words = answer;
        ArrayList<UGCMsgItem> answers = new ArrayList<>();
        answers.add(a);
        content.singleContent.botWords = new HashMap<>();
        content.singleContent.botWords.put(1, answers);
        return content;
    }

    private static String question(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.tv_question)).getText().toString();
    }

    /** The play tab of the page opened from its link, once it lists the plays the backend keeps (and its header). */
    private RecyclerView listed(UGCQAContent... kept) throws Exception {
        UGCQAGetListResponse plays = new UGCQAGetListResponse();
        plays.contents = new ArrayList<>(Arrays.asList(kept));
        server.store.keep("", "", plays);

        Intent link = new Intent().setClassName("com.tencent.phone.trbt", ActivityRouter.activityOf("custom_play"));
        CustomizedPlayMainActivity page = Robolectric.buildActivity(CustomizedPlayMainActivity.class, link).setup().get();
        ((ViewPager) page.findViewById(R.id.viewpager_customized_play)).setCurrentItem(1);
        PluginBackend.waitFor(() -> {
            RecyclerView l = findPlayList(page);
            return l != null && l.getAdapter() != null && l.getAdapter().getItemCount() > kept.length;
        });
        RecyclerView list = findPlayList(page);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void theKeptPlaysAreListed() throws Exception {
        RecyclerView list = listed(play(0, "你好吗", "我很好"), play(1, "你几岁", "三岁"));
        ArrayList<String> questions = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == 1) questions.add(question(list, i));
        }
        assertEquals(2, questions.size());
        assertEquals(list.getContext().getString(R.string.custom_play_question_format, "你好吗"), questions.get(0));
        assertEquals(list.getContext().getString(R.string.custom_play_question_format, "你几岁"), questions.get(1));
    }

    @Test
    public void aPlayInUseOpensItsDetailWhoseBottomBoxReads() throws Exception {
        UGCQAContent inUse = play(0, "你好吗", "我很好");
        inUse.status = 2;
        RecyclerView list = listed(inUse);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_content).performClick();

        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CustomizedPlayDetailActivity page = Robolectric.buildActivity(CustomizedPlayDetailActivity.class, detail).setup().get();
        TextView box = (TextView) ((ViewGroup) page.findViewById(R.id.bb_customized_play)).getChildAt(0);
        assertEquals("使用中", box.getText().toString());
        int face = ((GradientDrawable) box.getBackground()).getColor().getDefaultColor();
        assertTrue(ColorUtils.calculateContrast(box.getCurrentTextColor(), face) >= 4.5);
    }

    @Test
    public void aTurnedPageLeavesNoTipOpenBehind() {
        NBFSettings.set("key_is_first_enter_custom_play", true);
        ActivityController<CustomizedPlayMainActivity> page = Robolectric.buildActivity(CustomizedPlayMainActivity.class).setup();
        Dialog tip = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof TipDialog).findFirst().get();
        assertTrue(tip.isShowing());
        page.recreate();
        assertFalse(tip.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSelectedTabTitleRunsFromTheGradientStartToItsEnd() {
        CustomizedPlayMainActivity page = Robolectric.buildActivity(CustomizedPlayMainActivity.class).setup().get();
        TextView tab = (TextView) ((ViewGroup) page.findViewById(R.id.tabs_customized_play)).getChildAt(0);
        Bitmap drawn = Bitmap.createBitmap(tab.getWidth(), tab.getHeight(), Bitmap.Config.ARGB_8888);
        tab.draw(new Canvas(drawn));
        int first = 0, last = 0; // the title's leftmost and rightmost solid pixels
        for (int x = drawn.getWidth() - 1; x >= 0; x--) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                if (Color.alpha(drawn.getPixel(x, y)) == 255) {
                    first = drawn.getPixel(x, y);
                    if (last == 0) last = first;
                }
            }
        }
        assertEquals(Color.green(0xffcf8641), Color.green(first), 0x20);
        assertEquals(Color.green(0xffffd484), Color.green(last), 0x20);
    }

    /** The play tab's list (the second page of the pager). */
    private static RecyclerView findPlayList(CustomizedPlayMainActivity page) {
        ViewPager pager = page.findViewById(R.id.viewpager_customized_play);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.recycler_song_list);
            if (list != null && list.getAdapter() instanceof com.tencent.nbf.robot.ava.customizedplay.adapter.CustomizedPlayListAdapter) {
                return list;
            }
        }
        return null;
    }
}
