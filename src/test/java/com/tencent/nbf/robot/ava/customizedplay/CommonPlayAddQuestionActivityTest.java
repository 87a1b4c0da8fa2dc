package com.tencent.nbf.robot.ava.customizedplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.graphics.ColorUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.customizedplay.activity.CommonPlayAddQuestionActivity;
import com.tencent.nbf.robot.ava.customizedplay.activity.SinglePlayAddAnswerActivity;
import com.tencent.nbf.robot.ava.protocol.jce.UGCMsgItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The question page of a new custom play (opened from the play list's create button): questions are kept for the answer page. */
@RunWith(RobolectricTestRunner.class)
public class CommonPlayAddQuestionActivityTest {
    private CommonPlayAddQuestionActivity page;
    private LinearLayout rows;

    @Before
    public void setUp() {
        ReflectionHelpers.setField(com.tencent.nbf.pluginframework.plugin.NBFPluginManager.getInstance(), "loaded", true);
        PlayContentManager.getInstance().getContent(0).reset();
        Intent intent = new Intent().putExtra("key_pre_page_id", "301302");
        page = Robolectric.buildActivity(CommonPlayAddQuestionActivity.class, intent).setup().get();
        rows = page.findViewById(R.id.fl_question_container);
    }

    private void type(int row, String text) {
        ((EditText) rows.getChildAt(row).findViewById(R.id.et_content)).setText(text);
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    @Test
    public void twoQuestionsAreKeptAndTheAnswerPageOpens() {
        type(0, "你好吗");
        rows.getChildAt(0).findViewById(R.id.iv_add).performClick();
        assertEquals(2, rows.getChildCount() - 1);
        type(1, "在干什么");
        page.findViewById(R.id.bb_customized_play).performClick();

        // the answer page of a single-robot play, told it comes from this new play's question page
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("301303", next.getStringExtra("key_pre_page_id"));
        assertFalse(next.getBooleanExtra("key_is_detail", true));
        ArrayList<UGCMsgItem> kept = PlayContentManager.getInstance().getContent(0).getUserWords();
        assertEquals(2, kept.size());
        assertEquals("你好吗", kept.get(0).words);
        assertEquals("在干什么", kept.get(1).words);
    }

    @Test
    public void aQuestionOfOneCharacterIsRefused() {
        type(0, "好");
        page.findViewById(R.id.bb_customized_play).performClick();
        assertEquals("每条问法至少两个中文字符", toastText());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void lettersAndTraditionalCharactersAreRefused() {
        type(0, "hello");
        page.findViewById(R.id.bb_customized_play).performClick();
        assertEquals("仅支持简体中文和标点", toastText());
        type(0, "這個");
        page.findViewById(R.id.bb_customized_play).performClick();
        assertEquals("仅支持简体中文和标点", toastText());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void theAnswerPagesRowShowsItsHintReadablyOnThePage() {
        // the user's speaker (type 3004) and the robot list the app's configuration names it in
        NBFSettings.set("robotConfiguration", "{\"robotConfiguration\":\"[{\\\"name\\\":\\\"Ava\\\",\\\"robotId\\\":3004,\\\"icon\\\":\\\"\\\"}]\"}");
        BoxBasicInfo box = new BoxBasicInfo();
        box.sn = "sn-1";
        box.type = 3004;
        UserDeviceInfo devices = new UserDeviceInfo();
        devices.boxs = new HashMap<>();
        devices.boxs.put(box.sn, box);
        NBFDeviceService.setUserDeviceInfo(devices);
        type(0, "你好吗");
        page.findViewById(R.id.bb_customized_play).performClick();

        SinglePlayAddAnswerActivity answers = PluginBackend.next(page, SinglePlayAddAnswerActivity.class);
        EditText row = answers.findViewById(R.id.fl_answer_container).findViewById(R.id.et_content);
        assertEquals("输入回复", row.getHint().toString());
        int navy = ((ColorDrawable) ((ViewGroup) answers.findViewById(android.R.id.content)).getChildAt(0).getBackground()).getColor();
        assertTrue(ColorUtils.calculateContrast(ColorUtils.compositeColors(row.getCurrentHintTextColor(), navy), navy) >= 4.5);
    }

    @Test
    public void anAnswerPageOfAnotherTypeShowsThatTypesSavedAnswers() {
        NBFSettings.set("robotConfiguration", "{\"robotConfiguration\":\"[{\\\"name\\\":\\\"Ava\\\",\\\"robotId\\\":3004,\\\"icon\\\":\\\"\\\"}]\"}");
        UserDeviceInfo none = new UserDeviceInfo();
        none.boxs = new HashMap<>();
        NBFDeviceService.setUserDeviceInfo(none);
        UGCMsgItem saved = new UGCMsgItem();
        saved.words = "你好";
        ArrayList<UGCMsgItem> words = new ArrayList<>();
        words.add(saved);
        HashMap<Integer, ArrayList<UGCMsgItem>> answers = new HashMap<>();
        answers.put(3004, words);
        PlayContentManager.getInstance().getContent(1).reset();
        PlayContentManager.getInstance().getContent(1).setSingleBotWords(answers);

        // no robot is online, but this type's answers were saved, so they are shown to edit
        Intent intent = new Intent().putExtra("key_type", 1).putExtra("key_is_detail", false);
        SinglePlayAddAnswerActivity page = Robolectric.buildActivity(SinglePlayAddAnswerActivity.class, intent).setup().get();
        assertFalse(page.isFinishing());
        EditText row = page.findViewById(R.id.fl_answer_container).findViewById(R.id.et_content);
        assertEquals("你好", row.getText().toString());
    }
}
