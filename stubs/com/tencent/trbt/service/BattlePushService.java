// Stand-in for the AIDL interface com.tencent.trbt.service.BattlePushService (generated code that is not in
// the repository): the interface the host calls to start and stop the battle push service.
package com.tencent.trbt.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface BattlePushService extends IInterface {
    void startBattlePushService() throws RemoteException;

    void stopBattlePushService() throws RemoteException;

    abstract class BattlePushServiceStub extends Binder implements BattlePushService {
        private static final String DESCRIPTOR = "com.tencent.trbt.service.BattlePushService";
        static final int TRANSACTION_startBattlePushService = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_stopBattlePushService = IBinder.FIRST_CALL_TRANSACTION + 1;

        public BattlePushServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static BattlePushService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof BattlePushService) {
                return (BattlePushService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_startBattlePushService:
                    data.enforceInterface(DESCRIPTOR);
                    startBattlePushService();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopBattlePushService:
                    data.enforceInterface(DESCRIPTOR);
                    stopBattlePushService();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements BattlePushService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void startBattlePushService() throws RemoteException {
                call(TRANSACTION_startBattlePushService);
            }

            @Override
            public void stopBattlePushService() throws RemoteException {
                call(TRANSACTION_stopBattlePushService);
            }

            private void call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
