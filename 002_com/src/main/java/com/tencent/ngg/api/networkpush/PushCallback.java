package com.tencent.ngg.api.networkpush;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.ngg.api.network.JceStructWrapper;

import java.util.List;

/**
 * Cross-process callback for what the push channel receives: pushed messages (transaction 1) and pushed command
 * answers (transaction 2).
 */
public interface PushCallback extends IInterface {

    void onReceivePushMsg(List<JceStructWrapper> messages) throws RemoteException;

    void onReceivePushCmd(int seq, int errorCode, List<JceStructWrapper> responses) throws RemoteException;

    abstract class PushCallbackStub extends Binder implements PushCallback {
        private static final String DESCRIPTOR = "com.tencent.ngg.api.networkpush.IPushCallback";

        public PushCallbackStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static PushCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof PushCallback ? (PushCallback) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    onReceivePushMsg(data.createTypedArrayList(JceStructWrapper.CREATOR));
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    onReceivePushCmd(data.readInt(), data.readInt(), data.createTypedArrayList(JceStructWrapper.CREATOR));
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements PushCallback {
            private final IBinder binder;

            Proxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public void onReceivePushMsg(List<JceStructWrapper> messages) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedList(messages);
                    binder.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onReceivePushCmd(int seq, int errorCode, List<JceStructWrapper> responses) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(seq);
                    data.writeInt(errorCode);
                    data.writeTypedList(responses);
                    binder.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
