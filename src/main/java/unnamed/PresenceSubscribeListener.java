/*
 * Answers an incoming presence subscription from a dialog and mirrors the choice in the MediaInfo
 * presence object. Accepting tells the SIP SDK to accept, records the subscriber id, marks the
 * presence subscribed, then publishes Available and marks it online. Rejecting clears those fields
 * locally before telling the SDK to reject.
 */
package unnamed;

import android.content.DialogInterface;

import com.eltaria.plus.CallPlusApp;

public class PresenceSubscribeListener implements DialogInterface.OnClickListener {

    final CallPlusApp app;
    final long subscriberId;
    final MediaInfo presence;

    public PresenceSubscribeListener(CallPlusApp app, long subscriberId, MediaInfo presence) {
        this.app = app;
        this.subscriberId = subscriberId;
        this.presence = presence;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                CallPlusApp.getSipSdkFrom(app).presenceAcceptSubscribe(subscriberId);
                presence.setSubscribeId(subscriberId);
                presence.setSubscribed(true);
                CallPlusApp.getSipSdkFrom(app).presenceOnline(subscriberId, "Available");
                presence.setOnline(true);
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                presence.setSubscribed(false);
                presence.setSubscribeId(0L);
                presence.setOnline(false);
                CallPlusApp.getSipSdkFrom(app).presenceRejectSubscribe(subscriberId);
                break;

            default:
                break;
        }
        // The dialog is dismissed after any button, including ones the switch ignores.
        dialog.dismiss();
    }
}
