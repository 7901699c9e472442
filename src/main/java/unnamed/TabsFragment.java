/*
 * Builds a five-page ViewPager whose adapter hands out the fragments held in pages, and ties a
 * SlidingTabLayout to it whose tabs take their text from titles. Pages are created with the
 * TabsFragment and kept for its whole life, so getPage returns the objects the adapter hands out.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltaria.plus.R;
import com.eltaria.plus.view.SlidingTabLayout;

/**
 * The main screen: five pages in a ViewPager under a sliding tab bar, in the order the tab code
 * names them: contacts, dialer, quick dial, services, settings.
 */
public class TabsFragment extends Fragment {

    /**
     * Index-aligned with pages: titles[i] labels page i, so the two arrays must change together.
     */
    private static final int[] titles = {R.string.tab_name_contacts, R.string.tab_name_dialer,
            R.string.tab_name_quick_dial, R.string.tab_name_service, R.string.tab_name_settings};

    /**
     * Created once per TabsFragment; getItem returns these instances instead of making new ones.
     */
    private final Fragment[] pages = {new ContactListFragment(), new DialerFragment(),
            new QuickDialFragment(), new ServicesFragment(), new SettingsFragment()};

    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tabs_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = (ViewPager) view.findViewById(R.id.vp_tabs);
        // Every page stays alive, so the activity can reach the contacts and dialer pages at any time.
        viewPager.setOffscreenPageLimit(pages.length - 1);
        viewPager.setAdapter(new PagesAdapter(getFragmentManager()));

        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.stl_tabs);
        slidingTabLayout.setContext(getActivity());
        slidingTabLayout.setSlidingTabsFragment(this);
        // Each tab is a fixed fifth of the screen width, found by integer division: 1080 px gives
        // 216 px tabs.
        slidingTabLayout.setCustomTabView(R.layout.tab_layout, R.id.tv_tab_title,
                getResources().getDisplayMetrics().widthPixels / pages.length, ViewGroup.LayoutParams.WRAP_CONTENT);
        slidingTabLayout.setViewPager(viewPager);
    }

    /**
     * Null until onViewCreated has run.
     */
    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Positions 0 to 4 follow tab order, e.g. 1 is the dialer page; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public Fragment getPage(int position) {
        return pages[position];
    }

    private class PagesAdapter extends FragmentPagerAdapter {

        PagesAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return pages[position];
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Resolved with the outer fragment's resources, so that fragment must be attached when
            // titles are requested.
            return getString(titles[position]);
        }
    }
}
