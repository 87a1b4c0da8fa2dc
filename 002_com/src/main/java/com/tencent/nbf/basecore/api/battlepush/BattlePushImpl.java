/*
 * Implements the BattlePushServiceStub methods by starting or stopping a service class resolved by
 * name through reflection, using the Application from AppContextHolder as the context. If the
 * class cannot be loaded, the stack trace is printed and the call returns normally, so the caller
 * never sees a RemoteException in that case.
 */
package com.tencent.nbf.basecore.api.battlepush;

import android.app.Application;
import android.content.Intent;
import android.os.RemoteException;

import com.tencent.trbt.service.BattlePushService;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.log.NBFLog;

public class BattlePushImpl extends BattlePushService.BattlePushServiceStub{
    private static final String TAG = "BattlePushImpl";
    @Override
    public void startBattlePushService() throws RemoteException {
        // Logs the current process id, showing which process handles the call.
        NBFLog.d(TAG, "startBattlePushService processUid:" + android.os.Process.myPid() );
        try {
            Class<?> cls = Class.forName("com.tencent.nbf.aimda.battlepush.BattlePushService");
            final Application application = AppContextHolder.getApplication();
            application.startService(new Intent(application, cls));
        }catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopBattlePushService() throws RemoteException {
        NBFLog.d(TAG, "stopBattlePushService processUid:" + android.os.Process.myPid() );
        try {
            Class<?> cls = Class.forName("com.tencent.nbf.aimda.battlepush.BattlePushService");
            final Application application = AppContextHolder.getApplication();
            application.stopService(new Intent(application, cls));
        }catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
