// Stand-in for the ActionBar-PullToRefresh library's refresh listener, which is not
// available here. A small working replacement.
package unnamed;

import android.view.View;

public interface OnRefreshListener {
    void onRefresh(View view);
}
