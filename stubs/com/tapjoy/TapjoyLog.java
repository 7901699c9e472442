// Stand-in for the Tapjoy SDK (ad and offer-wall service, not available here).
// Not a rebuild of the real SDK: just enough for the app's code to run.
package com.tapjoy;

import android.util.Log;

public final class TapjoyLog {
    private TapjoyLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
