/*
 * Every test gets a new ApiServer on a port the OS picks, with the app pointed at it through the
 * "api.server" system property and READ_PHONE_STATE granted before any screen is built. After each
 * test the app's "HttpRequest" threads are drained, the main looper is idled, the server is
 * stopped and the property is cleared. In between, subclasses call signIn to create an account on
 * the server and store it in the app, then startMain or follow to bring up screens. They use
 * waitFor, alert and toast to observe results that arrive later. Robolectric runs the main looper
 * only when told, so most helpers idle it after acting, which lets posted UI work show up before
 * the next assertion.
 */
package com.eltaria.plus;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.eltaria.plus.activity.MainFragmentChangeActivity;

import android.support.v4.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import server.ApiServer;
import unnamed.TabsFragment;

/**
 * Runs the app under Robolectric against the API server stand-in on a free local port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * The unique id that signIn registers on the server and stores in the app; subclasses also
     * compare stored ids and request URLs against it.
     */
    protected static final String DEVICE = "356938035643809";

    protected ApiServer server;
    protected ActivityController<MainFragmentChangeActivity> mainController;

    @Before
    public void startServer() {
        // Port 0 binds any free port; getPort then reports the real one, which is why both the
        // property and api() read it instead of a fixed number.
        server = new ApiServer(0);
        server.start();
        System.setProperty("api.server", "http://127.0.0.1:" + server.getPort());
        // Granted before any activity is built, so code that reads phone state during setup
        // already holds the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Lets the app's requests still on their way answer within this test, then stops the server. */
    @After
    public void stopServer() {
        // Waits up to 10 s until no thread named "HttpRequest" is alive, then idles so the
        // callbacks those threads posted run before the server disappears.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("HttpRequest")));
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        // Cleared so nothing in a later test picks up this test's port.
        System.clearProperty("api.server");
    }

    /** A request to the API server stand-in, as the app would send it. */
    protected String api(String endpointAndQuery) throws IOException {
        // "&apikey=test" is appended as is, so endpointAndQuery must already contain a '?'. For
        // example, "login.php?countrycode=1" becomes "/app/login.php?countrycode=1&apikey=test".
        URL url = new URL("http://127.0.0.1:" + server.getPort() + "/app/" + endpointAndQuery + "&apikey=test");
        // The stream is closed even if reading fails; an HTTP error status from the server reaches
        // the caller as IOException.
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Signs this device in as +1 5551234567, on the server and in the app, with the given days of service. */
    protected void signIn(int days) throws IOException {
        String account = "countrycode=1&phone=5551234567&uniqueid=" + DEVICE;
        // The first login call makes the server issue a code; the second reads that code back with
        // codeSentTo and submits it with method=verif.
        api("login.php?" + account);
        api("login.php?" + account + "&method=verif&code=" + server.codeSentTo("1", "5551234567"));
        // With days 0 no points are added, and the tests then expect the "You have 0 days of
        // service" line.
        if (days > 0) {
            api("updatedate.php?" + account + "&points=" + days);
        }
        // The app is given the server's own expiration, so its stored date agrees with what later
        // balance requests return.
        CallPlusApp.saveAccount(serverExpiration(), 1, "5551234567", DEVICE);
        CallPlusApp.setFirstRun(false);
    }

    /** The expiration the server holds for +1 5551234567. */
    protected String serverExpiration() throws IOException {
        // The regex keeps only the digits of the "expiration" field, so
        // [{"expiration":"1000003600"}] becomes "1000003600". A response without that field comes
        // back unchanged.
        return api("getexpirationdate.php?countrycode=1&phone=5551234567")
                .replaceAll(".*\"expiration\":\"(\\d+)\".*", "$1");
    }

    /** One of the main screen's tab pages. */
    protected static Fragment page(MainFragmentChangeActivity main, int position) {
        // Casts the fragment in android.R.id.content to TabsFragment; the call fails with
        // ClassCastException if another fragment sits there.
        return ((TabsFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.content)).getPage(position);
    }

    /** Lets the main looper and the app's request threads run until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before every check runs callbacks that request threads posted since the last
            // pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is tested before the deadline, so it gets at least one check even when
            // the first pass is slow.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                // The 20 ms pause gives background threads time to post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Idles once only, which is enough for work done on the main thread; a result from a request
     * thread still needs waitFor.
     */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest dialog, once it is showing. */
    protected static AlertDialog alert() {
        // getLatestAlertDialog is null until some dialog has been created, so the null check must
        // come first.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static String alertMessage() {
        return shadowOf(alert()).getMessage().toString();
    }

    /**
     * Does not wait for a dialog, so call alert or alertMessage first; with no dialog yet this
     * throws NullPointerException.
     */
    protected static void pressAlertButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns at once with the latest toast text, which may come from an earlier step of the same
     * test.
     */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The main screen, with the device's contacts served by the host. */
    protected MainFragmentChangeActivity startMain() {
        // The provider is registered under the contacts authority before the activity is built, so
        // queries made during setup already reach it.
        Robolectric.setupContentProvider(TestContactsProvider.class, "com.android.contacts");
        mainController = Robolectric.buildActivity(MainFragmentChangeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return mainController.get();
    }

    /** The intent of the screen an activity opened. */
    protected static Intent started(Activity from, Class<? extends Activity> expected) {
        // The wait uses peek, so nothing is consumed while polling. getNextStartedActivity then
        // removes the intent, so asking twice for the same start times out.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        if (!next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but got " + next);
        }
        return next;
    }

    /** The screen an activity opened, started as Android would start it. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Building from the recorded intent lets the new screen receive the extras the caller put
        // in.
        ActivityController<T> controller = Robolectric.buildActivity(expected, started(from, expected)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }
}
