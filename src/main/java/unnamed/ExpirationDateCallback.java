/*
 * Parses the server's expiration-date reply and passes the first GetExpirationDateResponse to the
 * main activity's onExpirationDateReceived. Parse errors and an empty array are only logged, and
 * HTTP status errors and transport failures are ignored, so the activity hears nothing in those
 * cases.
 */
package unnamed;

import android.util.Log;

import com.eltaria.plus.activity.MainFragmentChangeActivity;
import com.eltaria.plus.content.api.GetExpirationDateResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class ExpirationDateCallback implements ApiCallback {

    final MainFragmentChangeActivity activity;

    public ExpirationDateCallback(MainFragmentChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String body) {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("M/d/yy hh:mm a");
        Gson gson = builder.create();

        try {
            List<GetExpirationDateResponse> expirationDateResponse = gson.fromJson(body, new ExpirationDateTypeToken(this).getType());
            // Only the first element is used; an empty array throws here and ends up in the catch.
            GetExpirationDateResponse getExpirationDateResponse = expirationDateResponse.get(0);
            activity.onExpirationDateReceived(getExpirationDateResponse);

        } catch (Exception ex) {
            if (ex.getMessage() != null)
                Log.e(MainFragmentChangeActivity.getLogTag(activity), ex.getMessage());
        }
    }

    @Override
    public void onStatusError(int status) {
    }

    @Override
    public void onFailure() {
    }
}
