/*
 * Removes the saved login and password from the app's private callPlusApp preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltaria.plus.CallPlusApp;

public class CredentialsStore {

    /**
     * Synchronized on the class, so overlapping calls run one at a time. commit writes
     * synchronously, and its result is ignored.
     */
    public static synchronized void clearSavedCredentials() {
        CallPlusApp instance = CallPlusApp.getInstance();

        SharedPreferences.Editor edit = instance.getSharedPreferences("callPlusApp", Context.MODE_PRIVATE)
                .edit();
        edit.remove("userLogin");
        edit.remove("userPassword");
        edit.commit();
    }
}
