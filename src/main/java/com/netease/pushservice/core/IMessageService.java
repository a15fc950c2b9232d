/*
 * Written by hand in the form aidl generates from IMessageService.aidl:
 * interface IMessageService {
 *     void register(String msgId, String domain, String appKey, String appVersion, in Map parameters);
 *     boolean isRegistered(String domain);
 *     void bindAccount(String msgId, String account, String domain, String appKey, String appVersion,
 *             String signature, String nonce, String timestamp, boolean loginFlag, in Map parameters);
 *     void cancelBind(String msgId, String domain, String account);
 *     void sendMessage(String msgId, String domain, in Map parameters);
 *     void reportInfo(String msgId, String domain, in Map parameters);
 *     boolean isConnected();
 * }
 */
package com.netease.pushservice.core;

/**
 * Binder contract between an application and the push service; each method declared below maps to
 * one transaction code in Stub, and a call either reaches the implementation directly or travels
 * through Proxy and onTransact.
 */
public interface IMessageService extends android.os.IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements com.netease.pushservice.core.IMessageService {
		/**
		 * Interface token written first by every Proxy call and checked by enforceInterface on the
		 * stub side; it is also the key attachInterface registers, so both processes must use the
		 * same string or every call fails the check.
		 */
		private static final java.lang.String DESCRIPTOR = "com.netease.pushservice.core.IMessageService";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			// Registers this object under DESCRIPTOR so that queryLocalInterface in the same
			// process returns it, letting asInterface skip the proxy.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an com.netease.pushservice.core.IMessageService interface,
		 * generating a proxy if needed.
		 */
		public static com.netease.pushservice.core.IMessageService asInterface(android.os.IBinder obj) {
			// A null binder gives null rather than a proxy, so callers must check the result.
			if ((obj == null)) {
				return null;
			}
			// Non-null only when obj lives in this process and was attached with the same
			// descriptor; calls then go straight to the implementation, with no parcels.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.netease.pushservice.core.IMessageService))) {
				return ((com.netease.pushservice.core.IMessageService) iin);
			}
			// Remote binder: every call is marshalled through Proxy and runs in onTransact of the
			// other process.
			return new com.netease.pushservice.core.IMessageService.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			// The stub is itself the binder that is handed out to clients.
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
			// Runs on a binder thread of the receiving process. For each code it checks the token,
			// reads the arguments in exactly the order Proxy wrote them, calls the implementation
			// and writes the reply.
			switch (code) {
			// Answers a descriptor query with DESCRIPTOR, without a token check.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_register: {
				// Throws SecurityException if the caller's token differs from DESCRIPTOR, before
				// any argument is read.
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0 = data.readString();
				java.lang.String _arg1 = data.readString();
				java.lang.String _arg2 = data.readString();
				java.lang.String _arg3 = data.readString();
				// Map values are unparcelled with the stub's own class loader, so a value whose
				// class this loader cannot find fails to read.
				java.lang.ClassLoader cl = this.getClass().getClassLoader();
				java.util.Map _arg4 = data.readHashMap(cl);
				this.register(_arg0, _arg1, _arg2, _arg3, _arg4);
				// Even a void call writes a no-exception header, which Proxy's readException
				// consumes.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_isRegistered: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0 = data.readString();
				boolean _result = this.isRegistered(_arg0);
				reply.writeNoException();
				// Booleans travel as an int, 1 for true and 0 for false; the proxy treats any
				// non-zero value as true.
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_bindAccount: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0 = data.readString();
				java.lang.String _arg1 = data.readString();
				java.lang.String _arg2 = data.readString();
				java.lang.String _arg3 = data.readString();
				java.lang.String _arg4 = data.readString();
				java.lang.String _arg5 = data.readString();
				java.lang.String _arg6 = data.readString();
				java.lang.String _arg7 = data.readString();
				// The loginFlag slot sits between the eight strings and the map, matching the
				// write order in Proxy.bindAccount.
				boolean _arg8 = (0 != data.readInt());
				java.lang.ClassLoader cl = this.getClass().getClassLoader();
				java.util.Map _arg9 = data.readHashMap(cl);
				this.bindAccount(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_cancelBind: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0 = data.readString();
				java.lang.String _arg1 = data.readString();
				java.lang.String _arg2 = data.readString();
				this.cancelBind(_arg0, _arg1, _arg2);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_sendMessage: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0 = data.readString();
				java.lang.String _arg1 = data.readString();
				java.lang.ClassLoader cl = this.getClass().getClassLoader();
				java.util.Map _arg2 = data.readHashMap(cl);
				this.sendMessage(_arg0, _arg1, _arg2);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_reportInfo: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0 = data.readString();
				java.lang.String _arg1 = data.readString();
				java.lang.ClassLoader cl = this.getClass().getClassLoader();
				java.util.Map _arg2 = data.readHashMap(cl);
				this.reportInfo(_arg0, _arg1, _arg2);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_isConnected: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.isConnected();
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			}
			// Codes not listed here go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client-side wrapper around a remote binder. Each method obtains two parcels, writes the
		 * token and arguments, blocks in transact until the other side returns, rethrows any
		 * remote exception and then reads the result.
		 */
		private static class Proxy implements com.netease.pushservice.core.IMessageService {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				// Returns the remote binder, not this proxy, so asInterface on it builds another
				// proxy.
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void register(java.lang.String msgId, java.lang.String domain, java.lang.String appKey,
					java.lang.String appVersion, java.util.Map parameters) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					// The token goes first because the stub's enforceInterface reads it before any
					// argument.
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(msgId);
					_data.writeString(domain);
					_data.writeString(appKey);
					_data.writeString(appVersion);
					// writeMap serializes parameters and readHashMap on the other side rebuilds
					// them as a HashMap, so each value must be a type a Parcel can write.
					_data.writeMap(parameters);
					// Flags 0 make the call synchronous: the calling thread waits until onTransact
					// on the other side returns.
					mRemote.transact(Stub.TRANSACTION_register, _data, _reply, 0);
					// Rethrows an exception the remote side recorded in the reply; after
					// writeNoException it returns quietly.
					_reply.readException();
				} finally {
					// Parcels go back to the pool on both the normal and the exception path;
					// neither may be used after this.
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean isRegistered(java.lang.String domain) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(domain);
					mRemote.transact(Stub.TRANSACTION_isRegistered, _data, _reply, 0);
					_reply.readException();
					// Must follow readException, because the reply holds the exception header
					// before the result int.
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void bindAccount(java.lang.String msgId, java.lang.String account, java.lang.String domain,
					java.lang.String appKey, java.lang.String appVersion, java.lang.String signature,
					java.lang.String nonce, java.lang.String timestamp, boolean loginFlag,
					java.util.Map parameters) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(msgId);
					_data.writeString(account);
					_data.writeString(domain);
					_data.writeString(appKey);
					_data.writeString(appVersion);
					_data.writeString(signature);
					_data.writeString(nonce);
					_data.writeString(timestamp);
					// loginFlag is sent as 1 or 0 and read back by the stub as 0 != readInt().
					_data.writeInt(((loginFlag) ? (1) : (0)));
					_data.writeMap(parameters);
					mRemote.transact(Stub.TRANSACTION_bindAccount, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void cancelBind(java.lang.String msgId, java.lang.String domain, java.lang.String account)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(msgId);
					_data.writeString(domain);
					_data.writeString(account);
					mRemote.transact(Stub.TRANSACTION_cancelBind, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void sendMessage(java.lang.String msgId, java.lang.String domain, java.util.Map parameters)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(msgId);
					_data.writeString(domain);
					_data.writeMap(parameters);
					mRemote.transact(Stub.TRANSACTION_sendMessage, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void reportInfo(java.lang.String msgId, java.lang.String domain, java.util.Map parameters)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(msgId);
					_data.writeString(domain);
					_data.writeMap(parameters);
					mRemote.transact(Stub.TRANSACTION_reportInfo, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean isConnected() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// No arguments, so the parcel holds only the token.
					mRemote.transact(Stub.TRANSACTION_isConnected, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}

		/**
		 * Codes are FIRST_CALL_TRANSACTION plus the method's index. Proxy and onTransact must
		 * agree, so inserting or reordering one shifts every code after it and breaks any peer
		 * built with the old numbers.
		 */
		static final int TRANSACTION_register = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_isRegistered = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_bindAccount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_cancelBind = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_sendMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_reportInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_isConnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
	}

	/**
	 * Over binder each of these methods throws RemoteException when the other process dies or the
	 * transaction fails.
	 */
	public void register(java.lang.String msgId, java.lang.String domain, java.lang.String appKey,
			java.lang.String appVersion, java.util.Map parameters) throws android.os.RemoteException;

	public boolean isRegistered(java.lang.String domain) throws android.os.RemoteException;

	public void bindAccount(java.lang.String msgId, java.lang.String account, java.lang.String domain,
			java.lang.String appKey, java.lang.String appVersion, java.lang.String signature,
			java.lang.String nonce, java.lang.String timestamp, boolean loginFlag, java.util.Map parameters)
			throws android.os.RemoteException;

	public void cancelBind(java.lang.String msgId, java.lang.String domain, java.lang.String account)
			throws android.os.RemoteException;

	public void sendMessage(java.lang.String msgId, java.lang.String domain, java.util.Map parameters)
			throws android.os.RemoteException;

	public void reportInfo(java.lang.String msgId, java.lang.String domain, java.util.Map parameters)
			throws android.os.RemoteException;

	public boolean isConnected() throws android.os.RemoteException;
}
