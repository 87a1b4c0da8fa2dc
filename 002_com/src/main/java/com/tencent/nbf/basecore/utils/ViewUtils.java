/*
 * Static view helpers: dp and sp conversion to pixels rounded by adding 0.5, status and navigation
 * bar heights read from framework dimen resources, navigation bar visibility, screen size taken
 * from the application context's display metrics, host context lookup for a plug-in context, and
 * hiding the soft keyboard.
 */
package com.tencent.nbf.basecore.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.log.NBFLog;

public class ViewUtils
{

    public static int dp2px(Context context, float dp)
    {
        if (context == null)
        {
            // Without a context a fixed density of 2.75 is used, e.g. 10dp gives (int)(27.5 + 0.5)
            // = 28.
            return (int) ((dp * 2.75) + 0.5f);
        }

        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest, e.g. density 3 and 10.2dp give (int)31.1
        // = 31.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Convert sp to px.
     */
    public static int sp2px(Context context, float spValue)
    {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Convert sp to px.
     */
    public static float sp2pxF(Context context, float spValue)
    {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // The float result keeps the +0.5, e.g. 14sp at scaledDensity 2 gives 28.5.
        return (float) (spValue * fontScale + 0.5f);
    }


    public static int getNavigationBarHeight(Context context)
    {
        Resources resources = context.getResources();

        try
        {
            int resourceId = resources.getIdentifier("navigation_bar_height",
                    "dimen", "android");
            // getIdentifier returns 0 when the resource does not exist, and any exception is
            // swallowed, so both cases fall through to 0.
            if (resourceId > 0)
            {
                return resources.getDimensionPixelSize(resourceId);
            }
        } catch (Throwable e)
        {
        }
        return 0;
    }

    public static boolean isNavigationBarShow(Activity activity)
    {

        // On API 17 and later a real display height different from the usable height is taken as a
        // shown navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            return realSize.y != size.y;
        } else
        {
            boolean menu = ViewConfiguration.get(activity)
                    .hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            // Before API 17 a hardware menu or back key is taken to mean no on-screen navigation
            // bar.
            if (menu || back)
            {
                return false;
            } else
            {
                return true;
            }
        }
    }

    public static int getStatusBarHeight()
    {
        // Uses the application context, so no activity is needed.
        Context context = AppContextHolder.getAppContext();
        int result = 0;
        int resourceId = context.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    public static Context getHostContext(Context pluginContext)
    {
        Object object = null;

        try
        {
            // A context that is no plug-in PluginContext (the plug-in runs inside the app here) is the host's own.
            object = ReflecterHelper.invokeMethod(
                    "com.tencent.shell.plugin.framework.PluginContext",
                    pluginContext, "getHostContext");
        } catch (Exception e)
        {
            NBFLog.e("getStatusBarHeight", e.getMessage());
        }

        // A Context result from the reflective call is returned; a failure or any other result
        // falls back to the given context.
        if (object != null && object instanceof Context)
        {
            return (Context) object;
        } else
        {
            return pluginContext;
        }
    }

    public static int getScreenHeight()
    {
        Context context = AppContextHolder.getAppContext();
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕宽度
     */
    public static int getScreenWidth()
    {
        Context context = AppContextHolder.getAppContext();

        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /*
     * 隐藏软键盘：优先使用Activity当前焦点，其次使用传入的view
     */
    public static boolean hideSoftKeyboard(Context context, View view)
    {
        // Returns false when there is no context, no input method service, or an inactive one;
        // otherwise returns the result of hideSoftInputFromWindow.
        if (context == null)
            return false;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive())
        {
            if (context instanceof Activity)
            {
                Activity activity = (Activity) context;
                // When the activity has a focused view, its token is used and view is not tried,
                // even if hiding returns false.
                if (activity.getCurrentFocus() != null)
                {
                    return imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
            }
            if (view != null && view.getWindowToken() != null)
            {
                return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        return false;
    }

}
