/*
 * Builds an activity base for plugin pages. When the context's package name matches one constant,
 * attaching the base context blocks until the plugin framework reports the plugin loaded, then
 * swaps in a context that the plugin framework builds. onCreate points saved state and intent
 * extras at this activity's class loader before the superclass reads them. Service start and bind
 * calls go to the plugin framework first and fall back to the platform only when it does not
 * handle them.
 */
package com.tencent.plugin.pub.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;

import com.tencent.nbf.basecore.BaseActivity;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.plugin.NBFPlugin;
import com.tencent.nbf.basecore.api.stat.NBFStatLog;
import com.tencent.nbf.basecore.utils.NBFPluginUtils;

public class BasePluginActivity extends BaseActivity
{
  private static final String TAG = "BasePluginActivity";
  /**
   * Serves only as the monitor for the 100 ms timed waits; this class never calls notify on it, so
   * each pass waits out its timeout.
   */
  private static final byte[] LOCK = new byte[1];

  @Override
  protected void attachBaseContext(Context paramContext)
  {
    NBFLog.i(TAG, "[tbx] attach base context ac loader: " + getClass().getClassLoader());
    // Contexts from any other package attach unchanged and skip both the wait and the context
    // swap.
    if (!"com.tencent.phone.trbt".equals(paramContext.getPackageName()))
    {
      super.attachBaseContext(paramContext);
      return;
    }
    // block until the plugin has been loaded
    while (!NBFPluginUtils.isPluginLoaded())
    {
      NBFStatLog.DyeLog.d(TAG, "[tbx] plugin is not ready, so wait until it is ready.");
      synchronized (LOCK)
      {
        try
        {
          LOCK.wait(100L);
        }
        catch (InterruptedException localInterruptedException)
        {
          // An interrupt is only printed; the loop keeps polling the loaded flag.
          localInterruptedException.printStackTrace();
        }
      }
      NBFLog.w(TAG, "[tbx] plugin is not loaded, has waited 100ms");
      NBFStatLog.DyeLog.d(TAG, "[tbx] wait for plugin loaded times: " + 1);
    }
    // If the plugin call returns null, the original context is kept, so the activity still
    // attaches.
    Context localContext = NBFPlugin.createActivityBaseContext(paramContext, "com.tencent.nbf.robot.ava");
    if (localContext != null)
      paramContext = localContext;
    else
      NBFStatLog.DyeLog.d(TAG, "[tbx] create activity base context failed.");
    super.attachBaseContext(paramContext);
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    if (paramBundle != null)
    {
      // This runs before super.onCreate so that Parcelables in the saved state are unmarshalled
      // with this activity's loader; removing the fragments key leaves the superclass no saved
      // fragment state to restore.
      paramBundle.setClassLoader(getClassLoader());
      try
      {
        paramBundle.remove("android:support:fragments");
      }
      catch (Throwable localThrowable)
      {
        NBFLog.e(TAG, localThrowable);
      }
    }
    Intent localIntent = getIntent();
    if (localIntent != null)
      localIntent.setExtrasClassLoader(getClassLoader());
    super.onCreate(paramBundle);
  }

  public Activity getOutActivity()
  {
    return this;
  }

  @Override
  public boolean bindService(Intent paramIntent, ServiceConnection paramServiceConnection, int flags)
  {
    // The platform binding is tried only when the plugin framework returns false.
    boolean boundByPlugin = NBFPlugin.bindService(paramIntent, paramServiceConnection, flags);
    boolean bound = boundByPlugin;
    if (!boundByPlugin)
      bound = super.bindService(paramIntent, paramServiceConnection, flags);
    return bound;
  }

  @Override
  public ComponentName startService(Intent paramIntent)
  {
    // A null result from the plugin framework means it did not start the service, so the platform
    // start is tried.
    ComponentName localComponentName = NBFPlugin.startService(paramIntent);
    if (localComponentName == null)
      localComponentName = super.startService(paramIntent);
    return localComponentName;
  }

  /** Starts a service of the given plug-in through the plug-in framework, else as an ordinary service. */
  public static ComponentName startPluginService(Context context, String pluginPkgName, String serviceClassName, Bundle extras)
  {
    // The explicit component carries the plugin package; the fallback retargets the same intent,
    // extras included, to the caller's own package with the same class name.
    Intent intent = new Intent().setComponent(new ComponentName(pluginPkgName, serviceClassName));
    if (extras != null)
      intent.putExtras(extras);
    ComponentName started = NBFPlugin.startService(intent);
    return started != null ? started : context.startService(intent.setClassName(context, serviceClassName));
  }
}
