/*
 * Runnable that can be posted for later and then calls SplashFragment.runRegistrationCheck.
 */
package unnamed;

import com.eltaria.plus.fragment.SplashFragment;

/**
 * Runs the splash screen's registration check while the fragment is still attached.
 */
public class RegistrationCheckRunnable implements Runnable {

    final SplashFragment fragment;

    public RegistrationCheckRunnable(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // If it runs after the fragment has detached, the check is dropped.
        if (fragment.getActivity() != null) {
            SplashFragment.runRegistrationCheck(fragment);
        }
    }
}
