/*
 * Bound service whose binder offers one call, startMainApplication, which binds this service to
 * WallPaperHelperService. The connection then stores the helper's remote wallpaper interface in
 * the WallPaperServiceHolder singleton and resets it to null on disconnect, so holder users see
 * null while the helper is gone. onDestroy unbinds the same connection object.
 */
package com.tencent.nbf.aimda.wallpaper.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.nbf.aimda.wallpaper.WallPaperServiceHolder;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.shell.plugin.utils.PluginLog;
import com.tencent.trbt.service.MainApplicationServiceHelper;
import com.tencent.trbt.service.WallPaperServiceHelper;

public class MainApplicationService extends Service {

    /**
     * A single connection instance is used for both bindService and unbindService, because
     * unbinding must be given the same object that was bound.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            NBFLog.d("MainApplicationService_wallpaper", "MainApplicationService onServiceDisconnected");
            WallPaperServiceHolder.getInstance().setService(null);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            NBFLog.d("MainApplicationService_wallpaper", "MainApplicationService onServiceConnected");
            // asInterface wraps the raw binder so the holder keeps a typed wallpaper proxy rather
            // than the IBinder itself.
            WallPaperServiceHolder.getInstance().setService(WallPaperServiceHelper.WallPaperServiceHelperStub.asInterface(service));
        }
    };

    private final MainApplicationServiceHelper.MainApplicationServiceStub binder = new MainApplicationServiceHelper.MainApplicationServiceStub(){

        @Override
        public void startMainApplication() throws RemoteException {
            Intent intent = new Intent(MainApplicationService.this, WallPaperHelperService.class);
            intent.setAction("com.tencent.nbf.aimda.wallpaper.service.WallPaperHelperService");
            // BIND_AUTO_CREATE creates the helper service if it is not already running; repeated
            // calls reuse the same connection object.
            MainApplicationService.this.bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbindService throws IllegalArgumentException when the connection was never bound, for
        // example when no client ever called startMainApplication, so that case is only logged.
        try {
            unbindService(serviceConnection);
        }catch (IllegalArgumentException e){
            PluginLog.logDebug("MainApplicationService_wallpaper", e.getMessage());
        }
    }
}
