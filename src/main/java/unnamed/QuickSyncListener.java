/*
 * Callback for the splash screen's sync that only writes to the log, tagged with the splash
 * fragment's class name.
 */
package unnamed;

import android.util.Log;

import com.eltaria.plus.fragment.SplashFragment;

/**
 * The splash screen's quick-dial seeding outcome; the rows are already stored, so it only logs.
 */
public class QuickSyncListener implements ApiCallback {

    final SplashFragment fragment;

    public QuickSyncListener(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String body) {
        Log.d(SplashFragment.getClassName(fragment), "quick dial synced");
    }

    @Override
    public void onStatusError(int status) {
        Log.e(SplashFragment.getClassName(fragment), "quick dial sync failed: " + status);
    }

    @Override
    public void onFailure() {
        // Through QuickCallSync, this also covers a reply that could not be parsed or stored, not
        // only I/O errors.
        Log.e(SplashFragment.getClassName(fragment), "quick dial sync failed");
    }
}
