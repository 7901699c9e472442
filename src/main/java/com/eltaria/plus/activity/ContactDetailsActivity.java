package com.eltaria.plus.activity;

import android.support.v4.app.Fragment;

import com.eltaria.plus.fragment.ContactDetailsFragment;

/**
 * Shows a contact's details; the fragment hands a number to call back as this screen's result.
 */
public class ContactDetailsActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new ContactDetailsFragment();
    }
}
