// Stand-in for the Tapjoy SDK (ad and offer-wall service, not available here).
// Not a rebuild of the real SDK: just enough for the app's code to run.
package com.tapjoy;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Hashtable;

/**
 * Process-wide connection holding a points balance. The balance starts at 0
 * (unpaid) and changes only through {@link #spendTapPoints} or the test-only
 * {@link #setTapPoints}.
 */
public class TapjoyConnect {
    private static final String TAG = "TapjoyConnect";
    private static final String CURRENCY = "Day(s) of service";

    private static TapjoyConnect instance;

    private Context context;
    private int balance;

    private TapjoyConnect(Context context) {
        this.context = context;
    }

    private static Context appContext(Context context) {
        if (context == null) {
            return null;
        }
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    public static void requestTapjoyConnect(Context context, String appId, String secretKey,
            Hashtable<String, String> flags, TapjoyConnectNotifier notifier) {
        synchronized (TapjoyConnect.class) {
            if (instance == null) {
                instance = new TapjoyConnect(appContext(context));
            } else {
                instance.context = appContext(context);
            }
        }
        if (notifier != null) {
            notifier.connectSuccess();
        }
    }

    public static synchronized TapjoyConnect getTapjoyConnectInstance() {
        return instance;
    }

    public void getTapPoints(TapjoyNotifier n) {
        int total;
        synchronized (this) {
            total = balance;
        }
        if (n != null) {
            n.getUpdatePoints(CURRENCY, total);
        }
    }

    public void spendTapPoints(int amount, TapjoySpendPointsNotifier n) {
        int total;
        String error = null;
        synchronized (this) {
            if (amount <= 0) {
                error = "Invalid amount: " + amount;
            } else if (amount > balance) {
                error = "Insufficient balance: " + balance + " < " + amount;
            } else {
                balance -= amount;
            }
            total = balance;
        }
        if (n == null) {
            return;
        }
        if (error == null) {
            n.getSpendPointsResponse(CURRENCY, total);
        } else {
            n.getSpendPointsResponseFailed(error);
        }
    }

    public void actionComplete(String actionId) {
        Log.i(TAG, "actionComplete: " + actionId);
    }

    public void showOffers() {
        Intent intent = new Intent(context, TJAdUnitView.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * For tests only: sets the points balance.
     */
    public synchronized void setTapPoints(int points) {
        balance = points;
    }
}
