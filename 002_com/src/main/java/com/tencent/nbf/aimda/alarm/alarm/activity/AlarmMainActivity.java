/*
 * Runs a screen with two pages that the user cannot swipe between: an alarm list and a
 * push-reminder subscription list. Two tab labels switch the pages and keep mCurrentPage, the tab
 * highlight, the header and the pager in step. onCreate builds the TabCate list first and then
 * wires the views, starts AlarmService, requests subscription info for the reminder page and
 * queries alarms for the alarm page. The replies come back through callback fields that rebuild
 * mAlarmList or mRemindDatas and switch between the empty, error and normal views. Deleting or
 * toggling an alarm goes through AlarmDataManager and its cache, and child screens trigger
 * refetches through onActivityResult.
 */
package com.tencent.nbf.aimda.alarm.alarm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.aimda.BaseActivity;
import com.tencent.nbf.aimda.IntentKeys;
import com.tencent.nbf.aimda.request.RequestCallback;
import com.tencent.nbf.aimda.alarm.alarm.AlarmDataManager;
import com.tencent.nbf.aimda.alarm.alarm.AlarmService;
import com.tencent.nbf.aimda.alarm.alarm.adapter.AlarmSlideAdapter;
import com.tencent.nbf.aimda.alarm.alarm.dialog.FilterDialog;
import com.tencent.nbf.aimda.alarm.remind.RemindSelectActivity;
import com.tencent.nbf.aimda.engine.SubscriptionEngine;
import com.tencent.nbf.aimda.dialog.LoadingDialog2;
import com.tencent.nbf.aimda.jce.AlarmInfo;
import com.tencent.nbf.aimda.jce.GetSubscriptionInfoResponse;
import com.tencent.nbf.aimda.jce.RingBoxInfo;
import com.tencent.nbf.aimda.jce.SubscriptionInfo;
import com.tencent.nbf.aimda.remind.push.PushRemindListAdapter;
import com.tencent.nbf.aimda.remind.push.PushRemindManager;
import com.tencent.nbf.aimda.view.HeaderView;
import com.tencent.nbf.aimda.view.HorizontalScrollRecycleView;
import com.tencent.nbf.aimda.view.NoScrollViewPager;
import com.tencent.nbf.aimda.view.SwitchButton;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.phone.trbt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements LoadingDialog2.CancelListener so that onCancel can close the screen. The tab labels
 * and the filter icon register this activity as their click listener, so onClick below handles all
 * three.
 */
public class AlarmMainActivity extends BaseActivity implements LoadingDialog2.CancelListener {
    private static final String TAG = "AlarmMainActivity_ALARMTAG";
    private NoScrollViewPager mViewPager = null;
    private ArrayList<TabCate> mTabList = null;

    private TextView alarmTv = null;
    private TextView remindTv = null;
    private TextView tvNoAlarmTips = null;
    private HeaderView mHeaderView = null;
    private ImageView filterIv = null;
    private Context mContext = null;

    /**
     * Set the first time the reminder tab is opened, so its exposure report in onClick is sent at
     * most once per activity instance.
     */
    private boolean hasRemindExposed = false;

    /**
     * Display rows that updateAlarm builds from AlarmInfo. This same list instance is given to
     * AlarmSlideAdapter at construction and again through setData after each rebuild.
     */
    private ArrayList<AlarmSlideAdapter.AlarmItem> mAlarmList = new ArrayList<AlarmSlideAdapter.AlarmItem>();
    private HorizontalScrollRecycleView alarmRecyclerView;
    private AlarmSlideAdapter mSlideAdapter;
    /**
     * Filter choices rebuilt by showFilterButton. Index 0 is a synthetic show-all entry with an
     * empty snCode, and the later indices follow the box map's iteration order, so a FilterDialog
     * position indexes straight into this list.
     */
    private ArrayList<RingBoxInfo> mDevList = new ArrayList<RingBoxInfo>();
    private FilterDialog filterDialog;

    private ListView mLvPushRemind;
    private PushRemindListAdapter mPushListAdapter;
    private ArrayList<PushRemindListAdapter.ThemeItem> mRemindDatas;
    private RelativeLayout mRlNetErr;

    /**
     * Index of the visible tab: 0 for alarms, 1 for reminders. getPageId reads it, so any report
     * sent after a tab switch carries the new page id.
     */
    private int mCurrentPage = 0;

    private static final int TAB_ALARM = 0;
    private static final int TAB_REMIND = 1;

    private RelativeLayout emptyTips;

    private SubscriptionEngine mSubscriptionEngine;

    /**
     * Deletes on the server first and only touches the adapter and the cache on success, so a
     * failed delete leaves the row in place.
     */
    private AlarmSlideAdapter.DeleteListener alarmRecylerOnclickListener = new AlarmSlideAdapter.DeleteListener() {
        @Override
        public void onDelete(final int position, final String alarmId) {
            NBFLog.d(TAG, "删除:" + position + " id:" + alarmId);
            LoadingDialog2.show(AlarmMainActivity.this, "正在删除");
            AlarmDataManager.getInstance().deleteAlarm(Long.parseLong(alarmId), new AlarmDataManager.AlarmOperationCallback() {
                @Override
                public void onSucceed(int requestId, long id) {
                    LoadingDialog2.dismiss();
                    // The row is removed from the adapter by its position and from the cache by
                    // its id. When the last row is removed, the empty tips are shown and the list
                    // is hidden.
                    mSlideAdapter.removeItem(position);
                    AlarmDataManager.getInstance().removeAlarmFromCache(Long.parseLong(alarmId));
                    if (mSlideAdapter.getItemCount() == 0) {
                        emptyTips.setVisibility(View.VISIBLE);
                        alarmRecyclerView.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onFailed(int requestId, int errCode, String failedAlarmId) {
                    LoadingDialog2.dismiss();
                    LoadingDialog2.showMessage(AlarmMainActivity.this, "删除失败", false);
                }
            });
        }
    };

    /**
     * Opens EditAlarmActivity in edit mode (type 1) with the alarm id as a string. Request code
     * 300 shares its onActivityResult handling with addAlarm, which refetches the alarms on
     * RESULT_OK.
     */
    private AlarmSlideAdapter.ItemClickListener alarmOnclickListener = new AlarmSlideAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position, String alarmId) {
            Intent intent = new Intent(AlarmMainActivity.this, EditAlarmActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("alarmID", alarmId);
            startActivityForResult(intent, 300);
        }
    };

    /**
     * Receives the results of the AlarmDataManager.queryAlarms call made by refreshData. On
     * success, updateAlarm rebuilds the rows and chooses the empty or normal view itself.
     */
    private AlarmDataManager.QueryCallback queryAlarmCallback = new AlarmDataManager.QueryCallback() {
        @Override
        public void onQuerySucceed(final ArrayList<AlarmInfo> alarmInfoList) {
            NBFLog.d("AlarmMainActivity_ALARMTAGtime", "querySuccess >>> " + System.currentTimeMillis());
            LoadingDialog2.show(null);
            LoadingDialog2.dismiss();
            updateAlarm(alarmInfoList);
            NBFLog.d("AlarmMainActivity_ALARMTAGtime", "finish >>> " + System.currentTimeMillis());
        }

        @Override
        public void onQueryFailed(int errCode) {
            LoadingDialog2.show(null);
            LoadingDialog2.dismiss();
            LoadingDialog2.showMessage(AlarmMainActivity.this, "拉取失败", false);
            // On failure the alarm page falls back to the empty view, which also hides the filter
            // icon.
            showEmptyPage();
        }
    };

    /**
     * position indexes mDevList in the same order as the titles from createFilterTitle. 0 shows
     * every cached alarm, and any other index filters by that box's snCode. Example: with boxes A
     * and B mapped in that order, mDevList is [all, A, B], so position 2 queries getAlarmListByBox
     * with B's snCode.
     */
    private FilterDialog.FilterClickListener mFilterClickListener = new FilterDialog.FilterClickListener() {
        @Override
        public void onFilterSelected(int position) {
            if (position == 0) {
                updateAlarm(AlarmDataManager.getInstance().getAlarmList());
                return;
            }
            String devId = mDevList.get(position).snCode;
            ArrayList<AlarmInfo> alarmInfoList = AlarmDataManager.getInstance().getAlarmListByBox(devId);
            updateAlarm(alarmInfoList);
            // If the chosen box has no alarms, updateAlarm hides the icon through showEmptyPage.
            // Showing it again here lets the user pick another filter.
            filterIv.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Shared by the first request in onCreate, the retry from the error layout and the refetch
     * after RemindSelectActivity returns. A nonzero ret shows the network error layout. With ret 0
     * the list is shown and, when subInfo is present, PushRemindManager is updated before the rows
     * are rebuilt from it.
     */
    private RequestCallback mSubscriptionCallback = new RequestCallback() {
        @Override
        public void onRequestSucceed(int eventCode, JceStruct request, JceStruct response) {
            LoadingDialog2.dismiss();
            // The cast assumes the engine delivers a GetSubscriptionInfoResponse to this callback.
            GetSubscriptionInfoResponse subscriptionInfoResponse = (GetSubscriptionInfoResponse)response;
            if (subscriptionInfoResponse.ret == 0) {
                hideErrorPage();
                NBFLog.d("GetSubscriptionInfoResponse onRequestSucceed");
                Map<Integer, SubscriptionInfo> subscriptionInfoList = subscriptionInfoResponse.subInfo;
                if (subscriptionInfoList != null) {
                    PushRemindManager.getInstance().setSubscriptionInfos(subscriptionInfoList);
                    refreshRemindPage();
                }
            } else {
                showErrorPage();
            }
        }

        @Override
        public void onRequestFailed(int eventCode, final int errCode, final List<Pair<JceStruct, JceStruct>> reqAndRspPairs) {
            LoadingDialog2.dismiss();
            showErrorPage();
        }
    };

    /**
     * The switch view's tag holds its adapter position, which maps to an alarm id and then to the
     * cached AlarmInfo. The cached status is changed before the modify request is sent, so the
     * cache already shows the new state, and modifyAlarmCallback flips it back on failure.
     */
    private SwitchButton.OnSwitchListener switchButtonClickListener = new SwitchButton.OnSwitchListener() {
        @Override
        public void onSwitched(View v, boolean on) {
            int position = (Integer)v.getTag();
            String alarmId = mSlideAdapter.getAlarmId(position);
            AlarmInfo info = AlarmDataManager.getInstance().getAlarmInfo(Long.parseLong(alarmId));
            if (info != null) {
                LoadingDialog2.show(AlarmMainActivity.this, "正在修改");
                info.status = on ? 1 : 0;
                AlarmDataManager.getInstance().modifyAlarm(info, modifyAlarmCallback);
                // The reported position is 1-based, and the action value is 01 for switching on
                // and 02 for switching off.
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "05", NBFSTInfo.formatPosition(position + 1), on ? "01" : "02", 200);
            } else {
                NBFLog.d(TAG, "onSwitchButtonClick info is null:" + alarmId);
            }
        }
    };

    /**
     * Success only dismisses the dialog, because the switch and the cached status already hold the
     * new state.
     */
    private AlarmDataManager.AlarmOperationCallback modifyAlarmCallback = new AlarmDataManager.AlarmOperationCallback() {
        @Override
        public void onSucceed(int requestId, long alarmId) {
            NBFLog.d(TAG, "modifySuccess");
            LoadingDialog2.dismiss();
        }

        @Override
        public void onFailed(int requestId, final int errCode, String alarmId) {
            NBFLog.d(TAG, "modifyFail" + errCode);
            LoadingDialog2.dismiss();
            LoadingDialog2.showMessage(AlarmMainActivity.this, "操作失败", false);
            // Restore the switch state
            AlarmInfo info = AlarmDataManager.getInstance().getAlarmInfo(Long.parseLong(alarmId));
            if (info != null) {
                // Maps 1 to 0 and any other value to 1, which undoes the 0/1 change made in
                // switchButtonClickListener. refreshItem then asks the adapter to redraw that id's
                // row.
                info.status = (info.status == 1 ? 0 : 1);
            }
            mSlideAdapter.refreshItem(alarmId);
        }
    };

    /**
     * Any value of mCurrentPage other than the alarm tab reports the reminder page id.
     */
    @Override
    protected String getPageId() {
        if (mCurrentPage == TAB_ALARM) {
            return "300200";
        } else {
            return "300201";
        }
    }

    /**
     * One tab: the title from the string array, its position, the page view that the pager adapter
     * serves, the type that getTabCateById matches on, and the tab label that initTabButton
     * attaches later.
     */
    private class TabCate {
        String title;
        int index;
        View pageView;
        TextView tabTextView;
        int type;

        TabCate(String inTitle, int inIndex, int layout, int type) {
            title = inTitle;
            index = inIndex;
            LayoutInflater inflater = LayoutInflater.from(AlarmMainActivity.this);
            // Inflated without a parent. instantiateItem adds the view to the pager container
            // later.
            pageView = inflater.inflate(layout, null);
            this.type = type;
        }

        public void setTabTextView(TextView tv) {
            tabTextView = tv;
        }
    }

    /**
     * The tab count is the smallest of the title, layout and type array lengths, so any extra
     * title is ignored. Here types equal indices, so TAB_ALARM and TAB_REMIND match positions 0
     * and 1.
     */
    private void initTabCate() {
        String[] tabNames = getResources().getStringArray(R.array.alarm_tab_titles);
        int[] layouts = new int[] {R.layout.alarm_page, R.layout.remind_page};
        int[] types = new int[] {0,1};
        int tabNum = tabNames.length;
        tabNum = Math.min(tabNum, layouts.length);
        tabNum = Math.min(tabNum, types.length);
        mTabList = new ArrayList<TabCate>();
        for (int i = 0; i < tabNum; i++) {
            TabCate tab = new TabCate(tabNames[i], i, layouts[i], types[i]);
            mTabList.add(tab);
        }
    }

    /**
     * Needs at least two tabs in mTabList. The labels must be attached before updateTabState runs,
     * because it calls a method on every tabTextView.
     */
    private void initTabButton() {
        alarmTv = (TextView) findViewById(R.id.alarm_tab);
        alarmTv.setOnClickListener(this);
        mTabList.get(0).setTabTextView(alarmTv);

        remindTv = (TextView) findViewById(R.id.remind_tab);
        remindTv.setOnClickListener(this);
        mTabList.get(1).setTabTextView(remindTv);

        updateTabState();

    }

    /**
     * Runs after initViews has found filterIv, because showEmptyPage changes both filterIv and
     * emptyTips. The page starts empty until the alarm query answers.
     */
    private void initAlarmPage() {
        alarmRecyclerView = (HorizontalScrollRecycleView)getTabCateById(TAB_ALARM).pageView.findViewById(R.id.alarm_recycler_view);
        alarmRecyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        alarmRecyclerView.setLayoutManager(llm);
        alarmRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mSlideAdapter = new AlarmSlideAdapter(this, mAlarmList, alarmRecylerOnclickListener);
        mSlideAdapter.setReportPage(getPrePageId());
        mSlideAdapter.setOnSwitchListener(switchButtonClickListener);
        alarmRecyclerView.setAdapter(mSlideAdapter);
        mSlideAdapter.setItemClickListener(alarmOnclickListener);

        emptyTips = (RelativeLayout)getTabCateById(TAB_ALARM).pageView.findViewById(R.id.empty_tips);
        showEmptyPage();
    }

    /**
     * Builds a new list with one item for each Theme constant that has subscription info in
     * PushRemindManager, in enum declaration order.
     */
    private ArrayList<PushRemindListAdapter.ThemeItem> getRemindDatas() {
        ArrayList<PushRemindListAdapter.ThemeItem> data = new ArrayList<>();
        for (PushRemindManager.Theme theme : PushRemindManager.Theme.values()) {
            if (PushRemindManager.getInstance().getSubscriptionInfoByTheme(theme) != null) {
                data.add(new PushRemindListAdapter.ThemeItem(theme));
            }
        }
        return data;
    }

    private void initPushReminder() {
        mRemindDatas = new ArrayList<>();

        mLvPushRemind = (ListView)getTabCateById(TAB_REMIND).pageView.findViewById(R.id.push_remind_list);
        // The adapter keeps this list instance. refreshRemindPage later clears and refills it in
        // place, so the adapter keeps seeing the current data.
        mRemindDatas = getRemindDatas();

        mPushListAdapter = new PushRemindListAdapter(this, mRemindDatas);
        mPushListAdapter.setReportPage(getPrePageId());
        mLvPushRemind.setAdapter(mPushListAdapter);
        mPushListAdapter.notifyDataSetChanged();

        // The item position indexes mRemindDatas. The result comes back through onActivityResult
        // with request code 1, which refetches subscription info whatever the result code.
        mLvPushRemind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(mContext, RemindSelectActivity.class);
                PushRemindManager.Theme theme = mRemindDatas.get(position).theme;
                SubscriptionInfo subscriptionInfo = PushRemindManager.getInstance().getSubscriptionInfoByTheme(theme);
                intent.putExtra(IntentKeys.KEY_THEME_NAME, mRemindDatas.get(position).theme.getValue());
                intent.putExtra(IntentKeys.KEY_SUBSCRIPTION_INFO, subscriptionInfo);
                ((Activity) mContext).startActivityForResult(intent, 1);
                // The position field is "0" followed by the 1-based row number, so row 0 reports
                // 01.
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "0"+(position + 1), "", "", 200);
            }
        });
        mRlNetErr = (RelativeLayout)getTabCateById(TAB_REMIND).pageView.findViewById(R.id.net_error_layout);
        mRlNetErr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshRemindErrorPage();
            }
        });
        // The first error state depends only on current connectivity. The subscription callback
        // replaces it when a reply arrives.
        if (NetworkUtils.isNetworkActive()) {
            hideErrorPage();
        } else {
            showErrorPage();
        }
    }

    /**
     * Matches on type rather than list position, and falls back to the first tab when no type
     * matches.
     */
    private TabCate getTabCateById(int id) {
        for (TabCate cate : mTabList) {
            if (id == cate.type) {
                return cate;
            }
        }
        return mTabList.get(0);
    }

    /**
     * The adapter serves the page views already built in mTabList instead of creating new ones.
     * isViewFromObject works because instantiateItem returns the view itself.
     */
    private void initViewPager() {
        mViewPager = (NoScrollViewPager)findViewById(R.id.view_pager);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return mTabList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mTabList.get(position).pageView);
                return mTabList.get(position).pageView;
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // With swiping off, pages change only through setCurrentItem in onClick, which keeps
        // mCurrentPage and the pager in step.
        mViewPager.setScrollble(false);

        // Both pages' views already exist from initTabCate, so their contents can be set up right
        // after the adapter is set.
        initAlarmPage();
        initPushReminder();
    }

    private void initViews() {
        mHeaderView = (HeaderView)findViewById(R.id.header_view);
        mHeaderView.setLeftRes(R.drawable.ic_header_back);
        mHeaderView.setRightRes(R.drawable.ic_header_add);
        mHeaderView.setBackgroundIvRes(R.drawable.header_background);
        // The header starts with the alarm title to match mCurrentPage 0.
        mHeaderView.setTitle(getTabCateById(TAB_ALARM).title);
        mHeaderView.setHeaderClickListener(new HeaderView.HeaderClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "02", 200);
                addAlarm();
            }
        });
        filterIv = (ImageView)findViewById(R.id.filter);
        filterIv.setOnClickListener(this);
        // Starts hidden and becomes visible only when showFilterButton finds more than one box.
        filterIv.setVisibility(View.INVISIBLE);

        // Comes after filterIv is found, because initAlarmPage calls showEmptyPage, which hides
        // that icon.
        initTabButton();
        initViewPager();
    }

    /**
     * Counts positions while walking mTabList. The tab whose position equals mCurrentPage gets the
     * selected background and gold text, and every other tab gets a transparent background and
     * blue text.
     */
    private void updateTabState() {
        int tabIndex = 0;
        for (TabCate cate : mTabList) {
            if (mCurrentPage == tabIndex) {
                cate.tabTextView.setBackgroundResource(R.drawable.tab_selected_background);
                cate.tabTextView.setTextColor(0xffd8bf7d);
            } else {
                cate.tabTextView.setBackgroundColor(Color.TRANSPARENT);
                cate.tabTextView.setTextColor(0xff6586b3);
            }
            tabIndex++;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alarm_tab:
                // Returning to alarms re-enables the header add button and reruns
                // showFilterButton, which rebuilds mDevList and shows the icon only when more than
                // one box is known.
                mCurrentPage = 0;
                updateTabState();
                mViewPager.setCurrentItem(mCurrentPage);
                mHeaderView.setTitle(getTabCateById(mCurrentPage).title);
                mHeaderView.setRightRes(R.drawable.ic_header_add);
                mHeaderView.setRightEnabled(true);
                showFilterButton();
                break;
            case R.id.remind_tab:
                // The reminder list is redrawn before it is shown. The add button is replaced by a
                // disabled icon and the filter icon is hidden while reminders are visible.
                mPushListAdapter.notifyDataSetChanged();
                mCurrentPage = 1;
                updateTabState();
                mHeaderView.setTitle(getTabCateById(mCurrentPage).title);
                mHeaderView.setRightRes(R.drawable.ic_header_right_disabled);
                mHeaderView.setRightEnabled(false);
                filterIv.setVisibility(View.INVISIBLE);
                mViewPager.setCurrentItem(mCurrentPage);
                // Sends the reminder page's exposure report on the first visit only.
                if (!hasRemindExposed) {
                    NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "-1", 100);
                    hasRemindExposed = true;
                }
                break;
            case R.id.filter:
                // The dialog is created once and then reused. Later openings only reset its titles
                // from the current mDevList, so their positions still line up with
                // mFilterClickListener.
                if (filterDialog == null) {
                    filterDialog = new FilterDialog(this, "请选择显示内容", createFilterTitle(), mFilterClickListener);
                    filterDialog.setReportPage(getPrePageId());
                } else {
                    filterDialog.setTitles(createFilterTitle());
                }
                filterDialog.show();
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "03", 200);
                break;
            default:
                break;
        }
    }

    /**
     * With a network, shows the loading dialog and requests subscription info again, and the
     * callback dismisses the dialog. Without a network, the dialog only shows for 500 ms and the
     * error layout stays.
     */
    private void refreshRemindErrorPage() {
        if (NetworkUtils.isNetworkActive()) {
            LoadingDialog2.show(AlarmMainActivity.this, getResources().getString(R.string.refreshing));
            mSubscriptionEngine.requestSubscriptionInfo(mSubscriptionCallback);
        } else {
            LoadingDialog2.show(AlarmMainActivity.this, getResources().getString(R.string.refreshing));
            HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog2.dismiss();
                }
            }, 500);
        }
    }

    /**
     * Opens the editor in create mode (type 0) only when AlarmDataManager knows at least one
     * device, and otherwise shows a toast.
     */
    private void addAlarm() {
        if (AlarmDataManager.getInstance().getDevices().size() == 0) {
            NBFToast.makeText(this, "暂未拉取到在线设备", Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(this, EditAlarmActivity.class);
            intent.putExtra("type", 0);
            startActivityForResult(intent, 300);
        }
    }

    /**
     * The loading dialog stays up until queryAlarmCallback dismisses it.
     */
    private void refreshData() {
        LoadingDialog2.show(this, "正在拉取");
        AlarmDataManager.getInstance().queryAlarms(queryAlarmCallback);
    }

    /**
     * Runs after PushRemindManager has received the new subscription map, so getRemindDatas
     * reflects the latest themes.
     */
    private void refreshRemindPage() {
        mRemindDatas.clear();
        mRemindDatas.addAll(getRemindDatas());
        mPushListAdapter.notifyDataSetChanged();
    }

    private void showEmptyPage() {
        emptyTips.setVisibility(View.VISIBLE);
        alarmRecyclerView.setVisibility(View.INVISIBLE);
        filterIv.setVisibility(View.INVISIBLE);
    }

    private void showErrorPage() {
        mRlNetErr.setVisibility(View.VISIBLE);
        mLvPushRemind.setVisibility(View.INVISIBLE);
    }

    private void hideErrorPage() {
        mRlNetErr.setVisibility(View.INVISIBLE);
        mLvPushRemind.setVisibility(View.VISIBLE);
    }

    /**
     * Showing the list also re-checks the filter icon through showFilterButton.
     */
    private void showNormalPage() {
        emptyTips.setVisibility(View.INVISIBLE);
        alarmRecyclerView.setVisibility(View.VISIBLE);
        showFilterButton();
    }

    /**
     * With at most one box nothing changes: mDevList keeps its old content and the icon keeps its
     * current visibility.
     */
    private void showFilterButton() {
        Map<String, RingBoxInfo> map = AlarmDataManager.getInstance().getBoxMap();
        if (map.size() > 1) {
            mDevList.clear();
            for (Map.Entry<String, RingBoxInfo> e : map.entrySet()) {
                mDevList.add(e.getValue());
            }
            // The show-all entry is inserted after the boxes are copied, so it sits at index 0,
            // which matches the position-0 branch in mFilterClickListener.
            mDevList.add(0, new RingBoxInfo("", "全部显示", false, 0));
            filterIv.setVisibility(View.VISIBLE);
            // This exposure report is sent each time the icon is shown.
            NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "03", 100);
        }
    }

    /**
     * Index 0 keeps the bare name of the show-all entry, and every other box name gets a prefix,
     * so titles[i] always describes mDevList.get(i).
     */
    private String[] createFilterTitle() {
        String[] titles = new String[mDevList.size()];
        for (int i = 0; i < mDevList.size(); i++) {
            if (i != 0) {
                titles[i] = "仅显示" + mDevList.get(i).boxName;
            } else {
                titles[i] = mDevList.get(i).boxName;
            }
        }
        return titles;
    }

    /**
     * Shows only the first hour rule and the first minute rule, each padded to two digits: hour 7
     * and minute 5 give 07:05. With no hour rule the colon is dropped too, so only the minute
     * appears. With neither rule the time text is empty. A status of 1 means the switch is on.
     */
    private AlarmSlideAdapter.AlarmItem createItemFormAlarmInfo(AlarmInfo info) {
        AlarmSlideAdapter.AlarmItem alarmItem = new AlarmSlideAdapter.AlarmItem();
        alarmItem.alarmId = info.alarmId + "";
        alarmItem.remindTts = info.remindTts;
        // time
        String strHour = "";
        if (info.repeatRule.hourRules != null && info.repeatRule.hourRules.size() > 0) {
            strHour = info.repeatRule.hourRules.get(0) + "";
            strHour = (strHour.length() < 2 ? "0" + strHour : strHour) + ":";
        }
        String strMinute = "";
        if (info.repeatRule.miniteRules != null && info.repeatRule.miniteRules.size() > 0) {
            strMinute = info.repeatRule.miniteRules.get(0) + "";
            strMinute = (strMinute.length() < 2 ? "0" + strMinute : strMinute);
        }
        alarmItem.timeText = strHour + strMinute;
        // repeat rule
        alarmItem.repeatText = AlarmDataManager.getInstance().formatRepeatRule(info.repeatRule);
        // switch button
        alarmItem.enabled = info.status == 1;
        return alarmItem;
    }

    /**
     * Null or empty input only switches to the empty view and leaves mAlarmList and the adapter as
     * they were. Otherwise the rows are rebuilt in the order given.
     */
    private void updateAlarm(ArrayList<AlarmInfo> alarmList) {
        if (alarmList == null || alarmList.size() <= 0) {
            showEmptyPage();
        } else {
            showNormalPage();
            mAlarmList.clear();
            for (AlarmInfo info : alarmList) {
                AlarmSlideAdapter.AlarmItem alarmItem = createItemFormAlarmInfo(info);
                mAlarmList.add(alarmItem);
            }
            mSlideAdapter.setData(mAlarmList);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_main);
        mContext = this;
        // Must run before initViews, because the tab buttons, the pager and both pages read
        // mTabList.
        initTabCate();
        initViews();
        // Paired with the stop call in onDestroy.
        AlarmService.getInstance().start();
        mSubscriptionEngine = new SubscriptionEngine();
        mSubscriptionEngine.requestSubscriptionInfo(mSubscriptionCallback);
        refreshData();
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "-1", 100);
        NBFLog.i(TAG, "[jdoe] alarm main on create.");
        LoadingDialog2.show(this);
    }

    /**
     * Cancelling the loading dialog closes the whole activity, not only the pending request.
     */
    @Override
    public void onCancel() {
        LoadingDialog2.dismiss();
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Request 1 comes from RemindSelectActivity and always refetches subscriptions. Request 300
     * comes from EditAlarmActivity, for both create and edit, and refetches alarms only on
     * RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NBFLog.d("onActivityResult");
        if (requestCode == 1) {
            mSubscriptionEngine.requestSubscriptionInfo(mSubscriptionCallback);
        } else if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
            refreshData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the service started in onCreate, releases AlarmDataManager and clears the box
        // cache held by PushRemindManager.
        AlarmService.getInstance().stop();
        AlarmDataManager.getInstance().release();
        PushRemindManager.getInstance().clearBoxCache();
    }
}
