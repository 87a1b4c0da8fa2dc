package com.tencent.nbf.robot.ava.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.nbf.basecore.api.auth.INBFCallback;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.ngg.wupdata.auth.NGGShareReqInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom share sheet: a row of share items and a cancel entry. Built with a share request it
 * offers WeChat, WeChat timeline and QQ itself and reports each result to its listener; else the
 * caller gives the items.
 */
public class ShareDialog extends Dialog {

    public static final int TYPE_WECHAT = 0;
    public static final int TYPE_TIMELINE = 1;
    public static final int TYPE_QQ = 2;

    public interface ShareDialogListener {
        /** type: one of TYPE_*; result: the share's error code, 0 on success. */
        void onResult(int type, int result);
    }

    public static class ShareItem {
        public final int iconRes;
        public final String name;
        public final View.OnClickListener listener;

        public ShareItem(int iconRes, String name, View.OnClickListener listener) {
            this.iconRes = iconRes;
            this.name = name;
            this.listener = listener;
        }
    }

    private final LinearLayout itemRow;
    private final TextView cancel;
    private ShareDialogListener listener;

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        itemRow = new LinearLayout(context);
        itemRow.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(itemRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cancel = new TextView(context);
        cancel.setText(android.R.string.cancel);
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextColor(0xff333333);
        cancel.setPadding(0, 30, 0, 30);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    public ShareDialog(Context context, final NGGShareReqInfo reqInfo) {
        this(context, 0);
        List<ShareItem> items = new ArrayList<>();
        items.add(new ShareItem(0, "微信", shareClick(TYPE_WECHAT, reqInfo)));
        items.add(new ShareItem(0, "朋友圈", shareClick(TYPE_TIMELINE, reqInfo)));
        items.add(new ShareItem(0, "手机QQ", shareClick(TYPE_QQ, reqInfo)));
        setItems(items);
    }

    private View.OnClickListener shareClick(final int type, final NGGShareReqInfo reqInfo) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                INBFCallback callback = new INBFCallback() {
                    @Override
                    public void onResult(int flag, int errCode, String msg) {
                        if (listener != null) {
                            listener.onResult(type, errCode);
                        }
                    }
                };
                if (type == TYPE_WECHAT) {
                    NBFAuth.sendMessage(NBFAuth.LOGIN_CHANNEL_WX, reqInfo, callback);
                } else if (type == TYPE_TIMELINE) {
                    NBFAuth.share(NBFAuth.LOGIN_CHANNEL_WX, reqInfo, callback);
                } else {
                    NBFAuth.sendMessage(NBFAuth.LOGIN_CHANNEL_QQ, reqInfo, callback);
                }
                dismiss();
            }
        };
    }

    public void setListener(ShareDialogListener listener) {
        this.listener = listener;
    }

    public void setItems(List<ShareItem> items) {
        itemRow.removeAllViews();
        for (ShareItem item : items) {
            TextView view = new TextView(getContext());
            view.setText(item.name);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(0xff333333);
            view.setPadding(0, 30, 0, 30);
            if (item.iconRes != 0) {
                view.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
            }
            view.setOnClickListener(item.listener);
            itemRow.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        cancel.setOnClickListener(listener);
    }
}
