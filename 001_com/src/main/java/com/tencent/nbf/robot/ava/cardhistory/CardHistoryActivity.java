/*
 * Hosts the common card-list fragment declared in the layout and wires it to card history. The
 * fragment gets pull-to-refresh turned off, a CardHistoryPresenter for data and a
 * CardHistoryAdapter for rows. A header with a back button closes the screen. Each rendered card's
 * report info is filled with the previous and current page ids, a fixed slot and its 1-based
 * position. initFragment must run after setContentView, because the fragment is looked up in that
 * layout.
 */
package com.tencent.nbf.robot.ava.cardhistory;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.leaf.st.STLogInfo;
import com.tencent.nbf.basecore.leaf.fragment.LeafCardAdapter;
import com.tencent.nbf.basecore.leaf.fragment.normal.CommonNormalFragment;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.plugin.pub.activity.BasePluginActivity;

public class CardHistoryActivity extends BasePluginActivity {

    private CommonNormalFragment<HistoryItem> fragment;

    private CardHistoryPresenter presenter;

    private CardHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_history);
        initFragment();
        initHeader();
    }

    private void initFragment() {
        // Unchecked cast: the layout must hold a CommonNormalFragment under this id, or this line
        // and the calls after it throw.
        fragment = (CommonNormalFragment<HistoryItem>) getSupportFragmentManager().findFragmentById(R.id.fragment_common_card);
        fragment.setRefreshEnable(false);
        presenter = new CardHistoryPresenter();
        fragment.setPresent(presenter);
        adapter = new CardHistoryAdapter();
        fragment.setCustomAdapter(adapter);
        fragment.setCardRenderListener(new LeafCardAdapter.OnCardRenderListener() {
            @Override
            public boolean onCardRender(LeafCardAdapter.LeafCardViewHolder holder, int position, STLogInfo stLogInfo, DyDivDataModel cardData) {
                // Position is shifted by one so the first card is reported as 1 before formatting.
                stLogInfo.sourceScene = getPrePageId();
                stLogInfo.scene = getPageId();
                stLogInfo.slot = "01";
                stLogInfo.subPosition = NBFSTInfo.formatPosition(position + 1);
                return true;
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Enables keyboard handling and dark status-bar text at 0.2 alpha on top of the base bar
        // setup.
        mImmersionBar.keyboardEnable(true).statusBarDarkFont(true, 0.2f).init();
    }

    private void initHeader() {
        HeaderView mHeaderView = findViewById(R.id.hv_customized_play);
        mHeaderView.setTitle(getString(R.string.card_content_title));
        mHeaderView.setTitleColor(Color.BLACK);
        mHeaderView.setLeftRes(R.drawable.ic_app_back);
        // Left tap finishes the activity; right tap does nothing.
        mHeaderView.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }


    @Override
    public String getPageId() {
        return "301801";
    }
}
