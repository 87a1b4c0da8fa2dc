/*
 * Shows a full-width list of text options anchored to the bottom of the screen and reports which
 * one the user taps. The constructor stores the options and the listener. onCreate inflates the
 * layout, sizes the window and builds one TextView row per option inside the container. Tapping a
 * row recolors it, passes its index to the listener and dismisses the dialog. updateItems rebuilds
 * the rows only when the option array has changed.
 */
package com.tencent.nbf.robot.ava.alarm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.robot.ava.R;

public class AlarmFilterDialog extends Dialog {

    private String[] items;
    private String title;
    /**
     * May be null; a tap then only recolors the row and dismisses the dialog.
     */
    private AlarmFilterDialog.OnFilterSelectedListener listener;
    private String reportPage; // 上报的page

    public void setReportPage(String reportPage) {
        this.reportPage = reportPage;
    }

    private LinearLayout container;
    private Context context = null;

    public AlarmFilterDialog(Context context, String title, String[] items, OnFilterSelectedListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.items = items;
        this.title = title;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alarm_filter);
        configureWindow();
        setCanceledOnTouchOutside(true);
        // initViews looks views up by id, so it must run after setContentView; before that,
        // findViewById returns null.
        initViews();
    }

    private void initViews() {
        container = (LinearLayout) findViewById(R.id.ll_content);
        findViewById(R.id.iv_button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlarmFilterDialog.this.dismiss();
            }
        });
        // The first render colors item 0 as the current choice; later renders from updateItems
        // leave every row white.
        renderItems(true);
    }

    /**
     * Compares the arrays element by element with equals, so items and each of its elements must
     * be non-null. Example: replacing {"A","B"} with {"A","C"} re-renders, while an equal array
     * does nothing and keeps any highlight. A rebuild uses container, so it must not happen before
     * onCreate.
     */
    public void updateItems(String[] items) {
        boolean differents = true;
        if (items.length == this.items.length) {
            differents = false;
            for (int i = 0; i < items.length; ++i) {
                if (!items[i].equals(this.items[i])) {
                    differents = true;
                    break;
                }
            }
        }
        if (differents) {
            this.items = items;
            renderItems(false);
        }
    }

    /**
     * Clears the container and rebuilds it, adding one centered 16sp row, 48dp high, per item.
     * Every row except the last gets a 1dp bottom margin, so the rows appear separated by thin
     * gaps. Example: with three items, only rows 0 and 1 get the margin.
     */
    private void renderItems(boolean highlightFirstItem) {
        container.removeAllViews();
        for (int i = 0; i < items.length; ++i) {
            String item = items[i];
            TextView itemLabel = new TextView(context);
            itemLabel.setText(item);
            itemLabel.setGravity(Gravity.CENTER);
            if (highlightFirstItem && i == 0)
                itemLabel.setTextColor(0xFFD3A360);
            else
                itemLabel.setTextColor(0xFFFFFFFF);
            itemLabel.setTextSize(16);
            itemLabel.setBackgroundColor(0x0dffffff);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dp2px(context, 48f));
            if (i != items.length - 1)
                layoutParams.bottomMargin = ViewUtils.dp2px(context, 1f);
            // Copied into a final local so each click listener reports the index of its own row.
            final int index = i;
            itemLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaves only the tapped row highlighted. The color is set before dismiss, and
                    // a dialog keeps its views after dismissal, so the highlight is still there if
                    // the dialog is shown again without a re-render.
                    clearHighlight();
                    ((TextView) v).setTextColor(0xFFD3A360);
                    if (listener != null)
                        listener.onFilterSelected(index);
                    AlarmFilterDialog.this.dismiss();
                }
            });
            container.addView(itemLabel, layoutParams);
        }
    }

    private void clearHighlight() {
        // Casts every child to TextView, which holds because renderItems adds only TextViews to
        // the container.
        for (int i = 0; i < container.getChildCount(); ++i) {
            TextView textView = (TextView) container.getChildAt(i);
            textView.setTextColor(0xFFFFFFFF);
        }
    }

    private void configureWindow() {
        Window window = getWindow();
        if (window != null) {
            // Clearing the decor padding, together with MATCH_PARENT width, lets the rows reach
            // both screen edges. The height follows the content, and the window is pinned to the
            // bottom.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void show() {
        // The report fires only when the dialog is not already visible, so repeated show() calls
        // log once per appearance. reportPage is whatever setReportPage last stored, or null if it
        // was never called.
        if (!isShowing()) {
            NBFSTInfo.reportAction(reportPage, "300203", "", "-1", 100);
            super.show();
        }
    }

    public interface OnFilterSelectedListener {
        void onFilterSelected(int index);
    }
}
