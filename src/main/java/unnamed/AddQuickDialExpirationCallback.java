/*
 * Parses the server's expiration-date reply for the quick-dial add screen and hands the first
 * GetExpirationDateResponse to AddingQuickDialEntityFragment.onExpirationReceived. A parse error,
 * an empty array, an HTTP status error or a transport failure each call notifyAddFailure instead,
 * so the fragment gets the same signal as a failed add.
 */
package unnamed;

import android.util.Log;

import com.eltaria.plus.content.api.GetExpirationDateResponse;
import com.eltaria.plus.fragment.AddingQuickDialEntityFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class AddQuickDialExpirationCallback implements ApiCallback {

    final AddingQuickDialEntityFragment fragment;

    public AddQuickDialExpirationCallback(AddingQuickDialEntityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String body) {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("M/d/yy hh:mm a");
        Gson gson = builder.create();

        try {
            List<GetExpirationDateResponse> expirationDateResponse = gson.fromJson(body, new AddQuickDialExpirationTypeToken(this).getType());
            // Only the first array element is used, and any further elements are ignored.
            GetExpirationDateResponse getExpirationDateResponse = expirationDateResponse.get(0);
            AddingQuickDialEntityFragment.onExpirationReceived(fragment, getExpirationDateResponse);
        } catch (Exception ex) {
            AddingQuickDialEntityFragment.notifyAddFailure(fragment);
            // The message is checked first because Log.e does not accept null.
            if (ex.getMessage() != null)
                Log.e(AddingQuickDialEntityFragment.getClassName(fragment), ex.getMessage());
        }
    }

    @Override
    public void onStatusError(int status) {
        AddingQuickDialEntityFragment.notifyAddFailure(fragment);
    }

    @Override
    public void onFailure() {
        AddingQuickDialEntityFragment.notifyAddFailure(fragment);
    }
}
