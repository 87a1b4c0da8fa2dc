package com.tencent.leaf.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.qq.taf.jce.JceStruct;
import com.tencent.leaf.LeafHelper;
import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;
import com.tencent.leaf.card.view.linearLayout.DyLinearLayout;
import com.tencent.leaf.card.view.viewGroup.DyViewGroupLayout;
import com.tencent.leaf.jce.DyLayout;
import com.tencent.leaf.jce.GetDyLayoutRequest;
import com.tencent.leaf.jce.GetDyLayoutResponse;
import com.tencent.leaf.net.ILeafNetworkStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Card templates the server sends at start replace the local ones, and later requests say which versions are held. */
@RunWith(RobolectricTestRunner.class)
public class DyLayoutRequestEngineTest {
    private final List<GetDyLayoutRequest> sent = new ArrayList<>();

    @After
    public void tearDown() {
        LeafHelper.setNetworkStrategy(null);
    }

    private static DyLayout layout(int type, int version, int parserVersion, String json) {
        DyLayout layout = new DyLayout();
        layout.model_type = type;
        layout.version = version;
        layout.parser_version = parserVersion;
        layout.json_str = json;
        return layout;
    }

    @Test
    public void serverLayoutsAreParsedCachedAndTheirVersionsSentBack() {
        final GetDyLayoutResponse answer = new GetDyLayoutResponse();
        answer.version = 3;
        answer.mapLayouts = new HashMap<>();
        answer.mapLayouts.put(1003, layout(1003, 3, 6, "{\"Card\":{\"DyLinearLayout\":{\"-name\":\"card\",\"-isRootLayout\":\"true\","
                + "\"DyTextView\":{\"-name\":\"headline\",\"-text\":\"${text}\"}}}}"));
        LeafHelper.setNetworkStrategy(new ILeafNetworkStrategy() {
            @Override
            public void sendRequest(JceStruct request, ILeafNetworkCallback callback) {
                sent.add((GetDyLayoutRequest) request);
                callback.onSucceed(0, request, answer);
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LeafHelper.init(activity.getApplicationContext());

        DyViewGroupLayout card = new DyLinearLayout(activity);
        card.createAndSetView(null, DyLayoutManager.getInstance().getViewBaseModelByType(1003));
        DyBaseDataModel data = new DyBaseDataModel();
        data.viewDataMap = new HashMap<>();
        data.viewDataMap.put("headline_text", "From the server");
        card.fillValue(data, null);
        assertEquals("From the server", ((TextView) ((DyViewLayout) card.childMap.get("headline")).mView).getText().toString());

        DyLayoutRequestEngine.getInstance().getAllDyLayout();
        GetDyLayoutRequest next = sent.get(sent.size() - 1);
        assertEquals(3, next.version);
        assertEquals(Integer.valueOf(3), next.mapVersion.get(1003));
        assertTrue(next.parserVersion > 0);
    }
}
