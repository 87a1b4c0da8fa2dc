package com.tencent.nbf.robot.ava.ai;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.tencent.nbf.AppContextHolder;

import io.flutter.plugin.common.MethodCall;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The AI question card over the main frame, kept by the system when the page is recreated (a rotation). */
@RunWith(RobolectricTestRunner.class)
public class AiQuestionFragmentTest {
    private ActivityController<FragmentActivity> page;
    private boolean dismissed;

    @Before
    public void setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        page = Robolectric.buildActivity(FragmentActivity.class).setup();
        AiQuestionFragment card = AiQuestionFragment.newInstance("1", false, 34, "main");
        card.setDismissListener(() -> dismissed = true);
        page.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
    }

    private AiQuestionFragment shownCard() {
        return (AiQuestionFragment) page.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void aRecreatedPageWithTheCardCloses() {
        page.recreate();
        assertTrue(dismissed);
        dismissed = false;
        page.pause().stop().destroy();
        assertFalse(dismissed);
    }

    /** The recreated page asks for a question again (logged out: none); answering the kept card sends nothing. */
    @Test
    public void answersGivenWhileNoQuestionIsHeldAreNotSent() {
        page.recreate();
        AiQuestionManager.getInstance().requestQuestion(null);
        Map<String, Object> answer = new HashMap<>();
        answer.put("id", "q1");
        answer.put("answer", "yes");
        answer.put("type", 1);
        assertTrue(shownCard().getFlutterView().dispatch("com.tencent.nbf.robot.ai.message", new MethodCall("appendAndSubmit", answer), null));
        assertFalse(AiQuestionManager.getInstance().hasQuestion());
        page.pause().stop().destroy();
    }
}
