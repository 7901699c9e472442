/*
 * Keeps the main activity's remote service reference in step with the binding. On connect it wraps
 * the binder through RemoteServiceStub.asInterface, and on disconnect it sets the reference to
 * null.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.eltaria.plus.activity.MainFragmentChangeActivity;

public class MainActivityServiceConnection implements ServiceConnection {

    final MainFragmentChangeActivity activity;

    public MainActivityServiceConnection(MainFragmentChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        MainFragmentChangeActivity.setRemoteService(activity, RemoteServiceStub.asInterface(service));
    }

    // Called when the connection with the service disconnects unexpectedly
    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The cast gives null the RemoteService type, which selects that setRemoteService
        // overload.
        MainFragmentChangeActivity.setRemoteService(activity, (RemoteService) null);
    }
}
