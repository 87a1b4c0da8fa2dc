/*
 * Lets the user pick the weekdays an alarm repeats on. It receives the current repeat text in the
 * "date" extra, shows one checkable row per weekday and returns rebuilt text under the same key.
 * repeatText is the shared state: onCreate seeds it through AlarmRepeatHelper.formatRepeatText,
 * onDateChecked appends or strips a weekday character as rows change, and finish rewrites it into
 * a fixed form before replying.
 */
package com.tencent.nbf.robot.ava.alarm.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.alarm.AlarmRepeatHelper;
import com.tencent.nbf.robot.ava.alarm.adapter.DateAdapter;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.util.ArrayList;

/**
 * 重复日期选择页
 */

public class RepeatDateActivity extends BasePluginActivity implements DateAdapter.OnDateCheckListener{

    RecyclerView recyclerView;
    DateAdapter adapter;
    HeaderView header;
    String repeatText;
    /**
     * Row order is Sunday first (order 0) through Saturday (order 6). Each name ends in the
     * character that updateRepeatText later tests for.
     */
    String[] weekdayNames = {"每周日","每周一","每周二","每周三","每周四","每周五","每周六"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeatdate);
        initHeader();
        repeatText = getIntent().getStringExtra("date");
        repeatText = AlarmRepeatHelper.formatRepeatText(repeatText);
        recyclerView = (RecyclerView) findViewById(R.id.repeatdate_recyclerview);
        ArrayList<DateAdapter.DateOption> dateOptions = new ArrayList<DateAdapter.DateOption>();
        int order = 0;
        for(String weekdayName:weekdayNames){
            DateAdapter.DateOption option = new DateAdapter.DateOption();
            // A row starts checked when the formatted text contains AlarmRepeatHelper.weekdayName
            // for that row's index.
            option.checked = repeatText.contains(AlarmRepeatHelper.weekdayName(order));
            option.order = order++;
            option.date = weekdayName;
            dateOptions.add(option);
        }
        adapter = new DateAdapter();
        adapter.init(this,dateOptions);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setCheckListener(this);
    }

    /**
     * 初始化header
     */
    private void initHeader(){
        header = (HeaderView) findViewById(R.id.hv_alarm_repeatdate);
        header.setLeftRes(R.drawable.ic_back);
        header.setBackgroundIvRes(R.drawable.bg_common_header);
        header.setTitle(getResources().getString(R.string.repeat), 1);
        header.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {

            }
        });
    }

    /**
     * Every exit through finish, including the header's back arrow, replies with RESULT_OK and the
     * rebuilt text, carried back on the launching intent.
     */
    @Override
    public void finish() {
        updateRepeatText();
        NBFLog.d("RepeatDateActivity_ALARMTAG", "sortData:" + repeatText);
        getIntent().putExtra("date",repeatText);
        setResult(RESULT_OK, getIntent());
        super.finish();
    }

    /**
     * Rebuilds the text in Sunday-to-Saturday order whatever order the days were ticked in. For
     * example, text containing 五 and 一 becomes "每周一/五", and one containing 日 and 三 becomes
     * "每周日/三".
     */
    private void updateRepeatText(){
        String selected = "每周";
        if (repeatText.contains("日")) {
            selected = "每周日/";
        }
        if (repeatText.contains("一")) {
            selected += "一/";
        }
        if (repeatText.contains("二")) {
            selected += "二/";
        }
        if (repeatText.contains("三")) {
            selected += "三/";
        }
        if (repeatText.contains("四")) {
            selected += "四/";
        }
        if (repeatText.contains("五")) {
            selected += "五/";
        }
        if (repeatText.contains("六")) {
            selected += "六/";
        }
        // When no weekday character was found, the result is "单次".
        if ("每周".equals(selected)) {
            selected = "单次";
        }
        // Drops the trailing slash left by the last appended day.
        repeatText = selected.endsWith("/") ? selected.substring(0, selected.length() - 1) :selected;
    }

    /**
     * Strips "每周" so only the day character is kept; for example, "每周三" becomes "三". Checking
     * appends it, and unchecking removes every occurrence of it from repeatText.
     */
    @Override
    public void onDateChecked(boolean check,String date) {
        date = date.replace("每周","");
        if(check){
            repeatText += date;
        }else{
            repeatText = repeatText.replace(date,"");
        }
    }
}
