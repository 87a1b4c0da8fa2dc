// Stand-in for the AIDL interface com.tencent.trbt.service.WallPaperServiceHelper (generated code that is not in
// the repository): the interface the main application calls to start and stop the wallpaper.
package com.tencent.trbt.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface WallPaperServiceHelper extends IInterface {
    void startWallPaper() throws RemoteException;

    void stopWallPaper() throws RemoteException;

    abstract class WallPaperServiceHelperStub extends Binder implements WallPaperServiceHelper {
        private static final String DESCRIPTOR = "com.tencent.trbt.service.WallPaperServiceHelper";
        static final int TRANSACTION_startWallPaper = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_stopWallPaper = IBinder.FIRST_CALL_TRANSACTION + 1;

        public WallPaperServiceHelperStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static WallPaperServiceHelper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof WallPaperServiceHelper) {
                return (WallPaperServiceHelper) local;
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
                case TRANSACTION_startWallPaper:
                    data.enforceInterface(DESCRIPTOR);
                    startWallPaper();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopWallPaper:
                    data.enforceInterface(DESCRIPTOR);
                    stopWallPaper();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements WallPaperServiceHelper {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void startWallPaper() throws RemoteException {
                call(TRANSACTION_startWallPaper);
            }

            @Override
            public void stopWallPaper() throws RemoteException {
                call(TRANSACTION_stopWallPaper);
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
