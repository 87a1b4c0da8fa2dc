package com.tencent.nbf.robot.ava.missioncenter.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.nbf.robot.ava.R;

import java.util.List;

/**
 * The seven days of the sign-in row: one cell a day with its reward, marked when signed; state 1 is
 * the day to sign now, state 2 the seventh day's big reward not yet reached.
 */
public class SignView extends LinearLayout {

    public static class SignItem {
        public int day;
        public int state;
        public boolean signed;
        public int reward;
    }

    public SignView(Context context) {
        this(context, null);
    }

    public SignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setData(List<SignItem> items) {
        removeAllViews();
        for (SignItem item : items) {
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setText(getContext().getString(R.string.mission_center_sign_day, item.day, item.reward));
            cell.setSelected(item.signed);
            cell.setActivated(item.state == 1);
            if (item.signed) {
                cell.setBackgroundResource(R.drawable.bg_sign_day_signed);
                cell.setTextColor(Color.BLACK);
            } else if (item.state == 1) {
                cell.setBackgroundResource(R.drawable.bg_card_confirm);
                cell.setTextColor(Color.BLACK);
            } else if (item.state == 2) {
                cell.setBackgroundResource(R.drawable.bg_sign_day_big);
                cell.setTextColor(0xffc59f00);
            } else {
                cell.setTextColor(0x8c000000);
            }
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
