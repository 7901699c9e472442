/*
 * Dialog button handler that tells JavaScript which button was pressed by sending a numeric code
 * to the stored callback.
 */
package unnamed;

import android.content.DialogInterface;

import com.tapjoy.TJAdUnitJSBridge;

public class JsCallbackDialogListener implements DialogInterface.OnClickListener {
    final TJAdUnitJSBridge bridge;
    final String callbackId;

    public JsCallbackDialogListener(TJAdUnitJSBridge bridge, String callbackId) {
        this.bridge = bridge;
        this.callbackId = callbackId;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        int buttonid = 0;

        // Neutral maps to 1, positive to 2, and negative or any other value to 0. For example, a
        // click on the positive button sends 2.
        switch (button) {
            case DialogInterface.BUTTON_NEUTRAL:
                buttonid = 1;
                break;
            case DialogInterface.BUTTON_POSITIVE:
                buttonid = 2;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
            default:
                buttonid = 0;
        }

        // Errors while calling back are only printed, so the dialog's click handling never throws.
        try {
            bridge.invokeJSCallback(callbackId, buttonid);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
