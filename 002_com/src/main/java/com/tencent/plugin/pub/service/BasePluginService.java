package com.tencent.plugin.pub.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class BasePluginService extends Service
{
  private boolean extrasBundleEnabled = false;

  @Override
  public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2)
  {
    if ((this.extrasBundleEnabled) && (paramIntent != null))
    {
      paramIntent.setExtrasClassLoader(getClass().getClassLoader());
      Bundle localBundle = paramIntent.getBundleExtra("extra_bundle");
      if (localBundle != null)
        paramIntent.putExtras(localBundle);
    }
    return super.onStartCommand(paramIntent, paramInt1, paramInt2);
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
    return null;
  }
}
