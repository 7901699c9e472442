package unnamed;

import android.content.Context;

import com.splunk.mint.Mint;

/**
 * Starts the event reporter's session, which Mint.logEvent needs.
 */
public class DebugPreferences {

    public static void saveDebugLabels(Context context) {
        Mint.initAndStartSession(context, "YOUR_MINT_API_KEY");
    }
}
