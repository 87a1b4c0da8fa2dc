/*
 * Shows a read-only list of identifying values for one device, with a layout chosen by the type
 * extra in the launching intent. onCreate reads the type and the matching info object from the
 * intent, then builds the header and the list. Finally it pairs each string-array title with a
 * value in optionList, which DeviceDetailAdapter renders. The box type yields version, serial and
 * the signed-in user's uid; the base type adds a fourth wifiMac value. Tapping a row does nothing,
 * and copying a value is handled by the adapter's long press.
 */
package com.tencent.nbf.aimda.device.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.nbf.aimda.BaseActivity;
import com.tencent.nbf.aimda.IntentKeys;
import com.tencent.nbf.aimda.device.manage.DeviceManageActivity;
import com.tencent.nbf.aimda.jce.BoxBaseBasicInfo;
import com.tencent.nbf.aimda.jce.BoxBasicInfo;
import com.tencent.nbf.aimda.view.HeaderView;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.pluginframework.core.NBFAuthStub;
import com.tencent.phone.trbt.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceDetailActivity extends BaseActivity {

    /**
     * One row's title and description pair, fixed at construction; the adapter reads it through
     * the getters.
     */
    class OptionItem {
        private String title;
        private String desc;

        OptionItem(String title, String desc) {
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

    /**
     * Row model handed to mOptionAdapter and filled once by initOption.
     */
    private List<OptionItem> optionList = new ArrayList<>();

    private Context mContext = null;
    private HeaderView mHeaderView = null;
    private DeviceDetailAdapter mOptionAdapter;

    private String[] mTitleValues;
    private String[] mDescList;

    /**
     * Stays 0 when the intent lacks KEY_TYPE; only the info field matching this type is ever set.
     */
    private int mType = 0;
    private BoxBasicInfo mBoxInfo = null;
    private BoxBaseBasicInfo mBaseInfo = null;

    /**
     * The left header button closes the screen; the right one has no action.
     */
    private HeaderView.HeaderClickListener headerClickListener = new HeaderView.HeaderClickListener() {
        @Override
        public void onLeftClick(View v) {
            finish();
        }

        @Override
        public void onRightClick(View v) {

        }
    };

    /**
     * Casts KEY_INFO to the class that the type implies, so a sender must pair DEVICE_TYPE_BOX
     * with a BoxBasicInfo and DEVICE_TYPE_BASE with a BoxBaseBasicInfo, otherwise the cast throws.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mType = intent.getIntExtra(IntentKeys.KEY_TYPE, 0);
            if (mType == DeviceManageActivity.DEVICE_TYPE_BOX) {
                mBoxInfo = (BoxBasicInfo) intent.getSerializableExtra(IntentKeys.KEY_INFO);
            } else if (mType == DeviceManageActivity.DEVICE_TYPE_BASE) {
                mBaseInfo = (BoxBaseBasicInfo) intent.getSerializableExtra(IntentKeys.KEY_INFO);
            }
        }
    }

    private void initOption() {
        // Stays empty when there is no user info or no uid, so that row shows blank text instead
        // of null.
        String openId = "";
        BizUserInfo userInfo = NBFAuthStub.getInstance().getBizUserInfo();
        if (null != userInfo && null != userInfo.uid) {
            openId = userInfo.uid;
        }

        // mTitleValues and mDescList are set only in these two branches, so mType must be one of
        // the two device types before the loop below.
        if (mType == DeviceManageActivity.DEVICE_TYPE_BOX) {
            mTitleValues = mContext.getResources().getStringArray(R.array.box_detail_titles);
            // Null fields become "" so every row text is non-null; the order must match
            // box_detail_titles.
            String[] descs = {
                    mBoxInfo.version == null ? "" : mBoxInfo.version,
                    mBoxInfo.sn == null ? "" : mBoxInfo.sn,
                    openId
            };
            mDescList = descs;
        } else if (mType == DeviceManageActivity.DEVICE_TYPE_BASE) {
            mTitleValues = mContext.getResources().getStringArray(R.array.base_detail_titles);
            // Four values whose order must line up with base_detail_titles, e.g. the fourth title
            // pairs with wifiMac at index 3.
            String[] descs = {
                    mBaseInfo.version == null ? "" : mBaseInfo.version,
                    mBaseInfo.deviceid == null ? "" : mBaseInfo.deviceid,
                    openId,
                    mBaseInfo.wifiMac == null ? "" : mBaseInfo.wifiMac
            };
            mDescList = descs;
        }

        // The loop is bounded by the title count, so a title array may be shorter than the values
        // but not longer: a fourth box title would read mDescList[3] and throw.
        for (int i = 0, j = mTitleValues.length; i < j; i++) {
            OptionItem item = new OptionItem(mTitleValues[i], mDescList[i]);
            optionList.add(item);
        }
    }

    private void initView() {
        mImmersionBar.keyboardEnable(true).statusBarDarkFont(true, 0.2f).init();
        mHeaderView = (HeaderView) findViewById(R.id.header_device_detail);
        mHeaderView.setLeftRes(2131165305);
        mHeaderView.setTitle(getString(R.string.device_detail_title));
        mHeaderView.setHeaderClickListener(headerClickListener);
        // onCreate runs initView before initOption, so the adapter receives optionList while it is
        // still empty; rows appear because initOption then adds to this same list instance.
        mOptionAdapter = new DeviceDetailAdapter(this, R.layout.item_device_detail, optionList);

        ListView listView = (ListView) findViewById(R.id.lv_device_detail);
        listView.setAdapter(mOptionAdapter);
        listView.setOnItemClickListener(new OptionClickListener());
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.addFooterView(new View(this));
    }

    /**
     * Row clicks are received but have no effect here.
     */
    private class OptionClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);
        mContext = this;
        // initData must come first because initOption reads mType and the info object; mContext is
        // set above because initOption loads resources through it.
        initData();
        initView();
        initOption();
    }
}
