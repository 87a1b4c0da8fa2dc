/*
 * Shows a base device's avatar and a short option list built from the BoxBaseBasicInfo passed in
 * the intent, then routes row taps. onCreate reads the info and builds InfoItem rows from
 * base_info_titles, with only the device name filled in. It then sets up the header, loads the
 * avatar from the icon URL when one exists, and binds DeviceInfoAdapter. Tapping the second row
 * opens the Wi-Fi connect link with this page's id. Tapping the third row opens
 * DeviceDetailActivity in base mode with the same info object.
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
import com.tencent.nbf.aimda.jce.BoxBaseBasicInfo;
import com.tencent.nbf.aimda.view.HeaderView;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.phone.trbt.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceBaseInfoActivity extends BaseActivity {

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
     * Set from KEY_INFO; initOption reads its name without a null check, so the launching intent
     * must carry it.
     */
    private BoxBaseBasicInfo mInfo;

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
            mInfo = (BoxBaseBasicInfo) intent.getSerializableExtra(IntentKeys.KEY_INFO);
        }
    }

    private void initOption() {
        mTitleValues = mContext.getResources().getStringArray(R.array.base_info_titles);

        // Only the first row has text, the name or "" when it is null; base_info_titles may have
        // at most three entries, or the loop reads past this array.
        String[] descs = {
                mInfo.name == null ? "" : mInfo.name,
                "",
                ""
        };
        mDescList = descs;
        for (int i = 0, j = mTitleValues.length; i < j; i++) {
            // Every row gets the arrow drawable; DeviceInfoAdapter hides it on row 0.
            InfoItem item = new InfoItem(mTitleValues[i], mDescList[i], R.drawable.ic_option_arrow);
            optionList.add(item);
        }
    }

    private void initView() {
        mImmersionBar.keyboardEnable(true).statusBarDarkFont(true, 0.2f).init();
        mHeaderView = (HeaderView) findViewById(R.id.header_base_info);
        mHeaderView.setLeftRes(2131165305);
        mHeaderView.setTitle(getString(R.string.base_info_title));
        mHeaderView.setHeaderClickListener(headerClickListener);
        mIvAvatar = (ImageView) findViewById(R.id.iv_base_avatar);
        // With no info or an empty icon URL the load is skipped, leaving the image the layout
        // declares.
        if (mInfo != null) {
            String icon = mInfo.icon;
            NBFLog.d("base icon url: " + icon);
            if (!TextUtils.isEmpty(icon)) {
                // Passes the URL, the ic_base_avatar_default drawable and the avatar view to the
                // loader.
                NBFImageLoader.load(icon, mContext.getResources().getDrawable(R.drawable.ic_base_avatar_default), null, null, mIvAvatar, null);
            }
        }
        mOptionAdapter = new DeviceInfoAdapter(this, R.layout.item_device_info, optionList);
        ListView listView = (ListView) findViewById(R.id.lv_base_info);
        listView.setAdapter(mOptionAdapter);
        listView.setOnItemClickListener(new BaseInfoClickListener());
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.addFooterView(new View(this));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_base_info);
        mContext = this;
        initData();
        // Unlike the detail screen, options are built before the view, so the adapter starts with
        // the full list.
        initOption();
        initView();
    }

    /**
     * With no header views, positions equal optionList indices; the empty footer's position falls
     * to default and does nothing.
     */
    private class BaseInfoClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    break;
                case 1:
                    // Forwards this page's id under key_pre_page_id to the Wi-Fi connect link.
                    bundle.putString("key_pre_page_id", getPageId());
                    LinkUtils.linkToWifiConnect(mContext, bundle);
                    break;
                case 2:
                    // DeviceDetailActivity casts KEY_INFO according to KEY_TYPE, so
                    // DEVICE_TYPE_BASE must accompany this BoxBaseBasicInfo.
                    intent.setClass(mContext, DeviceDetailActivity.class);
                    intent.putExtra(IntentKeys.KEY_INFO, mInfo);
                    intent.putExtra(IntentKeys.KEY_TYPE, DeviceManageActivity.DEVICE_TYPE_BASE);
                    startActivity(intent);
                    break;

                default:

            }
        }
    }
}
