/*
 * Shows the known ring boxes as a vertical list so one can be picked, and hands the picked box's
 * serial code back to the caller. The caller's current choice arrives as the SELECTED_ID extra and
 * is matched against each box's snCode to preselect a row. When the screen closes, the adapter's
 * selected item is read. Every exit goes through finish, so the caller always gets RESULT_OK with
 * an id, which is empty when nothing is selected.
 */
package com.tencent.nbf.aimda.alarm.alarm.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.tencent.nbf.aimda.BaseActivity;
import com.tencent.nbf.aimda.alarm.alarm.AlarmDataManager;
import com.tencent.nbf.aimda.alarm.alarm.adapter.DevListAdapter;
import com.tencent.nbf.aimda.alarm.alarm.adapter.DevListAdapter.DevItem;
import com.tencent.nbf.aimda.jce.RingBoxInfo;
import com.tencent.nbf.aimda.view.HeaderView;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.phone.trbt.R;

import java.util.ArrayList;

public class DevSelectActivity extends BaseActivity {
    private static final String TAG = "DevSelectActivity_ALARMTAG";

    public static final String SELECTED_ID = "selected_id";

    private RecyclerView mRecyclerView = null;
    private ArrayList<DevItem> mDatas = new ArrayList<>();
    private RecyclerView.LayoutManager mLayoutManager = null;
    private HeaderView mHeaderView = null;
    private DevListAdapter mAdapter = null;
    /**
     * Kept non-null by checkIntent, which fillData relies on when it calls equals on it.
     */
    private String selectedID = "";

    private HeaderView.HeaderClickListener headerClickListener = new HeaderView.HeaderClickListener() {
        @Override
        public void onLeftClick(View view) {
            finish();
        }

        @Override
        public void onRightClick(View view) {

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a7);
        // Order matters: checkIntent sets selectedID before fillData reads it, and initData builds
        // mAdapter before initViews configures it.
        checkIntent();
        initData();
        initViews();
        NBFSTInfo.reportAction(getPrePageId(), getPageId(),
                "", "-1",
                100);
    }

    private void checkIntent() {
        if (getIntent() != null) {
            selectedID = getIntent().getStringExtra(SELECTED_ID);
            // A missing extra gives null, and an empty one gives ""; both end as "", so no box
            // matches and no row starts selected.
            if (TextUtils.isEmpty(selectedID)) {
                selectedID = "";
            }
            NBFLog.d(TAG, "selectID:" + selectedID);
        }
    }

    private void initData() {
        fillData();
        mAdapter = new DevListAdapter(this,mDatas);
    }

    private void initViews() {
        mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mHeaderView = (HeaderView) findViewById(R.id.cx);
        mHeaderView.setLeftRes(R.drawable.dp);
        mHeaderView.setTitle("闹钟设备");
        mHeaderView.setHeaderClickListener(headerClickListener);
        mRecyclerView = (RecyclerView) findViewById(R.id.h_);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter.setPrePageId(getPrePageId());
        mRecyclerView.setAdapter(mAdapter);
    }

    private void fillData() {
        ArrayList<RingBoxInfo> boxList=  AlarmDataManager.getInstance().getBoxList();
        for (RingBoxInfo rc : boxList){
            // A row starts selected when its snCode equals selectedID; with selectedID "" no row
            // is.
            mDatas.add(new DevItem(rc.snCode, rc.boxName,  selectedID.equals(rc.snCode)));
        }

    }
    @Override
    public void finish() {
        // Reached from the header's left button as well as any other finish call. The result
        // carries the chosen snCode, or "" if the adapter reports no selected item. The local
        // variable shadows the field.
        String selectedID = this.mAdapter.getSelectedItem() != null ? this.mAdapter.getSelectedItem().getSnCode() : "";

        setResult(RESULT_OK, getIntent().putExtra(SELECTED_ID, selectedID));
        super.finish();
    }
    @Override
    protected String getPageId() {
        return "300205";
    }
}
