/*
 * Reloads the call log when run, but only while the fragment is still attached to an activity;
 * otherwise it does nothing.
 */
package unnamed;

import com.eltaria.plus.fragment.CallLogFragment;

public class CallLogRefreshRunnable implements Runnable {

    final CallLogFragment fragment;

    public CallLogRefreshRunnable(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            CallLogFragment.reload(fragment);
        }
    }
}
