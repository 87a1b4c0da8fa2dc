/*
 * Untitled dialog with a title, tip text and one text button, inflated from a fixed layout.
 * Setters change the texts, and a click on the button is forwarded to the ClickCallback registered
 * with setListener, if any.
 */
package com.tencent.ai.tvs.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qrcode.res.ResourceIds;

public class TVSDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView consumptionTV;
    private TextView tipsTextView;
    private ImageView titleImage;

    private ClickCallback listener;

    /**
     * Reads listener at click time, so a callback set or replaced after construction still takes
     * effect, and a null listener makes the click do nothing.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClick();
            }
        }
    };

    public TVSDialog(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceIds.LayoutRes.tvs_dialog);
        titleView = (TextView) findViewById(ResourceIds.IdRes.tips_title);
        tipsTextView = (TextView) findViewById(ResourceIds.IdRes.tvs_tips_text);
        consumptionTV = (TextView) findViewById(ResourceIds.IdRes.tvs_tips_btn);

        titleImage = (ImageView) findViewById(ResourceIds.IdRes.tips_titleimage);

        consumptionTV.setOnClickListener(buttonListener);
    }

    /**
     * 设置dialog点击回调
     *
     * @param clickCallback
     */
    public void setListener(ClickCallback clickCallback) {
        this.listener = clickCallback;
    }

    /**
     * 设置dialog标题
     *
     * @param title
     */
    public void setTitle(String title) {
        if (null != titleView) {
            titleView.setText(title);
        }

    }

    /**
     * 设置dialog底部的按钮文字
     *
     * @param buttonText
     */
    public void setButtonText(String buttonText) {
        if (null != consumptionTV) {
            consumptionTV.setText(buttonText);
        }
    }

    /**
     * 设置dialog提示文本
     *
     * @param tipsStr
     */
    public void setTipsText(String tipsStr) {
        if (null != tipsTextView) {
            tipsTextView.setText(tipsStr);
        }
    }


    /**
     * dialog点击
     */
    public interface ClickCallback {
        void onClick();
    }


    /**
     * Not attached to any view here; the button uses buttonListener instead.
     */
    @Override
    public void onClick(View v) {

    }

}
