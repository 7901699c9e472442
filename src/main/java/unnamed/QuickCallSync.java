/*
 * Drives one quick-dial sync. syncQuickCalls sends the GET with the key, country code and phone in
 * the query and passes this object as the HttpRequest callback, so all three outcomes arrive here
 * on the main thread. Each outcome clears the app's updating flag before the stored listener hears
 * it. A body that cannot be stored is turned into a failure.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.eltaria.plus.CallPlusApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Fetches the account's quick-dial list, replaces the QuickDial rows with it, clears the updating
 * flag and hands the outcome on to the given callback.
 */
public class QuickCallSync implements ApiCallback {

    private ApiCallback listener;

    /**
     * Only one listener is kept, so a second call before the reply replaces the first caller's
     * listener.
     */
    public void syncQuickCalls(Context context, ApiCallback listener) {
        this.listener = listener;
        new HttpRequest().execute("https://voip-api.example/app/getquickdial.php?" +
                ApiKeys.buildApiKeyParam() +
                "&countrycode=" + CallPlusApp.getCountryCode() +
                "&phone=" + CallPlusApp.getPhoneAccount(), this);
    }

    @Override
    public void onSuccess(String body) {
        try {
            JsonArray entries = JsonParser.parseString(body).getAsJsonArray();
            SQLiteDatabase db = CallPlusApp.getDatabaseHelper().getWritableDatabase();
            db.beginTransaction();
            // The delete and the inserts share one transaction. An entry missing name or number
            // throws before setTransactionSuccessful, so the transaction rolls back and the old
            // rows remain.
            try {
                db.delete("QuickDial", null, null);
                for (int i = 0; i < entries.size(); i++) {
                    JsonObject entry = entries.get(i).getAsJsonObject();
                    ContentValues values = new ContentValues();
                    // Ids run from 1 to the array size in server order, e.g. three entries get 1,
                    // 2 and 3.
                    values.put("_id", i + 1);
                    values.put("Name", entry.get("name").getAsString());
                    values.put("PhoneNumber", entry.get("number").getAsString());
                    db.insert("QuickDial", null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                db.close();
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), String.valueOf(e.getMessage()));
            // Routing through onFailure clears the flag and tells the listener once; the return
            // keeps the success path from also running.
            onFailure();
            return;
        }
        CallPlusApp.setQuickDialUpdating(false);
        listener.onSuccess(body);
    }

    @Override
    public void onStatusError(int status) {
        CallPlusApp.setQuickDialUpdating(false);
        listener.onStatusError(status);
    }

    @Override
    public void onFailure() {
        CallPlusApp.setQuickDialUpdating(false);
        listener.onFailure();
    }
}
