package com.tencent.nbf.robot.ava.cardhistory;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.AppLinkCard;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The card history page: the cards the backend keeps are listed. */
@RunWith(RobolectricTestRunner.class)
public class CardHistoryActivityTest {

    @After
    public void tearDown() {
        PluginBackend.stop();
    }

    @Test
    public void theKeptCardsAreListed() throws Exception {
        BackendServer server = PluginBackend.start();
        ReflectionHelpers.setStaticField(DialogUtils.class, "loadingDialog", null);
        server.store.keep("", "", new AppLinkCard(1, 3, 1000, 1, "Film tonight", "", new HashMap<>()));
        server.store.keep("", "", new AppLinkCard(2, 7, 1100, 1, "Recharge 50", "", new HashMap<>()));

        CardHistoryActivity page = Robolectric.buildActivity(CardHistoryActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        PluginBackend.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
