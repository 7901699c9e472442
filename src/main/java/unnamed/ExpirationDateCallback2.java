/*
 * Handles the reply to the expiration date request. Gson parses the JSON array into response
 * objects, and the first object is passed to the host activity, which must be a
 * MainFragmentChangeActivity.
 */
package unnamed;

import android.util.Log;

import com.eltaria.plus.activity.MainFragmentChangeActivity;
import com.eltaria.plus.content.api.GetExpirationDateResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * Receives the expiration date response and hands it to the main activity.
 */
class ExpirationDateCallback2 implements ApiCallback {

    final ContactListFragment fragment;

    ExpirationDateCallback2(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Pattern for any Date fields in the response.
        gsonBuilder.setDateFormat("M/d/yy hh:mm");
        Gson gson = gsonBuilder.create();

        // Any failure is caught here, such as malformed JSON, a null response, an empty array or a
        // fragment with no activity. It is logged only when the exception has a message.
        try {

            //Convert response into object
            List<GetExpirationDateResponse> responses = gson.fromJson(response,
                    new ExpirationDateListToken(this).getType());

            //Only the first entry is used
            GetExpirationDateResponse expDateObj = responses.get(0);
            ((MainFragmentChangeActivity)fragment.getActivity()).onExpirationDateReceived(expDateObj);
        } catch (Exception e) {
            if(e.getMessage() != null)
                Log.e(fragment.TAG, e.getMessage());
        }
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onStatusError(int code) {

    }
}
