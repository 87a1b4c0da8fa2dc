package com.tencent.nbf.robot.ava.o2o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.leaf.LeafInitializer;
import com.tencent.nbf.basecore.leaf.fragment.CommonCardFragment;
import com.tencent.nbf.robot.ava.ActivityRouter;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.shell.plugin.framework.PluginClassResolver;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The order list (link page order_list) shows the user's orders from the backend; a tapped order opens its detail (order_detail),
 * where paying holds the button while the payment is processed; an unknown order shows the error view. */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {
    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = PluginBackend.loadPlugin();
        LeafInitializer.init(app);
        server = PluginBackend.start();
        PluginBackend.signIn("u1");
        ReflectionHelpers.setStaticField(DialogUtils.class, "loadingDialog", null);
    }

    @After
    public void tearDown() {
        PluginBackend.stop();
    }

    @Test
    public void theOrdersAreListedAndATappedOneShowsItsDetail() throws Exception {
        server.store.keep("u1", "A1", order("A1", "Movie A", "0", "¥35"));
        server.store.keep("u1", "B2", order("B2", "Movie B", "4", "¥40"));
        Intent link = new Intent().setClassName("com.tencent.phone.trbt", ActivityRouter.activityOf("order_list"));
        OrderListActivity page = Robolectric.buildActivity(OrderListActivity.class, link).setup().get();
        CommonCardFragment cards = (CommonCardFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_common_card);
        PluginBackend.waitFor(() -> cards.getDataList().size() == 2);
        assertEquals("Movie B", ((DyDivDataModel) cards.getDataList().get(0)).view_datas.get("movieName"));
        assertEquals("A1", ((DyDivDataModel) cards.getDataList().get(1)).view_datas.get("movieSeat_1"));

        RecyclerView list = cards.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        Class<?> type = PluginClassResolver.loadComponentClass(started.getComponent().getClassName(), false);
        assertEquals(OrderDetailActivity.class, type);
        Activity detail = Robolectric.buildActivity(type.asSubclass(Activity.class), started).setup().get();
        TextView name = detail.findViewById(R.id.tv_movie_name);
        PluginBackend.waitFor(() -> "Movie A".contentEquals(name.getText()));
        assertEquals("Movie A", name.getText().toString());
        assertEquals("A2", ((TextView) detail.findViewById(R.id.tv_seat_2)).getText().toString());
        TextView pay = detail.findViewById(R.id.tv_movie_pay);
        assertEquals(app.getString(R.string.movie_pay_waiting, "¥35"), pay.getText().toString());
        assertTrue(pay.isEnabled());

        pay.performClick();
        assertEquals(app.getString(R.string.movie_ticket_processing), pay.getText().toString());
        assertFalse(pay.isEnabled());
    }

    @Test
    public void aPaymentThatFailsOnTheNetworkGivesThePayButtonBack() throws Exception {
        server.store.keep("u1", "A1", order("A1", "Movie A", "0", "¥35"));
        Intent link = new Intent().setClassName("com.tencent.phone.trbt", ActivityRouter.activityOf("order_detail"));
        link.putExtra("order_id", "A1");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, link).setup().get();
        TextView name = detail.findViewById(R.id.tv_movie_name);
        PluginBackend.waitFor(() -> "Movie A".contentEquals(name.getText()));
        TextView pay = detail.findViewById(R.id.tv_movie_pay);

        PluginBackend.stop();
        pay.performClick();
        assertFalse(pay.isEnabled());
        PluginBackend.waitFor(pay::isEnabled);
        assertTrue(pay.isEnabled());
        assertEquals(app.getString(R.string.movie_pay_waiting, "¥35"), pay.getText().toString());
    }

    @Test
    public void anOrderTheBackendDoesNotKnowShowsTheErrorView() throws Exception {
        Intent link = new Intent().setClassName("com.tencent.phone.trbt", ActivityRouter.activityOf("order_detail"));
        link.putExtra("order_id", "Z9");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, link).setup().get();
        PluginBackend.waitFor(() -> detail.findViewById(R.id.vs_network_error) == null);

        assertEquals(null, detail.findViewById(R.id.vs_network_error));
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.sv_content_view).getVisibility());
        assertEquals("", ((TextView) detail.findViewById(R.id.tv_movie_name)).getText().toString());
    }

    /**
     * A movie order card as the ordering service keeps it for the user, each order in its own scope (data_id names
     * the card template, 1001, whose tap opens the detail).
     */
    private static DyDivDataModel order(String id, String movie, String status, String price) {
        DyDivDataModel card = new DyDivDataModel();
        card.data_id = "1001";
        card.view_datas = new HashMap<>();
                card.view_datas.put("card_event", "JumpToOrderDetailPage");
        card.view_datas.put("title_text", movie);
        card.view_datas.put("orderId", id);
        card.view_datas.put("orderType", "1");
        card.view_datas.put("orderStatus", status);
        card.view_datas.put("movieName", movie);
        card.view_datas.put("moviePrice", price);
        card.view_datas.put("movieSeat", "A1|A2");
        card.view_datas.put("cinemaName", "Cinema 1");
        return card;
    }
}
