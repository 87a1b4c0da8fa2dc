/*
 * Shows a read-only list of title/value rows for either a box (type 1) or its attached base (type
 * 2), both taken from the launching intent. onCreate must call parseIntent first, because
 * initViews picks the header title from type and boxInfo, and loadItems builds the rows from them.
 * The adapter is created over the items list before that list is filled. Because the adapter holds
 * that same list and loadItems runs inside onCreate, the rows are in place when the list first
 * draws.
 */
package com.tencent.nbf.robot.ava.device.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.jce.BoxBaseBasicInfo;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.utils.OtaDeviceUtils;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.util.ArrayList;
import java.util.List;

public class DeviceDetailActivity extends BasePluginActivity {

    private List<ListItem> items = new ArrayList<>();
    private Context context = null;
    private int type = 0; //0：初始状态，1：智能盒子，2：智能底座
    /**
     * Box record from the intent extra; for type 2 the rows are read from its baseInfo.
     */
    private BoxBasicInfo boxInfo = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ava_activity_device_detail);

        context = DeviceDetailActivity.this;

        parseIntent();
        initViews();
        loadItems();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing, type stays 0 and no header title is set.
            type = intent.getIntExtra("intent_type", 0);
            boxInfo = (BoxBasicInfo) intent.getSerializableExtra("intent_data");
        }
    }

    private void initViews() {
        mImmersionBar.keyboardEnable(true).statusBarDarkFont(true, 0.2f).init();
        HeaderView headerView = (HeaderView) findViewById(R.id.hv_device_detail);
        headerView.setLeftRes(R.drawable.ic_app_back);
        if (type == 1) {
            if (OtaDeviceUtils.checkDeviceIsVersion2(boxInfo)) {
                headerView.setTitle(getString(R.string.device_box_header_title_v2), 1);
            } else {
                headerView.setTitle(getString(R.string.device_box_header_title), 1);
            }
        } else if (type == 2) {
            headerView.setTitle(getString(R.string.device_base_header_title), 1);
        }
        headerView.setTitleColor(Color.BLACK);
        headerView.setHeaderClickListener(headerClickListener);

        DeviceDetailAdapter adapter =
                new DeviceDetailAdapter(this, R.layout.item_device_detail, items);
        ListView listView = (ListView) findViewById(R.id.lv_device_detail);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener());
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // An empty View is added as a footer, so the list ends with one blank row after the detail
        // rows.
        View header = new View(this);
        listView.addFooterView(header);
    }

    /**
     * Builds two parallel arrays, titles from string-array resources and values from boxInfo and
     * the signed-in user, then pairs them by index into items. Null fields become empty strings,
     * and the uid is empty when no user info is available.
     */
    private void loadItems() {
        String uid = "";
        BizUserInfo userInfo = NBFAuth.getUserInfo();
        if (userInfo != null && userInfo.uid != null) {
            uid = userInfo.uid;
        }

        String[] titles = null;
        String[] values = null;
        if (type == 1) {
            titles = context.getResources().getStringArray(R.array.device_box_detail_title);
            // For version-2 boxes only the first title is swapped; this uses checkBoxIsVersion2,
            // while the header in initViews uses checkDeviceIsVersion2.
            if (OtaDeviceUtils.checkBoxIsVersion2(boxInfo)) {
                titles[0] = getString(R.string.device_box_detail_title_v2);
            }
            // Box rows are the serial number and then the user id, in the same order as the box
            // title array.
            values = new String[] {
                    boxInfo.sn == null ? "" : boxInfo.sn, uid
            };
        } else if (type == 2) {
            titles = context.getResources().getStringArray(R.array.device_base_detail_title);
            BoxBaseBasicInfo baseInfo = boxInfo.baseInfo;
            String versionName = baseInfo.version == null ? "" : baseInfo.version;
            String deviceName = baseInfo.deviceid == null ? "" : baseInfo.deviceid;
            String mac = baseInfo.wifiMac == null ? "" : baseInfo.wifiMac;
            // Base rows in order: version, serial number, device id, user id, Wi-Fi MAC, lined up
            // by index with the base title array.
            values = new String[] {
                versionName,
                    baseInfo.sn == null ? "" : baseInfo.sn,
                    deviceName,
                    uid,
                    mac
            };
        }

        // The loop runs over titles.length, so values needs at least that many entries; for
        // example, two box titles give rows (title0, sn) and (title1, uid).
        for (int i = 0, length = titles.length; i < length; i++) {
            ListItem item = new ListItem(titles[i], values[i]);
            items.add(item);
        }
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

    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }

    /**
     * One row's label and value; the adapter displays both and copies the value on long press.
     */
    class ListItem {
        private String title;
        private String desc;

        ListItem(String title, String desc) {
            this.title = title;
            this.desc = desc;
        }

        String getTitle() {
            return title;
        }

        String getDesc() {
            return desc;
        }
    }
}
