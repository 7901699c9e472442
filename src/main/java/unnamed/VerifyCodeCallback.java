/*
 * Callback for the verification request. A 200 body is parsed with Gson as a list of
 * LoginResponse, and the first element's expiration decides the route. Any parse or save exception
 * is logged and handled as onFailure. Both error callbacks show a toast and call restoreForm only
 * while the fragment is attached.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.eltaria.plus.CallPlusApp;
import com.eltaria.plus.R;
import com.eltaria.plus.activity.MainFragmentChangeActivity;
import com.eltaria.plus.content.api.LoginResponse;
import com.eltaria.plus.fragment.SmsVerificationFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Routes the reply to a verification code: FAKE shows the fake-code dialog, any other expiration
 * saves the account and opens the main screen. Errors toast and bring the form back.
 */
public class VerifyCodeCallback implements ApiCallback {

    final SmsVerificationFragment fragment;

    public VerifyCodeCallback(SmsVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String body) {
        try {
            List<LoginResponse> collection = new Gson().fromJson(body, new TypeToken<List<LoginResponse>>() {}.getType());
            String expiration = collection.get(0).getExpiration();
            // A null expiration throws here and ends in the catch, which shows the connection
            // message.
            if (expiration.equals("FAKE")) {
                SmsVerificationFragment.requestFakeVerifyCodeDialog(fragment);
            } else {
                // The country code is parsed to an int; a non-numeric value throws and is reported
                // as a connection failure. The account is saved even when the fragment has
                // detached.
                CallPlusApp.saveAccount(expiration,
                        Integer.parseInt(SmsVerificationFragment.getCountryCode(fragment)),
                        SmsVerificationFragment.getPhoneNumber(fragment),
                        SmsVerificationFragment.getDeviceUniqueId(fragment));
                if (fragment.getActivity() != null) {
                    fragment.startActivity(new Intent(SmsVerificationFragment.getAppContext(fragment), MainFragmentChangeActivity.class));
                    // Finishing the verification activity means Back from the main screen does not
                    // return to it.
                    fragment.getActivity().finish();
                }
            }
        } catch (Exception e) {
            // An exception may carry no message, so Log.e is only given a non-null one.
            if (e.getMessage() != null) {
                Log.e(SmsVerificationFragment.getClassName(fragment), e.getMessage());
            }
            onFailure();
        }
    }

    @Override
    public void onStatusError(int status) {
        // Any status other than 200 is treated as a wrong code.
        showError(R.string.sms_verification_screen_code_is_incorrect);
    }

    @Override
    public void onFailure() {
        showError(R.string.login_screen_check_you_connection);
    }

    private void showError(int message) {
        if (fragment.getActivity() != null) {
            Toast.makeText(SmsVerificationFragment.getAppContext(fragment), message, Toast.LENGTH_SHORT).show();
            SmsVerificationFragment.restoreForm(fragment);
        }
    }
}
