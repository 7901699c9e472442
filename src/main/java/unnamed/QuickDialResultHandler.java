/*
 * Callback that parses the reply with Gson as a list of EditingQuickDialResponse and reports
 * success to the fragment only when the first element's result equals RESULT_OK.
 */
package unnamed;

import com.eltaria.plus.content.api.EditingQuickDialResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * A removal answered "OK" succeeded; any other answer or error failed.
 */
class QuickDialResultHandler implements ApiCallback {

    final QuickDialFragment fragment;

    QuickDialResultHandler(QuickDialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String body) {
        try {
            List<EditingQuickDialResponse> collection = new Gson().fromJson(body, new TypeToken<List<EditingQuickDialResponse>>() {}.getType());
            // The constant is the receiver, so a null result counts as a failure instead of
            // throwing.
            if (EditingQuickDialResponse.RESULT_OK.equals(collection.get(0).getResult())) {
                fragment.onRemoveSuccess();
                return;
            }
        } catch (Exception e) {
            // reported as a failure below
        }
        // Reached on a result other than OK, on an empty list or on a parse error.
        fragment.onRemoveFailure();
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
