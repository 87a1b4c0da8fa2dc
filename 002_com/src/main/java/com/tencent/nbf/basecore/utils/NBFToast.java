/*
 * Builds toasts from a custom layout and shows each one near the bottom of the screen. makeText
 * inflates the layout with the application context from AppContextHolder and ignores the context
 * passed in, so the holder must already hold a context, which init can supply. show is overridden
 * so every display goes through showBottom's fixed offset.
 */
package com.tencent.nbf.basecore.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.R;

/**
 * 自定义toast 支持底部
 */
public class NBFToast extends Toast {

    private Context mContext;

    public NBFToast(Context context) {
        super(context);
        mContext = context;
    }

    public static NBFToast makeText(Context context, int resId, int duration) {
        // Only this string lookup uses the caller's context, so that context must not be null
        // here.
        return makeText(context, context.getString(resId), duration);
    }

    /**
     * 创建toast对象，始终使用全局上下文
     *
     * @param context
     * @return NBFToast实例
     */
    public static NBFToast makeText(Context context, CharSequence text, int duration) {
        context = AppContextHolder.getAppContext();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_toast);
        textView.setText(text);
        NBFToast toast = new NBFToast(context);
        toast.setDuration(duration);
        toast.setView(view);
        return toast;
    }

    /**
     * Called once at start; toasts are made with the application context.
     */
    public static void init(Context context) {
        // Fills the holder only once, and only when the application context is an Application;
        // later calls leave the first context in place.
        if (AppContextHolder.getAppContext() == null && context.getApplicationContext() instanceof android.app.Application) {
            AppContextHolder.init((android.app.Application) context.getApplicationContext());
        }
    }

    public static void showToast(Context context, int resId) {
        makeText(context, resId, LENGTH_SHORT).show();
    }

    public static void showToast(Context context, CharSequence text) {
        makeText(context, text, LENGTH_SHORT).show();
    }

    @Override
    public void show() {
        showBottom();
    }

    public void showBottom() {
        // 140 dp is converted to pixels for the current screen density, e.g. 280 px at density
        // 2.0, and used as the distance above the bottom edge.
        int offsetPX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140,
                mContext.getResources().getDisplayMetrics());
        setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, offsetPX);
        super.show();
    }
}
