package com.tencent.nbf.robot.ava.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * On/off switch: a background with a round icon that sits right when on and left when off. A tap
 * flips the state and tells the listener the new state.
 */
public class SwitchButton extends FrameLayout {

    public interface OnTMASwitchButtonClickListener {
        void onSwitchButtonClick(View view, boolean isChecked);
    }

    private final ImageView icon;
    private boolean on;
    private int onBg, closeBg, onIC, closeIC;
    private OnTMASwitchButtonClickListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSwitchState(!on);
                if (listener != null) {
                    listener.onSwitchButtonClick(SwitchButton.this, on);
                }
            }
        });
    }

    public void setOnSwitchListener(OnTMASwitchButtonClickListener l) {
        listener = l;
    }

    public boolean getSwitchState() {
        return on;
    }

    public void setSwitchState(boolean state) {
        on = state;
        int bg = on ? onBg : closeBg;
        if (bg != 0) {
            setBackgroundResource(bg);
        }
        int ic = on ? onIC : closeIC;
        if (ic != 0) {
            icon.setImageResource(ic);
        }
        LayoutParams lp = (LayoutParams) icon.getLayoutParams();
        lp.gravity = Gravity.CENTER_VERTICAL | (on ? Gravity.RIGHT : Gravity.LEFT);
        icon.setLayoutParams(lp);
    }

    public int getIconSize() {
        return ((LayoutParams) icon.getLayoutParams()).width;
    }

    public void setIconSize(int size) {
        LayoutParams lp = (LayoutParams) icon.getLayoutParams();
        lp.width = size;
        lp.height = size;
        icon.setLayoutParams(lp);
    }

    public void setIconLeftAndRightMargin(int margin) {
        LayoutParams lp = (LayoutParams) icon.getLayoutParams();
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        icon.setLayoutParams(lp);
    }

    public int getOnBg() {
        return onBg;
    }

    public int getCloseBg() {
        return closeBg;
    }

    public int getOnIC() {
        return onIC;
    }

    public int getCloseIC() {
        return closeIC;
    }

    public void setOnBg(int resId) {
        onBg = resId;
        setSwitchState(on);
    }

    public void setCloseBg(int resId) {
        closeBg = resId;
        setSwitchState(on);
    }

    public void setOnIC(int resId) {
        onIC = resId;
        setSwitchState(on);
    }

    public void setCloseIC(int resId) {
        closeIC = resId;
        setSwitchState(on);
    }
}
