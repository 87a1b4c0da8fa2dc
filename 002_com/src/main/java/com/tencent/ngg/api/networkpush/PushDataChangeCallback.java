/*
 * Defines a binder interface for data-change notifications. onDataChanged, onUserChanged and
 * onDataUpdated map to transaction codes 1, 2 and 3. The nested stub is the receiving side:
 * onTransact checks the interface token, unpacks the arguments, calls the abstract methods a
 * subclass supplies, and writes any struct result into the reply. The private proxy is the sending
 * side: it marshals the arguments in the same order, makes a blocking transact, and copies a
 * returned struct into the caller's wrapper. Both sides must use the same descriptor string and
 * codes.
 */
package com.tencent.ngg.api.networkpush;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.tencent.ngg.api.network.JceStructWrapper;

public interface PushDataChangeCallback extends IInterface
{

    /**
     * 当推送的网络数据有修改时会回调
     * @param businessType  业务类型
     * @param struct 承载网络数据的 JceStructWrapper
     * @throws RemoteException
     */
    void onDataChanged(byte businessType, JceStructWrapper struct) throws RemoteException;


    /**
     *
     * @param clientId 当用户更换时会回调
     * @throws RemoteException
     */
    void onUserChanged(String clientId) throws RemoteException;



    /**
     *  当UserData 数据发生变化时会回调
     * @param userDataBytes 承载用户数据的 JceStructWrapper
     * @throws RemoteException
     */
    void onDataUpdated(JceStructWrapper userDataBytes) throws RemoteException;





    /**
     * Subclasses implement the three callback methods. The stub turns incoming transactions into
     * calls on them.
     */
    abstract static  class PushDataChangeCallbackStub extends Binder implements  PushDataChangeCallback{

        public PushDataChangeCallbackStub() {
            // Registering this object under the descriptor is what lets queryLocalInterface find
            // it when caller and stub share a process.
            this.attachInterface(this, "com.tencent.ngg.api.networkpush.IPushDataChangeCallback");
        }

        public static PushDataChangeCallback asInterface(IBinder binder) {
            if(binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface("com.tencent.ngg.api.networkpush.IPushDataChangeCallback");
                // In the same process, the stub object itself is returned and calls skip
                // parceling. Otherwise the binder is wrapped in a proxy.
                return (iInterface != null && iInterface instanceof PushDataChangeCallback?(PushDataChangeCallback)iInterface:new PushDataChangeCallbackProxy(binder));
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code)
            {
                case 1:{
                    // enforceInterface rejects a parcel whose token does not match this
                    // descriptor, so both sides must use the same string.
                    data.enforceInterface("com.tencent.ngg.api.networkpush.IPushDataChangeCallback");
                    byte businessType = data.readByte();
                    // No struct is read from the parcel. The implementation gets a fresh wrapper
                    // to fill, and its contents go back in the reply behind a 1 flag for the proxy
                    // to copy.
                    JceStructWrapper struct = new JceStructWrapper();
                    this.onDataChanged(businessType, struct);
                    reply.writeNoException();
                    if(struct != null) {
                        reply.writeInt(1);
                        struct.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                }
                case 2:{
                    data.enforceInterface("com.tencent.ngg.api.networkpush.IPushDataChangeCallback");
                    // Reads the single string written by the proxy's onUserChanged. Nothing is
                    // returned beyond the no-exception marker.
                    String account = data.readString();
                    this.onUserChanged(account);
                    reply.writeNoException();
                    return true;
                }
                case 3:{
                    data.enforceInterface("com.tencent.ngg.api.networkpush.IPushDataChangeCallback");
                    // Code 3 carries no arguments. The wrapper acts only as an output that the
                    // implementation fills and that is sent back in the reply.
                    JceStructWrapper bytes = new JceStructWrapper();
                    this.onDataUpdated(bytes);
                    reply.writeNoException();
                    if(bytes != null) {
                        reply.writeInt(1);
                        bytes.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                }

                // Answers the framework's descriptor query with the same string that
                // attachInterface used.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.tencent.ngg.api.networkpush.IPushDataChangeCallback");
                    return true;
                }
                default:
                    // Codes this interface does not know are passed to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }


        @Override
        public IBinder asBinder() {
            return this;
        }


        /**
         * Used by asInterface when the binder belongs to another process. It holds only that
         * binder.
         */
        private static class PushDataChangeCallbackProxy implements PushDataChangeCallback{

            private IBinder binder;

            PushDataChangeCallbackProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }
            @Override
            public void onDataChanged(byte businessType, JceStructWrapper struct) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.tencent.ngg.api.networkpush.IPushDataChangeCallback");
                    _data.writeByte(businessType);
                    // Flags 0 make this a blocking two-way call. readException then rethrows any
                    // exception the stub side reported.
                    this.binder.transact(1, _data, _reply, 0);
                    _reply.readException();
                    // A nonzero flag means a struct follows. It is read into the caller's object,
                    // so struct must not be null when the reply carries one.
                    if(_reply.readInt() != 0) {
                        struct.readStruct(_reply);
                    }

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void onUserChanged(String clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.tencent.ngg.api.networkpush.IPushDataChangeCallback");
                    _data.writeString(clientId);
                    // Code 2 must match the stub's case 2, which reads exactly one string.
                    this.binder.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void onDataUpdated(JceStructWrapper userDataBytes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.tencent.ngg.api.networkpush.IPushDataChangeCallback");
                    // Only the interface token is sent. userDataBytes is used only to receive the
                    // reply's struct.
                    this.binder.transact(3, _data, _reply, 0);
                    _reply.readException();
                    if(_reply.readInt() != 0) {
                        userDataBytes.readStruct(_reply);
                    }

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }

    }

}
