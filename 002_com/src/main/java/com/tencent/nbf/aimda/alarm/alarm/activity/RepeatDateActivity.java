/*
 * Lets the user toggle weekdays for an alarm's repeat rule and returns the result as one string.
 * The incoming DATE extra is normalized and used to preselect the seven day rows. Each toggle from
 * the adapter appends or removes that day's character in date. On finish the characters are put
 * back in Sunday-to-Saturday order after the 每周 prefix, or replaced by 单次 when no day is left, and
 * returned with RESULT_OK.
 */
package com.tencent.nbf.aimda.alarm.alarm.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.nbf.aimda.BaseActivity;
import com.tencent.nbf.aimda.alarm.alarm.AlarmDateUtils;
import com.tencent.nbf.aimda.alarm.alarm.adapter.RepeatDateAdapter;
import com.tencent.nbf.aimda.alarm.alarm.adapter.RepeatDateAdapter.DateItem;
import com.tencent.nbf.aimda.alarm.alarm.adapter.RepeatDateAdapter.DateSelectListener;
import com.tencent.nbf.aimda.view.HeaderView;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.phone.trbt.R;

import java.util.ArrayList;

public class RepeatDateActivity extends BaseActivity implements DateSelectListener {
    private static final String TAG = "RepeatDateActivity_ALARMTAG";

    public static final String DATE = "date";
    /**
     * Row labels run from Sunday to Saturday, and each row's index 0..6 follows this order.
     */
    String[] dateList = {"每周日", "每周一", "每周二", "每周三", "每周四", "每周五", "每周六"};

    RepeatDateAdapter adapter;

    String date;

    HeaderView headerView;

    RecyclerView recyclerView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap);
        headerView = (HeaderView) findViewById(R.id.ck);
        headerView.setLeftRes(R.drawable.dp);
        headerView.setBackgroundIvRes(R.drawable.df);
        headerView.setTitle(getResources().getString(R.string.be));
        headerView.setHeaderClickListener(new HeaderView.HeaderClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {
            }
        });
        date = getIntent().getStringExtra(DATE);
        // Normalized before the per-day contains checks below, which test it against each day's
        // key.
        date = AlarmDateUtils.normalizeDate(date);
        recyclerView = (RecyclerView) findViewById(R.id.h4);
        ArrayList<DateItem> dateItems = new ArrayList<>();
        int i = 0;
        for (String str : dateList) {
            DateItem dateItem = new DateItem();
            // A row starts checked when the normalized date contains the key that AlarmDateUtils
            // gives for its index.
            dateItem.selected = date.contains(AlarmDateUtils.dayKey(i));
            dateItem.index = i;
            dateItem.name = str;
            dateItems.add(dateItem);
            i += 1;
        }
        adapter = new RepeatDateAdapter(this, dateItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    @Override
    public void OnClick(boolean selected, String date) {
        // Stripping the prefix leaves the single day character; for example, "每周三" becomes "三".
        date = date.replace("每周", "");

        if (selected) {
            // Characters are appended in click order, and sortDate restores week order. Removal
            // drops every occurrence of the character.
            this.date += date;
        } else {
            this.date = this.date.replace(date, "");
        }
    }

    @Override
    public void finish() {
        // Sorting runs on every exit, including the header's left button, so the caller always
        // receives the ordered form.
        sortDate();
        NBFLog.d(TAG, "sortData:" + date);
        getIntent().putExtra(DATE, date);
        setResult(RESULT_OK, getIntent());
        super.finish();
    }

    // 根据选择的日期排序
    private void sortDate() {
        // Each day is tested with contains, so a character present more than once is added once.
        // For example, date "三一日" gives "每周日一三", and an empty date gives "单次".
        String sorted = "每周";
        if (date.contains("日")) {
            sorted += "日";
        }
        if (date.contains("一")) {
            sorted += "一";
        }
        if (date.contains("二")) {
            sorted += "二";
        }
        if (date.contains("三")) {
            sorted += "三";
        }
        if (date.contains("四")) {
            sorted += "四";
        }
        if (date.contains("五")) {
            sorted += "五";
        }
        if (date.contains("六")) {
            sorted += "六";
        }
        // 都没选 显示单次
        date = "每周".equals(sorted) ? "单次" : sorted;
    }
}
