/*
 * Bound service whose binder forwards startWallPaper and stopWallPaper straight to the
 * WallPaperController singleton, letting a remote client such as MainApplicationService start and
 * stop the wallpaper.
 */
package com.tencent.nbf.aimda.wallpaper.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.nbf.aimda.wallpaper.WallPaperController;
import com.tencent.trbt.service.WallPaperServiceHelper;

public class WallPaperHelperService extends Service {

    /**
     * Created once per service instance and returned from every onBind, so all bound clients share
     * this one stub.
     */
    private final WallPaperServiceHelper.WallPaperServiceHelperStub stub = new WallPaperServiceHelper.WallPaperServiceHelperStub() {
        @Override
        public void startWallPaper() {
            WallPaperController.getInstance().start();
        }

        @Override
        public void stopWallPaper() throws RemoteException {
            WallPaperController.getInstance().stop();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public IBinder onBind(Intent intent) {
        return stub;
    }
}
