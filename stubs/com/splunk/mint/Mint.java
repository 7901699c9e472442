// Stand-in for the Splunk Mint crash and event reporter library, which is not
// available here. A small working replacement that only logs to android.util.Log.
package com.splunk.mint;

import android.content.Context;
import android.util.Log;

public final class Mint {
    private static final String TAG = "Mint";
    private static volatile boolean sessionStarted;

    private Mint() {
    }

    public static void initAndStartSession(Context context, String apiKey) {
        sessionStarted = true;
        Log.i(TAG, "session started");
    }

    public static void logEvent(String event) {
        if (sessionStarted) {
            Log.i(TAG, "event: " + event);
        } else {
            Log.w(TAG, "no session: event dropped: " + event);
        }
    }
}
