/*
 * Serves as the startup screen. On view creation it fills the CountryCodes table from a bundled
 * asset if the table is empty, and it starts a quick-dial sync if the QuickDial table is empty.
 * Each resume schedules a RegistrationCheckRunnable 750 ms later, and pause cancels it. The
 * registration check either queries the checkid endpoint with the stored account, opens the login
 * screen on first run, or shows an alert dialog. Static wrappers let the runnable and callbacks
 * reach the private check, navigation and dialog methods.
 */
package com.eltaria.plus.fragment;

import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltaria.plus.CallPlusApp;
import com.eltaria.plus.R;
import com.eltaria.plus.activity.LoginActivity;
import com.eltaria.plus.activity.MainFragmentChangeActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import unnamed.ApiKeys;
import unnamed.CallPlusDatabaseHelper;
import unnamed.CheckIdCallback;
import unnamed.FakeCheckIdDialog;
import unnamed.HttpRequest;
import unnamed.QuickCallSync;
import unnamed.QuickSyncListener;
import unnamed.RegistrationCheckRunnable;

public class SplashFragment extends Fragment {

    private final String className = getClass().getName();

    private Context applicationContext;

    /**
     * Created with the fragment, so posted runnables run on that thread's looper. onPause clears
     * every message queued on this handler.
     */
    private final Handler handler = new Handler();

    //database
    private CallPlusDatabaseHelper dbHelper;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.splash_fragment, container, false);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        applicationContext = getActivity().getApplicationContext();

        // Country codes are imported before the quick-dial check. Each step opens and closes its
        // own writable database.
        initCountryCodes();
        initQuickDial();
    }

    /**
     * Any existing QuickDial row skips the sync. Otherwise the app-wide updating flag is set
     * before the sync starts, and the sync gets the application context and a listener holding
     * this fragment.
     */
    private void initQuickDial() {
        final SQLiteDatabase db = CallPlusApp.getDatabaseHelper().getWritableDatabase();
        if (db != null) {
            // sync quick dial entries when the table is empty
            final Cursor c = db.rawQuery("SELECT " + "_id" +
                    " FROM " + "QuickDial", null);
            if (c != null) {
                int count = c.getCount();
                if(count == 0) {
                    CallPlusApp.setQuickDialUpdating(true);
                    QuickCallSync quickCallSync = new QuickCallSync();
                    quickCallSync.syncQuickCalls(applicationContext, new QuickSyncListener(this));
                }
                c.close();
            }
            db.close();
        }
    }

    /**
     * Rows are counted by selecting every _id; the asset is imported only when the table has no
     * rows at all.
     */
    private void initCountryCodes() {
        dbHelper = CallPlusApp.getDatabaseHelper();
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db != null) {
            final Cursor c = db.rawQuery("SELECT " + "_id" +
                    " FROM " + "CountryCodes", null);
            if (c != null) {
                int count = c.getCount();
                if(count == 0) {
                    importCountryCodes(db);
                }
                c.close();
            }
            db.close();
        }
    }

    /**
     * Reads the country_codes asset as UTF-8, one entry per line. The text before '+' is the
     * country title and the text after it is the numeric code.
     */
    private void importCountryCodes(SQLiteDatabase db) {

        BufferedReader reader = null;

        try {
            reader = new BufferedReader(
                    new InputStreamReader(applicationContext.getAssets().open("country_codes"), "UTF-8"));

            String mLine;
            while ((mLine = reader.readLine()) != null) {
                // "Canada+1" splits into "Canada" and "1". A blank line splits into a single empty
                // string and is skipped, as is a line that starts with '+'. A non-empty line with
                // no '+', or a non-numeric code, throws an unchecked exception that is not caught
                // here.
                String[] codes = mLine.split("\\+");
                if(!codes[0].equals("")) {
                    insertCountryCode(db, codes[0], Integer.valueOf(codes[1]));
                }
            }
        } catch (IOException e) {
            // A failure to open or read the asset is rethrown unchecked. The finally block still
            // closes the reader and only prints errors from closing.
            throw new RuntimeException("Invalid file name:country_codes",e);
        }
        finally {
            if (reader != null ) {
                try {
                    reader.close();
                } catch (IOException e) {
                    //log the exception
                    e.printStackTrace();
                }
            }
        }
    }

    private void insertCountryCode(SQLiteDatabase db, String countryTitle, int countryCode) {

        ContentValues values = new ContentValues();
        // Title "Canada" with code 1 is stored as "+1 - Canada", the text the login spinner
        // displays.
        values.put("TextForDisplay", "+" + countryCode + " - " + countryTitle);
        values.put("CountryPhoneCode", countryCode);
        db.insert("CountryCodes", null, values);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The check is delayed by 750 ms and scheduled again on every resume; onPause cancels a
        // check that has not run yet. The runnable holds this fragment.
        handler.postDelayed(new RegistrationCheckRunnable(this), 750L);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null token removes every pending callback and message on this handler, including the
        // scheduled registration check.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * With a stored device id, the account's country code, phone and id go to checkid and
     * CheckIdCallback handles the reply. Without one, first run opens login and any later run
     * shows the alert.
     */
    private void checkRegistration() {

        if (CallPlusApp.getDeviceUniqueId() != null) {
            new HttpRequest().execute("https://api.example/app/checkid.php?"
                            + ApiKeys.buildApiKeyParam() + "&"
                            + "countrycode" + "=" + String.valueOf(CallPlusApp.getCountryCode()) + "&"
                            + "phone" + "=" + CallPlusApp.getPhoneAccount() + "&"
                            + "uniqueid" + "=" + CallPlusApp.getDeviceUniqueId(),
                    new CheckIdCallback(this));
        } else {

            if(CallPlusApp.isFirstRun()) {
                openLoginScreen();
            } else {
                showFakeCheckIdDialog();
            }
        }
    }

    /**
     * The message comes from its own string, but the title reuses the verify-code dialog title.
     * The dialog is non-cancelable and is handed this fragment.
     */
    private void showFakeCheckIdDialog() {
        FakeCheckIdDialog fakeCheckIdDialog = new FakeCheckIdDialog(
                getString(R.string.fake_checkid_dialog_message),
                getString(R.string.fake_sms_verify_code_dialog_title),
                this
        );
        fakeCheckIdDialog.setCancelable(false);
        fakeCheckIdDialog.show(getFragmentManager(), "fakeCheckIdDialog");
    }

    public void openLoginScreen() {
        // The stored account is cleared before opening login. Finishing the splash activity keeps
        // Back from returning to it.
        CallPlusApp.clearAccount();

        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    private void openMainScreen() {
        Intent intent = new Intent(applicationContext, MainFragmentChangeActivity.class);
        // The activity is checked because startMainScreen can be reached from callbacks after this
        // fragment has detached.
        if(getActivity() != null) {
            getActivity().startActivity(intent);
            getActivity().finish();
        }
    }

    public static void runRegistrationCheck(SplashFragment fragment) {
        fragment.checkRegistration();
    }

    public static void requestFakeCheckIdDialog(SplashFragment fragment) {
        fragment.showFakeCheckIdDialog();
    }

    public static String getClassName(SplashFragment fragment) {
        return fragment.className;
    }

    public static Context getAppContext(SplashFragment fragment) {
        return fragment.applicationContext;
    }

    public static void startMainScreen(SplashFragment fragment) {
        fragment.openMainScreen();
    }
}
