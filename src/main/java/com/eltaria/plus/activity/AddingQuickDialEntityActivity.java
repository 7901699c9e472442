package com.eltaria.plus.activity;

import android.support.v4.app.Fragment;

import com.eltaria.plus.fragment.AddingQuickDialEntityFragment;

/**
 * Adds a quick-dial entry, typed or taken from a contact.
 */
public class AddingQuickDialEntityActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new AddingQuickDialEntityFragment();
    }
}
