/*
 * Defines a Binder IPC contract for starting network requests and switching between engines, with
 * a Stub that receives calls and a Proxy2 that sends them. A caller gets an ICronetConnection from
 * Stub.asInterface: in the same process it gets the Stub implementation itself, otherwise it gets
 * a Proxy2. The proxy flattens each call's arguments into a Parcel and sends it with transact
 * under that method's transaction code, and the remote Stub.onTransact unpacks them in the same
 * order and invokes the implementation. For start the request travels both ways, so changes the
 * implementation makes to it are written into the reply and read back into the caller's object.
 */
package com.tencent.ngg.api.network;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * [描述]Cronet接口
 */
public interface ICronetConnection extends android.os.IInterface {
    /**
     * start
     */
    void start(java.lang.String serverName, com.tencent.ngg.api.network.AccessRequest request, RequestCallback callback) throws android.os.RemoteException;

    /**
     * initCronetClient
     */
    void initCronetClient() throws android.os.RemoteException;

    /**
     * changeToHttpEngine
     */
    void changeToHttpEngine() throws android.os.RemoteException;

    /**
     * changeToHttpDirectIpEngine
     */
    void changeToHttpDirectIpEngine(java.lang.String ip, byte flag) throws android.os.RemoteException;

    /**
     * changeToCommonEngine
     */
    void changeToCommonEngine() throws android.os.RemoteException;

    /**
     * notifyGlobalChanged
     */
    void notifyGlobalChanged(JceStructWrapper hostName) throws android.os.RemoteException;

    abstract class Stub extends Binder implements ICronetConnection {

        /**
         * Interface token that every proxy call writes first and that enforceInterface checks in
         * the stub, so both sides must use the identical string or the incoming call is rejected;
         * it is also the answer to INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = "com.tencent.ngg.api.network.ICronetConnection";

        /**
         * Transaction codes count up from FIRST_CALL_TRANSACTION in method order; proxy and stub
         * both dispatch on these values, so renumbering one side alone sends calls to the wrong
         * method.
         */
        static final int TRANSACTION_start = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_initCronetClient = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_changeToHttpEngine = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_changeToHttpDirectIpEngine = (IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_changeToCommonEngine = (IBinder.FIRST_CALL_TRANSACTION + 4);

        static final int TRANSACTION_notifyGlobalChanged = (IBinder.FIRST_CALL_TRANSACTION + 5);

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface return it directly for in-process callers instead of wrapping it in a
            // proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * asInterface
         */
        public static ICronetConnection asInterface(android.os.IBinder iBinder) {
            // A null binder gives null rather than a proxy.
            if ((iBinder == null)) {
                return null;
            }
            // queryLocalInterface only finds an object when the binder lives in this process; for
            // a remote binder it returns null and the code falls through to Proxy2.
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (((iInterface != null) && ((iInterface instanceof ICronetConnection)))) {
                return ((ICronetConnection) iInterface);
            }
            return new Proxy2(iBinder);
        }

        /**
         * onTransact
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Lets the framework ask which interface this binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_start: {
                    // Each case first verifies the interface token, then reads the arguments in
                    // exactly the order Proxy2 wrote them.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String serverName = data.readString();

                    com.tencent.ngg.api.network.AccessRequest request = null;
                    // An int flag precedes each nullable parcelable: 0 means null, any other value
                    // means the object's fields follow.
                    if ((0 != data.readInt())) {
                        request = com.tencent.ngg.api.network.AccessRequest.CREATOR.createFromParcel(data);
                    }

                    // The callback binder is turned back into a RequestCallback, which is a proxy
                    // when it came from another process and null when none was sent.
                    start(serverName, request, RequestCallback.Stub.asInterface(data.readStrongBinder()));
                    // writeNoException must come before any result data, because the proxy calls
                    // readException before reading anything else from the reply.
                    reply.writeNoException();

                    // The request is written back with the same 0/1 flag so the proxy can copy the
                    // implementation's changes into the caller's object.
                    if ((request != null)) {
                        reply.writeInt(1);
                        request.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_initCronetClient: {
                    data.enforceInterface(DESCRIPTOR);
                    initCronetClient();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_changeToHttpEngine: {
                    data.enforceInterface(DESCRIPTOR);
                    changeToHttpEngine();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_changeToHttpDirectIpEngine: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String ip = data.readString();
                    // Matches the proxy writing the ip string first and the byte second.
                    byte flag = data.readByte();

                    changeToHttpDirectIpEngine(ip, flag);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_changeToCommonEngine: {
                    data.enforceInterface(DESCRIPTOR);
                    changeToCommonEngine();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyGlobalChanged: {
                    data.enforceInterface(DESCRIPTOR);

                    JceStructWrapper hostName = null;
                    // The wrapper only travels toward the implementation; unlike start, nothing is
                    // written back into the reply.
                    if ((0 != data.readInt())) {
                        hostName = JceStructWrapper.CREATOR.createFromParcel(data);
                    }

                    notifyGlobalChanged(hostName);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above get Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Client side of the interface for a binder in another process; every method follows one
         * pattern: obtain two parcels, write the token and arguments, transact, rethrow any remote
         * exception, then recycle both parcels.
         */
        private static class Proxy2 implements ICronetConnection {

            private IBinder mRemote;

            Proxy2(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the wrapped remote binder, not this object.
                return mRemote;
            }

            /**
             * start
             */
            @Override
            public void start(java.lang.String serviceName, com.tencent.ngg.api.network.AccessRequest request, RequestCallback callback) throws android.os.RemoteException {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(serviceName);
                    if ((request != null)) {
                        parcel.writeInt(1);
                        request.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }

                    // A null callback is sent as a null binder, which the stub turns back into
                    // null.
                    parcel.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));

                    // Flags 0 makes the call synchronous: transact blocks until the remote
                    // onTransact has filled the reply.
                    mRemote.transact(Stub.TRANSACTION_start, parcel, reply, 0);
                    // Rethrows an exception the remote side reported in the reply; after
                    // writeNoException it returns normally.
                    reply.readException();

                    // A nonzero flag means the stub wrote the request back, so the caller's
                    // request fields are overwritten with the remote version.
                    if ((0 != reply.readInt())) {
                        request.readFromParcel(reply);
                    }

                } finally {
                    // Both parcels are recycled in finally so they go back to the pool even when
                    // transact or readException throws.
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * initCronetClient
             */
            @Override
            public void initCronetClient() throws android.os.RemoteException {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_initCronetClient, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * changeToHttpEngine
             */
            @Override
            public void changeToHttpEngine() throws android.os.RemoteException {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_changeToHttpEngine, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * changeToHttpDirectIpEngine
             */
            @Override
            public void changeToHttpDirectIpEngine(java.lang.String ip, byte flag) throws android.os.RemoteException {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(ip);
                    // The order string then byte must match the stub's readString then readByte.
                    parcel.writeByte(flag);

                    mRemote.transact(Stub.TRANSACTION_changeToHttpDirectIpEngine, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * changeToCommonEngine
             */
            @Override
            public void changeToCommonEngine() throws android.os.RemoteException {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);

                    mRemote.transact(Stub.TRANSACTION_changeToCommonEngine, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * notifyGlobalChanged
             */
            @Override
            public void notifyGlobalChanged(JceStructWrapper hostName) throws android.os.RemoteException {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);

                    // A null wrapper is sent as flag 0 with no payload, which the stub turns back
                    // into null.
                    if ((hostName != null)) {
                        parcel.writeInt(1);
                        hostName.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }

                    mRemote.transact(Stub.TRANSACTION_notifyGlobalChanged, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
