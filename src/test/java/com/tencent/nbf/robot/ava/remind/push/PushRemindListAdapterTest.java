package com.tencent.nbf.robot.ava.remind.push;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.GetSubscriptionInfoResponse;
import com.tencent.nbf.robot.ava.protocol.jce.SubscriptionCfg;
import com.tencent.nbf.robot.ava.protocol.jce.SubscriptionInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The list of weather reminders: one row per theme, titled by the server's configuration. */
@RunWith(RobolectricTestRunner.class)
public class PushRemindListAdapterTest {

    @Test
    public void aListShowsARowForEachThemeWithItsTitle() throws Exception {
        PluginBackend.loadPlugin();
        SubscriptionCfg rain = new SubscriptionCfg();
        rain.title = "降雨提醒";
        SubscriptionInfo info = new SubscriptionInfo();
        info.push2App = true;
        GetSubscriptionInfoResponse response = new GetSubscriptionInfoResponse();
        response.subCfg = new HashMap<>();
        response.subCfg.put(1, rain);
        response.subInfo = new HashMap<>();
        response.subInfo.put(1, info);
        ReflectionHelpers.setField(PushRemindManager.getInstance(), "response", response);
        PushRemindListAdapter.ThemeItem item = new PushRemindListAdapter.ThemeItem();
        item.theme = PushRemindManager.Theme.RAIN;
        ArrayList<PushRemindListAdapter.ThemeItem> items = new ArrayList<>();
        items.add(item);

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(page);
        list.setAdapter(new PushRemindListAdapter(page, items, "300201"));
        PluginBackend.layout(list);
        assertEquals(1, list.getChildCount());
        assertEquals("降雨提醒", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }
}
