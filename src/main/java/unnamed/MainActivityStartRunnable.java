/*
 * Installs the main activity's message handler, notifies the activity that the handler exists,
 * then replays any saved call state.
 */
package unnamed;

import com.eltaria.plus.CallPlusApp;
import com.eltaria.plus.activity.MainFragmentChangeActivity;

public class MainActivityStartRunnable implements Runnable {

    final MainFragmentChangeActivity activity;

    public MainActivityStartRunnable(MainFragmentChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A Handler built without a Looper argument binds to the running thread's Looper, so run
        // must execute on a thread that has one.
        MainFragmentChangeActivity.setHandler(activity, new MainActivityHandler(this));
        MainFragmentChangeActivity.onHandlerCreated(activity);

        if (CallPlusApp.isCallStateSaved()) {
            // The replay passes true along with the saved code and arguments.
            MainFragmentChangeActivity.handleCallState(activity, CallPlusApp.getCallStateCode(), true, CallPlusApp.getCallStateArg1(), CallPlusApp.getCallStateArg2());
        }
    }
}
