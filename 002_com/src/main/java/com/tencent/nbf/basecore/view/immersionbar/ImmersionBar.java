package com.tencent.nbf.basecore.view.immersionbar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lays an activity out under a transparent status bar: dark or light status bar text, the bar
 * hidden on request, and the soft keyboard's input mode and open/close reports.
 * Settings are collected by the builder calls and applied by init().
 */
public class ImmersionBar {

    private final Activity mActivity;
    private final Window mWindow;
    private boolean mDarkFont;
    private float mStatusBarAlpha;
    private BarHide mBarHide = BarHide.FLAG_SHOW_BAR;
    private boolean mKeyboardEnable;
    private int mKeyboardMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    private OnKeyboardListener mKeyboardListener;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;
    private boolean mKeyboardShown;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
        mWindow = activity.getWindow();
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /**
     * Dark status bar text; where the platform can't draw dark text, the bar is darkened by alpha.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        mDarkFont = isDarkFont;
        mStatusBarAlpha = statusAlpha;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        return keyboardEnable(enable, mKeyboardMode);
    }

    public ImmersionBar keyboardEnable(boolean enable, int keyboardMode) {
        mKeyboardEnable = enable;
        mKeyboardMode = keyboardMode;
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        mBarHide = barHide;
        return this;
    }

    public ImmersionBar setOnKeyboardListener(OnKeyboardListener listener) {
        mKeyboardListener = listener;
        return this;
    }

    public void init() {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        boolean darkTextSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        if (mDarkFont && darkTextSupported) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        int alpha = mDarkFont && !darkTextSupported ? (int) (mStatusBarAlpha * 255) : 0;
        mWindow.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        if (mBarHide == BarHide.FLAG_HIDE_STATUS_BAR) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mWindow.getDecorView().setSystemUiVisibility(flags);
        mWindow.setSoftInputMode(mKeyboardMode);
        watchKeyboard();
    }

    private void watchKeyboard() {
        final View decor = mWindow.getDecorView();
        if (mLayoutListener != null) {
            decor.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
            mLayoutListener = null;
        }
        if (!mKeyboardEnable && mKeyboardListener == null) {
            return;
        }
        mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                decor.getWindowVisibleDisplayFrame(visible);
                int keyboardHeight = decor.getRootView().getHeight() - visible.bottom;
                // Less than a fifth of the screen is taken as the navigation bar, not a keyboard.
                boolean shown = keyboardHeight > decor.getRootView().getHeight() / 5;
                if (shown != mKeyboardShown) {
                    mKeyboardShown = shown;
                    if (mKeyboardListener != null) {
                        mKeyboardListener.onKeyboardChange(shown, shown ? keyboardHeight : 0);
                    }
                }
            }
        };
        decor.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    /**
     * Stops watching the keyboard; call from the activity's onDestroy.
     */
    public void destroy() {
        if (mLayoutListener != null) {
            mWindow.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
            mLayoutListener = null;
        }
        mKeyboardListener = null;
    }
}
