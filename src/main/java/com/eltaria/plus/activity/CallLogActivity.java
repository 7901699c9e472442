package com.eltaria.plus.activity;

import android.support.v4.app.Fragment;

import com.eltaria.plus.fragment.CallLogFragment;

/**
 * Shows the account's call log page.
 */
public class CallLogActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new CallLogFragment();
    }
}
