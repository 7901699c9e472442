package com.eltaria.plus.activity;

import android.app.Activity;
import android.os.Bundle;

import com.eltaria.plus.fragment.LoginFragment;

/**
 * Shows the phone-number login.
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new LoginFragment()).commit();
        }
    }
}
