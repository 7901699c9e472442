/*
 * Asks the app's SIP SDK to unregister, then clears the app's registered flag.
 */
package unnamed;

import android.content.Context;

import com.eltaria.plus.CallPlusApp;

/**
 * Unregisters the SIP account and marks the app unregistered.
 */
class SipShutdown {

    void shutdown(Context context) {
        CallPlusApp app = (CallPlusApp) context.getApplicationContext();
        app.getSipSdk().unRegisterServer();
        app.setRegistered(false);
    }
}
