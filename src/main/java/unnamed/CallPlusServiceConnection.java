/*
 * Stores the bound SIP service in CallPlusApp while the connection lasts and sets it back to null
 * on disconnect.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.eltaria.plus.CallPlusApp;

public class CallPlusServiceConnection implements ServiceConnection {

    final CallPlusApp app;

    public CallPlusServiceConnection(CallPlusApp app) {
        this.app = app;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // This cast holds only for an in-process binder of type ServiceBinder; any other binder
        // throws ClassCastException.
        ServiceBinder binder = (ServiceBinder) service;
        CallPlusApp.setSipService(app, binder.getService());
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        CallPlusApp.setSipService(app, null);
    }
}
