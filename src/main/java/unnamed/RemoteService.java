/*
 * Binder interface with one call; RemoteServiceStub implements both the service side and the proxy
 * side.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The billing service's interface, with the one call the app makes: a buy intent for a product.
 * The answer carries RESPONSE_CODE (0 is OK) and, when OK, the BUY_INTENT PendingIntent.
 */
public interface RemoteService extends IInterface {

    /**
     * The stub writes and reads these arguments in exactly this order.
     */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) throws RemoteException;
}
