/*
 * Shows a box device's avatar and a two-entry option list built from the BoxBasicInfo passed in
 * the intent. onCreate reads the info and builds InfoItem rows from box_info_titles, with only the
 * box name filled in. It then sets up the header, loads the avatar when an icon URL exists, and
 * binds DeviceInfoAdapter. Tapping the second row opens DeviceDetailActivity in box mode carrying
 * the same info object; other rows do nothing.
 */
package com.tencent.nbf.aimda.device.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.tencent.nbf.aimda.BaseActivity;
import com.tencent.nbf.aimda.IntentKeys;
import com.tencent.nbf.aimda.common.InfoItem;
import com.tencent.nbf.aimda.device.detail.DeviceDetailActivity;
import com.tencent.nbf.aimda.device.manage.DeviceManageActivity;
import com.tencent.nbf.aimda.jce.BoxBasicInfo;
import com.tencent.nbf.aimda.view.HeaderView;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.phone.trbt.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceBoxInfoActivity extends BaseActivity {

    /**
     * Rows filled by initOption before initView hands the list to the adapter.
     */
    private List<InfoItem> optionList = new ArrayList<>();

    private Context mContext = null;
    private HeaderView mHeaderView = null;
    private DeviceInfoAdapter mOptionAdapter;

    private ImageView mIvAvatar = null;

    private String[] mTitleValues;
    private String[] mDescList;
    /**
     * Set from KEY_INFO; initOption reads its name directly, so the launching intent must carry a
     * BoxBasicInfo.
     */
    private BoxBasicInfo mInfo;

    private HeaderView.HeaderClickListener headerClickListener = new HeaderView.HeaderClickListener() {
        @Override
        public void onLeftClick(View v) {
            finish();
        }

        @Override
        public void onRightClick(View v) {

        }
    };

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mInfo = (BoxBasicInfo) intent.getSerializableExtra(IntentKeys.KEY_INFO);
        }
    }

    private void initOption() {
        mTitleValues = mContext.getResources().getStringArray(R.array.box_info_titles);

        // Two values: the name, or "" when it is null, then a blank one; box_info_titles may have
        // at most two entries, or the loop reads past this array.
        String[] descs = {
                mInfo.name == null ? "" : mInfo.name,
                "",
        };
        mDescList = descs;
        for (int i = 0, j = mTitleValues.length; i < j; i++) {
            // Every row gets the arrow drawable, which DeviceInfoAdapter hides on row 0.
            InfoItem item = new InfoItem(mTitleValues[i], mDescList[i], R.drawable.ic_option_arrow);
            optionList.add(item);
        }
    }

    private void initView() {
        mImmersionBar.keyboardEnable(true).statusBarDarkFont(true, 0.2f).init();
        mHeaderView = (HeaderView) findViewById(R.id.header_box_info);
        mHeaderView.setLeftRes(2131165305);
        mHeaderView.setTitle(getString(R.string.box_info_title));
        mHeaderView.setHeaderClickListener(headerClickListener);
        mIvAvatar = (ImageView) findViewById(R.id.iv_box_avatar);
        // The avatar load is skipped when the info is missing or the icon URL is null or empty;
        // the URL is logged only when it is non-empty.
        if (mInfo != null) {
            String icon = mInfo.icon;
            if (!TextUtils.isEmpty(icon)) {
                NBFLog.d("box icon url: " + icon);
                // Passes the URL, the ic_box_avatar_default drawable and the avatar view to the
                // loader.
                NBFImageLoader.load(icon, mContext.getResources().getDrawable(R.drawable.ic_box_avatar_default), null, null, mIvAvatar, null);
            }
        }
        mOptionAdapter = new DeviceInfoAdapter(this, R.layout.item_device_info, optionList);
        ListView listView = (ListView) findViewById(R.id.lv_box_info);
        listView.setAdapter(mOptionAdapter);
        listView.setOnItemClickListener(new BoxInfoClickListener());
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.addFooterView(new View(this));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_box_info);
        mContext = this;
        initData();
        // initData must precede initOption, which reads mInfo; initOption precedes initView so the
        // list is full when the adapter is made.
        initOption();
        initView();
    }

    /**
     * With no header views, positions match optionList indices; the empty footer's position falls
     * to default.
     */
    private class BoxInfoClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            switch (position) {
                case 0:
                    break;
                case 1:
                    // DeviceDetailActivity casts KEY_INFO by KEY_TYPE, so DEVICE_TYPE_BOX must go
                    // with this BoxBasicInfo.
                    intent.setClass(mContext, DeviceDetailActivity.class);
                    intent.putExtra(IntentKeys.KEY_INFO, mInfo);
                    intent.putExtra(IntentKeys.KEY_TYPE, DeviceManageActivity.DEVICE_TYPE_BOX);
                    startActivity(intent);
                    break;
                default:

            }
        }
    }
}
