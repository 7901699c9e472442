package unnamed;

import android.widget.Toast;

import com.eltaria.plus.R;
import com.eltaria.plus.fragment.SmsVerificationFragment;

/**
 * Toasts whether the code will be read out by phone.
 */
public class CallVerifyCallback implements ApiCallback {

    final SmsVerificationFragment fragment;

    public CallVerifyCallback(SmsVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String body) {
        Toast.makeText(SmsVerificationFragment.getAppContext(fragment), R.string.call_verify_requested, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStatusError(int status) {
        onFailure();
    }

    @Override
    public void onFailure() {
        Toast.makeText(SmsVerificationFragment.getAppContext(fragment), R.string.login_screen_check_you_connection, Toast.LENGTH_SHORT).show();
    }
}
