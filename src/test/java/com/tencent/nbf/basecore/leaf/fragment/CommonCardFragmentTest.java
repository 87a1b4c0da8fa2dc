package com.tencent.nbf.basecore.leaf.fragment;

import static com.tencent.nbf.robot.ava.PluginBackend.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.leaf.action.BaseIntentUtils;
import com.tencent.nbf.basecore.link.LinkReceiver;
import com.tencent.nbf.basecore.R;
import com.tencent.nbf.robot.ava.leafdemo.DummyCardPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The card list page: cards from a presenter's data, and the empty and error views. */
@RunWith(RobolectricTestRunner.class)
public class CommonCardFragmentTest {
    private FragmentActivity activity;
    private CommonCardFragment fragment;

    @Before
    public void setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new CommonCardFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private RecyclerView list() {
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void cardsShowTheirData() {
        DummyCardPresenter presenter = new DummyCardPresenter();
        presenter.setContext(activity);
        fragment.setPresent(presenter);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = list();
        assertTrue(list.getAdapter().getItemCount() >= 10);
        assertEquals(1001, list.getAdapter().getItemViewType(0));
        View card = list.getChildAt(0);
        assertTrue(findText(card, "投稿视频") != null);
        assertTrue(findText(card, "demouserdemouserdemous") != null);
    }

    /** A presenter whose every load ends with the given result. */
    private static class Answering implements ICardDataContract.IPresenter {
        final int errorCode;
        final List<DyDivDataModel> data;
        ICardDataContract view;
        int loads;

        Answering(int errorCode, List<DyDivDataModel> data) {
            this.errorCode = errorCode;
            this.data = data;
        }

        @Override
        public void bindView(ICardDataContract view) {
            this.view = view;
        }

        @Override
        public void reloadData(boolean isAuto) {
            loads++;
            view.refresh(errorCode, false, data, CommonCardConstants.LOAD_RELOAD, true);
        }

        @Override
        public void loadNextData() {
        }
    }

    @Test
    public void anEmptyListShowsTheNoDataView() {
        fragment.setPresent(new Answering(CommonCardConstants.RESULT_OK, new ArrayList<DyDivDataModel>()));

        View noData = findText(fragment.getView(), activity.getString(R.string.leaf_card_no_data));
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(0, list().getAdapter().getItemCount());
    }

    @Test
    public void aFailedLoadShowsTheErrorViewThatRetries() {
        Answering presenter = new Answering(CommonCardConstants.RESULT_UNKNOWN, null);
        fragment.setPresent(presenter);

        View error = findText(fragment.getView(), activity.getString(R.string.leaf_card_error));
        assertEquals(View.VISIBLE, error.getVisibility());
        // a tap on the text falls through to the error area, which retries
        ((View) error.getParent()).performClick();
        assertEquals(2, presenter.loads);
    }

    @Test
    public void anActionWithoutARouteOfItsOwnGoesToTheLinkReceiverWithTheCardData() {
        final List<String> links = new ArrayList<>();
        final List<Bundle> extras = new ArrayList<>();
        BaseIntentUtils.registerLinkReceiver(new LinkReceiver() {
            @Override
            public void onLink(Context context, String url, Bundle data) {
                links.add(url);
                extras.add(data);
            }

            @Override
            public List<String> getLinkHost() {
                return null;
            }
        });
        DyDivDataModel card = new DyDivDataModel();
        card.data_id = "7";
        card.view_datas = new HashMap<>();
        card.view_datas.put("card_id", "1001");
        card.view_datas.put("title_text", "Alarms");
        card.view_datas.put("card_event", "uniavatar://AvatarAva?page=alarm_main");
        fragment.setPresent(new Answering(CommonCardConstants.RESULT_OK, new ArrayList<>(Collections.singletonList(card))));
        try {
            list().getChildAt(0).performClick();
        } finally {
            BaseIntentUtils.registerLinkReceiver(null);
        }

        assertEquals(Collections.singletonList("uniavatar://AvatarAva?page=alarm_main"), links);
        assertEquals("Alarms", extras.get(0).getString("title_text"));
    }
}
