package unnamed;

import android.content.DialogInterface;

import com.eltaria.plus.CallPlusApp;

/**
 * Answers an incoming presence subscription. Accept records the subscriber and publishes
 * "Available"; reject clears the record.
 */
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
                presence.setTimestamp(subscriberId);
                presence.setVisible(true);
                CallPlusApp.getSipSdkFrom(app).presenceOnline(subscriberId, "Available");
                presence.setLoaded(true);
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                // Local state is cleared before the reject goes out.
                presence.setVisible(false);
                presence.setTimestamp(0L);
                presence.setLoaded(false);
                CallPlusApp.getSipSdkFrom(app).presenceRejectSubscribe(subscriberId);
                break;

            default:
                break;
        }
        // Dismisses for every button, including unrecognised ones.
        dialog.dismiss();
    }
}
