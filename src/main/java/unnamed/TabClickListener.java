/*
 * Click handler for tabs that finds the clicked view's index in the tab strip by identity and
 * switches the view pager to that page. A view that is not a child of the strip changes nothing.
 */
package unnamed;

import android.view.View;

import com.eltaria.plus.view.SlidingTabLayout;

/**
 * The {@link android.view.View.OnClickListener} for handling a click on a tab.
 */
public class TabClickListener implements View.OnClickListener {
    final SlidingTabLayout layout;

    public TabClickListener(SlidingTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // Stops at the first match, so each click sets at most one item.
        for (int i = 0; i < SlidingTabLayout.getTabStrip(layout).getChildCount(); i++) {
            if (v == SlidingTabLayout.getTabStrip(layout).getChildAt(i)) {
                SlidingTabLayout.getViewPager(layout).setCurrentItem(i);
                return;
            }
        }
    }
}
