/*
 * Filters the main activity as the search text changes. Empty text applies an empty filter. Other
 * text is applied only when it differs from the activity's current filter. Submitting does nothing
 * beyond consuming the event.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.SearchView;

import com.eltaria.plus.activity.MainFragmentChangeActivity;

public class SearchQueryListener implements SearchView.OnQueryTextListener {

    final MainFragmentChangeActivity activity;

    public SearchQueryListener(MainFragmentChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (TextUtils.isEmpty(newText))
            MainFragmentChangeActivity.applyFilter(activity, "");
        else{
            String newFilter = TextUtils.isEmpty(newText) ? null : newText;
            // Don't do anything if the filter hasn't actually changed.
            if (MainFragmentChangeActivity.getCurrentFilter(activity) == null && newFilter == null) {
                return true;
            }
            // For example, with a current filter of ann, typing ann again returns without
            // reapplying, while anna is applied.
            if (MainFragmentChangeActivity.getCurrentFilter(activity) != null && MainFragmentChangeActivity.getCurrentFilter(activity).equals(newFilter)) {
                return true;
            }

            if(newFilter != null)
                MainFragmentChangeActivity.applyFilter(activity, newFilter);
        }
        return true;
    }
}
