package com.tencent.nbf.robot.ava.customizedplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.customizedplay.activity.CommonPlayChatPreViewActivity;
import com.tencent.nbf.robot.ava.protocol.jce.UGCMsgItem;
import com.tencent.nbf.robot.ava.protocol.jce.UGCQAContent;
import com.tencent.nbf.robot.ava.protocol.jce.UGCQAGetListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The preview of a new single-robot play (opened from its answer page): its questions and answers are shown and submitting keeps the play. */
@RunWith(RobolectricTestRunner.class)
public class CommonPlayChatPreViewActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = PluginBackend.start();
        ReflectionHelpers.setStaticField(DialogUtils.class, "loadingDialog", null);
        PlayContentManager.getInstance().getContent(0).reset();
    }

    private static UGCMsgItem words(long id, String text) {
        UGCMsgItem item = new UGCMsgItem();
        item.uniqueId = id;
        item.words = text;
        return item;
    }

    @Test
    public void eachRobotsAnswersAreShownUnderItsName() {
        NBFSettings.set("robotConfiguration", "{\"robotConfiguration\":\"[{\\\"name\\\":\\\"Ava\\\",\\\"robotId\\\":1,\\\"icon\\\":\\\"\\\"}]\"}");
        PlayContentManager.PlayContent content = PlayContentManager.getInstance().getContent(0);
        ArrayList<UGCMsgItem> questions = new ArrayList<>();
        questions.add(words(1, "你好吗"));
        content.setUserWords(questions);
        ArrayList<UGCMsgItem> answers = new ArrayList<>();
        answers.add(words(3, "我很好"));
        HashMap<Integer, ArrayList<UGCMsgItem>> bots = new HashMap<>();
        bots.put(1, answers);
        content.setSingleBotWords(bots);

        CommonPlayChatPreViewActivity preview = Robolectric.buildActivity(CommonPlayChatPreViewActivity.class,
                new Intent().putExtra("key_pre_page_id", "301303")).setup().get();
        PluginBackend.layout(preview.getWindow().getDecorView());

        TextView title = PluginBackend.findText(preview.getWindow().getDecorView(), preview.getString(R.string.custom_play_single_preview_answer_title, "Ava"));
        TextView answer = PluginBackend.findText(preview.getWindow().getDecorView(), "\u201c我很好\u201d");
        assertTrue(title != null && title.getWidth() > 0);
        assertTrue(answer != null && answer.getWidth() > 0 && answer.getHeight() > 0);
    }

    @Test
    public void aPlayWithTwoQuestionsIsSubmittedAndKept() {
        PlayContentManager.PlayContent content = PlayContentManager.getInstance().getContent(0);
        ArrayList<UGCMsgItem> questions = new ArrayList<>();
        questions.add(words(1, "你好吗"));
        questions.add(words(2, "你好呀"));
        content.setUserWords(questions);
        ArrayList<UGCMsgItem> answers = new ArrayList<>();
        answers.add(words(3, "我很好"));
        HashMap<Integer, ArrayList<UGCMsgItem>> bots = new HashMap<>();
        bots.put(1, answers);
        content.setSingleBotWords(bots);

        Intent intent = new Intent().putExtra("key_pre_page_id", "301303");
        CommonPlayChatPreViewActivity preview = Robolectric.buildActivity(CommonPlayChatPreViewActivity.class, intent).setup().get();
        assertEquals("“你好吗”\n“你好呀”", ((TextView) preview.findViewById(R.id.tv_questions)).getText().toString());

        preview.findViewById(R.id.bb_customized_play).performClick();
        PluginBackend.waitFor(() -> !server.store.stored("", UGCQAGetListResponse.class).isEmpty());

        List<UGCQAContent> kept = ((UGCQAGetListResponse) server.store.stored("", UGCQAGetListResponse.class).get(0)).contents;
        assertEquals(1, kept.size());
        assertEquals(0, kept.get(0).type);
        assertEquals("你好吗", kept.get(0).singleContent.userWords.get(0).words);
        assertEquals("你好呀", kept.get(0).singleContent.userWords.get(1).words);
        assertEquals("我很好", kept.get(0).singleContent.botWords.get(1).get(0).words);
    }
}
