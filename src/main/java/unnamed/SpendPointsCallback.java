/*
 * Spends Tapjoy points after the server's update reply parses. onSuccess parses a JSON array of
 * UpdateDateResponse and, if it yields a first element, asks Tapjoy to spend the stored number of
 * points. SpendPointsNotifier then posts a balance refresh when Tapjoy confirms. Every outcome,
 * including parse errors, status errors and transport failures, ends by marking the app session
 * inactive.
 */
package unnamed;

import android.util.Log;
import android.widget.Toast;

import com.eltaria.plus.CallPlusApp;
import com.eltaria.plus.R;
import com.eltaria.plus.activity.MainFragmentChangeActivity;
import com.eltaria.plus.content.api.UpdateDateResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tapjoy.TapjoyConnect;

import java.util.List;

public class SpendPointsCallback implements ApiCallback {

    final MainFragmentChangeActivity activity;
    final int points;

    public SpendPointsCallback(MainFragmentChangeActivity activity, int points) {
        this.activity = activity;
        this.points = points;
    }

    @Override
    public void onSuccess(String body) {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("M/d/yy hh:mm a");
        Gson gson = builder.create();

        try {
            List<UpdateDateResponse> expirationDateResponse = gson.fromJson(body, new UpdateDateTypeToken(this).getType());
            final UpdateDateResponse result = expirationDateResponse.get(0);
            // Tapjoy is reached only when parsing succeeded and the array was not empty.
            TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(points, new SpendPointsNotifier(this));
        } catch (Exception ex) {
            if (ex.getMessage() != null)
                Log.e(MainFragmentChangeActivity.getLogTag(activity), ex.getMessage());
            if (!activity.isFinishing())
                Toast.makeText(MainFragmentChangeActivity.getActivityContext(activity), activity.getString(R.string.login_screen_check_you_connection), Toast.LENGTH_SHORT).show();
        }
        // This sits outside the try, so it also runs after the catch.
        CallPlusApp.setSessionActive(false);
    }

    @Override
    public void onStatusError(int status) {
        CallPlusApp.setSessionActive(false);
    }

    @Override
    public void onFailure() {
        CallPlusApp.setSessionActive(false);
    }
}
