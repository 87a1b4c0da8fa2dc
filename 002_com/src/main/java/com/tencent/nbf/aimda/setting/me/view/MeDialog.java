package com.tencent.nbf.aimda.setting.me.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Picker dialog of the personal page. GENDER and CAREER pick an option index; BIRTHDAY picks a
 * date, handed back as seconds since the epoch.
 */
public class MeDialog extends Dialog {

    public enum DialogType {
        INIT, GENDER, BIRTHDAY, CAREER
    }

    public interface DialogResultCallback {
        void onSelected(int value);
    }

    private static final String[] GENDERS = {"男", "女"};
    private static final String[] CAREERS = {"学生党", "上班族", "自由职业"};

    private final DialogType type;
    private final DialogResultCallback callback;
    private final LinearLayout root;
    private NumberPickerView optionPicker;
    private DatePicker datePicker;

    public MeDialog(Context context, String title, DialogType type, DialogResultCallback callback) {
        super(context);
        this.type = type;
        this.callback = callback;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        root.addView(titleView);
        setContentView(root);
    }

    public void showOptionPicker() {
        optionPicker = new NumberPickerView(getContext());
        optionPicker.setData(type == DialogType.GENDER ? GENDERS : type == DialogType.CAREER ? CAREERS : new String[0]);
        root.addView(optionPicker);
        addConfirm();
    }

    public void showBirthdayPicker() {
        datePicker = new DatePicker(getContext());
        root.addView(datePicker);
        addConfirm();
    }

    private void addConfirm() {
        Button ok = new Button(getContext());
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback == null) {
                    return;
                }
                if (datePicker != null) {
                    Calendar c = Calendar.getInstance();
                    c.clear();
                    c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    callback.onSelected((int) (c.getTimeInMillis() / 1000));
                } else if (optionPicker != null) {
                    callback.onSelected(optionPicker.getValue());
                }
            }
        });
        root.addView(ok);
    }
}
