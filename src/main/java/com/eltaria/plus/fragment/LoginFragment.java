/*
 * Runs the phone-number login form. The user picks a country from a spinner backed by the
 * CountryCodes table and types a number, which a text-change formatter reshapes while typing. A
 * login click normalizes the number and reads the selected row's phone code, then opens a
 * confirmation dialog that is handed this fragment. submitLogin swaps the form for a progress bar
 * and sends the code, number and a device id to the login endpoint. A country lookup request also
 * starts when the views are built, and static accessors let the response callbacks read fields and
 * restore the form.
 */
package com.eltaria.plus.fragment;

import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.eltaria.plus.CallPlusApp;
import com.eltaria.plus.R;

import java.lang.ref.WeakReference;

import unnamed.CallPlusDatabaseHelper;
import unnamed.CountryResponseCallback;
import unnamed.LoginResponseCallback;
import unnamed.NumberConfirmationDialog;
import unnamed.PhoneNumberFormatter;
import unnamed.ApiKeys;
import unnamed.HttpRequest;
import unnamed.PhoneNumberFormatter2;

public class LoginFragment extends Fragment implements View.OnClickListener {

    /**
     * Runtime class name, exposed to callbacks through getClassName.
     */
    private final String className = getClass().getName();

    private Context applicationContext;

    /**
     * Set only in onClick, after formatting and the country-1 prefix trim, and read by submitLogin
     * and getPhoneNumber.
     */
    private String phoneNumber;

    /**
     * First set from the first CountryCodes row in loadCountryCodes, then refreshed from the
     * spinner's selected row on every non-empty login click.
     */
    private int countryCode;

    private Button loginButton;

    private EditText phoneInput;

    private LinearLayout loginLayout;

    private ProgressBar progressBar;

    private Spinner countrySpinner;

    //database
    private CallPlusDatabaseHelper dbHelper;

    /**
     * Stays open for the life of the view because the adapter reads rows from it and onClick
     * repositions it; it is closed in onDestroyView.
     */
    private Cursor countryCursor;

    private SimpleCursorAdapter countryAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_fragment, container, false);
    }


    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        // The application context is stored for toasts, the spinner adapter, the system service
        // lookups and getAppContext.
        applicationContext = getActivity().getApplicationContext();

        initViews();
    }

    /**
     * Views are looked up before anything else because the later steps all use them; the form is
     * shown, the spinner is filled, and then the country request is sent.
     */
    private void initViews() {
        loginButton = (Button) getView().findViewById(R.id.btn_login_screen);
        loginButton.setOnClickListener(this);

        loginLayout = (LinearLayout) getView().findViewById(R.id.ll_login_screen);

        countrySpinner = (Spinner) getView().findViewById(R.id.spinner_login_screen_login);

        phoneInput = (EditText) getView().findViewById(R.id.et_login_screen_phone);

        progressBar = (ProgressBar) getView().findViewById(R.id.pb_login_screen);

        // The formatter only receives a WeakReference, so its own reference does not keep the
        // EditText reachable.
        WeakReference<EditText> weakTarget = new WeakReference<EditText>(phoneInput);
        PhoneNumberFormatter2 numberFormatter = new PhoneNumberFormatter2(weakTarget);
        phoneInput.addTextChangedListener(numberFormatter);

        showLoginForm();

        loadCountryCodes();

        fetchCountry();
    }

    /**
     * Loads every CountryCodes row in table order, with no filter or sort, and binds
     * TextForDisplay to the spinner's text view for both the closed and drop-down layouts.
     */
    private void loadCountryCodes() {
        final String[] fromColumns = { "TextForDisplay" };
        final int[] toViews = {android.R.id.text1};

        dbHelper = CallPlusApp.getDatabaseHelper();
        final SQLiteDatabase db = dbHelper.getReadableDatabase();

        // The _id column is included because CursorAdapter-based adapters require it.
        // CountryPhoneCode is fetched so onClick can read the code of the selected row.
        countryCursor = db.query("CountryCodes", new String[] { "_id", "TextForDisplay", "CountryPhoneCode"}, null, null, null, null, null, null);
        countryAdapter = new SimpleCursorAdapter(applicationContext, R.layout.spinner_dropdown_item, countryCursor, fromColumns, toViews, 0);
        countryAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        countrySpinner.setAdapter(countryAdapter);

        db.close();

        // Position 0 matches the spinner's default selection, so countryCode agrees with what is
        // shown before the user picks anything.
        countryCursor.moveToFirst();
        countryCode = countryCursor.getInt(countryCursor.getColumnIndex("CountryPhoneCode"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_screen:
                // Only an empty field is rejected here. Any other text goes on to formatting.
                if(phoneInput.getText().toString().equals("")) {
                    Toast.makeText(applicationContext, getString(R.string.login_screen_phone_number_is_required),
                            Toast.LENGTH_SHORT).show();
                } else {
                    phoneNumber = PhoneNumberFormatter.format(String.valueOf(phoneInput.getText()));
                    // Spinner positions and cursor rows line up one to one because the adapter is
                    // built over this same cursor. Moving the cursor to the selected position
                    // therefore reads that country's code.
                    countryCursor.moveToPosition(countrySpinner.getSelectedItemPosition());
                    countryCode = countryCursor.getInt(countryCursor.getColumnIndex("CountryPhoneCode"));

                    // drop the leading "1" of an 11-digit number when the selected country code is already 1
                    if(phoneNumber.startsWith("1") && phoneNumber.length() > 10 &&
                            countryCode == 1) {
                        // For example, "15551234567" (11 digits) with code 1 becomes "5551234567",
                        // so the dialog shows "+15551234567" rather than "+115551234567".
                        phoneNumber = phoneNumber.substring(1, phoneNumber.length());
                    }

                    // If formatting leaves an empty string, no dialog opens and the click has no
                    // further effect.
                    if(phoneNumber.length() > 0)
                        showNumberConfirmationDialog("+" + String.valueOf(countryCode) + phoneNumber);
                }

                break;
        }
    }

    /**
     * Switches to the progress view first, then builds the query from countryCode, phoneNumber and
     * the device id. LoginResponseCallback receives both this fragment and the id.
     */
    public void submitLogin() {
        showProgress();

        String deviceUniqueId = getDeviceUniqueId();
        if(deviceUniqueId != null) {
            new HttpRequest().execute("https://api.example/app/login.php?" + ApiKeys.buildApiKeyParam() + "&"
                            + "countrycode" + "=" + String.valueOf(countryCode) + "&"
                            + "phone" + "=" + phoneNumber + "&"
                            + "uniqueid" + "=" + deviceUniqueId,
                    new LoginResponseCallback(this, deviceUniqueId));
        }
    }

    /**
     * Joins the telephony device id and the Wi-Fi MAC address text into one string.
     */
    private String getDeviceUniqueId() {
        TelephonyManager tManager = (TelephonyManager)applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
        String uid = tManager.getDeviceId();
        String wlanMac;

        WifiManager wm = (WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE);
        wlanMac = wm.getConnectionInfo().getMacAddress();

        return uid + wlanMac;
    }

    /**
     * The dialog opens only while the activity is attached and not finishing. Making it
     * non-cancelable stops Back and outside touches from dismissing it.
     */
    private void showNumberConfirmationDialog(String number) {
        if(getActivity() != null && !getActivity().isFinishing()) {
            NumberConfirmationDialog numberConfirmationDialog = new NumberConfirmationDialog(number, this);
            numberConfirmationDialog.setCancelable(false);
            numberConfirmationDialog.show(getFragmentManager(), "numberConfirmationDialog");
        }
    }

    private void showLoginForm() {
        loginLayout.setVisibility(LinearLayout.VISIBLE);
        progressBar.setVisibility(ProgressBar.GONE);
    }

    private void showProgress() {
        loginLayout.setVisibility(LinearLayout.GONE);
        progressBar.setVisibility(ProgressBar.VISIBLE);
    }

    private void fetchCountry() {
        new HttpRequest().execute("https://api.example/app/getcountry.php?" + ApiKeys.buildApiKeyParam(), new CountryResponseCallback(this));
    }

    /**
     * Each resume puts the form back in place of any progress bar left showing from an earlier
     * submit.
     */
    @Override
    public void onResume() {
        super.onResume();

        showLoginForm();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter shares this cursor, so it is closed only after the view that uses it is
        // gone.
        countryCursor.close();
    }

    /**
     * These static accessors give outside code, such as the response callbacks, read access to
     * private state and to showLoginForm.
     */
    public static Spinner getCountrySpinner(LoginFragment fragment) {
        return fragment.countrySpinner;
    }

    public static String getClassName(LoginFragment fragment) {
        return fragment.className;
    }

    public static Context getAppContext(LoginFragment fragment) {
        return fragment.applicationContext;
    }

    public static String getPhoneNumber(LoginFragment fragment) {
        return fragment.phoneNumber;
    }

    public static int getCountryCode(LoginFragment fragment) {
        return fragment.countryCode;
    }

    public static void resetLoginForm(LoginFragment fragment) {
        fragment.showLoginForm();
    }
}
