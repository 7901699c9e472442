/*
 * Handles the server reply to adding a quick-dial entry and reports the outcome to
 * AddingQuickDialEntityFragment. onSuccess parses the body as a JSON array, reads its first
 * element, and calls notifyAddSuccess when that element's result equals RESULT_OK. Every other
 * outcome calls notifyAddFailure: a non-OK result, a parse error, an HTTP status error or a
 * transport failure.
 */
package unnamed;

import android.util.Log;

import com.eltaria.plus.content.api.EditingQuickDialResponse;
import com.eltaria.plus.fragment.AddingQuickDialEntityFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class AddQuickDialCallback implements ApiCallback {

    final AddingQuickDialEntityFragment fragment;

    public AddQuickDialCallback(AddingQuickDialEntityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String body) {
        GsonBuilder builder = new GsonBuilder();
        // Date fields in the response are read with this month/day/two-digit-year, 12-hour
        // pattern.
        builder.setDateFormat("M/d/yy hh:mm a");
        Gson gson = builder.create();

        try {
            List<EditingQuickDialResponse> addingQuickDialEntityResponse = gson.fromJson(body, new AddQuickDialTypeToken(this).getType());
            // An empty array throws IndexOutOfBoundsException here, and the catch turns that into
            // a failure.
            EditingQuickDialResponse editingQuickDialResponse = addingQuickDialEntityResponse.get(0);
            if (editingQuickDialResponse.getResult().equals(EditingQuickDialResponse.RESULT_OK)) {
                AddingQuickDialEntityFragment.notifyAddSuccess(fragment);
            } else {
                AddingQuickDialEntityFragment.notifyAddFailure(fragment);
            }
        } catch (Exception ex) {
            AddingQuickDialEntityFragment.notifyAddFailure(fragment);
            // Log.e rejects a null message, so this guard keeps the catch block from throwing.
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
