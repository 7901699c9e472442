package com.eltaria.plus.activity;

import android.support.v4.app.Fragment;

import com.eltaria.plus.fragment.TermOfServiceFragment;

/**
 * Shows the terms of service page.
 */
public class TermOfServiceActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new TermOfServiceFragment();
    }
}
