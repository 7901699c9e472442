/*
 * Callback that parses the reply as a JSON list with Gson and passes its first element to
 * QuickDialFragment.onExpirationReceived; every other path ends in the fragment's removal failure.
 */
package unnamed;

import com.eltaria.plus.content.api.GetExpirationDateResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Hands the account's expiration to the quick-dial removal; any error is a removal failure.
 */
class QuickDialExpirationHandler implements ApiCallback {

    final QuickDialFragment fragment;

    QuickDialExpirationHandler(QuickDialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String body) {
        try {
            // An empty list makes get(0) throw, and an empty body yields null. Both cases, and
            // anything thrown inside onExpirationReceived, land in the catch.
            List<GetExpirationDateResponse> collection = new Gson().fromJson(body, new TypeToken<List<GetExpirationDateResponse>>() {}.getType());
            QuickDialFragment.onExpirationReceived(fragment, collection.get(0));
        } catch (Exception e) {
            fragment.onRemoveFailure();
        }
    }

    @Override
    public void onStatusError(int status) {
        fragment.onRemoveFailure();
    }

    @Override
    public void onFailure() {
        fragment.onRemoveFailure();
    }
}
