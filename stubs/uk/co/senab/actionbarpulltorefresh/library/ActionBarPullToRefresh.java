// Stand-in for the ActionBar-PullToRefresh library's setup builder, which is not
// available here. A small working replacement.
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public final class ActionBarPullToRefresh {
    private boolean allChildrenPullable;
    private OnRefreshListener listener;

    private ActionBarPullToRefresh() {
    }

    /**
     * The activity is ignored in this stub, unlike the library, which uses it to place its header.
     */
    public static ActionBarPullToRefresh from(Activity activity) {
        return new ActionBarPullToRefresh();
    }

    public ActionBarPullToRefresh allChildrenArePullable() {
        allChildrenPullable = true;
        return this;
    }

    public ActionBarPullToRefresh listener(OnRefreshListener l) {
        listener = l;
        return this;
    }

    public void setup(PullToRefreshLayout layout) {
        layout.setAllChildrenPullable(allChildrenPullable);
        layout.setOnRefreshListener(listener);
    }
}
