package com.tencent.nbf.robot.ava.battlereview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.GameReplayAbstract;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.shell.plugin.framework.PluginClassResolver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The battle review page (link page battle_review): the reports the backend keeps, newest first; reports
 * selected in manage mode are deleted on the backend; a report opens in the browser with its share text.
 */
@RunWith(RobolectricTestRunner.class)
public class BattleListActivityTest {
    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = PluginBackend.loadPlugin();
        server = PluginBackend.start();
        PluginBackend.signIn("u1");
    }

    @After
    public void tearDown() {
        PluginBackend.stop();
    }

    @Test
    public void linkListsTheReportsAndDeletesTheSelectedOne() throws Exception {
        keep("r1", "2/4/6", 100);
        keep("r2", "9/0/3", 50);
        BattleListActivity page = open();
        RecyclerView list = page.findViewById(R.id.rv_battle_list);
        PluginBackend.waitFor(() -> list.getAdapter().getItemCount() >= 3);
        assertEquals("9/0/3", text(row(list, 1), R.id.tv_battle_record));
        assertEquals("2/4/6", text(row(list, 2), R.id.tv_battle_record));

        ((HeaderView) page.findViewById(R.id.view_header)).getRightRl().performClick();
        click(page, page.getString(R.string.manage_battle_review_title));
        row(list, 1).findViewById(R.id.ib_game_checkbox).performClick();
        TextView delete = page.findViewById(R.id.tv_del_battle_count);
        assertEquals(page.getString(R.string.del_game_select_count, 1), delete.getText().toString());
        delete.performClick();
        click(page, page.getString(R.string.dlg_confirm));

        PluginBackend.waitFor(() -> server.store.stored("u1", GameReplayAbstract.class).size() == 1);
        assertEquals("r1", ((GameReplayAbstract) server.store.stored("u1", GameReplayAbstract.class).get(0)).uuid);
        PluginBackend.waitFor(() -> list.getAdapter().getItemCount() > 1 && "2/4/6".equals(text(row(list, 1), R.id.tv_battle_record)));
        assertEquals("2/4/6", text(row(list, 1), R.id.tv_battle_record));
    }

    @Test
    public void aReportOpensInTheBrowserWithItsShareText() throws Exception {
        keep("r1", "2/4/6", 100);
        BattleListActivity page = open();
        RecyclerView list = page.findViewById(R.id.rv_battle_list);
        PluginBackend.waitFor(() -> list.getAdapter().getItemCount() >= 2);

        row(list, 1).performClick();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertNotNull(browser);
        assertEquals("https://review.example/r1", browser.getStringExtra("com.tencent.nuclearcore.BROWSER_URL"));
        assertEquals("Game r1", browser.getStringExtra("key_share_content"));
    }

    @Test
    public void reportsFoundByALaterRefreshReplaceTheEmptyView() throws Exception {
        BattleListActivity page = open();
        PluginBackend.waitFor(() -> page.findViewById(R.id.tv_empty_text) != null);
        assertNotNull(page.findViewById(R.id.tv_empty_text));

        keep("r1", "2/4/6", 100);
        page.refreshList();
        RecyclerView list = page.findViewById(R.id.rv_battle_list);
        PluginBackend.waitFor(() -> list.getAdapter().getItemCount() >= 2);
        assertNull(page.findViewById(R.id.tv_empty_text));
    }

    @Test
    public void aListThatCannotBeLoadedShowsTheErrorView() throws Exception {
        server.stop();
        BattleListActivity page = open();
        PluginBackend.waitFor(() -> find(page.getWindow().getDecorView(), page.getString(R.string.load_error)) != null);
        assertNotNull(find(page.getWindow().getDecorView(), page.getString(R.string.load_error)));
    }

    private void keep(String uuid, String kda, int ageSeconds) throws Exception {
        GameReplayAbstract report = new GameReplayAbstract();
        report.uuid = uuid;
        report.heroId = "https://hero.example/" + uuid;
        report.kda = kda;
        report.gameType = "Ranked";
        report.timestamp = (int) (System.currentTimeMillis() / 1000) - ageSeconds;
        report.h5Url = "https://review.example/" + uuid;
        report.shareTitle = "Game " + uuid;
        report.isRead = false;
        server.store.keep("u1", "", report);
    }

    private BattleListActivity open() throws Exception {
        assertTrue(LinkUtils.linkToBattleReview(app, null));
        Intent started = shadowOf(app).getNextStartedActivity();
        Class<?> type = PluginClassResolver.loadComponentClass(started.getComponent().getClassName(), false);
        assertEquals(BattleListActivity.class, type);
        return Robolectric.buildActivity(BattleListActivity.class, started).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View row, int id) {
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the item of this text in the dialog shown last (the page's menus and confirmations). */
    private static void click(BattleListActivity page, String text) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View item = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull(text, item);
        item.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
