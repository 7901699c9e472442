/*
 * Exercises the dialer page of the main activity. It covers keypad editing, the call button's
 * server check followed by SIP registration and a call on a free line, refusals shown as alerts,
 * connection failures, hang-up and mute. It also covers the app object's SIP event handlers for
 * incoming calls, transfers and presence subscriptions. openDialer signs in with a given number of
 * days, opens the main activity on its second tab and keeps the activity, dialer fragment and app
 * object in fields. The typing, number-reading and call helpers use those fields. Server answers
 * either come from the test server or are fed straight into the callbacks to reach branches the
 * server does not return.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.eltaria.plus.AppTestBase;
import com.eltaria.plus.CallPlusApp;
import com.eltaria.plus.R;
import com.eltaria.plus.activity.LoginActivity;
import com.eltaria.plus.activity.MainFragmentChangeActivity;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;

public class DialerTest extends AppTestBase {

    private MainFragmentChangeActivity main;
    private DialerFragment dialer;
    private CallPlusApp app;

    /**
     * Selecting page 1 without smooth scrolling and idling the looper makes the fragment exist
     * before page fetches it.
     */
    private void openDialer(int days) throws Exception {
        signIn(days);
        main = startMain();
        ((ViewPager) main.findViewById(R.id.vp_tabs)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        dialer = (DialerFragment) page(main, 1);
        app = CallPlusApp.getInstance();
    }

    /**
     * For each character, presses every keypad button in any row whose label equals it. A
     * character with no matching button is skipped silently, and a label that appeared twice would
     * be pressed twice.
     */
    private void type(String keys) {
        ViewGroup keypad = main.findViewById(R.id.ll_dialer_keypad);
        for (char key : keys.toCharArray()) {
            for (int row = 0; row < keypad.getChildCount(); row++) {
                ViewGroup buttons = (ViewGroup) keypad.getChildAt(row);
                for (int i = 0; i < buttons.getChildCount(); i++) {
                    Button button = (Button) buttons.getChildAt(i);
                    if (button.getText().toString().equals(String.valueOf(key))) {
                        button.performClick();
                    }
                }
            }
        }
    }

    private String number() {
        return ((TextView) main.findViewById(R.id.tv_dialer_number)).getText().toString();
    }

    private void call(String number) {
        type(number);
        click(main, R.id.btn_dialer_call);
    }

    /**
     * Places a call with three days of service and returns the line the dialer selected, once the
     * app reports the user as calling.
     */
    private CallLine placeCall() throws Exception {
        openDialer(3);
        call("5550001111");
        waitFor(CallPlusApp::isUserCalling);
        return app.getSession(dialer.selectedLine);
    }

    @Test
    public void keypadWritesAndBackspaceEditsOnlyWhileIdle() throws Exception {
        openDialer(0);
        type("12*#");
        assertEquals("12*#", number());
        click(main, R.id.btn_dialer_backspace);
        assertEquals("12*", number());
        main.findViewById(R.id.btn_dialer_backspace).performLongClick();
        assertEquals("", number());

        type("55");
        // Once the user-calling flag is set, neither typing nor a short or long backspace changes
        // the number, so it stays "55".
        CallPlusApp.setUserCalling(true);
        type("1");
        click(main, R.id.btn_dialer_backspace);
        main.findViewById(R.id.btn_dialer_backspace).performLongClick();
        assertEquals("55", number());
    }

    @Test
    public void goRegistersTheServersAccountAndPlacesTheCallOnAFreeLine() throws Exception {
        openDialer(3);
        app.getSession(0).setIncoming(true);
        assertTrue(CallPlusApp.isFirstCall());
        call("5550001111");
        waitFor(CallPlusApp::isUserCalling);

        // The account, the loopback server address and the four-digit pin come from the server's
        // answer to the call check, and the app registers with them.
        assertEquals("15551234567", CallPlusApp.getLoginSipAccount());
        assertEquals("127.0.0.1", CallPlusApp.getSipServer());
        assertEquals(4, CallPlusApp.getSipPin().length());
        assertTrue(app.isRegistered());
        assertEquals(1, dialer.selectedLine);
        CallLine line = app.getSession(1);
        assertTrue(line.isEstablished());
        assertTrue(line.getSessionId() > 0);
        assertSame(line, CallPlusApp.getCurrentSession(app));
        assertEquals(View.GONE, main.findViewById(R.id.btn_dialer_call).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_dialer_hang_up).getVisibility());
        // The first-call flag turns false once the first call has been placed.
        assertFalse("the first call's action is reported", CallPlusApp.isFirstCall());
    }

    @Test
    public void handedOverNumberIsCalledTheSameWay() throws Exception {
        openDialer(3);
        // callNumber shows the number in the dialer and goes through the same check and call path
        // as the keypad.
        main.callNumber("5550002222");
        waitFor(CallPlusApp::isUserCalling);
        assertEquals("5550002222", number());
        assertTrue(app.getSession(dialer.selectedLine).isEstablished());
    }

    @Test
    public void refusedCallsAlertAndClearTheNumber() throws Exception {
        openDialer(0);
        call("5550001111");
        // With zero days the refusal alert appears, and the number field is cleared shortly after.
        assertEquals("You have no days of service yet.", alertMessage());
        waitFor(() -> number().isEmpty());
        pressAlertButton(DialogInterface.BUTTON_POSITIVE);

        // Updating the account on the server directly lets the next calls pass the days check and
        // reach the number checks.
        api("updatedate.php?countrycode=1&phone=5551234567&points=1");
        call("0044207");
        assertEquals("International numbers cannot be called.", alertMessage());
        pressAlertButton(DialogInterface.BUTTON_POSITIVE);
        call("55*1");
        assertEquals("Please check the number you dialled.", alertMessage());
        pressAlertButton(DialogInterface.BUTTON_POSITIVE);

        type("5550001111");
        // Fed straight into the callback, an answer with result "NSF" shows the run-out alert,
        // clears the number and leaves the user not calling.
        new SipCallCheckCallback(new CallSipListener(dialer)).onSuccess("[{\"expiration\":\"1\",\"result\":\"NSF\"}]");
        assertEquals("Your days of service have run out.", alertMessage());
        assertEquals("", number());
        assertFalse(CallPlusApp.isUserCalling());
    }

    @Test
    public void goWithAnExpirationUpdateCallsAndSpendsAnOfferPoint() throws Exception {
        openDialer(3);
        TapjoyConnect.getTapjoyConnectInstance().setTapPoints(2);
        // Takes the real server answer and replaces its numeric expiration with "update", to reach
        // the branch that also spends offer points.
        String go = api("sipcall.php?countrycode=1&phone=5551234567&uniqueid=" + DEVICE + "&number=5550001111")
                .replaceFirst("\"expiration\":\"\\d+\"", "\"expiration\":\"update\"");
        type("5550001111");
        new SipCallCheckCallback(new CallSipListener(dialer)).onSuccess(go);
        // The plain and the print callback each receive the same answer before the call goes up.
        new SipCallCheckPrintCallback(new CallSipListener(dialer)).onSuccess(go);
        waitFor(CallPlusApp::isUserCalling);
        // The one-element array lets the anonymous notifier hand its total out; -1 remains if no
        // callback ran.
        int[] left = {-1};
        TapjoyConnect.getTapjoyConnectInstance().getTapPoints(new TapjoyNotifier() {
            public void getUpdatePoints(String currencyName, int pointTotal) { left[0] = pointTotal; }
            public void getUpdatePointsFailed(String error) {}
        });
        assertEquals(0, left[0]);
    }

    @Test
    public void anotherDevicesAccountIsLoggedOut() throws Exception {
        openDialer(3);
        // Re-saving the account under a different device id, with its expiration unchanged, leads
        // the call check to the other-device alert. That alert sends the user to login and clears
        // the stored phone account.
        CallPlusApp.saveAccount(CallPlusApp.getExpirationAccount(), 1, "5551234567", "another-device");
        call("5550001111");
        assertEquals("This account is registered on another device. Please log in again.", alertMessage());
        started(main, LoginActivity.class);
        assertNull(CallPlusApp.getPhoneAccount());
    }

    @Test
    public void failedRequestOrRegistrationIsAConnectionError() throws Exception {
        openDialer(3);
        // An empty SIP server address lets the check succeed but makes registration fail.
        server.setSipServerIp("");
        call("5550001111");
        waitForToast("Please check your connection");
        assertFalse(app.isRegistered());
        assertFalse(CallPlusApp.isUserCalling());

        // With the server stopped the check request itself fails. Resetting toasts makes sure
        // waitForToast cannot match the earlier toast.
        server.stop();
        org.robolectric.shadows.ShadowToast.reset();
        click(main, R.id.btn_dialer_call);
        waitForToast("Please check your connection");
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_dialer_call).getVisibility());
    }

    @Test
    public void hangUpEndsTheCallAndShutsTheStackDown() throws Exception {
        CallLine line = placeCall();
        click(main, R.id.btn_dialer_hang_up);
        assertFalse(line.isEstablished());
        // A session id of -1 marks a line with no session.
        assertEquals(-1, line.getSessionId());
        assertFalse(app.isRegistered());
        assertFalse(CallPlusApp.isUserCalling());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_dialer_call).getVisibility());
    }

    @Test
    public void hangUpRejectsAnIncomingLineAndStaysRegistered() throws Exception {
        CallLine line = placeCall();
        // Resetting the placed line frees it, so the incoming invite with session 500 takes that
        // same line.
        line.reset();
        app.onInviteIncoming(500, "Eve", "eve@sip", "", "", "", "", true, false);
        assertSame(line, app.findSessionById(500));
        // With an incoming line present, hang-up rejects it instead of ending the call, so the
        // account stays registered.
        click(main, R.id.btn_dialer_hang_up);
        assertFalse(line.isIncoming());
        assertTrue(app.isRegistered());
    }

    @Test
    public void muteMutesTheLineAndRedrawsTheButton() throws Exception {
        placeCall();
        Button mute = main.findViewById(R.id.btn_dialer_mute);
        assertEquals("Mute", mute.getText().toString());
        mute.performClick();
        waitFor(CallPlusApp::isSessionMuted);
        assertEquals("Muted", mute.getText().toString());
        // After muting, the button shows its new text and is disabled.
        assertFalse(mute.isEnabled());
    }

    @Test
    public void sipEventsMoveTheLinesThroughACall() throws Exception {
        openDialer(0);
        // Incoming invite 100 occupies a line, so findFreeSession no longer returns that line.
        app.onInviteIncoming(100, "Eve", "eve@sip", "", "", "", "", true, false);
        CallLine line = app.findSessionById(100);
        assertTrue(line.isIncoming());
        assertNotEquals(line, CallPlusApp.findFreeSession());
        app.onInviteAnswered(100, "", "", "", "", "", "", true, false);
        assertTrue(line.isEstablished());
        app.onInviteClosed(100);
        // Closing the invite removes the session id from every line, so the lookup finds nothing.
        assertNull(app.findSessionById(100));
        assertFalse(line.isEstablished());

        // With every line busy, another incoming call is rejected and no line takes it.
        for (int i = 0; i < 8; i++) {
            app.onInviteIncoming(200 + i, "", "", "", "", "", "", true, false);
        }
        assertNull(CallPlusApp.findFreeSession());
        app.onInviteIncoming(300, "", "", "", "", "", "", true, false);
        assertNull(app.findSessionById(300));
        app.onInviteFailure(203, "486", 486);
        assertSame(app.getSession(3), CallPlusApp.findFreeSession());
    }

    @Test
    public void referIsAcceptedOrRejectedInItsDialogAndAFailedReferResumesTheCall() throws Exception {
        openDialer(0);
        app.onInviteIncoming(100, "", "", "", "", "", "", true, false);
        app.onInviteAnswered(100, "", "", "", "", "", "", true, false);
        CallLine original = app.findSessionById(100);

        // A refer for unknown session 999 is ignored without a dialog.
        app.onReceivedRefer(999, 1, "", "", "sip:x");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        app.onReceivedRefer(100, 1, "", "", "sip:carol");
        assertEquals("Received REFER", alertMessage());
        // Accepting moves the current session to a new line marked as referred, which remembers
        // session 100 as its source.
        pressAlertButton(DialogInterface.BUTTON_POSITIVE);
        CallLine referred = CallPlusApp.getCurrentSession(app);
        assertNotEquals(original, referred);
        assertTrue(referred.isReferred());
        assertEquals(100, referred.getReferLineId());

        // When the referred call fails, the current session returns to the original line and the
        // referred line is cleared.
        app.onInviteFailure(referred.getSessionId(), "busy", 486);
        assertSame(original, CallPlusApp.getCurrentSession(app));
        assertFalse(referred.isEstablished());
        assertFalse(referred.isReferred());

        app.onReceivedRefer(100, 2, "", "", "sip:dave");
        CallLine reserved = app.getSession(1);
        assertTrue(reserved.isEstablished());
        pressAlertButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(reserved.isEstablished());
    }

    @SuppressWarnings("unchecked")
    private static List<MediaInfo> presenceContacts() throws Exception {
        Field field = CallPlusApp.class.getDeclaredField("contacts");
        field.setAccessible(true);
        return (List<MediaInfo>) field.get(null);
    }

    @Test
    public void presenceSubscribeAsksOnceAcceptedAndTracksOnlineState() throws Exception {
        openDialer(0);
        List<MediaInfo> contacts = presenceContacts();
        // Emptied so that index 0 is the entry the first subscribe creates.
        contacts.clear();

        app.onPresenceRecvSubscribe(7, "Bob", "bob@sip", "hi");
        AlertDialog first = alert();
        pressAlertButton(DialogInterface.BUTTON_NEGATIVE);
        // Rejecting still records the contact under its "sip:" URL, left unsubscribed.
        MediaInfo bob = contacts.get(0);
        assertEquals("sip:bob@sip", bob.getUrl());
        assertFalse(bob.isSubscribed());

        // Rejected before: asked again, with the same entry.
        app.onPresenceRecvSubscribe(8, "Bob", "bob@sip", "hi");
        AlertDialog second = alert();
        assertNotEquals(first, second);
        // Accepting subscribes that same entry, with no duplicate, and stores the latest subscribe
        // id, 8.
        pressAlertButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, contacts.size());
        assertTrue(bob.isSubscribed());
        assertEquals(8, bob.getSubscribeId());

        // Accepted: the next subscribe is answered without asking.
        app.onPresenceRecvSubscribe(9, "Bob", "bob@sip", "hi");
        shadowOf(Looper.getMainLooper()).idle();
        // No new dialog was shown: the latest one is still the second.
        assertSame(second, ShadowAlertDialog.getLatestAlertDialog());

        app.onPresenceOnline("Bob", "bob@sip", "Busy");
        assertEquals("Busy", bob.statusText);
        assertTrue(bob.online);
        // Going offline clears the online flag and resets the subscribe id to 0.
        app.onPresenceOffline("Bob", "bob@sip");
        assertFalse(bob.online);
        assertEquals(0, bob.getSubscribeId());
    }
}
