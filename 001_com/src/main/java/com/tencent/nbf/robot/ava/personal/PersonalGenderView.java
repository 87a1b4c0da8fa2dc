/*
 * A two-option gender selector inflated into this FrameLayout. Tapping either label activates it
 * and deactivates the other, so only one is activated at a time, and the choice is read or set as
 * 0 for male and 1 for female.
 */
package com.tencent.nbf.robot.ava.personal;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.nbf.robot.ava.R;

public class PersonalGenderView extends FrameLayout implements View.OnClickListener {

    private TextView maleView;
    private TextView femaleView;

    public PersonalGenderView(Context context) {
        this(context, null);
    }

    public PersonalGenderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_personal_gender_view, this);

        maleView = view.findViewById(R.id.tv_gender_male);
        femaleView = view.findViewById(R.id.tv_gender_female);

        maleView.setOnClickListener(this);
        femaleView.setOnClickListener(this);

        // Male starts activated, so getValue returns 0 until a tap or setValue changes it.
        maleView.setActivated(true);
    }

    /**
     * Derived only from the male label: activated gives 0, anything else gives 1.
     */
    public int getValue() {
        return maleView.isActivated() ? 0 : 1;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_gender_male:
                maleView.setActivated(true);
                femaleView.setActivated(false);
                break;
            case R.id.tv_gender_female:
                maleView.setActivated(false);
                femaleView.setActivated(true);
                break;
            default:
                break;
        }
    }

    /**
     * Any value other than 0 selects female; for example, setValue(1) and setValue(2) both
     * activate the female label.
     */
    public void setValue(int value) {
        if (value == 0) {
            maleView.setActivated(true);
            femaleView.setActivated(false);
        } else {
            maleView.setActivated(false);
            femaleView.setActivated(true);
        }
    }
}
