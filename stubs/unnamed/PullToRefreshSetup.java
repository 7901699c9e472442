// Stand-in for the ActionBar-PullToRefresh library's setup builder, which is not
// available here. A small working replacement.
package unnamed;

import android.app.Activity;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshLayout;

public final class PullToRefreshSetup {
    private boolean allChildrenPullable;
    private OnRefreshListener listener;

    private PullToRefreshSetup() {
    }

    public static PullToRefreshSetup from(Activity activity) {
        return new PullToRefreshSetup();
    }

    public PullToRefreshSetup allChildrenArePullable() {
        allChildrenPullable = true;
        return this;
    }

    public PullToRefreshSetup listener(OnRefreshListener l) {
        listener = l;
        return this;
    }

    public void setup(PullToRefreshLayout layout) {
        layout.setAllChildrenPullable(allChildrenPullable);
        layout.setOnRefreshListener(listener);
    }
}
