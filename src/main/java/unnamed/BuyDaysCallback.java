/*
 * Confirms a purchase of service days with the server and refreshes the balance when the server
 * verifies it. onSuccess parses a JSON array of UpdateDateResponse. When the first element's
 * remove flag is 1, it logs an event through Mint and posts message 10000 to the activity's
 * handler, which MainActivityHandler treats as a balance update. Parse errors are logged and shown
 * as a connection toast, while status errors and transport failures change nothing.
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
import com.splunk.mint.Mint;

import java.util.List;

public class BuyDaysCallback implements ApiCallback {

    final MainFragmentChangeActivity activity;
    /**
     * Number of days bought, used only in the text of the logged event.
     */
    final int days;

    public BuyDaysCallback(MainFragmentChangeActivity activity, int days) {
        this.activity = activity;
        this.days = days;
    }

    @Override
    public void onSuccess(String body) {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("M/d/yy hh:mm a");
        Gson gson = builder.create();

        try {
            List<UpdateDateResponse> expirationDateResponse = gson.fromJson(body, new BuyDaysTypeToken(this).getType());
            final UpdateDateResponse result = expirationDateResponse.get(0);
            if (result.getRemove() == 1) {
                Mint.logEvent("onBuyDaysOfService " + String.valueOf(days) + " verified");
                MainFragmentChangeActivity.getHandler(activity).sendEmptyMessage(10000);
            }
            // Runs after any successful parse, whether or not remove was 1, but is skipped when
            // parsing throws.
            CallPlusApp.clearCallState();
        } catch (Exception ex) {
            if (ex.getMessage() != null)
                Log.e(MainFragmentChangeActivity.getLogTag(activity), ex.getMessage());
            // No toast is shown once the activity is finishing.
            if (!activity.isFinishing())
                Toast.makeText(MainFragmentChangeActivity.getActivityContext(activity), activity.getString(R.string.login_screen_check_you_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStatusError(int status) {
    }

    @Override
    public void onFailure() {
    }
}
