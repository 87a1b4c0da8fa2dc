package com.tencent.nbf.aimda.alarm.alarm.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;


/**
 * Asks which alarms to show (all, or those of one device): a titled list of choices; the chosen
 * position goes to the listener.
 */
public class FilterDialog {

    public interface FilterClickListener {
        void onFilterSelected(int position);
    }

    private final Context context;
    private final String title;
    private final FilterClickListener listener;
    private String[] titles;
    /** The page that opened the dialog (kept for the caller's reports). */
    private String reportPage = "";

    public FilterDialog(Context context, String title, String[] titles, FilterClickListener listener) {
        this.context = context;
        this.title = title;
        this.titles = titles;
        this.listener = listener;
    }

    public void setReportPage(String reportPage) {
        this.reportPage = reportPage;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public void show() {
        new AlertDialog.Builder(context).setTitle(title).setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onFilterSelected(which);
                }
            }
        }).show();
    }
}
