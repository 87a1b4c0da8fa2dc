package com.tencent.nbf.robot.ava.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical list of choices whose view tags are Strings. A tap dismisses the host dialog.
 */
public class BottomSelectView extends LinearLayout implements View.OnClickListener {

    private Dialog dialog;
    private Context context;

    public BottomSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
    }

    public void setHostDialog(Dialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        if(!TextUtils.isEmpty(tag)) {
            if("取消".equals(tag)){
                if (dialog != null) {
                    dialog.dismiss();
                }
            }else{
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
