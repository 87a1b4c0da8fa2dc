package com.tencent.nbf.robot.ava.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.leaf.jce.DyDivDataModelSection;
import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.leaf.LeafInitializer;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.pluginframework.core.NBFAuthStub;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.shell.plugin.framework.PluginClassResolver;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The personal center (link page personal_center) shows a user's profile card and videos as the backend keeps them. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {
    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = PluginBackend.loadPlugin();
        LeafInitializer.init(app);
        server = PluginBackend.start();
        PluginBackend.signIn("u1");
        NBFAuth.getUserInfo().name = "Old name";
        server.store.keep("u1", "", profile("Ann", "1", card("v1"), card("v2")));
        server.store.keep("u2", "", profile("Bob", "0", card("v3")));
    }

    @After
    public void tearDown() {
        PluginBackend.stop();
    }

    private static DyDivDataModel card(String videoId) {
        DyDivDataModel card = new DyDivDataModel();
        card.data_id = videoId;
        card.view_datas = new HashMap<>();
        card.view_datas.put("card_id", "1041");
        card.view_datas.put("video_url", "http://127.0.0.1/" + videoId + ".mp4");
        card.view_datas.put("title_text", "v2".equals(videoId) ? "Second video" : "A video");
        return card;
    }

    /** The user card first, then the videos, in one section. */
    private static DyDivDataModelSection profile(String name, String isAdmin, DyDivDataModel... videos) {
        DyDivDataModel user = new DyDivDataModel();
        user.view_datas = new HashMap<>();
        user.view_datas.put("card_id", "1040");
        user.view_datas.put("user_name", name);
        user.view_datas.put("is_admin", isAdmin);
        user.view_datas.put("sex_url", "male");
        user.view_datas.put("video_count", String.valueOf(videos.length));
        ArrayList<DyDivDataModel> cards = new ArrayList<>();
        cards.add(user);
        for (DyDivDataModel video : videos) cards.add(video);
        return new DyDivDataModelSection(cards);
    }

    private PersonalCenterFragment open(Bundle extras) throws Exception {
        assertTrue(LinkUtils.linkToPersonalCenter(app, extras));
        Intent started = shadowOf(app).getNextStartedActivity();
        Class<?> page = PluginClassResolver.loadComponentClass(started.getComponent().getClassName(), false);
        assertEquals(PersonalCenterActivity.class, page);
        Activity shown = Robolectric.buildActivity(page.asSubclass(Activity.class), started).setup().get();
        PersonalCenterFragment list = (PersonalCenterFragment) ((PersonalCenterActivity) shown).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_common_card);
        PluginBackend.waitFor(() -> list.getDataList().size() > 0);
        return list;
    }

    @Test
    public void ownProfileShowsTheUserCardAndVideosAndKeepsTheServersName() throws Exception {
        PersonalCenterFragment list = open(null);
        assertEquals(3, list.getDataList().size());
        assertEquals(3, list.getRecyclerView().getAdapter().getItemCount());
        assertEquals("Ann", ((DyDivDataModel) list.getDataList().get(0)).view_datas.get("user_name"));
        DyDivDataModel video = (DyDivDataModel) list.getDataList().get(2);
        assertEquals("v2", video.data_id);
        assertEquals("0", video.view_datas.get("video_autoPlay"));
        assertEquals("Ann", NBFAuth.getUserInfo().name);
        // the user card (1040) shows the name, each video card (1041) its title
        View rows = PluginBackend.layout(list.getRecyclerView());
        assertTrue(PluginBackend.findText(rows, "Ann").getTextSize() > 0);
        assertTrue(PluginBackend.findText(rows, "Second video").getTextSize() > 0);
    }

    /** A user with two speakers (device_desc) sees both on the user card (10401 sub-cards). */
    @Test
    public void theUsersTwoSpeakersShowOnTheUserCard() throws Exception {
        DyDivDataModelSection own = profile("Ann", "1");
        own.result.get(0).view_datas.put("device_desc", "Speaker One|Speaker Two");
        server.store.keep("u1", "", own);
        PersonalCenterFragment list = open(null);
        View rows = PluginBackend.layout(list.getRecyclerView());
        assertTrue(PluginBackend.onScreen(PluginBackend.findText(rows, "Speaker One")));
        assertTrue(PluginBackend.onScreen(PluginBackend.findText(rows, "Speaker Two")));
    }

    @Test
    public void anotherUsersProfileLeavesTheSignedInNameAlone() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("extra_uid", "u2");
        PersonalCenterFragment list = open(extras);
        assertEquals(2, list.getDataList().size());
        assertEquals("Bob", ((DyDivDataModel) list.getDataList().get(0)).view_datas.get("user_name"));
        assertEquals("Old name", NBFAuth.getUserInfo().name);
    }

    @Test
    public void anotherUsersCardKeepsItsGenderWhenTheSignedInUserChangesTheirs() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("extra_uid", "u2");
        PersonalCenterFragment list = open(extras);
        NBFAuth.getUserInfo().gender = 2;
        Message changed = NBFEventDispatcher.getInstance().obtainMessage();
        changed.what = 103104;
        NBFEventDispatcher.getInstance().sendMessage(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("male", ((DyDivDataModel) list.getDataList().get(0)).view_datas.get("sex_url"));
    }

    @Test
    public void anotherUsersProfileOpensWhenNoOneIsSignedIn() throws Exception {
        ReflectionHelpers.setField(NBFAuthStub.getInstance(), "mBizUserInfo", null);
        Bundle extras = new Bundle();
        extras.putString("extra_uid", "u2");
        PersonalCenterFragment list = open(extras);
        assertEquals("Bob", ((DyDivDataModel) list.getDataList().get(0)).view_datas.get("user_name"));
    }
}
