/*
 * Defines a binder interface with three argument-free push state notifications, mapped to
 * transaction codes 1 (opened), 2 (closed) and 3 (error). The nested stub receives transactions,
 * checks the interface token, and calls the matching abstract method that a subclass implements.
 * The private proxy sends each call as a blocking transact that carries only the token.
 * asInterface picks between the local stub and a proxy, and both sides must agree on the
 * descriptor and the code numbers.
 */
package com.tencent.ngg.api.networkpush;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PushStateCallback extends IInterface {

    void onPushOpened() throws RemoteException;

    void onPushClosed() throws RemoteException;

    void onPushError() throws RemoteException;




    /**
     * Subclasses supply onPushOpened, onPushClosed and onPushError. The constructor ties this
     * object to the descriptor so in-process lookups find it.
     */
    abstract static class PushStateCallbackStub extends Binder  implements PushStateCallback {

        public PushStateCallbackStub() {
            this.attachInterface(this, "com.tencent.ngg.api.networkpush.IPushStateCallback");
        }


        /**
         * Returns null for a null binder, the stub itself when it lives in this process, and
         * otherwise a proxy around the binder.
         */
        public static PushStateCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface("com.tencent.ngg.api.networkpush.IPushStateCallback");
                return (iInterface != null && iInterface instanceof PushStateCallback ? (PushStateCallback) iInterface : new PushStateCallbackProxy(binder));
            }
        }


        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each known code carries no data besides the token, so handling is only a token
            // check, the matching call, and a no-exception reply.
            switch (code) {
                case 1: {
                    data.enforceInterface("com.tencent.ngg.api.networkpush.IPushStateCallback");
                    this.onPushOpened();
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.tencent.ngg.api.networkpush.IPushStateCallback");
                    this.onPushClosed();
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.tencent.ngg.api.networkpush.IPushStateCallback");
                    this.onPushError();
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's descriptor query with the string that
                    // attachInterface used.
                    reply.writeString("com.tencent.ngg.api.networkpush.IPushStateCallback");
                    return true;
                }
            }
            // Codes outside 1 to 3 and INTERFACE_TRANSACTION go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }




        /**
         * Forwards each state change to a binder in another process. A RemoteException from
         * transact or readException reaches the caller.
         */
        private static class PushStateCallbackProxy implements PushStateCallback {
            private IBinder binder;

            PushStateCallbackProxy(final IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }


            @Override
            public void onPushOpened() throws RemoteException {
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.ngg.api.networkpush.IPushStateCallback");
                    // The code number must match the stub's switch. Changing 1, 2 or 3 on one side
                    // only sends a notification to the wrong method.
                    this.binder.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both pooled parcels are recycled in the finally block, so they are returned
                    // even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void onPushClosed() throws RemoteException {

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.ngg.api.networkpush.IPushStateCallback");
                    this.binder.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void onPushError() throws RemoteException {

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.ngg.api.networkpush.IPushStateCallback");
                    this.binder.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }




    }
}
