/*
 * Binder IPC contract through which request results are delivered, with a Stub that receives
 * onSuccess, onFailed and updateIsUseHttps calls and a Proxy2 that sends them across processes.
 * asInterface returns the local Stub when the binder is in this process and a Proxy2 otherwise.
 * For onSuccess and onFailed the request and response parcelables are sent out and then written
 * back after the call, so the caller's objects receive any changes made by the receiver.
 */
package com.tencent.ngg.api.network;

import android.os.RemoteException;

/**
 * 请求结果回调
 */
public interface RequestCallback extends android.os.IInterface {

	/**
	 * onSuccess
	 */
	public void onSuccess(int requestId, int iRet, AccessRequest request, AccessResponse response) throws android.os.RemoteException;

	/**
	 * onFailed
	 */
	public void onFailed(int requestId, int iRet, AccessRequest request) throws android.os.RemoteException;

	/**
	 * updateIsUseHttps
	 */
	public void updateIsUseHttps(boolean isUseHttps) throws android.os.RemoteException;

	public static abstract class Stub extends android.os.Binder implements RequestCallback {
		/**
		 * Interface token checked by enforceInterface on each incoming call; it must be identical
		 * on the sending and receiving sides.
		 */
		private static final java.lang.String DESCRIPTOR = "com.tencent.ngg.api.network.RequestCallback";

		/**
		 * Codes follow method order from FIRST_CALL_TRANSACTION and must agree between Proxy2 and
		 * onTransact.
		 */
		static final int TRANSACTION_onSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

		static final int TRANSACTION_onFailed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

		static final int TRANSACTION_updateIsUseHttps = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * asInterface
		 */
		public static RequestCallback asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// For a binder in this process this returns the Stub itself, so calls run directly
			// without parcelling.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && ((iin instanceof RequestCallback)))) {
				return ((RequestCallback) iin);
			}
			return new Proxy2(obj);
		}

		/**
		 * onTransact
		 */
		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_onSuccess: {
					data.enforceInterface(DESCRIPTOR);

					// Reads mirror Proxy2.onSuccess: request id, result code, then each optional
					// parcelable preceded by a 0/1 presence flag.
					int requestId = data.readInt();
					int iRet = data.readInt();

					AccessRequest req = null;
					if ((0 != data.readInt())) {
						req = AccessRequest.CREATOR.createFromParcel(data);
					}
					AccessResponse resp = null;
					if ((0 != data.readInt())) {
						resp = AccessResponse.CREATOR.createFromParcel(data);
					}

					onSuccess(requestId, iRet, req, resp);

					// The request is written back before the response, matching the order in which
					// Proxy2 reads them from the reply.
					reply.writeNoException();
					if ((req != null)) {
						reply.writeInt(1);
						req.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					if ((resp != null)) {
						reply.writeInt(1);
						resp.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_onFailed: {
					data.enforceInterface(DESCRIPTOR);
					int requestId = data.readInt();
					int iRet = data.readInt();

					AccessRequest req = null;
					if ((0 != data.readInt())) {
						req = AccessRequest.CREATOR.createFromParcel(data);
					}
					onFailed(requestId, iRet, req);
					reply.writeNoException();
					if ((req != null)) {
						reply.writeInt(1);
						req.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_updateIsUseHttps: {
					data.enforceInterface(DESCRIPTOR);
					// The boolean travels as an int; any nonzero value counts as true, while the
					// proxy only sends 1 or 0.
					boolean isUseHttps = (0 != data.readInt());

					updateIsUseHttps(isUseHttps);
					reply.writeNoException();
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		private static class Proxy2 implements RequestCallback {

			private android.os.IBinder mRemote;

			Proxy2(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			/**
			 * onSuccess
			 */
			@Override
			public void onSuccess(int requestId, int iRet, AccessRequest request, AccessResponse rsp) throws android.os.RemoteException {
				android.os.Parcel parcel = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					parcel.writeInterfaceToken(DESCRIPTOR);
					parcel.writeInt(requestId);
					parcel.writeInt(iRet);

					if ((request != null)) {
						parcel.writeInt(1);
						request.writeToParcel(parcel, 0);
					} else {
						parcel.writeInt(0);
					}
					if ((rsp != null)) {
						parcel.writeInt(1);
						rsp.writeToParcel(parcel, 0);
					} else {
						parcel.writeInt(0);
					}

					// Synchronous call; it returns once the remote onSuccess has run and the reply
					// is filled.
					mRemote.transact(Stub.TRANSACTION_onSuccess, parcel, reply, 0);
					reply.readException();
					// Each nonzero flag means the stub echoed that object, so its fields are
					// refreshed from the reply, request first and response second.
					if ((0 != reply.readInt())) {
						request.readFromParcel(reply);
					}
					if ((0 != reply.readInt())) {
						rsp.readFromParcel(reply);
					}
				} finally {
					// Recycled in finally so the parcels are released even when transact throws
					// RemoteException.
					reply.recycle();
					parcel.recycle();
				}
			}

			/**
			 * onFailed
			 */
			@Override
			public void onFailed(int requestId, int iRet, AccessRequest req) throws RemoteException {
				android.os.Parcel parcel = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					parcel.writeInterfaceToken(DESCRIPTOR);
					parcel.writeInt(requestId);
					parcel.writeInt(iRet);

					if ((req != null)) {
						parcel.writeInt(1);
						req.writeToParcel(parcel, 0);
					} else {
						parcel.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_onFailed, parcel, reply, 0);
					reply.readException();
					if ((0 != reply.readInt())) {
						// A nonzero flag means the stub wrote the request back, so the caller's
						// request takes the receiver's changes.
						req.readFromParcel(reply);
					}
				} finally {
					reply.recycle();
					parcel.recycle();
				}
			}

			/**
			 * updateIsUseHttps
			 */
			@Override
			public void updateIsUseHttps(boolean isUseHttps) throws android.os.RemoteException {
				android.os.Parcel parcel = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					parcel.writeInterfaceToken(DESCRIPTOR);
					// true is sent as 1 and false as 0.
					parcel.writeInt((isUseHttps ? 1 : 0));
					mRemote.transact(Stub.TRANSACTION_updateIsUseHttps, parcel, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					parcel.recycle();
				}
			}
		}
	}
}
