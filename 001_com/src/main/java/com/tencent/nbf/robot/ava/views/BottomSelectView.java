/*
 * A vertical menu whose rows are TextViews rebuilt on each setItems call. Each row's tag decides
 * what a tap does. A null tag gives the title row no handler, the tag 取消 dismisses the host
 * dialog, and any other non-empty tag dismisses the dialog and then passes the tag to the
 * listener. The host dialog comes from setHostDialog; without it taps still reach the listener but
 * nothing closes.
 */
package com.tencent.nbf.robot.ava.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomSelectView extends LinearLayout implements View.OnClickListener {

    private Dialog dialog;
    private Context context;

    public BottomSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
    }

    /** A title row, one row per item (tagged with the item, in its colour) and a cancel row. */
    public void setItems(String title, String[] items, int[] colors, OnTagClickListener listener) {
        this.listener = listener;
        removeAllViews();
        // The title row gets a null tag, so addRow attaches no click handler and it stays inert.
        addRow(title, 0xFF999999, null);
        for (int i = 0; i < items.length; i++) {
            // A null or short colors array falls back to the default colour; with 3 items and 2
            // colours, the third row uses 0xFF333333.
            addRow(items[i], colors != null && i < colors.length ? colors[i] : 0xFF333333, items[i]);
        }
        // The cancel row's tag equals its text, which is the string onClick compares against.
        addRow("取消", 0xFF333333, "取消");
    }

    private void addRow(String text, int color, String tag) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(color);
        row.setGravity(android.view.Gravity.CENTER);
        // 16dp converted to pixels; at density 2.0 this gives 32px on every side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setTag(tag);
        if (tag != null) {
            row.setOnClickListener(this);
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHostDialog(Dialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        if(!TextUtils.isEmpty(tag)) {
            // An item whose text is 取消 is handled as cancel too, and items with empty text are
            // ignored because their tag is empty.
            if("取消".equals(tag)){
                if (dialog != null) {
                    dialog.dismiss();
                }
            }else{
                // With no listener set, item taps do nothing, not even dismiss the dialog.
                if (listener != null) {
                    if(dialog != null) {
                        dialog.dismiss();
                    }
                    listener.onClick(tag);
                }
            }
        }
    }

    public interface OnTagClickListener {
        void onClick(String tag);
    }

    private OnTagClickListener listener;
}
