package com.tencent.nbf.robot.ava.battlevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.leaf.jce.DyDivDataModelSection;
import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.leaf.LeafInitializer;
import com.tencent.nbf.basecore.leaf.fragment.CommonCardFragment;
import com.tencent.nbf.pluginframework.core.LinkStub;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.shell.plugin.framework.PluginClassResolver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The video circle (link page JumpVideoSquarePage): the user's own videos first, the video square beside them. */
@RunWith(RobolectricTestRunner.class)
public class VideoCircleActivityTest {
    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = PluginBackend.loadPlugin();
        LeafInitializer.init(app);
        server = PluginBackend.start();
        PluginBackend.signIn("u1");
    }

    @After
    public void tearDown() {
        PluginBackend.stop();
    }

    @Test
    public void linkShowsMyVideosFromTheBackend() throws Exception {
        ArrayList<DyDivDataModel> cards = new ArrayList<>();
        cards.add(card("v1", "First blood"));
        cards.add(card("v2", "Triple kill"));
        server.store.keep("", "", new DyDivDataModelSection(cards));

        VideoCircleActivity page = open();
        PluginBackend.waitFor(() -> page.getCardFragment() != null && page.getCardFragment().getDataList().size() == 2);
        CommonCardFragment list = page.getCardFragment();
        assertEquals(2, list.getDataList().size());
        assertEquals("Triple kill", ((DyDivDataModel) list.getDataList().get(1)).view_datas.get("title_text"));
        // each video's card (1006) shows its title
        TextView title = PluginBackend.findText(PluginBackend.layout(list.getRecyclerView()), "Triple kill");
        assertTrue(title.getTextSize() > 0 && title.isShown());
    }

    @Test
    public void withNoVideosOfMineTheEmptyViewLeadsToTheVideoSquare() throws Exception {
        VideoCircleActivity page = open();
        PluginBackend.waitFor(() -> visible(page.findViewById(R.id.iv_btn_to_circle)));
        View toSquare = page.findViewById(R.id.iv_btn_to_circle);
        assertTrue(visible(toSquare));

        toSquare.performClick();
        ViewPager pager = page.findViewById(R.id.vp_video);
        PluginBackend.waitFor(() -> pager.getCurrentItem() == 1);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aPlaylistCardOpensItsPageWithThePlaylistsVideos() throws Exception {
        ArrayList<DyDivDataModel> cards = new ArrayList<>();
        cards.add(card("v3", "Comeback"));
        server.store.keep("", "", new DyDivDataModelSection(cards));
        VideoCircleActivity circle = open();
        PluginBackend.waitFor(() -> circle.getCardFragment() != null && circle.getCardFragment().getDataList().size() == 1);

        // a tap on a playlist card (its action JumpVideoHot) hands the card to the page in front
        DyBaseDataModel playlist = new DyBaseDataModel();
        playlist.viewDataMap = new HashMap<>();
        playlist.viewDataMap.put("card_id", "1004");
        playlist.viewDataMap.put("title_text", "Best of the week");
        playlist.viewDataMap.put("video_card_id", "c1");
        Message tap = NBFEventDispatcher.getInstance().obtainMessage();
        tap.what = 100029;
        tap.obj = new WeakReference<>(playlist);
        NBFEventDispatcher.getInstance().dispatchMessage(tap);

        PluginBackend.waitFor(() -> shadowOf(circle).peekNextStartedActivity() != null);
        VideoSubjectActivity subject = PluginBackend.next(circle, VideoSubjectActivity.class);
        assertTrue(PluginBackend.findText(subject.findViewById(R.id.view_header), "Best of the week") != null);
        PluginBackend.waitFor(() -> subject.getCardFragment().getDataList().size() == 1);
        assertEquals("Comeback", ((DyDivDataModel) subject.getCardFragment().getDataList().get(0)).view_datas.get("title_text"));
    }

    private VideoCircleActivity open() throws Exception {
        assertTrue(LinkStub.getInstance().forward(app, "uniavatar://AvatarAva?page=JumpVideoSquarePage", null));
        Intent started = shadowOf(app).getNextStartedActivity();
        Class<?> page = PluginClassResolver.loadComponentClass(started.getComponent().getClassName(), false);
        assertEquals(VideoCircleActivity.class, page);
        return (VideoCircleActivity) Robolectric.buildActivity(page.asSubclass(Activity.class), started).setup().get();
    }

    private static DyDivDataModel card(String videoId, String title) {
        DyDivDataModel card = new DyDivDataModel();
        card.data_id = videoId;
        card.view_datas = new HashMap<>();
        card.view_datas.put("card_id", "1006");
        card.view_datas.put("video_id", videoId);
        card.view_datas.put("title_text", title);
        card.subview_datas = new ArrayList<>();
        return card;
    }

    /** Whether the view and all its parents are shown. */
    private static boolean visible(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) return false;
        }
        return view != null;
    }
}
