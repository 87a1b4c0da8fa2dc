package com.tencent.ngg.api.networkpush;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Cross-process callback that delivers the answer to a business request sent over the push channel
 * (transaction 1: error code, sequence number, body).
 */
public interface BizResponseCallback extends IInterface {

    void onSuccess(int errorCode, int seq, byte[] data) throws RemoteException;

    abstract class BizResponseCallbackStub extends Binder implements BizResponseCallback {
        private static final String DESCRIPTOR = "com.tencent.ngg.api.networkpush.IBizResponseCallback";

        public BizResponseCallbackStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static BizResponseCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof BizResponseCallback ? (BizResponseCallback) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                onSuccess(data.readInt(), data.readInt(), data.createByteArray());
                reply.writeNoException();
                return true;
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements BizResponseCallback {
            private final IBinder binder;

            Proxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public void onSuccess(int errorCode, int seq, byte[] body) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(errorCode);
                    data.writeInt(seq);
                    data.writeByteArray(body);
                    binder.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
