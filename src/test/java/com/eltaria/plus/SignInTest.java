/*
 * These tests follow the way from the splash screen to the main screen. The splash routes by the
 * stored account and the server's check. Login has a country spinner, normalises the number and
 * asks for confirmation; then come the SMS code check, verify by call and terms of service. The
 * login, verification and country callbacks are also called directly to reach their error
 * branches. setDevice gives the telephony service the id DEVICE as well. openSmsVerification
 * chains splash, login, the confirm dialog and the SMS screen.
 */
package com.eltaria.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.eltaria.plus.activity.LoginActivity;
import com.eltaria.plus.activity.MainFragmentChangeActivity;
import com.eltaria.plus.activity.SmsVerificationActivity;
import com.eltaria.plus.activity.SplashActivity;
import com.eltaria.plus.activity.TermOfServiceActivity;
import com.eltaria.plus.fragment.LoginFragment;
import com.eltaria.plus.fragment.SmsVerificationFragment;
import com.eltaria.plus.fragment.SplashFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import unnamed.CountryResponseCallback;
import unnamed.LoginResponseCallback;
import unnamed.VerifyCodeCallback;

public class SignInTest extends AppTestBase {

    @Before
    public void setDevice() {
        Context app = RuntimeEnvironment.getApplication();
        // Tests later expect the app's stored unique id to start with this telephony id.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE);
    }

    private Activity startSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 800 simulated milliseconds let the splash screen's delayed check run and start the next
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        return splash;
    }

    private LoginActivity openLogin() {
        return follow(startSplash(), LoginActivity.class);
    }

    private static void submitNumber(LoginActivity login, String number) {
        ((EditText) login.findViewById(R.id.et_login_screen_phone)).setText(number);
        click(login, R.id.btn_login_screen);
    }

    /** Logs a new device in up to the SMS screen. */
    private SmsVerificationActivity openSmsVerification(String number) {
        LoginActivity login = openLogin();
        submitNumber(login, number);
        // alertMessage waits for the confirm dialog; the positive button accepts the number and
        // requests the SMS code.
        alertMessage();
        pressAlertButton(DialogInterface.BUTTON_POSITIVE);
        return follow(login, SmsVerificationActivity.class);
    }

    @Test
    public void firstRunSeedsCountriesAndLoginSendsTheConfirmedNumber() {
        // With the server reporting "DE", the spinner ends on position 3 and the code goes out
        // under country code 49.
        server.setCountry("DE");
        LoginActivity login = openLogin();
        waitFor(() -> ShadowLog.getLogsForTag(SplashFragment.class.getName()).stream()
                .anyMatch(log -> log.msg.equals("quick dial synced")));
        // Once the splash logs "quick dial synced", the app no longer marks a quick dial update as
        // in progress.
        assertFalse(CallPlusApp.isQuickDialUpdateNow());

        Spinner countries = login.findViewById(R.id.spinner_login_screen_login);
        // 26 countries are offered in the spinner on first run.
        assertEquals(26, countries.getAdapter().getCount());
        waitFor(() -> countries.getSelectedItemPosition() == 3);

        click(login, R.id.btn_login_screen);
        assertEquals("Phone number is required", toast());

        submitNumber(login, "5551234567");
        // The field shows the number grouped as "555 123 4567", while the SMS screen receives it
        // as digits only.
        assertEquals("555 123 4567", ((EditText) login.findViewById(R.id.et_login_screen_phone)).getText().toString());
        assertTrue(alertMessage().contains("+495551234567"));
        pressAlertButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent sms = shadowOf(login).getNextStartedActivity();
        assertEquals(SmsVerificationActivity.class.getName(), sms.getComponent().getClassName());
        assertEquals(49, sms.getIntExtra("countryCodeAccount", 0));
        assertEquals("5551234567", sms.getStringExtra("phoneAccount"));
        assertNotNull(server.codeSentTo("49", "5551234567"));
    }

    @Test
    public void elevenDigitNumbersLoseTheirLeadingOneOnlyForCountryCodeOne() {
        LoginActivity login = openLogin();
        // Under country code 1, the 11-digit "15551234567" loses its leading 1, so the dialog
        // shows +1 and the ten remaining digits.
        submitNumber(login, "15551234567");
        assertTrue(alertMessage().contains("+15551234567"));
        pressAlertButton(DialogInterface.BUTTON_NEGATIVE);

        ((Spinner) login.findViewById(R.id.spinner_login_screen_login)).setSelection(3);
        submitNumber(login, "15551234567");
        assertTrue(alertMessage().contains("+4915551234567"));
    }

    @Test
    public void loginAnswersRouteTheForm() {
        LoginActivity login = openLogin();
        LoginFragment fragment = (LoginFragment) login.getFragmentManager().getFragments().get(0);
        View form = login.findViewById(R.id.ll_login_screen);

        // HTTP 400 means a bad number, so the toast asks to check it and the form stays visible.
        new LoginResponseCallback(fragment, DEVICE).onStatusError(400);
        assertEquals("Please check your phone number", toast());
        assertEquals(View.VISIBLE, form.getVisibility());

        new LoginResponseCallback(fragment, DEVICE).onFailure();
        assertEquals("Please check your connection", toast());

        // A success answer opens the main screen and stores the expiration it carries.
        new LoginResponseCallback(fragment, DEVICE).onSuccess("[{\"expiration\":\"1900000000\"}]");
        assertEquals(MainFragmentChangeActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1900000000", CallPlusApp.getExpirationAccount());

        // The country request fails after the user has left the screen.
        login.getFragmentManager().beginTransaction().remove(fragment).commitNow();
        // The test passes only if this callback runs without throwing while its fragment is
        // detached.
        new CountryResponseCallback(fragment).onFailure();
    }

    @Test
    public void splashChecksOnceAfterItsLastResumeAndNotOnceLeft() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Pausing and resuming before the delay still gives only one login start, since the next
        // started intent after it is null.
        splash.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        started(splash.get(), LoginActivity.class);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        // A splash that is destroyed before the delay starts nothing.
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void smsCodeIsCheckedAndTheRightOneSignsIn() {
        SmsVerificationActivity sms = openSmsVerification("5551234567");
        assertEquals("+15551234567", ((TextView) sms.findViewById(R.id.tvPhoneNumber)).getText().toString());
        EditText code = sms.findViewById(R.id.etSmsVerificationCode);

        click(sms, R.id.btnSmsVerification);
        // An empty code and a short one are both rejected on the screen with toasts. A wrong
        // six-digit code is rejected by the server with a dialog.
        assertEquals("Verification code is required", toast());
        code.setText("123");
        click(sms, R.id.btnSmsVerification);
        assertEquals("Verification code is incorrect", toast());

        String right = server.codeSentTo("1", "5551234567");
        // The wrong code is chosen so that it never equals the real one.
        code.setText(right.equals("000000") ? "111111" : "000000");
        click(sms, R.id.btnSmsVerification);
        assertEquals("The code you entered is not valid.", alertMessage());
        pressAlertButton(DialogInterface.BUTTON_POSITIVE);

        code.setText(right);
        click(sms, R.id.btnSmsVerification);
        waitFor(() -> shadowOf(sms).peekNextStartedActivity() != null);
        assertEquals(MainFragmentChangeActivity.class.getName(),
                shadowOf(sms).getNextStartedActivity().getComponent().getClassName());
        assertEquals("5551234567", CallPlusApp.getPhoneAccount());
        assertEquals(1, CallPlusApp.getCountryCode());
        // No days were bought, so the stored expiration is "0".
        assertEquals("0", CallPlusApp.getExpirationAccount());
        assertTrue(CallPlusApp.getDeviceUniqueId().startsWith(DEVICE));
    }

    @Test
    public void verificationAndCheckIdErrorsToast() {
        SmsVerificationActivity sms = openSmsVerification("5551234567");
        SmsVerificationFragment fragment = (SmsVerificationFragment) sms.getFragmentManager().getFragments().get(0);
        new VerifyCodeCallback(fragment).onStatusError(500);
        assertEquals("Verification code is incorrect", toast());
        // A server error keeps the verification form visible so the code can be entered again.
        assertEquals(View.VISIBLE, sms.findViewById(R.id.ll_verification_screen).getVisibility());
        new VerifyCodeCallback(fragment).onFailure();
        assertEquals("Please check your connection", toast());

        CallPlusApp.saveAccount("0", 1, "5551234567", DEVICE);
        server.stop();
        // With an account stored and the server down, the splash screen's check fails and shows
        // the connection toast.
        startSplash();
        waitForToast("Please check your connection");
    }

    @Test
    public void verifyByCallAsksFirstThenRequestsTheCall() {
        SmsVerificationActivity sms = openSmsVerification("5551234567");
        click(sms, R.id.tvVerifyByCall);
        assertTrue(alertMessage().contains("+15551234567"));
        // Confirming asks the server to place the call and then shows the toast.
        pressAlertButton(DialogInterface.BUTTON_POSITIVE);
        waitForToast("You will get a call with your code shortly");
    }

    @Test
    public void termsOfServiceLoadsAndRetriesWithoutNetwork() {
        SmsVerificationActivity sms = openSmsVerification("5551234567");
        click(sms, R.id.tvTermOfService);
        TermOfServiceActivity terms = follow(sms, TermOfServiceActivity.class);
        WebView webView = terms.findViewById(R.id.wv_webview_fragment);
        assertEquals("http://www.site.example/tos-privacy/", shadowOf(webView).getLastLoadedUrl());

        ConnectivityManager connectivity = (ConnectivityManager) terms.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Building a new terms screen with no network shows the toast and loads nothing until the
        // network returns.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TermOfServiceActivity offline = Robolectric.buildActivity(TermOfServiceActivity.class).setup().get();
        WebView offlineView = offline.findViewById(R.id.wv_webview_fragment);
        assertEquals("Please check your connection", toast());
        assertEquals(null, shadowOf(offlineView).getLastLoadedUrl());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("http://www.site.example/tos-privacy/", shadowOf(offlineView).getLastLoadedUrl());
    }

    @Test
    public void returningDeviceIsRoutedByCheckId() {
        SmsVerificationActivity sms = openSmsVerification("5551234567");
        ((EditText) sms.findViewById(R.id.etSmsVerificationCode)).setText(server.codeSentTo("1", "5551234567"));
        click(sms, R.id.btnSmsVerification);
        waitFor(() -> shadowOf(sms).getNextStartedActivity() != null);
        // The expiration is blanked so the next splash check must store the server's "0" again.
        CallPlusApp.saveExpiration("");

        // Its own device: the expiration is saved and the main screen opens.
        follow(startSplash(), MainFragmentChangeActivity.class);
        assertEquals("0", CallPlusApp.getExpirationAccount());

        // Another device holds the account: the fake check-id dialog leads to login.
        String device = CallPlusApp.getDeviceUniqueId();
        // The same number saved under another device id produces the dialog; after confirming,
        // login opens and the stored device id is cleared.
        CallPlusApp.saveAccount("0", 1, "5551234567", "another-device");
        Activity splash = startSplash();
        assertEquals("This account is registered on another device. Please log in again.", alertMessage());
        pressAlertButton(DialogInterface.BUTTON_POSITIVE);
        follow(splash, LoginActivity.class);
        assertEquals(null, CallPlusApp.getDeviceUniqueId());

        // No account on the server: login.
        CallPlusApp.saveAccount("0", 1, "5550000000", device);
        // A number that the server does not know leads straight to login.
        follow(startSplash(), LoginActivity.class);

        // A later run with no stored device shows the dialog too.
        CallPlusApp.setFirstRun(false);
        startSplash();
        assertEquals("This account is registered on another device. Please log in again.", alertMessage());
    }
}
