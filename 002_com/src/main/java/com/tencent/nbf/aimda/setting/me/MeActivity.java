/*
 * Shows the signed-in user's avatar, name and a three-row profile list built from a string array
 * of titles and UserInfoHelper texts. Tapping a row opens a MeDialog picker of the matching type.
 * When a value is picked and the network is up, it is written into the user info and sent with
 * updateBizUserInfo. On success the rows are rebuilt and refilled into the same list the adapter
 * holds. getDatas fills mTitleValues, which the click handler later reads.
 */
package com.tencent.nbf.aimda.setting.me;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.nbf.aimda.setting.me.view.MeDialog;
import com.tencent.nbf.aimda.view.HeaderView;
import com.tencent.nbf.basecore.BaseActivity;
import com.tencent.nbf.basecore.api.auth.INBFCallback;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.pluginframework.core.NBFAuthStub;
import com.tencent.phone.trbt.R;

import java.util.ArrayList;
import java.util.List;

public class MeActivity extends BaseActivity {

    /**
     * Immutable row data: the title comes from the string array, the description from
     * UserInfoHelper, and every row uses the same icon.
     */
    public static class ListItem {
        private String title;
        private String description;
        private int iconRes;

        ListItem(String title, String description, int iconRes) {
            this.title = title;
            this.description = description;
            this.iconRes = iconRes;
        }

        String getTitle() {
            return title;
        }

        String getDescription() {
            return description;
        }

        int getIconRes() {
            return iconRes;
        }
    }

    /**
     * This list object is handed to the adapter, so later updates clear and refill it in place
     * instead of replacing it.
     */
    private List<ListItem> mDatas = new ArrayList<>();
    private String[] mDescList;
    private ListView mListView = null;
    private MeListAdapter mOptionAdapter = null;
    private Context mContext = null;
    private HeaderView mHeaderView = null;
    private ImageView mIvAvatar = null;
    private TextView mTvUsername = null;

    /**
     * Replaced by a new dialog on every row tap.
     */
    private MeDialog mDialog = null;
    /**
     * Filled by getDatas and read by the click handler for the dialog title, so getDatas must run
     * before any tap.
     */
    private String[] mTitleValues;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ae);
        // Set before initView because getDatas reads resources through mContext.
        mContext = this;
        initImmersionBar();
        initView();
        
        //用户进入界面上报事件
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", "",
                "", 100);
        // Codes 01 to 03 are the codes the click handler uses for rows 0 to 2. It reports them
        // with 200 for the tapped row, against 100 here.
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "02", "",
                "", 100);
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "03", "",
                "", 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        mHeaderView = findViewById(R.id.ef);
        mHeaderView.setLeftRes(R.drawable.eb);
        mHeaderView.setTitleVisibility(View.GONE);
        mHeaderView.setHeaderClickListener(headerClickListener);

        mIvAvatar = findViewById(R.id.f5);
        mTvUsername = findViewById(R.id.mj);

        // Avatar and name are set only when non-empty; otherwise the layout's defaults stay.
        BizUserInfo bizUserInfo = NBFAuthStub.getInstance().getBizUserInfo();
        if (null != bizUserInfo) {
            String url = bizUserInfo.url;
            if (!TextUtils.isEmpty(url)) {
                NBFImageLoader.load(url, null, null, null, mIvAvatar, null, true);
            }
            String name = bizUserInfo.name;
            if (!TextUtils.isEmpty(name)) {
                mTvUsername.setText(name);
            }
        }

        // Rows are built before the adapter is created, so it wraps the filled list.
        mDatas = getDatas();
        mOptionAdapter = new MeListAdapter(this, R.layout.bs, mDatas);
        mListView =  findViewById(R.id.g5);
        mListView.setAdapter(mOptionAdapter);
        mListView.setOnItemClickListener(new ItemClickHandler());
        // 设置去掉过渡滚动效果
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.addFooterView(new View(this));
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.keyboardEnable(true).statusBarDarkFont(true, 0.2f).init();
    }

    /**
     * Row i pairs title i with description i from a fixed three-entry array in gender, birthday,
     * career order. The title array must list the rows in that order and have no more than three
     * entries. Each call re-reads the user info.
     */
    public List<ListItem> getDatas() {
        List<ListItem> datas = new ArrayList<>();
        mTitleValues = mContext.getResources().getStringArray(R.array.h);
        String[] descList = {
                UserInfoHelper.getGenderText(),
                UserInfoHelper.getBirthdayText(),
                UserInfoHelper.getCareerText()
        };

        mDescList = descList;

        for (int i = 0; i < mTitleValues.length; i++) {
            datas.add(new ListItem(mTitleValues[i], mDescList[i], R.drawable.ew));
        }
        return datas;
    }

    /**
     * Page id passed to each report made from this screen.
     */
    @Override
    public String getPageId() {
        return "100001";
    }

    /**
     * Maps the tapped position to a dialog type and report code. A position outside 0 to 2 keeps
     * the type INIT.
     */
    private class ItemClickHandler implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            MeDialog.DialogType type = MeDialog.DialogType.INIT;
            switch (position){
                case 0:
                    type = MeDialog.DialogType.GENDER;//性别
                    NBFSTInfo.reportAction(getPrePageId(), getPageId(), "",
                            "01", "", "", 200);
                    break;
                case 1:
                    type = MeDialog.DialogType.BIRTHDAY;
                    NBFSTInfo.reportAction(getPrePageId(), getPageId(), "",
                            "02", "", "", 200);
                    break;
                case 2:
                    type = MeDialog.DialogType.CAREER;
                    NBFSTInfo.reportAction(getPrePageId(), getPageId(), "",
                            "03", "", "", 200);
                    break;
                default:
                    break;
            }
            //每次点击item，都更新新的mDialog
            mDialog = null;
            // position indexes mTitleValues for the dialog title. The callback captures position
            // to decide which field to write.
            mDialog = new MeDialog(mContext,mTitleValues[position],type,
                    new MeDialog.DialogResultCallback() {
                        @Override
                        public void onSelected(int value) {
                            // Without network nothing is written and only a toast is shown.
                            boolean isNetwork = NetworkUtils.isNetworkActive();
                            if(isNetwork){
                                //点击确认
                                BizUserInfo bizUserInfo = NBFAuthStub.getInstance().getBizUserInfo();
                                // With no user info the picked value is dropped without any
                                // message.
                                if (bizUserInfo != null) {
                                    switch (position){
                                        case 0:
                                            //性别需要加1，因为性别用了枚举1和2，1代表男，2代表女；
                                            bizUserInfo.gender = value+1;
                                            break;
                                        case 1:
                                            // Stored as given. UserInfoHelper reads birthday as
                                            // seconds since the epoch.
                                            bizUserInfo.birthday = value;
                                            break;
                                        case 2:
                                            //职业需要加1，因为职业用了枚举1到3，1代表学生党，2代表上班族，3代表自由职业；
                                            bizUserInfo.career = value+1;
                                            break;
                                        default:
                                            break;
                                    }
                                    // The loading dialog is stopped in both result branches.
                                    DialogUtils.showLoadingDialog(MeActivity.this, getString(R.string.ci));
                                    NBFAuthStub.getInstance().updateBizUserInfo(bizUserInfo, new INBFCallback() {
                                        @Override
                                        public void onResult(int errorCode, int subErrorCode, final String errorMsg) {
                                            DialogUtils.stopLoadingDialog();
                                            if (errorCode == 0) {
                                                // On success the rows are rebuilt through
                                                // UserInfoHelper, which fetches the user info again.
                                                // They are then refilled into the adapter's list in
                                                // place.
                                                mDatas.clear();
                                                mDatas.addAll(getDatas());
                                                mOptionAdapter.notifyDataSetChanged();
                                            } else {
                                                NBFToast.makeText(mContext,mContext.getResources().getString(R.string.d2),Toast.LENGTH_SHORT).showBottom();
                                            }
                                        }
                                    });
                                }
                            } else {
                                NBFToast.makeText(mContext,mContext.getResources().getString(R.string.d3),Toast.LENGTH_SHORT).showBottom();
                            }
                        }
                    });
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            } else {
                mDialog.setCancelable(true);
                mDialog.setCanceledOnTouchOutside(true);
                // The dialog is shown before its picker is chosen. BIRTHDAY gets the birthday
                // picker, and every other type, INIT included, gets the option picker.
                mDialog.show();
                if(type == MeDialog.DialogType.BIRTHDAY){
                    mDialog.showBirthdayPicker();
                }else{
                    mDialog.showOptionPicker();
                }
            }
        }
    }

    private HeaderView.HeaderClickListener headerClickListener = new HeaderView.HeaderClickListener() {
        @Override
        public void onLeftClick(View v) {
            MeActivity.this.finish();
        }

        @Override
        public void onRightClick(View v) {

        }
    };
}
