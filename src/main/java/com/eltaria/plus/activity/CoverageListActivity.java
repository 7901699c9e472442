package com.eltaria.plus.activity;

import android.support.v4.app.Fragment;

import com.eltaria.plus.fragment.CoverageListFragment;

/**
 * Shows the coverage list page.
 */
public class CoverageListActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new CoverageListFragment();
    }
}
