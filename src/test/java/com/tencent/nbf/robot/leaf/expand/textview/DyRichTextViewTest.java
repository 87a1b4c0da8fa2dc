package com.tencent.nbf.robot.leaf.expand.textview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.tencent.leaf.card.factory.DyJson2ModelFactory;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;
import com.tencent.leaf.card.view.linearLayout.DyLinearLayout;
import com.tencent.leaf.card.view.viewGroup.DyViewGroupLayout;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.robot.leaf.LeafSetup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A comment line of a card (the plug-in's DyRichTextView): names, the reply, and the plug-in's VIP icon after a VIP's name. */
@RunWith(RobolectricTestRunner.class)
public class DyRichTextViewTest {

    @Before
    public void setUp() throws Exception {
        Application app = PluginBackend.loadPlugin();
        LeafSetup.initialized = false; // an earlier test's application may have run it
        LeafSetup.init(app);
    }

    @Test
    public void replyOfAVipShowsBothNamesAndTheVipIcon() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DyBaseDataModel data = new DyBaseDataModel();
        data.viewDataMap = new HashMap<>();
        data.viewDataMap.put("comment_user_name", "Ann");
        data.viewDataMap.put("comment_user_is_vip", "1");
        data.viewDataMap.put("reply_user_name", "Bo");
        data.viewDataMap.put("content_text", "Nice");
        DyViewGroupLayout card = commentCard(activity, data);

        TextView comment = (TextView) ((DyViewLayout) card.childMap.get("comment")).mView;
        assertEquals("Annv\u56de\u590dBo\uFF1ANice", comment.getText().toString());
        ImageSpan[] icons = ((Spanned) comment.getText()).getSpans(0, comment.length(), ImageSpan.class);
        assertEquals(1, icons.length);
        assertEquals(3, ((Spanned) comment.getText()).getSpanStart(icons[0]));
        assertEquals(0x310201f2, shadowOf(icons[0].getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aTapAfterALongPressOutsideTheNamesStillReplies() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DyBaseDataModel data = new DyBaseDataModel();
        data.viewDataMap = new HashMap<>();
        data.viewDataMap.put("comment_user_name", "Ann");
        data.viewDataMap.put("content_text", "Nice");
        DyViewGroupLayout card = commentCard(activity, data);
        activity.setContentView(card.mView);
        shadowOf(Looper.getMainLooper()).idle();
        final List<Message> replies = new ArrayList<>();
        INBFEventListener listener = new INBFEventListener() {
            @Override
            public void handleUIEvent(Message msg) {
                replies.add(msg);
            }
        };
        NBFEventController.register(100056, listener);

        TextView comment = (TextView) ((DyViewLayout) card.childMap.get("comment")).mView;
        comment.performLongClick(); // on "Nice", outside the name link
        float x = comment.getWidth() - 1, y = comment.getHeight() / 2f;
        comment.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        comment.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, replies.size());
        assertEquals(data, ((WeakReference<?>) replies.get(0).obj).get());
    }

    private static DyViewGroupLayout commentCard(Activity activity, DyBaseDataModel data) {
        DyViewGroupLayout card = new DyLinearLayout(activity);
        card.setOuterActivity(activity);
        card.createAndSetView(null, DyJson2ModelFactory.getInstance().parseJsonString(
                "{\"Card\":{\"DyLinearLayout\":{\"-name\":\"card\",\"-isRootLayout\":\"true\","
                        + "\"DyRichTextView\":{\"-name\":\"comment\"}}}}"));
        card.fillValue(data, null);
        return card;
    }
}
