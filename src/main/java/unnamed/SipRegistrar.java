/*
 * Takes the SDK from the CallPlusApp application object, gives it the stored SIP user, secret and
 * server, and then asks it to register.
 */
package unnamed;

import android.content.Context;

import com.eltaria.plus.CallPlusApp;
import com.portsip.PortSipSdk;

/**
 * Registers the saved SIP account with the SDK; the outcome arrives as a register event.
 */
class SipRegistrar {

    void register(Context context) {
        PortSipSdk sdk = ((CallPlusApp) context.getApplicationContext()).getSipSdk();
        sdk.setUser(CallPlusApp.getLoginSipAccount(), CallPlusApp.getStoredSecret(), CallPlusApp.getSipServer(), 5060);
        sdk.registerServer(90, 0);
    }
}
