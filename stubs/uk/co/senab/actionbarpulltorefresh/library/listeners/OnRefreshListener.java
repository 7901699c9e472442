// Stand-in for the ActionBar-PullToRefresh library's refresh listener, which is not
// available here. A small working replacement.
package uk.co.senab.actionbarpulltorefresh.library.listeners;

import android.view.View;

public interface OnRefreshListener {
    void onRefresh(View view);
}
