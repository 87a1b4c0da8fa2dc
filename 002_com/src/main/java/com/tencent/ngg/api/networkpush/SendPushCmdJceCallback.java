/*
 * Defines a binder callback that reports the end of an asynchronous request: a transaction id, an
 * error code and a list of response structs. The nested stub reads these in the order transId,
 * errorCode, list, passes them to the abstract onRequestFinish, and writes the list back in the
 * reply. The private proxy writes them in the same order, makes a blocking transact, and refills
 * the caller's list from the reply. asInterface picks between the local stub and a proxy.
 */
package com.tencent.ngg.api.networkpush;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.ngg.api.network.JceStructWrapper;

import java.util.List;

public interface SendPushCmdJceCallback extends IInterface {



    void onRequestFinish(int transId,int errorCode,List<JceStructWrapper> rsp) throws RemoteException;


    abstract static class SendPushCmdJceCallbackStub extends Binder implements SendPushCmdJceCallback{

        private static final String DESCRIPTOR = "com.tencent.ngg.api.networkpush.ISendPushCmdJceCallback";
        /**
         * Both sides use the literal 1 rather than this constant, so a change here must also be
         * made in onTransact and in the proxy.
         */
        static final int TRANSACTION_onRequestFinish = 1;

        public SendPushCmdJceCallbackStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ISendPushCmdJceCallback interface,
         * generating a proxy if needed.
         */
        public static SendPushCmdJceCallback asInterface(IBinder binder) {

            // Returns null for a null binder, the stub itself when it is local, and otherwise a
            // proxy.
            if (binder == null) {
                return null;
            } else {
                final IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
                return (iInterface != null && iInterface instanceof SendPushCmdJceCallback ? (SendPushCmdJceCallback) iInterface : new SendPushCmdJceCallbackProxy(binder));
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    int transId = data.readInt();
                    int error = data.readInt();
                    // The list is read last, matching the proxy's writing order. After the
                    // callback it is written back in full, so changes the implementation makes to
                    // it reach the caller.
                    List<JceStructWrapper> wrappers = data.createTypedArrayList(JceStructWrapper.CREATOR);

                    onRequestFinish(transId,error,wrappers);
                    reply.writeNoException();
                    reply.writeTypedList(wrappers);
                    return true;
                }
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                default:
                    // Any other code goes to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);

            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }



        private static class SendPushCmdJceCallbackProxy implements SendPushCmdJceCallback{
            private IBinder binder;

            SendPushCmdJceCallbackProxy(final IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public void onRequestFinish(int transId, int errorCode, List<JceStructWrapper> rsp) throws RemoteException {
                Parcel _data =  Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transId);
                    _data.writeInt(errorCode);
                    // Argument order must match the stub's reads: transId, then errorCode, then
                    // the typed list.
                    _data.writeTypedList(rsp);
                    binder.transact(1,_data,_reply,0);
                    _reply.readException();
                    // The caller's rsp is refilled in place from the list the stub wrote back
                    // after its callback.
                    _reply.readTypedList(rsp,JceStructWrapper.CREATOR);

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }



    }




}
