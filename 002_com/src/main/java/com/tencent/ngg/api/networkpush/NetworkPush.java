package com.tencent.ngg.api.networkpush;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.tencent.ngg.api.network.JceStructWrapper;
import com.tencent.ngg.api.network.NetWorkInitParam;
import com.tencent.ngg.api.network.NetWorkTicket;

import java.util.List;

/**
 * The push service ("network_push") as a binder interface: the keep-alive channel's NetworkPushImpl serves it and
 * NggNetworkPush / NBFNetworkPushStub call it. Transaction codes follow the order of the methods, from 1.
 */
public interface NetworkPush extends IInterface {
    void init(NetWorkInitParam param, PushStateCallback callback) throws RemoteException;

    int sendAsyncBizRequest(JceStructWrapper req, BizResponseCallback callback, byte toMainThread) throws RemoteException;

    int sendAsyncRequest(int reserve, int[] cmdList, List<JceStructWrapper> pushReqList, SendPushCmdJceCallback callback, byte toMainThread) throws RemoteException;

    ProtocolResponse sendSyncBizRequest(JceStructWrapper req) throws RemoteException;

    void sendPushAckMsg(String msgID, byte[] ackData) throws RemoteException;

    void setNetWorkTicket(NetWorkTicket ticket) throws RemoteException;

    void setUserAccount(String account) throws RemoteException;

    void setUserAliasName(String aliasName) throws RemoteException;

    void closeConnection() throws RemoteException;

    void registerPushCallback(PushCallback callback) throws RemoteException;

    void unregisterPushCallback(PushCallback callback) throws RemoteException;

    void registerDataChangeCallback(PushDataChangeCallback callback) throws RemoteException;

    void unregisterDataChangeCallback(PushDataChangeCallback callback) throws RemoteException;

    String checkStatusLog() throws RemoteException;

    abstract class Stub extends Binder implements NetworkPush {
        private static final String DESCRIPTOR = "com.tencent.ngg.api.networkpush.INetworkPush";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static NetworkPush asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof NetworkPush ? (NetworkPush) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < 1 || code > 14) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case 1: {
                    init(readParcelable(data, NetWorkInitParam.CREATOR), PushStateCallback.PushStateCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    int result = sendAsyncBizRequest(readParcelable(data, JceStructWrapper.CREATOR), BizResponseCallback.BizResponseCallbackStub.asInterface(data.readStrongBinder()), data.readByte());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 3: {
                    int result = sendAsyncRequest(data.readInt(), data.createIntArray(), data.createTypedArrayList(JceStructWrapper.CREATOR), SendPushCmdJceCallback.SendPushCmdJceCallbackStub.asInterface(data.readStrongBinder()), data.readByte());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 4: {
                    ProtocolResponse result = sendSyncBizRequest(readParcelable(data, JceStructWrapper.CREATOR));
                    reply.writeNoException();
                    writeParcelable(reply, result);
                    return true;
                }
                case 5: {
                    sendPushAckMsg(data.readString(), data.createByteArray());
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    setNetWorkTicket(readParcelable(data, NetWorkTicket.CREATOR));
                    reply.writeNoException();
                    return true;
                }
                case 7: {
                    setUserAccount(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 8: {
                    setUserAliasName(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 9: {
                    closeConnection();
                    reply.writeNoException();
                    return true;
                }
                case 10: {
                    registerPushCallback(PushCallback.PushCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 11: {
                    unregisterPushCallback(PushCallback.PushCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 12: {
                    registerDataChangeCallback(PushDataChangeCallback.PushDataChangeCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 13: {
                    unregisterDataChangeCallback(PushDataChangeCallback.PushDataChangeCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 14: {
                    String result = checkStatusLog();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static void writeParcelable(Parcel parcel, Parcelable value) {
            if (value == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                value.writeToParcel(parcel, 0);
            }
        }

        static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
            return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
        }

        private static class Proxy implements NetworkPush {
            private final IBinder binder;

            Proxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public void init(NetWorkInitParam param, PushStateCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeParcelable(data, param);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    binder.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int sendAsyncBizRequest(JceStructWrapper req, BizResponseCallback callback, byte toMainThread) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeParcelable(data, req);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    data.writeByte(toMainThread);
                    binder.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int sendAsyncRequest(int reserve, int[] cmdList, List<JceStructWrapper> pushReqList, SendPushCmdJceCallback callback, byte toMainThread) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(reserve);
                    data.writeIntArray(cmdList);
                    data.writeTypedList(pushReqList);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    data.writeByte(toMainThread);
                    binder.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ProtocolResponse sendSyncBizRequest(JceStructWrapper req) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeParcelable(data, req);
                    binder.transact(4, data, reply, 0);
                    reply.readException();
                    return readParcelable(reply, ProtocolResponse.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendPushAckMsg(String msgID, byte[] ackData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(msgID);
                    data.writeByteArray(ackData);
                    binder.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setNetWorkTicket(NetWorkTicket ticket) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeParcelable(data, ticket);
                    binder.transact(6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setUserAccount(String account) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(account);
                    binder.transact(7, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setUserAliasName(String aliasName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(aliasName);
                    binder.transact(8, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void closeConnection() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    binder.transact(9, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerPushCallback(PushCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    binder.transact(10, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterPushCallback(PushCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    binder.transact(11, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerDataChangeCallback(PushDataChangeCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    binder.transact(12, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterDataChangeCallback(PushDataChangeCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    binder.transact(13, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String checkStatusLog() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    binder.transact(14, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
