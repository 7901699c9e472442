/*
 * Clears the search when its menu item collapses: the SearchView's query is emptied and the
 * activity's filter is reset to an empty string.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.SearchView;

import com.eltaria.plus.activity.MainFragmentChangeActivity;

public class SearchCollapseListener implements MenuItem.OnActionExpandListener {

    final MainFragmentChangeActivity activity;
    final MenuItem item;

    public SearchCollapseListener(MainFragmentChangeActivity activity, MenuItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true from both callbacks lets the item expand and collapse normally.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        if (this.item != null)
            ((SearchView)this.item.getActionView()).setQuery("", false);

        MainFragmentChangeActivity.applyFilter(activity, "");
        return true;
    }
}
