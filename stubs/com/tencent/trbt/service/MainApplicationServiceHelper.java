// Stand-in for the AIDL interface com.tencent.trbt.service.MainApplicationServiceHelper (generated code that is not
// in the repository): the interface the wallpaper process calls to start the main application.
package com.tencent.trbt.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MainApplicationServiceHelper extends IInterface {
    void startMainApplication() throws RemoteException;

    abstract class MainApplicationServiceStub extends Binder implements MainApplicationServiceHelper {
        private static final String DESCRIPTOR = "com.tencent.trbt.service.MainApplicationServiceHelper";
        static final int TRANSACTION_startMainApplication = IBinder.FIRST_CALL_TRANSACTION;

        public MainApplicationServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static MainApplicationServiceHelper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof MainApplicationServiceHelper) {
                return (MainApplicationServiceHelper) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_startMainApplication) {
                data.enforceInterface(DESCRIPTOR);
                startMainApplication();
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements MainApplicationServiceHelper {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void startMainApplication() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_startMainApplication, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
