/*
 * Lets the user pick a ring box from AlarmManager2's ring-box list and hands the choice back to
 * the calling screen. The caller's current choice arrives as the "selected_id" extra, and any box
 * whose snCode equals it starts out marked as selected. Every call to finish sets RESULT_OK and
 * writes "selected_id" back: the value of the chosen option's getTitle, or an empty string when
 * nothing is chosen.
 */
package com.tencent.nbf.robot.ava.alarm.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.log.NBFSTConst;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.alarm.AlarmManager2;
import com.tencent.nbf.robot.ava.alarm.adapter.DeviceSelectAdapter;
import com.tencent.nbf.robot.ava.protocol.jce.RingBoxInfo;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.util.ArrayList;

public class DevSelectActivity extends BasePluginActivity {
    private RecyclerView recyclerView = null;
    private ArrayList<DeviceSelectAdapter.SelectOption> items = new ArrayList<>();
    private RecyclerView.LayoutManager layoutManager = null;
    private HeaderView header = null;
    private DeviceSelectAdapter adapter = null;
    private String selectedId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_select);
        readSelectedId();
        initAdapter();
        initViews();

        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "-1", 100);
    }

    @Override
    public String getPageId() {
        return NBFSTConst.PAGE_DEV_CHOOSE;
    }

    private void readSelectedId() {
        if (getIntent() != null) {
            // A missing or empty extra becomes "", so the equals call in buildItems never runs on
            // null.
            selectedId = getIntent().getStringExtra("selected_id");
            if (TextUtils.isEmpty(selectedId)) {
                selectedId = "";
            }
            NBFLog.d("DevSelectActivity_ALARMTAG", "selectID:" + selectedId);
        }
    }

    private void initAdapter() {
        // Items must be built before the adapter, because the adapter is created with this list.
        buildItems();
        adapter = new DeviceSelectAdapter(this, items);
    }

    private void buildItems() {
        for (RingBoxInfo info : AlarmManager2.getInstance().getRingBoxList()) {
            // Boxes appear in the order getRingBoxList returns them, and a box is preselected when
            // its snCode equals selectedId.
            items.add(new DeviceSelectAdapter.SelectOption(info.snCode, info.boxName, selectedId.equals(info.snCode)));
        }
    }

    private void initViews() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        header = (HeaderView) findViewById(R.id.hv_remind_select);
        header.setLeftRes(R.drawable.ic_back);
        header.setBackgroundIvRes(R.drawable.bg_common_header);
        header.setTitle("响铃设备", 1);
        header.setHeaderClickListener(headerClickListener);
        recyclerView = (RecyclerView) findViewById(R.id.rl_dev_select);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setPageId(getPrePageId());
        recyclerView.setAdapter(adapter);
    }

    private HeaderView.OnHeaderClickListener headerClickListener = new HeaderView.OnHeaderClickListener() {
        @Override
        public void onLeftClick(View v) {
            finish();
        }

        @Override
        public void onRightClick(View v) {
        }
    };

    @Override
    public void finish() {
        // Runs on every finish, including the header's back button, and reuses the incoming
        // intent, so the caller also gets back any other extras it sent.
        if (adapter.getSelected() != null) {
            setResult(RESULT_OK, getIntent().putExtra("selected_id", adapter.getSelected().getTitle()));
        } else {
            setResult(RESULT_OK, getIntent().putExtra("selected_id", ""));
        }
        super.finish();
    }
}
