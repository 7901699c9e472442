package unnamed;

import android.util.Log;
import android.widget.Toast;

import com.eltaria.plus.CallPlusApp;
import com.eltaria.plus.R;
import com.eltaria.plus.content.api.LoginResponse;
import com.eltaria.plus.fragment.SplashFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Routes the splash screen on the check-id reply: FAKE shows the fake check-id dialog, NA opens
 * the login screen, any other expiration is saved and opens the main screen.
 */
public class CheckIdCallback implements ApiCallback {

    final SplashFragment fragment;

    public CheckIdCallback(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String body) {
        try {
            List<LoginResponse> collection = new Gson().fromJson(body, new TypeToken<List<LoginResponse>>() {}.getType());
            String expiration = collection.get(0).getExpiration();
            if (expiration.equals("FAKE")) {
                SplashFragment.requestFakeCheckIdDialog(fragment);
            } else if (expiration.equals("NA")) {
                fragment.openLoginScreen();
            } else {
                CallPlusApp.saveExpiration(expiration);
                SplashFragment.startMainScreen(fragment);
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.e(SplashFragment.getClassName(fragment), e.getMessage());
            }
            onFailure();
        }
    }

    @Override
    public void onStatusError(int status) {
        onFailure();
    }

    @Override
    public void onFailure() {
        Toast.makeText(SplashFragment.getAppContext(fragment), R.string.login_screen_check_you_connection,
                Toast.LENGTH_SHORT).show();
    }
}
