package com.eltaria.plus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import com.eltaria.plus.fragment.SmsVerificationFragment;

/**
 * Shows the SMS code verification; home-as-up closes it.
 */
public class SmsVerificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new SmsVerificationFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
