package com.tencent.nbf.aimda.wallpaper;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.tencent.nbf.aimda.wallpaper.service.MainApplicationService;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.unitycore.UnityPlayerWrapper;
import com.tencent.trbt.service.MainApplicationServiceHelper;

/**
 * The live wallpaper the Unity avatar page offers (UniAvatarActivity names it), run in the
 * ":wallpaper" process: its surface shows the Unity player, which runs while the wallpaper is
 * visible. On start it asks the main application's MainApplicationService to start, which connects
 * the main application to this process's WallPaperHelperService.
 */
public class TaiQWallpaperService extends WallpaperService {

    private static final String TAG = "TaiQWallpaperService";

    private final ServiceConnection mainApplication = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                MainApplicationServiceHelper.MainApplicationServiceStub.asInterface(service).startMainApplication();
            } catch (RemoteException e) {
                NBFLog.e(TAG, e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        bindService(new Intent(this, MainApplicationService.class), mainApplication, BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        unbindService(mainApplication);
        super.onDestroy();
    }

    @Override
    public Engine onCreateEngine() {
        return new Engine() {
            @Override
            public void onSurfaceCreated(SurfaceHolder holder) {
                UnityPlayerWrapper.getInstance(getApplicationContext()).surfaceCreated(holder);
            }

            @Override
            public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                UnityPlayerWrapper.getInstance(getApplicationContext()).surfaceChanged(holder, format, width, height);
            }

            @Override
            public void onSurfaceDestroyed(SurfaceHolder holder) {
                UnityPlayerWrapper.getInstance(getApplicationContext()).surfaceDestroyed(holder);
            }

            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    WallPaperController.getInstance().start();
                } else {
                    WallPaperController.getInstance().stop();
                }
            }
        };
    }
}
