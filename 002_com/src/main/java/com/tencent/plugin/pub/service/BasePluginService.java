/*
 * Provides a service base that, while extrasBundleEnabled is set, points intent extras at this
 * service's class loader and merges the nested "extra_bundle" into the top-level extras. While the
 * flag keeps its false default, intents pass through unchanged.
 */
package com.tencent.plugin.pub.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class BasePluginService extends Service
{
  private boolean extrasBundleEnabled = false;

  @Override
  public int onStartCommand(Intent paramIntent, int flags, int startId)
  {
    if ((this.extrasBundleEnabled) && (paramIntent != null))
    {
      // The loader is set before getBundleExtra so that the nested bundle unmarshals with this
      // service's classes.
      paramIntent.setExtrasClassLoader(getClass().getClassLoader());
      Bundle localBundle = paramIntent.getBundleExtra("extra_bundle");
      if (localBundle != null)
        paramIntent.putExtras(localBundle);
    }
    return super.onStartCommand(paramIntent, flags, startId);
  }

  @Override
  public IBinder onBind(Intent paramIntent)
  {
    if (this.extrasBundleEnabled)
    {
      paramIntent.setExtrasClassLoader(getClass().getClassLoader());
      Bundle localBundle = paramIntent.getBundleExtra("extra_bundle");
      if (localBundle != null)
        paramIntent.putExtras(localBundle);
    }
    // Binding always gets a null binder from this class.
    return null;
  }
}
