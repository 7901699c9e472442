package unnamed;

import com.eltaria.plus.fragment.CoverageListFragment;

/**
 * Calls back into the coverage list fragment while it is still attached to an activity.
 */
public class CoverageRefresher implements Runnable {

    final CoverageListFragment fragment;

    public CoverageRefresher(CoverageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // getActivity() is null once the fragment is detached, so no retry is made then.
        if(fragment.getActivity() != null) {
            CoverageListFragment.reload(fragment);
        }
    }
}
