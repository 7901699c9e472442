package com.eltaria.plus.activity;

import android.app.Activity;
import android.os.Bundle;

import com.eltaria.plus.fragment.SplashFragment;

/**
 * The launcher: shows the splash screen, which routes on by itself.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new SplashFragment()).commit();
        }
    }
}
