/*
 * Screen that adds a new alarm or edits a stored one, chosen by the integer "type" extra: 1 edits
 * the alarm named by "alarmID", -1 closes the screen, and any other value adds. onCreate reads the
 * intent, builds the header, the hour and minute pickers and the form rows, then fills the form
 * with defaults (current time, main device) or with the stored alarm from AlarmManager2. The
 * repeat text and the ringing device are chosen on RepeatDateActivity and DevSelectActivity, and
 * their results come back through onActivityResult into dateText and selectedBox. The confirm
 * button sends the picker values, repeat text, remark and device serial to AlarmManager2, and the
 * screen closes with RESULT_OK once the callback reports success.
 */
package com.tencent.nbf.robot.ava.alarm.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.log.NBFSTConst;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.alarm.AlarmManager2;
import com.tencent.nbf.robot.ava.alarm.AlarmRepeatHelper;
import com.tencent.nbf.robot.ava.protocol.jce.AlarmInfo;
import com.tencent.nbf.robot.ava.protocol.jce.AlarmRepeatRule;
import com.tencent.nbf.robot.ava.protocol.jce.RingBoxInfo;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.nbf.robot.ava.view.NumberPickerView;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 编辑闹钟界面
 */

public class EditAlarmActivity extends BasePluginActivity implements View.OnClickListener {
    private RelativeLayout remarkLayout;

    /**
     * dateText holds the repeat description that becomes the repeat rule on save; robotText shows
     * the name of the ringing device.
     */
    private TextView dateText, robotText;
    private LinearLayout datePicker;
    private NumberPickerView hourPicker, minutePicker;


    private EditText remarkEdit;
    private RelativeLayout datePickerLayout;

    /**
     * Set the first time the hour picker reports both band edges, so the two separator lines are
     * added to the layout only once.
     */
    private boolean lineDrawn=false;
    /**
     * Read from the "type" extra: 1 means edit, -1 means the extra was missing, and anything else
     * means add. It drives the page id, the title, whether delete is shown and which save path
     * runs.
     */
    private int alarmType = -1;
    /**
     * Id of the alarm being edited; it stays 0 when adding or when the "alarmID" extra is empty.
     */
    private long alarmId = 0;
    /**
     * Device that will ring. Its snCode is sent on save, and saving is refused unless
     * AlarmManager2 still finds a ring box with that serial.
     */
    private RingBoxInfo selectedBox;


    /**
     * Each inserted chunk must match the whole class: Latin letters, digits and characters from 一
     * to 龥. Inside brackets '|' is a literal, so it is admitted too.
     */
    private Pattern inputPattern = Pattern.compile("[a-zA-Z|一-龥|0-9]+");
    /**
     * False while an add or update request is pending, so repeated taps on confirm are ignored. It
     * is reset only on failure, because success closes the screen.
     */
    private Boolean ready = true;

    /**
     * Used as the current page in every reportAction call: the edit page id for type 1, the add
     * page id otherwise.
     */
    @Override
    public String getPageId() {
        String pageId;
        if (alarmType == 1) {
            pageId = NBFSTConst.PAGE_ALARM_EDIT;
        } else {
            pageId = NBFSTConst.PAGE_ALARM_ADD;
        }
        return pageId;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editalarm);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // parseIntent must run first because initHeader, initViews and initFormData read
        // alarmType. initDatePicker sets the current time as a default, which initFormData then
        // overwrites when editing. finish() inside parseIntent only marks the activity to close,
        // so the remaining setup still runs.
        parseIntent();
        initHeader();
        initDatePicker();
        initViews();
        initFormData();
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "-1", 100);
    }


    /**
     * Fills the form. When adding, it picks the ring box whose name equals the main device's name
     * and shows the default repeat text. When editing, it copies the stored alarm's time, repeat
     * text, remark and selected device into the views.
     */
    private void initFormData() {
        if (alarmType != 1) {//添加闹钟
            BoxBasicInfo boxBasicInfo = NBFDeviceService.getMainDevice();
            if(boxBasicInfo!=null) {
                boolean findsame = false;
                //查找对应的哪个有效的box
                for (RingBoxInfo info : AlarmManager2.getInstance().getRingBoxList()) {
                    // Matching is by display name, not serial; the first box with an equal name
                    // wins.
                    if (info.boxName.equals(boxBasicInfo.name)) {
                        selectedBox = info;
                        findsame = true;
                        break;
                    }
                }
                if(!findsame){//找不到则默认以第一台为准
                    selectedBox=AlarmManager2.getInstance().getRingBoxList().get(0);
                }
                if (selectedBox != null) {
                    NBFLog.d("EditAlarmActivity_ALARMTAG", "initInitialData boxInfo:" + selectedBox.toString());
                    robotText.setText(selectedBox.boxName);
                } else {
                    robotText.setText("暂无设备");
                }
            }else{
                robotText.setText("暂无设备");
            }
            // Asks AlarmManager2 to describe a null rule, and uses that text as the starting
            // repeat description for a new alarm.
            dateText.setText(AlarmManager2.getInstance().describeRepeatRule((AlarmRepeatRule) null));
        } else {//编辑闹钟
            AlarmInfo info = AlarmManager2.getInstance().getAlarmById(alarmId);
            if (info != null) {
                NBFLog.d("EditAlarmActivity_ALARMTAG", "setHour:" + info.toString());
                String hour = "";
                // Only the first hour rule is used. For example, 7 becomes "07", and
                // Integer.valueOf turns it back into 7, so the padding never changes the value
                // passed to the picker.
                if (info.repeatRule.hourRules != null && info.repeatRule.hourRules.size() > 0) {
                    int value = info.repeatRule.hourRules.get(0);
                    hour += String.valueOf(value);
                    if (hour.length() < 2) {
                        hour = "0" + hour;
                    }
                }
                NBFLog.d("EditAlarmActivity_ALARMTAG", "setHour:" + hour);
                if (!TextUtils.isEmpty(hour)) {
                    hourPicker.setValue(Integer.valueOf(hour));
                }
                // The minute is taken from the first minute rule in the same way.
                if (info.repeatRule.miniteRules != null && info.repeatRule.miniteRules.size() > 0) {
                    int value = info.repeatRule.miniteRules.get(0);
                    hour = String.valueOf(value);
                    if (hour.length() < 2) {
                        hour = "0" + hour;
                    }
                }
                NBFLog.d("EditAlarmActivity_ALARMTAG", "setMin:" + hour);
                if (!TextUtils.isEmpty(hour)) {
                    minutePicker.setValue(Integer.valueOf(hour));
                }
                String date = AlarmManager2.getInstance().describeRepeatRule(info.repeatRule);
                dateText.setText(date);
                if (!TextUtils.isEmpty(info.remindTts)) {
                    remarkEdit.setText(info.remindTts);
                    // Places the cursor after the restored remark.
                    remarkEdit.setSelection(info.remindTts.length());
                }
                String selSnCode = "";
                // The first device entry flagged selected becomes selectedBox. If none is flagged,
                // the device label is left empty and selectedBox keeps its earlier value.
                Iterator<Map.Entry<String, RingBoxInfo>> it = info.ringDeviceInfo.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, RingBoxInfo> entry = it.next();
                    if (entry.getValue().selected) {
                        selectedBox = entry.getValue();
                        selSnCode = entry.getValue().boxName;
                        break;
                    }
                }
                robotText.setText(selSnCode);
            }
        }

    }

    /**
     * Reads the mode and, for edits, the alarm id. The id arrives as a string, and a non-numeric
     * value makes Long.parseLong throw NumberFormatException.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            alarmType = intent.getIntExtra("type", -1);
        }
        NBFLog.d("EditAlarmActivity_ALARMTAG", "intentType:" + alarmType);
        if (alarmType == -1) {
            finish();
        } else {
            if (alarmType == 1 && intent != null) {
                String id = intent.getStringExtra("alarmID");
                NBFLog.d("EditAlarmActivity_ALARMTAG", "ALARMID:" + id);
                if (!TextUtils.isEmpty(id)) {
                    alarmId = Long.parseLong(id);
                }
            }
        }
    }

    /**
     * 初始化header
     */
    private void initHeader() {
        HeaderView header = findViewById(R.id.hv_editalarm);
        header.setLeftRes(R.drawable.ic_alarm_cancel);
        header.setRightRes(R.drawable.ic_alarm_confirm);
        header.setBackgroundIvRes(R.drawable.bg_common_header);

        // The add title is set first and replaced by the edit title only for type 1.
        header.setTitle(getResources().getString(R.string.add_alarm), 1);
        if (alarmType == 1) {
            header.setTitle(getResources().getString(R.string.edit_alarm), 1);
        }
        header.getTitleTv().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        header.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View view) {
                // Hides the keyboard before closing; no result is set, so the caller sees a
                // cancel.
                ViewUtils.hideSoftKeyboard(EditAlarmActivity.this,remarkEdit);
                finish();
            }

            @Override
            public void onRightClick(View view) {
                // "04" records the confirm tap before the save path is chosen by mode.
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "04", 200);
                if (alarmType == 1) {
                    saveEditedAlarm();
                } else {
                    saveNewAlarm();
                }

            }
        });
    }

    /**
     * 初始化日期选择器
     */
    private void initDatePicker() {
        datePicker = findViewById(R.id.date_picker);
        datePickerLayout = findViewById(R.id.rl_date_picker);
        hourPicker = datePicker.findViewById(R.id.ae_hour_picker);
        minutePicker = datePicker.findViewById(R.id.ae_minute_picker);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
        // Each picker gets its own list of zero-padded labels.
        setPickerValues(hourPicker, layoutParams, getHourValues());
        setPickerValues(minutePicker, layoutParams, getMinuteValues());

        // Runs after both pickers have their display values, so the default time lands in a loaded
        // picker.
        setCurrentTime();

        // Only the hour picker reports band positions; its offsets place both full-width lines
        // across the picker layout.
        hourPicker.setDrawLineListener(drawLineListener);
    }

    /**
     * Defaults the pickers to the device's current time; for example, 9:05 gives "09" and "05",
     * which are parsed back to 9 and 5.
     */
    private void setCurrentTime() {
        Calendar calendar = Calendar.getInstance();

        String hour = calendar.get(Calendar.HOUR_OF_DAY) + "";
        if (hour.length() == 1) {
            hour = "0" + hour;
        }
        NBFLog.d("EditAlarmActivity_ALARMTAG", "setHour:" + hour);
        hourPicker.setValue(Integer.valueOf(hour));

        String min = calendar.get(Calendar.MINUTE) + "";
        if (min.length() == 1) {
            min = "0" + min;
        }
        NBFLog.d("EditAlarmActivity_ALARMTAG", "setMin:" + min);
        minutePicker.setValue(Integer.valueOf(min));
    }

    /**
     * Builds 24 labels, "00" to "23", with index i holding the label for hour i.
     */
    private List<String> getHourValues() {
        List<String> hourList = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            String value = i + "";
            if (value.length() == 1) {
                value = "0" + i;
            }
            hourList.add(value);
        }
        return hourList;
    }

    /**
     * Builds 60 labels, "00" to "59", with index i holding the label for minute i.
     */
    private List<String> getMinuteValues() {
        List<String> minutes = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            String value = i + "";
            if (value.length() == 1) {
                value = "0" + i;
            }
            minutes.add(value);
        }
        return minutes;
    }

    private void setPickerValues(NumberPickerView picker, LinearLayout.LayoutParams layoutParams, List<String> value) {
        int size = value.size();
        String displayedValues[] = new String[size];
        // Copies the list into an array of equal size, because the picker takes its display values
        // as a String array.
        displayedValues = value.toArray(displayedValues);
        picker.refreshByNewDisplayedValues(displayedValues);
    }

    private NumberPickerView.OnDrawLineListener drawLineListener = new NumberPickerView.OnDrawLineListener() {
        @Override
        public void OnDrawLine(float top, float bottom) {
            if (!lineDrawn) {
                // Calls where either offset is 0 are ignored, and lineDrawn is left false so a
                // later call can still draw the lines.
                if (top != 0 && bottom != 0) {
                    lineDrawn = true;
                    View topLine = new View(EditAlarmActivity.this);
                    topLine.setBackgroundColor(0x33FFC472);
                    // Each line is 1dp high, converted to pixels, and its top margin equals the
                    // reported band edge.
                    RelativeLayout.LayoutParams topLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewUtils.dp2px(EditAlarmActivity.this, 1.0f));
                    topLayoutParams.topMargin = (int) top;
                    datePickerLayout.addView(topLine, topLayoutParams);

                    View bottomLine = new View(EditAlarmActivity.this);
                    bottomLine.setBackgroundColor(0x33FFC472);
                    RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewUtils.dp2px(EditAlarmActivity.this, 1.0f));
                    bottomLayoutParams.topMargin = (int) bottom;
                    datePickerLayout.addView(bottomLine, bottomLayoutParams);
                }
            }
        }
    };

    /**
     * Creates the alarm. It checks the device, locks further taps, shows a loading dialog and
     * sends the form to AlarmManager2; the callback either closes the screen or unlocks and shows
     * an error.
     */
    private void saveNewAlarm() {
        if (!ready) {
            return;
        }
        String remindTts = remarkEdit.getText().toString();
        // "03" is reported only when a remark was entered.
        if (remindTts.length() > 0) {
            NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "03", 300);
        }
        // Stops here if no device is chosen or the chosen serial is no longer in AlarmManager2's
        // ring box list.
        if (selectedBox == null || AlarmManager2.getInstance().getRingBoxBySn(selectedBox.snCode) == null) {
            DialogUtils.showErrorDialog(EditAlarmActivity.this, "当前响铃设备离线，请重新选择响铃设备", false);
            return;
        }
        ready = false;
        DialogUtils.showLoadingDialog(EditAlarmActivity.this, "正在保存");
        // The slashes are stripped from the display text, so "每周一/三/五" is sent as "每周一三五".
        String repeatRule = dateText.getText().toString().replace("/", "");
        // The minute is passed before the hour, matching addAlarm's parameter order.
        AlarmManager2.getInstance().addAlarm(minutePicker.getValue(), hourPicker.getValue(), repeatRule, remindTts, selectedBox.snCode, new AlarmManager2.ModifyAlarmCallback() {
            @Override
            public void onModifySucceed(int action, long id) {
                NBFLog.d("EditAlarmActivity_ALARMTAG", "modifySuccess");
                DialogUtils.stopLoadingDialog();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onModifyFailed(int action, int err, String errmsg) {
                ready = true;
                DialogUtils.stopLoadingDialog();
                // An error code of -1 is shown as a duplicate alarm; every other code gets the
                // generic failure message.
                if (err == -1) {
                    DialogUtils.showErrorDialog(EditAlarmActivity.this, "闹钟重复", false);
                } else {
                    DialogUtils.showErrorDialog(EditAlarmActivity.this, "操作失败", false);
                }
                NBFLog.d("EditAlarmActivity_ALARMTAG", "modifyFail" + err);
            }
        });
    }

    /**
     * Same flow as saveNewAlarm but updates alarmId. Any failure shows only the generic message,
     * with no duplicate check.
     */
    private void saveEditedAlarm() {
        if (!ready) {
            return;
        }
        String remindTts = remarkEdit.getText().toString();
        if (remindTts.length() > 0) {
            NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "03", 300);
        }
        if (selectedBox == null || AlarmManager2.getInstance().getRingBoxBySn(selectedBox.snCode) == null) {
            DialogUtils.showErrorDialog(EditAlarmActivity.this, "当前响铃设备离线，请重新选择响铃设备", false);
            return;
        }
        ready = false;
        DialogUtils.showLoadingDialog(EditAlarmActivity.this, "正在保存");
        String repeatRule = dateText.getText().toString().replace("/", "");

        // Arguments follow the same minute-then-hour order as addAlarm, preceded by the alarm id.
        AlarmManager2.getInstance().updateAlarm(alarmId, minutePicker.getValue(),
                hourPicker.getValue(), repeatRule, remindTts, selectedBox.snCode, new AlarmManager2.ModifyAlarmCallback() {
                    @Override
                    public void onModifySucceed(int action, long id) {
                        NBFLog.d("EditAlarmActivity_ALARMTAG", "modifySuccess");
                        DialogUtils.stopLoadingDialog();
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onModifyFailed(int action, int err, String errmsg) {
                        ready = true;
                        NBFLog.d("EditAlarmActivity_ALARMTAG", "modifyFail" + err);
                        DialogUtils.stopLoadingDialog();
                        DialogUtils.showErrorDialog(EditAlarmActivity.this, "操作失败", false);
                    }
                });
    }

    /**
     * 初始化view
     */
    private void initViews() {
        findViewById(R.id.layout_cir).setOnClickListener(this);
        findViewById(R.id.layout_device).setOnClickListener(this);
        remarkLayout = findViewById(R.id.rl_edit_ps);
        // Tapping anywhere on the remark row makes the edit box focusable, focuses it and opens
        // the keyboard.
        remarkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remarkEdit.setFocusable(true);
                remarkEdit.setFocusableInTouchMode(true);
                remarkEdit.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(remarkEdit, 0);
            }
        });
        TextView delete = (TextView) findViewById(R.id.text_delete);
        delete.setOnClickListener(this);

        // Delete is offered only when editing an existing alarm.
        if (alarmType != 1) {
            delete.setVisibility(View.GONE);
        }

        dateText = (TextView) findViewById(R.id.text_date);
        robotText = (TextView) findViewById(R.id.text_robot);

        remarkEdit = (EditText) findViewById(R.id.edit_ps);
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source,
                                       int start,
                                       int end,
                                       Spanned dest,
                                       int dstart,
                                       int dend) {
                Matcher m = inputPattern.matcher(source.toString());
                // A chunk that fails the pattern is replaced by "", which drops the whole
                // insertion; pasting "ab!" adds nothing. On deletion the source is empty, and
                // returning "" gives the same result as the deletion. Returning null keeps the
                // input as typed.
                if (!m.matches()) {
                    return "";
                }
                return null;
            }
        };
        // Caps the remark at 16 characters; it runs after the pattern filter.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(16);
        remarkEdit.setFilters(new InputFilter[]{inputFilter, lengthFilter});
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true, 2).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    public void onClick(View view) {
        // Each row reports its own action code ("01" repeat, "02" device, "05" delete) before
        // acting.
        switch (view.getId()) {
            case R.id.layout_cir:
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", 200);
                openRepeatPage();
                break;
            case R.id.layout_device:
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "02", 200);
                openDevicePage();
                break;
            case R.id.text_delete:
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "05", 200);
                deleteAlarm();
                break;
        }
    }


    /**
     * 打开重复日期选择页
     */
    private void openRepeatPage() {
        // Passes the current repeat text as "date"; the reply arrives in onActivityResult under
        // request 100.
        Intent intent = new Intent(EditAlarmActivity.this, RepeatDateActivity.class);
        intent.putExtra("date", dateText.getText());
        startActivityForResult(intent, 100);
    }

    private void openDevicePage() {
        // Passes the current serial, if any, so the device page can mark it; the reply arrives
        // under request 200.
        Intent intent = new Intent(EditAlarmActivity.this, DevSelectActivity.class);
        if (selectedBox != null) {
            intent.putExtra("selected_id", selectedBox.snCode);
        }
        startActivityForResult(intent, 200);
    }

    /**
     * Deletes alarmId without the ready guard. On success, the callback's id is removed from
     * AlarmManager2's local list before the screen closes with RESULT_OK.
     */
    private void deleteAlarm() {
        DialogUtils.showLoadingDialog(EditAlarmActivity.this, "正在删除");
        AlarmManager2.getInstance().deleteAlarm(alarmId, new AlarmManager2.ModifyAlarmCallback() {
            @Override
            public void onModifySucceed(int action, long id) {
                NBFLog.d("EditAlarmActivity_ALARMTAG", "modifySuccess");
                DialogUtils.stopLoadingDialog();
                AlarmManager2.getInstance().removeAlarmById(id);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onModifyFailed(int action, int err, String errmsg) {
                NBFLog.d("EditAlarmActivity_ALARMTAG", "modifyFail" + err);
                DialogUtils.stopLoadingDialog();
                DialogUtils.showErrorDialog(EditAlarmActivity.this, "操作失败", false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled, and the code reads extras from data without a null check.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                String date = data.getStringExtra("date");

                // The returned repeat text is passed through AlarmRepeatHelper.normalizeRepeatText
                // before display.
                dateText.setText(AlarmRepeatHelper.normalizeRepeatText(date));
            } else if (requestCode == 200) {
                String id = data.getStringExtra("selected_id");
                // The returned serial is looked up again. When it is not found, selectedBox
                // becomes null, the device label is left unchanged and the serial is logged.
                selectedBox = AlarmManager2.getInstance().getRingBoxBySn(id);
                if (selectedBox != null) {
                    robotText.setText(selectedBox.boxName);
                } else {
                    NBFLog.d("EditAlarmActivity_ALARMTAG", "box is null and devID:" + id);
                }
            }
        }
    }
}
