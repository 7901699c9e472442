/*
 * Handles the code-verification step of login. Phone number, country code and device id come from
 * the activity's intent and are shown as "+code number" above a code field. A code of exactly six
 * characters is sent to the login endpoint with method=verif. The verify-by-call link opens a
 * confirmation dialog that is handed this fragment, and requestVerifyByCall sends the same account
 * fields with method=call. The form and progress bar swap visibility around requests, and static
 * wrappers let callbacks read fields, restore the form or show an alert.
 */
package com.eltaria.plus.fragment;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.eltaria.plus.R;
import com.eltaria.plus.activity.TermOfServiceActivity;
import com.eltaria.plus.view.MyTextView;

import unnamed.ApiKeys;
import unnamed.AlertDialogFragment;
import unnamed.CallVerifyCallback;
import unnamed.CallVerifyConfirmationDialog;
import unnamed.HttpRequest;
import unnamed.VerifyCodeCallback;

public class SmsVerificationFragment extends Fragment implements View.OnClickListener {

    private final String className = getClass().getName();

    private Context applicationContext;

    private String phoneNumber;

    /**
     * Kept as text because it is only used in the displayed number and in query strings. It is "0"
     * when the intent carries no countryCodeAccount extra.
     */
    private String countryCode;

    private String deviceUniqueId;

    private Button verifyButton;

    private EditText codeInput;

    private MyTextView phoneNumberView;

    private MyTextView verifyByCallView;

    private MyTextView termOfServiceView;

    private LinearLayout formLayout;

    private ProgressBar progressBar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sms_verification_fragment, container, false);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        applicationContext = getActivity().getApplicationContext();

        Intent intent = getActivity().getIntent();
        phoneNumber = intent.getStringExtra("phoneAccount");

        // getIntExtra falls back to 0, so a missing extra shows as "+0" followed by the number.
        int countryCodeInt = getActivity().getIntent().getIntExtra("countryCodeAccount", 0);
        countryCode = String.valueOf(countryCodeInt);

        // String.valueOf(Object) turns a missing extra into the text "null", so this field is
        // never a null reference.
        deviceUniqueId = String.valueOf(getActivity().getIntent().getStringExtra("deviceUniqueId"));

        // The action bar is configured only when the activity has one. It gets a title, up
        // navigation and a transparent icon.
        if(getActivity().getActionBar() != null) {
            final ActionBar actionBar = getActivity().getActionBar();
            actionBar.setTitle("Edit");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setIcon(R.drawable.transparent);
        }

        initViews();
    }

    /**
     * Returns early when the activity is gone. Views and listeners are wired only when the view
     * exists, and showForm then relies on formLayout being set.
     */
    private void initViews() {
        if(getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if(getView() != null) {
            verifyButton = (Button) getView().findViewById(R.id.btnSmsVerification);
            verifyButton.setOnClickListener(this);

            formLayout = (LinearLayout) getView().findViewById(R.id.ll_verification_screen);

            codeInput = (EditText) getView().findViewById(R.id.etSmsVerificationCode);

            progressBar = (ProgressBar) getView().findViewById(R.id.pbSmsVerification);

            phoneNumberView = (MyTextView) getView().findViewById(R.id.tvPhoneNumber);
            // With countryCode "1" and phoneNumber "5551234567", this shows "+15551234567".
            phoneNumberView.setText("+" + countryCode + phoneNumber);

            verifyByCallView = (MyTextView) getView().findViewById(R.id.tvVerifyByCall);
            verifyByCallView.setOnClickListener(this);

            termOfServiceView = (MyTextView) getView().findViewById(R.id.tvTermOfService);
            termOfServiceView.setOnClickListener(this);
        }

        showForm();
    }

    @Override
    public void onClick(View v) {
        // The button and two text links share this listener, and the view id picks the action.
        switch (v.getId()) {
            case R.id.tvTermOfService:
                openTermOfService();

                break;
            case R.id.btnSmsVerification:
                if(codeInput.getText().toString().equals("")) {
                    Toast.makeText(applicationContext, getString(R.string.sms_verification_screen_code_is_required),
                            Toast.LENGTH_SHORT).show();
                } else if(codeInput.getText().toString().length() != 6) {
                    Toast.makeText(applicationContext, getString(R.string.sms_verification_screen_code_is_incorrect),
                            Toast.LENGTH_SHORT).show();
                } else {
                    submitVerificationCode();
                }

                break;
            case R.id.tvVerifyByCall:
                showVerifyByCallConfirmation();

                break;
        }
    }

    /**
     * Shows the progress bar, then sends the same account fields as the login request plus
     * method=verif and the entered code. VerifyCodeCallback receives this fragment.
     */
    public void submitVerificationCode() {
        showProgress();

        final String code = codeInput.getText().toString();
        new HttpRequest().execute(
                "https://api.example/app/login.php?" + ApiKeys.buildApiKeyParam() + "&"
                        + "countrycode" + "=" + countryCode + "&"
                        + "phone" + "=" + phoneNumber + "&"
                        + "uniqueid" + "=" + deviceUniqueId + "&"
                        + "method=verif&code=" + code, new VerifyCodeCallback(this)
        );
    }

    private void openTermOfService() {
        // The application context is used to build the intent for TermOfServiceActivity.
        Intent intent = new Intent(getActivity().getApplicationContext(), TermOfServiceActivity.class);
        startActivity(intent);
    }

    /**
     * Unlike submitVerificationCode, this does not switch to the progress view before sending the
     * method=call request. CallVerifyCallback receives this fragment.
     */
    public void requestVerifyByCall() {
        new HttpRequest().execute(
                "https://api.example/app/login.php?" + ApiKeys.buildApiKeyParam() + "&"
                        + "countrycode" + "=" + countryCode + "&"
                        + "phone" + "=" + phoneNumber + "&"
                        + "uniqueid" + "=" + deviceUniqueId + "&"
                        + "method=call", new CallVerifyCallback(this)
        );
    }

    private void showVerifyByCallConfirmation() {
        // The dialog shows the same "+code number" text as the screen and is handed this fragment.
        // Being non-cancelable, it cannot be dismissed with Back or an outside touch.
        CallVerifyConfirmationDialog callVerifyRequestConfirmationDialog = new CallVerifyConfirmationDialog("+" + countryCode + phoneNumber, this);
        callVerifyRequestConfirmationDialog.setCancelable(false);
        callVerifyRequestConfirmationDialog.show(getFragmentManager(), "callVerifyRequestConfirmationDialog");
    }

    /**
     * Both visibility helpers do nothing once the activity is gone or finishing, so late callbacks
     * cannot touch a dying screen.
     */
    private void showForm() {
        if(getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        formLayout.setVisibility(LinearLayout.VISIBLE);
        progressBar.setVisibility(ProgressBar.GONE);
    }

    private void showProgress() {
        if(getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        formLayout.setVisibility(LinearLayout.GONE);
        progressBar.setVisibility(ProgressBar.VISIBLE);
    }

    /**
     * Restores the form first so the user can retry after dismissing the alert. The alert is built
     * from two string resources and cannot be cancelled.
     */
    private void showFakeVerifyCodeDialog() {
        showForm();

        AlertDialogFragment loginAlertDialog = new AlertDialogFragment(
                getString(R.string.fake_sms_verify_code_dialog_message),
                getString(R.string.fake_sms_verify_code_dialog_title)
        );
        loginAlertDialog.setCancelable(false);
        loginAlertDialog.show(getFragmentManager(), "loginAlertDialog");
    }

    /**
     * Static wrappers give outside code, such as the request callbacks, access to private fields
     * and to the form and dialog methods.
     */
    public static void requestFakeVerifyCodeDialog(SmsVerificationFragment fragment) {
        fragment.showFakeVerifyCodeDialog();
    }

    public static String getCountryCode(SmsVerificationFragment fragment) {
        return fragment.countryCode;
    }

    public static String getPhoneNumber(SmsVerificationFragment fragment) {
        return fragment.phoneNumber;
    }

    public static String getDeviceUniqueId(SmsVerificationFragment fragment) {
        return fragment.deviceUniqueId;
    }

    public static Context getAppContext(SmsVerificationFragment fragment) {
        return fragment.applicationContext;
    }

    public static void restoreForm(SmsVerificationFragment fragment) {
        fragment.showForm();
    }

    public static String getClassName(SmsVerificationFragment fragment) {
        return fragment.className;
    }
}
