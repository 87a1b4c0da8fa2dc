/*
 * Shows a dialog window anchored to the bottom of the screen, filled from a layout resource and
 * sized in dp. The constructor reads the navigation bar height and sets the window gravity,
 * offset, alpha and size. It also registers a global layout listener that lifts the window by that
 * height whenever the visible frame is shorter than the real screen. onCreate inflates the layout,
 * then hands the dialog to the PopupDialogInterface so it can attach click handling.
 */
package com.tencent.nbf.robot.ava.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.ViewUtils;

public class PopupDialog extends Dialog {

    private final static String TAG = PopupDialog.class.getSimpleName();
    /**
     * Layout resource id passed to setContentView in onCreate; it stays -1 until the constructor
     * sets it.
     */
    int mResId = -1;
    PopupDialogInterface mPopupDialogInterface = null;
    private Context mContext;
    private int mWidthDp;
    private int mHeightDp;

    private int mNavBarHeight;

    public PopupDialog(Context context, int dialogThemeStyle, int xmlId,
                       int widthDp, int heightDp, PopupDialogInterface anchor) {
        super(context, dialogThemeStyle);
        mResId = xmlId;
        mPopupDialogInterface = anchor;
        mContext = context;
        mWidthDp = widthDp;
        mHeightDp = heightDp;
        Window window = this.getWindow();
        // This fills mNavBarHeight, which the layout listener registered below reads.
        getVirtualBarHeight(mContext);
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                /* 设置显示位置 */
                lp.gravity = Gravity.BOTTOM;
                /* 设置 X、Y 偏移量 */
                lp.x = 0;
                // With BOTTOM gravity, y counts upward from the bottom edge, so -20 pushes the
                // window 20px below it.
                lp.y = -20;
                /* 设置透明度 */
                lp.alpha = 0.9F;
                Display display = this.getWindow().getWindowManager().getDefaultDisplay();
                try {
                    lp.height = ViewUtils.dp2px(context,mHeightDp);
                    // A width of -1 means the full display width; any other value is taken as dp.
                    if(widthDp == -1)
                        lp.width = display.getWidth();
                    else
                        lp.width = ViewUtils.dp2px(context,mWidthDp);

                }catch (Exception e){
                    NBFLog.w(TAG,e.toString());
                }
                /* 应用以上属性设置 */
                window.setAttributes(lp);
            }catch (NullPointerException e){}
        }
        ((FrameLayout) this.findViewById(android.R.id.content)).getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mResId);
        if (null != mPopupDialogInterface) {
            // This runs after setContentView, so the views of mResId already exist when the
            // interface receives the dialog.
            mPopupDialogInterface.setOnClickExecutor(this);
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visibleFrame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
            int visibleHeight = visibleFrame.bottom - visibleFrame.top;
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
            int screenHeight = dm.heightPixels;
            Window window = getWindow();
            if (null != window) {
                WindowManager.LayoutParams params = window.getAttributes();
                int oldY = params.y;
                // A visible frame shorter than the real display height (from getRealMetrics) is
                // treated as a shown navigation bar. For example, with a 126px bar y becomes 106,
                // lifting the window above it.
                if (visibleHeight < screenHeight) {
                    params.y = mNavBarHeight - 20;
                } else {
                    params.y = -20;
                }
                // Set only on a change: setting the attributes lays the window out again, which calls this again.
                if (params.y != oldY) window.setAttributes(params);
            }
        }
    };

    public int getVirtualBarHeight(Context context){
        Resources resources = context.getResources();
        // Looks up the platform dimen by name; getDimensionPixelSize returns its size in pixels.
        int resourceId = resources.getIdentifier("navigation_bar_height","dimen", "android");
        mNavBarHeight = resources.getDimensionPixelSize(resourceId);
        NBFLog.d(TAG,"getNavigationBarHeight: " + mNavBarHeight);
        return mNavBarHeight;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

}
