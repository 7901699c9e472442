/*
 * Binder pair for one call. The stub decodes an incoming getBuyIntent transaction, calls the
 * subclass's implementation and writes the Bundle back. Proxy writes the same arguments in the
 * same order, sends the transaction and reads the Bundle. Both sides depend on DESCRIPTOR and the
 * transaction code matching the service's.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder side of RemoteService: a service extends it, a client gets a RemoteService for the
 * service's binder from asInterface, in-process directly or across processes through a proxy.
 */
public abstract class RemoteServiceStub extends Binder implements RemoteService {

    /**
     * Written as the interface token and checked by enforceInterface, so it must equal the
     * service's descriptor for the call to be accepted.
     */
    static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    /**
     * Transaction codes are positional, so this must equal the service's code for getBuyIntent.
     */
    static final int TRANSACTION_getBuyIntent = IBinder.FIRST_CALL_TRANSACTION + 2;

    public RemoteServiceStub() {
        // Registering this object lets queryLocalInterface on its own binder return it, so
        // asInterface in the same process skips the proxy.
        attachInterface(this, DESCRIPTOR);
    }

    public static RemoteService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof RemoteService) {
            return (RemoteService) local;
        }
        return new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != TRANSACTION_getBuyIntent) {
            return super.onTransact(code, data, reply, flags);
        }
        // Throws SecurityException when the caller's token is a different descriptor.
        data.enforceInterface(DESCRIPTOR);
        Bundle result = getBuyIntent(data.readInt(), data.readString(), data.readString(),
                data.readString(), data.readString());
        reply.writeNoException();
        // A 1 marks a present Bundle, which is what the proxy's readInt check expects.
        reply.writeInt(1);
        result.writeToParcel(reply, 0);
        return true;
    }

    private static class Proxy implements RemoteService {

        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                String developerPayload) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(apiVersion);
                data.writeString(packageName);
                data.writeString(sku);
                data.writeString(type);
                data.writeString(developerPayload);
                remote.transact(TRANSACTION_getBuyIntent, data, reply, 0);
                // Rethrows an exception the service wrote with writeException; only after that is
                // the payload read.
                reply.readException();
                return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
            } finally {
                // Both parcels come from the shared pool and are returned to it even when transact
                // throws.
                reply.recycle();
                data.recycle();
            }
        }
    }
}
