/*
 * Drives the days-of-service flows from the main activity against the test server. These are
 * offer-wall points turned into days when the dialer resumes, a guard so that only one conversion
 * runs at a time, failed point spends, refused and completed store purchases, and a purchase saved
 * across restarts. Each test signs in with no days, starts the main activity and polls the app's
 * static state with waitFor before reading the expiration from the server. The after-method turns
 * store selling off and zeroes the offer points so no test inherits them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.eltaria.plus.AppTestBase;
import com.eltaria.plus.CallPlusApp;
import com.eltaria.plus.R;
import com.eltaria.plus.activity.MainFragmentChangeActivity;
import com.tapjoy.TJAdUnitView;
import com.tapjoy.TapjoyConnect;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import billing.InAppBillingService;

public class DaysOfServiceTest extends AppTestBase {

    /**
     * Seconds in a day, because expirations are compared in epoch seconds.
     */
    private static final long DAY = 86400;

    @After
    public void stopSelling() {
        InAppBillingService.setSelling(false);
        TapjoyConnect.getTapjoyConnectInstance().setTapPoints(0);
    }

    /** Days of service the account holds on the server, rounded down. */
    private long serverDays() throws Exception {
        String expiration = serverExpiration();
        // "0" means no expiration at all. The 60-second margin absorbs time elapsed since the
        // server set the expiration. An expiry 172800 s ahead, read 30 s later, gives (172770 +
        // 60) / 86400 = 2; without the margin it would round down to 1.
        return expiration.equals("0") ? 0 : (Long.parseLong(expiration) - System.currentTimeMillis() / 1000 + 60) / DAY;
    }

    private static long reported(String message) {
        // Counts log lines under the reporter's tag whose message equals the text exactly, so a
        // repeated report is counted rather than only detected.
        return ShadowLog.getLogsForTag("Mint").stream().filter(log -> log.msg.equals(message)).count();
    }

    private static boolean logged(String message) {
        return reported(message) > 0;
    }

    @Test
    public void dialerTurnsOfferPointsIntoDaysOnResume() throws Exception {
        signIn(0);
        TapjoyConnect.getTapjoyConnectInstance().setTapPoints(2);
        startMain();
        // Waits for both the new expiration and the end of the conversion session, so the server
        // is read only after the final balance is stored.
        waitFor(() -> !CallPlusApp.getExpirationAccount().equals("0") && !CallPlusApp.isSessionActive());
        assertEquals(2, serverDays());

        // The balance is spent: the next resume changes nothing.
        mainController.pause().resume();
        waitFor(() -> !CallPlusApp.isSessionActive());
        assertEquals(2, serverDays());
    }

    @Test
    public void aRunningConversionIsNotStartedTwice() throws Exception {
        signIn(0);
        MainFragmentChangeActivity main = startMain();
        DialerFragment dialer = (DialerFragment) page(main, 1);
        waitFor(() -> !CallPlusApp.isSessionActive());
        TapjoyConnect.getTapjoyConnectInstance().setTapPoints(2);
        // With the session flag set, the first initTapjoy call must do nothing. The two calls
        // after clearing it run back to back, and the single result of 2 days shows that only one
        // of them converted the 2 points.
        CallPlusApp.setSessionActive(true);
        dialer.initTapjoy();
        CallPlusApp.setSessionActive(false);
        dialer.initTapjoy();
        dialer.initTapjoy();
        waitFor(() -> !CallPlusApp.isSessionActive());
        assertEquals(2, serverDays());
    }

    @Test
    public void freeDaysOpenTheOffersAndTheirPointsBecomeDaysOnReturn() throws Exception {
        signIn(0);
        MainFragmentChangeActivity main = startMain();
        waitFor(() -> !CallPlusApp.isSessionActive());
        click(main, R.id.btn_services_free_days);
        // The free-days button must launch the offer wall activity.
        started(main, TJAdUnitView.class);

        TapjoyConnect.getTapjoyConnectInstance().setTapPoints(3);
        // Pausing and resuming the main controller replays the resume path that converts the newly
        // granted points.
        mainController.pause().resume();
        waitFor(() -> CallPlusApp.getExpirationAccount() != null && !CallPlusApp.getExpirationAccount().equals("0"));
        assertEquals(3, serverDays());
        waitFor(() -> !CallPlusApp.isSessionActive());
    }

    @Test
    public void spendsThatFailLeaveTheBalanceAndEndTheConversion() throws Exception {
        signIn(0);
        MainFragmentChangeActivity main = startMain();
        waitFor(() -> !CallPlusApp.isSessionActive());

        CallPlusApp.setSessionActive(true);
        // An HTTP error status ends the conversion session.
        new SpendPointsCallback(main, 5).onStatusError(400);
        assertFalse(CallPlusApp.isSessionActive());

        CallPlusApp.setSessionActive(true);
        // An empty JSON array counts as no answer: a connection toast is shown and the session
        // ends.
        new SpendPointsCallback(main, 5).onSuccess("[]");
        assertEquals("Please check your connection", toast());
        assertFalse(CallPlusApp.isSessionActive());

        // The server took the points but the offer wall holds fewer: nothing is refreshed.
        TapjoyConnect.getTapjoyConnectInstance().setTapPoints(2);
        new SpendPointsCallback(main, 5).onSuccess("[{\"remove\":1}]");
        assertFalse(CallPlusApp.isSessionActive());
        assertFalse(MainFragmentChangeActivity.getHandler(main).hasMessages(10000));
    }

    @Test
    public void buyingIsRefusedByTheUnpaidStore() throws Exception {
        signIn(0);
        MainFragmentChangeActivity main = startMain();
        click(main, R.id.btn_services_buy_days);
        assertEquals("Nothing was bought", toast());
        // The unpaid store produces no intent sender, so no purchase flow starts and the server
        // keeps zero days.
        assertEquals(null, shadowOf(main).getLastIntentSenderRequest());
        assertEquals(0, serverDays());
    }

    @Test
    public void aPurchaseIsSavedSentReportedAndCleared() throws Exception {
        signIn(0);
        MainFragmentChangeActivity main = startMain();
        assertTrue("the reporter's session started with the app", logged("session started"));
        InAppBillingService.setSelling(true);
        // Two rounds show that purchases accumulate, each adding 30 days and one more verified
        // report.
        for (int bought = 1; bought <= 2; bought++) {
            click(main, R.id.btn_services_buy_days);

            ShadowActivity.IntentSenderRequest request = shadowOf(main).getLastIntentSenderRequest();
            // Sending the recorded intent sender starts the purchase activity. Its intent is then
            // fed back as the result data through onActivityResult under the same request code.
            request.send();
            Intent purchase = shadowOf(main).getNextStartedActivity();
            shadowOf(main).callOnActivityResult(request.requestCode, Activity.RESULT_OK, purchase);
            // The purchase is first stored as saved call state, with the purchase data as its
            // first argument, so it would survive a restart until the server answers.
            assertTrue(CallPlusApp.isCallStateSaved());
            assertEquals(purchase.getStringExtra("INAPP_PURCHASE_DATA"), CallPlusApp.getCallStateArg1());

            // The saved state is cleared once the server has answered; only then are the report
            // and the new expiration checked.
            waitFor(() -> !CallPlusApp.isCallStateSaved());
            assertEquals(bought, reported("event: onBuyDaysOfService 30 verified"));
            waitFor(() -> !CallPlusApp.getExpirationAccount().equals("0"));
            assertEquals(30 * bought, serverDays());
        }
    }

    @Test
    public void aSavedPurchaseIsSentOnTheNextStartAndOnlyOnce() throws Exception {
        signIn(0);
        String purchase = "{\"productId\":\"days_of_service_30\",\"purchaseToken\":\"token-1\"}";
        // Saving the state before startMain stands for a purchase left over from an earlier run.
        CallPlusApp.saveCallState(30, purchase, "signature");
        startMain();
        waitFor(() -> !CallPlusApp.isCallStateSaved());
        assertEquals(30, serverDays());

        // The same token again: the server refuses it, no event is reported, the state is cleared.
        ShadowLog.clear();
        CallPlusApp.saveCallState(30, purchase, "signature");
        startMain();
        waitFor(() -> !CallPlusApp.isCallStateSaved());
        assertFalse(logged("event: onBuyDaysOfService 30 verified"));
        assertEquals(30, serverDays());
    }
}
