/*
 * Runnable that can be posted for a delayed retry of TermOfServiceFragment.refreshTermsOfService.
 */
package unnamed;

import com.eltaria.plus.fragment.TermOfServiceFragment;

/**
 * Loads the terms again while the fragment is still attached.
 */
public class RetryLoadRunnable implements Runnable {

    final TermOfServiceFragment fragment;

    public RetryLoadRunnable(TermOfServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A fragment that detaches before the delay ends gets no reload.
        if (fragment.getActivity() != null) {
            TermOfServiceFragment.refreshTermsOfService(fragment);
        }
    }
}
