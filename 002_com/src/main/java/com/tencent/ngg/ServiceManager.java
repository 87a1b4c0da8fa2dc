/*
 * Defines a Binder interface for looking up, registering and removing named service binders across
 * processes. The stub passes each incoming transaction to the abstract methods a subclass
 * implements. The proxy turns each call into a transaction on a remote binder. Both sides share
 * the descriptor and the three transaction codes, and each method writes and reads its arguments
 * in the same order on both sides, so a change to one side must be mirrored on the other.
 */
package com.tencent.ngg;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ServiceManager extends android.os.IInterface {

    IBinder getService(String service) throws android.os.RemoteException;

    void addService(String service, IBinder locator) throws android.os.RemoteException;

    void removeService(String service) throws android.os.RemoteException;


    abstract class ServiceManagerStub extends android.os.Binder implements ServiceManager {

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION: get is 0, add is 1 and remove is 2. The
         * proxy and onTransact must agree on them, or a call lands in the wrong case.
         */
        private static final int TRANSACTION_addService = (IBinder.FIRST_CALL_TRANSACTION + 1);
        private static final int TRANSACTION_removeService = (IBinder.FIRST_CALL_TRANSACTION + 2);
        private static final int TRANSACTION_getService = (IBinder.FIRST_CALL_TRANSACTION + 0);
        /**
         * Interface token: the proxy writes it first in each request, and onTransact checks it
         * with enforceInterface before reading any argument.
         */
        private static final String DESCRIPTOR = "com.tencent.ngg.IServiceManager";


        public ServiceManagerStub() {
            // Registers this object under the descriptor, so queryLocalInterface in asInterface
            // finds it when the caller and the stub share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local object when the binder is in this process.
         * Otherwise it returns a proxy that sends transactions.
         */
        public static ServiceManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof ServiceManager)) {
                return (ServiceManager) iin;
            }
            return new ServiceManagerProxy(obj);
        }

        /**
         * Answers the descriptor query and unpacks each known call in the order the proxy packed
         * it. Unknown codes go to the default Binder handling.
         */
        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getService: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    IBinder _result = this.getService(_arg0);
                    // The status goes first, so the proxy's readException runs before it reads the
                    // binder.
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }

                case TRANSACTION_addService: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    IBinder _arg1;
                    _arg1 = data.readStrongBinder();
                    this.addService(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_removeService: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.removeService(_arg0);
                    reply.writeNoException();
                    return true;
                }

            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override public IBinder asBinder() {
            return this;
        }

        private static class ServiceManagerProxy implements ServiceManager {

            private IBinder remote;

            ServiceManagerProxy(IBinder binder) {
                this.remote = binder;
            }

            public IBinder asBinder() {
                return remote;
            }

            /**
             * Parcels come from a pool and are recycled in finally, so they are returned even if
             * transact or readException throws.
             */
            public IBinder getService(String service) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(service);
                    remote.transact(TRANSACTION_getService, _data, _reply, 0);
                    // Rethrows an exception that the stub recorded in place of a result.
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }


            public void addService(String service, IBinder locator) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(service);
                    _data.writeStrongBinder(locator);
                    remote.transact(TRANSACTION_addService, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void removeService(String service) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(service);
                    remote.transact(TRANSACTION_removeService, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


        }
    }
}
