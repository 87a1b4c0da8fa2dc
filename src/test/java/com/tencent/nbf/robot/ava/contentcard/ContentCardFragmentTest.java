package com.tencent.nbf.robot.ava.contentcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.log.NBFSTReport;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.pluginframework.core.NBFAuthStub;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.main.MainFrameActivity;
import com.tencent.nbf.robot.ava.protocol.jce.AppLinkCard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A card pushed to the main frame, shown in its half-screen fragment by card type. */
@RunWith(RobolectricTestRunner.class)
public class ContentCardFragmentTest {
    private FragmentActivity activity;
    private ContentCardFragment fragment;

    @Before
    public void setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new ContentCardFragment();
    }

    private View show(int type, Map<String, String> info) {
        fragment.setCard(new AppLinkCard(9, type, 0, 0, "Recharge 50", "", info));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    @Test
    public void rechargeCardShowsPhoneAndTime() {
        Map<String, String> info = new HashMap<>();
        info.put("orderId", "o1");
        info.put("phoneNum", "13800000000");
        info.put("chargeEffectTime", "2h");
        View view = show(7, info);
        assertEquals("Recharge 50", ((TextView) view.findViewById(R.id.ava_tip)).getText().toString());
        assertEquals(activity.getString(R.string.ava_recharge_order_phone, "13800000000"),
                ((TextView) view.findViewById(R.id.ava_phone)).getText().toString());
    }

    @Test
    public void ticketCardShowsCodeAndCancelCloses() {
        Map<String, String> info = new HashMap<>();
        info.put("ticketCode", "A7");
        View view = show(3, info);
        assertEquals("取票码 A7", ((TextView) view.findViewById(R.id.contentcard_halfscreen_code)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.contentcard_halfscreen_pay_layout).getVisibility());
        view.findViewById(R.id.contentcard_halfscreen_cancel).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(fragment.isAdded());
    }

    /** Tapping pay on a pay card (type 2) with no user signed in says the payment failed and why. */
    @Test
    public void payWithNoUserSaysSignInFirst() {
        ReflectionHelpers.setField(NBFAuthStub.getInstance(), "mBizUserInfo", null);
        show(2, new HashMap<>()).findViewById(R.id.contentcard_halfscreen_confirm).performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
        assertEquals("支付失败，请先登录", toast.getText().toString());
    }

    /** The cat-eye config card (type 1) says what it offers over a placeholder head picture. */
    @Test
    public void configCardSaysWhatItOffers() {
        View view = show(1, new HashMap<>());
        assertEquals(activity.getString(R.string.ava_config_movie_tip), ((TextView) view.findViewById(R.id.ava_card_tip)).getText().toString());
        assertNotNull(((ImageView) view.findViewById(R.id.ivHead)).getDrawable());
    }

    /** The phone-charge config card (type 6) counts one exposure, as its own. */
    @Test
    public void chargeConfigCardCountsOneExposureOfItsOwn() {
        List<String> seen = new ArrayList<>();
        NBFSTReport.addInterceptor(report -> {
            if ("config_card_exposure".equals(report.event)) seen.add(report.B1);
        });
        show(6, new HashMap<>());
        assertEquals(Arrays.asList("2"), seen);
    }

    /** With the app's real version the main frame fetches the unread card from the backend (kept there for everyone) and shows it. */
    @Test
    public void mainFrameShowsTheUsersUnreadCard() throws Exception {
        PluginBackend.loadPlugin();
        BackendServer backend = PluginBackend.start();
        PluginBackend.signIn("card-user");
        BoxBasicInfo box = new BoxBasicInfo();
        box.sn = "BOX-9";
        backend.store.keep("card-user", "", box);
        Map<String, String> info = new HashMap<>();
        info.put("ticketCode", "B2");
        backend.store.keep("", "", new AppLinkCard(12, 3, 0, 0, "Film tonight", "", info));

        MainFrameActivity frame = PluginBackend.mainFrame();
        PluginBackend.waitFor(() -> frame.getSupportFragmentManager().findFragmentByTag("card_fragment_tag") != null);

        ContentCardFragment shown = (ContentCardFragment) frame.getSupportFragmentManager().findFragmentByTag("card_fragment_tag");
        assertEquals(12, shown.getCardId());
        assertTrue(shown.isAdded());
    }
}
