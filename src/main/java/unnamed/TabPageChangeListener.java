/*
 * Page-change listener that keeps the tab strip in step with the view pager and updates the
 * hosting activity's action bar. Scroll events move the strip's indicator and scroll the tab row,
 * while selection events show or hide the action bar and set its title. Every event is then
 * forwarded to the layout's own page-change listener, if one is set. The listener remembers the
 * last scroll state so that a selection made while idle can set the strip straight to the new tab.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import com.eltaria.plus.R;
import com.eltaria.plus.view.SlidingTabLayout;

/**
 * The {@link android.support.v4.view.ViewPager.OnPageChangeListener} for
 * handling interactions.
 */
public class TabPageChangeListener implements OnPageChangeListener {
    final SlidingTabLayout layout;

    public TabPageChangeListener(SlidingTabLayout layout) {
        this.layout = layout;
    }

    /**
     * Starts at 0, which is ViewPager.SCROLL_STATE_IDLE, so a selection before any state change is
     * handled as idle.
     */
    private int scrollState;

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        int tabCount = SlidingTabLayout.getTabStrip(layout).getChildCount();
        // Positions outside the current tabs are ignored, including every call while the strip is
        // empty, and nothing is forwarded then.
        if ((tabCount == 0) || (position < 0) || (position >= tabCount)) {
            return;
        }

        SlidingTabLayout.getTabStrip(layout).onPageScrolled(position, positionOffset);

        View selectedTitle = SlidingTabLayout.getTabStrip(layout).getChildAt(position);
        // Scrolls part of the way toward the next tab: with offset 0.5 and a 200 px wide tab, the
        // row shifts an extra 100 px.
        int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle
                .getWidth()) : 0;
        SlidingTabLayout.scrollTabTo(layout, position, extraOffset);

        if (SlidingTabLayout.getPageChangeListener(layout) != null) {
            SlidingTabLayout.getPageChangeListener(layout).onPageScrolled(position, positionOffset,
                    positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;

        if (SlidingTabLayout.getPageChangeListener(layout) != null) {
            SlidingTabLayout.getPageChangeListener(layout).onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The action bar work needs an attached fragment and activity; without them, only the
        // strip update and the forwarding below run.
        if ((SlidingTabLayout.getSlidingTabsFragment(layout) != null)
                && (SlidingTabLayout.getSlidingTabsFragment(layout).getActivity() != null)) {
            // Page 1 hides the action bar and every other page shows it; the title is still set
            // while the bar is hidden.
            if (position == 1) {
                if (SlidingTabLayout.getSlidingTabsFragment(layout)
                        .getActivity()
                        .getActionBar() != null) {
                    SlidingTabLayout.getSlidingTabsFragment(layout).getActivity()
                            .getActionBar().hide();
                }
            } else {
                if (SlidingTabLayout.getSlidingTabsFragment(layout)
                        .getActivity()
                        .getActionBar() != null) {
                    SlidingTabLayout.getSlidingTabsFragment(layout).getActivity()
                            .getActionBar().show();
                }
            }

            // Lets the activity rebuild its options menu for the new page.
            SlidingTabLayout.getSlidingTabsFragment(layout).getActivity().invalidateOptionsMenu();
            // Without an action bar there is no title to set.
            if (SlidingTabLayout.getSlidingTabsFragment(layout).getActivity().getActionBar() != null)
            switch (position) {
                // Pages 0 to 4 each get a title from the tab context; any other position keeps the
                // previous title.
                case 0:
                    SlidingTabLayout.getSlidingTabsFragment(layout)
                            .getActivity()
                            .getActionBar()
                            .setTitle(SlidingTabLayout.getTabContext(layout).getString(
                                    R.string.tab_name_contacts));
                    break;
                case 1:
                    SlidingTabLayout.getSlidingTabsFragment(layout)
                            .getActivity()
                            .getActionBar()
                            .setTitle(SlidingTabLayout.getTabContext(layout).getString(
                                    R.string.tab_name_dialer));
                    break;
                case 2:
                    SlidingTabLayout.getSlidingTabsFragment(layout)
                            .getActivity()
                            .getActionBar()
                            .setTitle(SlidingTabLayout.getTabContext(layout).getString(
                                    R.string.tab_name_quick_dial));
                    break;
                case 3:
                    SlidingTabLayout.getSlidingTabsFragment(layout)
                            .getActivity()
                            .getActionBar()
                            .setTitle(SlidingTabLayout.getTabContext(layout).getString(
                                    R.string.tab_name_service));
                    break;
                case 4:
                    SlidingTabLayout.getSlidingTabsFragment(layout)
                            .getActivity()
                            .getActionBar()
                            .setTitle(SlidingTabLayout.getTabContext(layout).getString(
                                    R.string.tab_name_settings));
                    break;
            }
        }

        // When the pager is idle, the indicator and tab row are set to the tab with zero offset
        // directly; while scrolling, populate is called instead.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            SlidingTabLayout.getTabStrip(layout).onPageScrolled(position, 0f);
            SlidingTabLayout.scrollTabTo(layout, position, 0);
        } else {
            SlidingTabLayout.populate(layout);
        }

        // Forwarded last, after the strip and the action bar have been updated.
        if (SlidingTabLayout.getPageChangeListener(layout) != null) {
            SlidingTabLayout.getPageChangeListener(layout).onPageSelected(position);
        }
    }
}
