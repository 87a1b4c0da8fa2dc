/*
 * Lets the user create a new alarm or edit an existing one by picking an hour and minute, a repeat
 * rule, a ring device and an optional reminder text, then saving, updating or deleting through
 * AlarmDataManager. The TYPE extra picks the mode, and in edit mode ALARMID names the alarm whose
 * stored values fill the form. Repeat days and the device are chosen in RepeatDateActivity and
 * DevSelectActivity, which are started for result and read back in onActivityResult into cirTv and
 * boxInfo. Save, update and delete run asynchronously behind a loading dialog, and only a success
 * callback sets RESULT_OK and closes the screen.
 */
package com.tencent.nbf.aimda.alarm.alarm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.tencent.nbf.aimda.BaseActivity;
import com.tencent.nbf.aimda.alarm.alarm.AlarmDataManager;
import com.tencent.nbf.aimda.alarm.alarm.AlarmDateUtils;
import com.tencent.nbf.aimda.dialog.LoadingDialog2;
import com.tencent.nbf.aimda.jce.AlarmInfo;
import com.tencent.nbf.aimda.jce.RingBoxInfo;
import com.tencent.nbf.aimda.setting.me.view.NumberPickerView;
import com.tencent.nbf.aimda.view.HeaderView;
import com.tencent.nbf.aimda.view.SpinnerView;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.phone.trbt.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditAlarmActivity extends BaseActivity{
    private static final String TAG = "EditAlarmActivity_ALARMTAG";

    /**
     * type表示：进入当前界面的类型，1是编辑闹钟，0是设置闹钟
     */
    public static final String TYPE = "type";
    public static final int TYPE_ADD = 0;
    public static final int TYPE_EDIT = 1;

    public static final String ALARMID = "alarmID";

    /**
     * intent请求
     */
    public static final int SELECTDATE = 100;
    public static final int SELECTDEV = 200;
    public static final int EDITACTIVITY = 300;

    /**
     * Stays -1 when no TYPE extra is given; TYPE_ADD and TYPE_EDIT are the values the rest of the
     * class checks for.
     */
    private int type = -1;
    /**
     * Alarm id parsed from the ALARMID string extra; it stays 0 in add mode or when the extra is
     * empty.
     */
    private long id = 0;

    /**
     * Set back to true when a save or update fails.
     */
    private Boolean isCanEdit = true;

    private NumberPickerView mHourSpinnerView;
    private NumberPickerView mMinSpinnerView;
    private LinearLayout linearLayout;

    private TextView cirTv;
    private TextView robotTv;
    private EditText editText;

    /**
     * The ring device the alarm will use. It is null until initInitialData or a device pick sets
     * it, and save and update send nothing while it is null.
     */
    private RingBoxInfo boxInfo;

    private static final int SELECT_COLOR = 0xffc6a960;
    private static final int UNSELECT_COLOR = 0xffaeb1bb;
    private static final int SPINNER_MARGIN = 0;
    private static final int UNSELECT_TEXTSIZE = 24;
    private static final int SELECT_TEXTSIZE = 26;
    /**
     * Accepts one or more ASCII letters, digits or CJK ideographs; the reminder text filter tests
     * each inserted chunk against it.
     */
    private Pattern pattern = Pattern.compile("[a-zA-Z|\u4e00-\u9FA5|0-9]+");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ae);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // checkIntent runs first because the header title, the delete button's visibility and
        // initInitialData all depend on type. initTimePicker shows the current time, and in edit
        // mode initInitialData then overwrites it with the stored values.
        checkIntent();
        initHeaderView();
        initTimePicker();
        initItem();
        initInitialData();

        NBFSTInfo.reportAction(getPrePageId(), getPageId(),
                "", "-1",
                100);
    }

    private void checkIntent(){
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra(TYPE, -1);
        }
        NBFLog.d(TAG, "intentType:" + type);

        // type is still -1 here when the intent is missing or has no TYPE extra.
        if (type == -1) {
            finish();
        }

        if (type == TYPE_EDIT) {
            String idStr = intent.getStringExtra(ALARMID);
            NBFLog.d(TAG, "ALARMID:" + idStr);
            if (!TextUtils.isEmpty(idStr)) {
                // Long.parseLong throws NumberFormatException for a non-numeric string.
                id = Long.parseLong(idStr);
            }
        }
    }

    private void initHeaderView(){
        HeaderView headerView = (HeaderView) findViewById(R.id.ct);
        headerView.setLeftRes(R.drawable.ds);
        headerView.setRightRes(R.drawable.dv);
        headerView.setBackgroundIvRes(R.drawable.df);
        headerView.setTitle(getResources().getString(R.string.ab));
        // In edit mode this replaces the default title set just above.
        if (type == TYPE_EDIT) {
            headerView.setTitle(getResources().getString(R.string.at));
        }
        headerView.setHeaderClickListener(new HeaderView.HeaderClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {
                NBFSTInfo.reportAction(getPrePageId(), getPageId(),
                        "", "04",
                        200);
                if (type == TYPE_EDIT) {
                    // 更新闹钟
                    updateAlarm();
                } else {
                    // 保存
                    saveAlarm();
                }
            }
        });
    }

    private void initItem(){
        // Both rows route to onClick on this activity, so it must be a View.OnClickListener
        // through BaseActivity.
        findViewById(R.id.ee).setOnClickListener(this);
        findViewById(R.id.ef).setOnClickListener(this);

        TextView tv_delete = (TextView) findViewById(R.id.jb);
        tv_delete.setOnClickListener(this);
        // Delete is offered only when an existing alarm is being edited.
        if (type != TYPE_EDIT){
            tv_delete.setVisibility(View.GONE);
        }

        cirTv = (TextView) findViewById(R.id.ja);
        robotTv = (TextView) findViewById(R.id.jd);
        editText = (EditText) findViewById(R.id.bo);
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The whole inserted chunk must match. If any character fails, for example when
                // pasting "ab!", nothing is inserted. Deletions arrive with an empty source, which
                // fails the + pattern, and returning "" then leaves the deletion as it is.
                // Returning null accepts the input as typed.
                Matcher m = pattern.matcher(source.toString());
                if (!m.matches()) {
                    return "";
                }
                return null;
            }
        };
        // The character filter runs first, then the 16-character cap.
        editText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(16)});
    }


    private void addViewData(NumberPickerView spinnerView, LayoutParams params, List<String> dateList) {
        // The picker receives the zero-padded strings in list order, for example "00" to "23" for
        // hours.
        spinnerView.setData(dateList.toArray(new String[dateList.size()]));
    }

    private void setStyle(SpinnerView s) {
        s.setTextColor(UNSELECT_COLOR);
        // Both text sizes are given in sp and converted to pixels for the current display.
        int textSize = ViewUtils.sp2px(this, UNSELECT_TEXTSIZE);
        s.setTextSize(textSize, ViewUtils.sp2px(this, SELECT_TEXTSIZE));
        s.setSelectedTextColor(SELECT_COLOR);
        s.setTextMargin(SPINNER_MARGIN);
        s.invalidate();
    }

    private void initTimePicker() {
        linearLayout = (LinearLayout) findViewById(R.id.ba);
        mHourSpinnerView = (NumberPickerView) linearLayout.findViewById(R.id.a2);
        mMinSpinnerView = (NumberPickerView) linearLayout.findViewById(R.id.a3);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The hour picker gets "00".."23" and the minute picker gets "00".."59".
        addViewData(mHourSpinnerView, params, getHourList());
        addViewData(mMinSpinnerView, params, getMinList());
        setCurrentTime();
    }

    private void setCurrentTime() {
        Calendar c = Calendar.getInstance();
        // Padded to two digits and then parsed back, so the picker gets the plain number; for
        // example, 7 o'clock gives "07" and then 7.
        String hour = c.get(Calendar.HOUR_OF_DAY) + "";
        if (hour.length() == 1) {
            hour = "0" + hour;
        }
        NBFLog.d(TAG, "setHour:" + hour);
        mHourSpinnerView.setValue(Integer.valueOf(hour));

        String min = c.get(Calendar.MINUTE) + "";
        if (min.length() == 1) {
            min = "0" + min;
        }
        NBFLog.d(TAG, "setMin:" + min);
        mMinSpinnerView.setValue(Integer.valueOf(min));

    }

    private void initInitialData() {
        if (type == TYPE_EDIT) {
            // If no cached alarm has this id, the form keeps the time from setCurrentTime and the
            // layout's default texts, and boxInfo stays null.
            AlarmInfo info = AlarmDataManager.getInstance().getAlarmInfo(id);
            if (info == null) {
                return;
            }
            NBFLog.d(TAG, "setHour:" + info.toString());
            String hour = "";
            // Only the first hour rule is shown; for example, hour rules [8, 20] show 8.
            if(info.repeatRule.hourRules!=null &&info.repeatRule.hourRules.size()>0){
                hour += String.valueOf(info.repeatRule.hourRules.get(0));
                if (hour.length() < 2) {
                    hour = "0" + hour;
                }
            }
            NBFLog.d(TAG, "setHour:" + hour);
            if (!TextUtils.isEmpty(hour)) {
                mHourSpinnerView.setValue(Integer.valueOf(hour));
            }

            // 没有分钟规则时沿用小时的取值
            String min = hour;
            // Only the first minute rule is used, padded the same way as the hour.
            if(info.repeatRule.miniteRules!=null && info.repeatRule.miniteRules.size()>0){
                min = String.valueOf(info.repeatRule.miniteRules.get(0));
                if (min.length() < 2) {
                    min = "0" + min;
                }
            }
            NBFLog.d(TAG, "setMin:" + min);
            if (!TextUtils.isEmpty(min)) {
                mMinSpinnerView.setValue(Integer.valueOf(min));
            }
            // Turns the stored rule into the text shown in cirTv; that text is what save and
            // update later send as the repeat rule.
            String repeatText = AlarmDataManager.getInstance().getRepeatText(info.repeatRule);
            cirTv.setText(repeatText);
            if (!TextUtils.isEmpty(info.remindTts)) {
                editText.setText(info.remindTts);
            }

            String name = "";
            // Takes the first device flagged selected in the alarm's device map. If none is
            // flagged, the device text is empty and boxInfo stays null, so saving reports the
            // device offline until one is picked.
            for (Map.Entry<String, RingBoxInfo> entry : info.ringDeviceInfo.entrySet()) {
                if (entry.getValue().selected) {
                    boxInfo = entry.getValue();
                    name = entry.getValue().boxName;
                    break;
                }
            }
            robotTv.setText(name);
        } else {
            // A new alarm starts on the first box from getBoxList and on the repeat text that
            // getRepeatText returns for a null rule.
            boxInfo = AlarmDataManager.getInstance().getBoxList().get(0);
            NBFLog.d(TAG, "initInitialData boxInfo:" + boxInfo.toString());
            robotTv.setText(boxInfo.boxName);
            String repeatText = AlarmDataManager.getInstance().getRepeatText(null);
            cirTv.setText(repeatText);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers return RESULT_OK on every exit, so leaving them without a change also
        // reaches this code and re-applies the returned value.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECTDATE) {
                String date = data.getStringExtra(RepeatDateActivity.DATE);
                // RepeatDateActivity returns either the 每周 prefix followed by sorted day
                // characters or 单次; toDisplayText converts that for cirTv.
                cirTv.setText(AlarmDateUtils.toDisplayText(date));
            } else if (requestCode == SELECTDEV) {
                String devID = data.getStringExtra(DevSelectActivity.SELECTED_ID);
                // DevSelectActivity returns "" when nothing is selected. A lookup miss sets
                // boxInfo to null while robotTv keeps the old name, so a later save shows the
                // offline message.
                boxInfo = AlarmDataManager.getInstance().getBoxInfo(devID);
                if (boxInfo != null) {
                    robotTv.setText(boxInfo.boxName);
                }else {
                    NBFLog.d(TAG, "box is null and devID:" + devID);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ee:
                NBFSTInfo.reportAction(getPrePageId(), getPageId(),
                        "", "01",
                        200);
                chooseDate();
                break;
            case R.id.ef:
                NBFSTInfo.reportAction(getPrePageId(), getPageId(),
                        "", "02",
                        200);
                chooseDev();
                break;
            case R.id.jb:
                NBFSTInfo.reportAction(getPrePageId(), getPageId(),
                        "", "05",
                        200);
                deleteAlarm();
                break;
        }
    }

    private void chooseDate() {
        Intent intent = new Intent(this, RepeatDateActivity.class);
        // The current repeat text is passed so the picker can preselect the matching days.
        intent.putExtra(RepeatDateActivity.DATE, cirTv.getText());
        startActivityForResult(intent, SELECTDATE);
    }

    private void chooseDev() {
        Intent intent = new Intent(this, DevSelectActivity.class);
        if (boxInfo!=null) {
            // Passing the current serial code lets the device list preselect that row.
            intent.putExtra(DevSelectActivity.SELECTED_ID, boxInfo.snCode);
        }
        startActivityForResult(intent, SELECTDEV);
    }

    private void saveAlarm() {
        if (!isCanEdit) {
            isCanEdit = false;
        }
        String text = editText.getText().toString();
        // The reminder text may be empty; the "03" report fires only when something was typed.
        if (text.length() > 0) {
            NBFSTInfo.reportAction(getPrePageId(), getPageId(),
                    "", "03",
                    300);
        }

        // The chosen box must still be known to AlarmDataManager by its serial code; otherwise the
        // offline message is shown and no request is sent.
        if (null != boxInfo && null != AlarmDataManager.getInstance().getBoxInfo(boxInfo.snCode)) {

            LoadingDialog2.show(this, "正在保存");
            // The minute is passed before the hour, and the repeat rule goes as cirTv's display
            // text.
            AlarmDataManager.getInstance().addAlarm(mMinSpinnerView.getValue(), mHourSpinnerView.getValue(),
                    cirTv.getText().toString(), text, boxInfo.snCode, new AlarmDataManager.AlarmOperationCallback() {
                        @Override
                        public void onFailed(int errorType, int errorCode, String msg) {
                            isCanEdit = true;
                            LoadingDialog2.dismiss();
                            String errorMsg = "操作失败";
                            // Error code -1 is shown as a duplicate alarm; any other code gets the
                            // generic failure text.
                            if (errorCode == -1) {
                                errorMsg = "闹钟重复";
                            }
                            // The screen stays open after a failure so values can be changed and
                            // the save retried.
                            LoadingDialog2.show(EditAlarmActivity.this, errorMsg, false);
                            NBFLog.d(TAG, "modifyFail" + errorCode);
                        }

                        @Override
                        public void onSucceed(int errorType, long id) {
                            NBFLog.d(TAG, "modifySuccess");
                            LoadingDialog2.dismiss();
                            // Only success sets RESULT_OK; a failure leaves the result unset and
                            // the activity open.
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
        } else {
            LoadingDialog2.show(this, "当前响铃设备离线，请重新选择响铃设备", false);
        }

    }

    private void updateAlarm() {
        if (!isCanEdit) {
            isCanEdit = false;
        }
        String text = editText.getText().toString();
        if (text.length() > 0) {
            NBFSTInfo.reportAction(getPrePageId(), getPageId(),
                    "", "03",
                    300);
        }

        // Same device check as in saveAlarm: a null or unknown box shows the offline message
        // instead of sending the update.
        if (null != boxInfo && null != AlarmDataManager.getInstance().getBoxInfo(boxInfo.snCode)) {

            LoadingDialog2.show(this, "正在保存");
            // Updates the alarm named by the field id, with the same argument order as addAlarm
            // after the id.
            AlarmDataManager.getInstance().updateAlarm(id, mMinSpinnerView.getValue(), mHourSpinnerView.getValue(),
                    cirTv.getText().toString(), text, boxInfo.snCode, new AlarmDataManager.AlarmOperationCallback() {
                        @Override
                        public void onFailed(int errorType, int errorCode, String msg) {
                            isCanEdit = true;
                            NBFLog.d(TAG, "modifyFail" + errorCode);
                            LoadingDialog2.dismiss();
                            // Unlike saveAlarm, every failure code here shows the same generic
                            // message.
                            LoadingDialog2.show(EditAlarmActivity.this, "操作失败", false);
                        }

                        @Override
                        public void onSucceed(int errorType, long id) {
                            NBFLog.d(TAG, "modifySuccess");
                            LoadingDialog2.dismiss();
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
        } else {
            LoadingDialog2.show(this, "当前响铃设备离线，请重新选择响铃设备", false);
        }

    }

    private void deleteAlarm() {
        // 删除闹钟,显示加载提示
        LoadingDialog2.show(this, "正在删除");
        // Deletes by the field id, which stays 0 when no ALARMID was given; the delete row is
        // visible only in edit mode.
        AlarmDataManager.getInstance().deleteAlarm(id, new AlarmDataManager.AlarmOperationCallback() {
            @Override
            public void onFailed(int errorType, int errorCode, String msg) {
                NBFLog.d(TAG, "modifyFail" + errorCode);
                LoadingDialog2.dismiss();
                LoadingDialog2.show(EditAlarmActivity.this, "操作失败", false);
            }

            @Override
            public void onSucceed(int errorType, long id) {
                NBFLog.d(TAG, "modifySuccess");
                LoadingDialog2.dismiss(); 
                // Here id is the callback's parameter, which shadows the field, so the local cache
                // drops the alarm that the callback reports.
                AlarmDataManager.getInstance().removeAlarm(id);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private List<String> getHourList() {
        List<String> hourList = new ArrayList<>();
        String hourText;
        // Builds "00".."23"; single-digit hours get a leading zero.
        for (int hour = 0; hour < 24; ++hour) {
            hourText = hour + "";
            if (hourText.length() == 1) {
                hourText = "0" + hour;
            }
            hourList.add(hourText);
        }
        return hourList;

    }

    private List<String> getMinList() {
        List<String> minList = new ArrayList<>();
        String minText;
        // Builds "00".."59"; single-digit minutes get a leading zero.
        for (int min = 0; min < 60; ++min) {
            minText = min + "";
            if (minText.length() == 1) {
                minText = "0" + min;
            }
            minList.add(minText);
        }
        return minList;

    }
    @Override
    protected String getPageId() {
        // The edit screen and the add screen report under different page ids.
        if (type == TYPE_EDIT) {
            return "300204";
        }
        return "300202";
    }

}
