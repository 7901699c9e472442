/*
 * Before CallPlusApp starts, HarnessApp gives Robolectric the binder that each of the app's two
 * service bindings should receive: one from PortSipService and one from InAppBillingService, each
 * taken from its onBind. Both are registered before super.onCreate, so bindings made while the app
 * starts are already answered.
 */
package com.eltaria.plus;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.eltaria.plus.service.PortSipService;

import org.robolectric.Robolectric;

import billing.InAppBillingService;

/**
 * The application under Robolectric. Android hands a bound service's binder over; Robolectric does
 * not unless told, so this does the host's part for the SIP service and the billing stand-in before
 * CallPlusApp starts.
 */
public class HarnessApp extends CallPlusApp {

    @Override
    public void onCreate() {
        Intent sip = new Intent(this, PortSipService.class);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(sip,
                new ComponentName(this, PortSipService.class), Robolectric.setupService(PortSipService.class).onBind(sip));
        // The registration is matched by this intent, so the action and package here must equal
        // those of the app's own bind request.
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(billing,
                new ComponentName("com.android.vending", InAppBillingService.class.getName()),
                Robolectric.setupService(InAppBillingService.class).onBind(billing));
        super.onCreate();
    }
}
