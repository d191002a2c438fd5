/*
 * Server side of the IPushService binder. It registers itself under the interface descriptor; in
 * onTransact, enforceInterface rejects calls carrying another descriptor. Arguments are read from
 * the parcel in the order the proxy wrote them, the matching abstract method is called, and a
 * no-exception marker is written to the reply. Subclasses supply the method bodies.
 */
package com.service.pushservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PushServiceStub extends Binder implements IPushService {
	private static final String DESCRIPTOR = "com.service.pushservice.IPushService";

	/**
	 * These codes must match the ones the calling proxy sends; changing one breaks every existing
	 * caller.
	 */
	static final int TRANSACTION_showMessage = 1;
	static final int TRANSACTION_getState = 2;
	static final int TRANSACTION_clearAlias = 3;
	static final int TRANSACTION_reportMessage = 4;
	static final int TRANSACTION_showNotification = 5;
	static final int TRANSACTION_setBadge = 6;
	static final int TRANSACTION_bindAlias = 7;

	public PushServiceStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int code, Parcel data,
			Parcel reply, int flags) throws RemoteException {
		boolean flag = true;
		String s;
		switch (code) {
		case TRANSACTION_showNotification:
			data.enforceInterface(DESCRIPTOR);
			String ticker = data.readString();
			// A leading int says whether a CustomRemoteViews follows; 0 means null is passed on.
			if (data.readInt() != 0) {
				showNotification(ticker, 
						(CustomRemoteViews) CustomRemoteViews.CREATOR.createFromParcel(data));
			} else {
				showNotification(ticker, null);
			}
			reply.writeNoException();
			break;
		case TRANSACTION_showMessage:
			data.enforceInterface(DESCRIPTOR);
			showMessage(data.readString(), data.readString(), 
					data.readString(), data.readString(), data.readString());
			reply.writeNoException();
			break;
		case TRANSACTION_getState:
			data.enforceInterface(DESCRIPTOR);
			s = getState();
			reply.writeNoException();
			reply.writeString(s);
			break;
		case TRANSACTION_clearAlias:
			data.enforceInterface(DESCRIPTOR);
			clearAlias();
			reply.writeNoException();
			break;
		case TRANSACTION_reportMessage:
			data.enforceInterface(DESCRIPTOR);
			reportMessage(data.readString(), data.readString(), data.readString(), 
					data.readString(), data.readString());
			reply.writeNoException();
			break;
		case TRANSACTION_setBadge:
			data.enforceInterface(DESCRIPTOR);
			setBadge(data.readString(), data.readInt());
			reply.writeNoException();
			break;
		case TRANSACTION_bindAlias:
			data.enforceInterface(DESCRIPTOR);
			bindAlias(data.readString());
			reply.writeNoException();
			break;
		// This is IBinder.INTERFACE_TRANSACTION. Replying with the descriptor lets callers confirm
		// which interface this binder implements.
		case 1598968902:
			reply.writeString(DESCRIPTOR);
			break;
		default:
			// Unknown codes fall back to Binder's default handling, which reports them as not
			// handled.
			flag = super.onTransact(code, data, reply, flags);
		}
		return flag;
	}
}
