/*
 * Answers an incoming call transfer (REFER) from a dialog. Accepting puts the current line on hold
 * and asks the SIP SDK to accept. On success the new line takes the returned session, links back
 * to the held line and becomes the current session. On failure the new line is reset and the
 * current line is taken off hold. Rejecting tells the SDK and resets the new line.
 */
package unnamed;

import android.content.DialogInterface;

import com.eltaria.plus.CallPlusApp;

public class ReferDialogListener implements DialogInterface.OnClickListener {

    final CallPlusApp app;
    final long referId;
    final CallLine newLine;
    final CallLine currentLine;
    final String referTo;

    public ReferDialogListener(CallPlusApp app, long referId, CallLine newLine, CallLine currentLine, String referTo) {
        this.app = app;
        this.referId = referId;
        this.newLine = newLine;
        this.currentLine = currentLine;
        this.referTo = referTo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                CallPlusApp.getSipSdkFrom(app).hold(currentLine.getSessionId());
                currentLine.setHeld(true);
                currentLine.addLog("Place currently call on hold on line: ");

                long newCallSession =  CallPlusApp.getSipSdkFrom(app).acceptRefer(referId, referTo);
                // A result of 0 or below means the refer was not accepted, so the hold is undone.
                // Any positive value is the new call's session id.
                if (newCallSession <= 0) {
                    if (newLine != null) {
                        newLine.addLog("Failed to accept REFER on line");
                        newLine.reset();
                    }

                    CallPlusApp.getSipSdkFrom(app).unHold(currentLine.getSessionId());
                    currentLine.setHeld(false);
                } else {
                    // With no new line, the current line stays held and the new session id is not
                    // stored anywhere.
                    if (newLine != null) {
                        newLine.setSessionId(newCallSession);
                        newLine.setEstablished(true);
                        newLine.setReferState(true, currentLine.getSessionId());
                        newLine.addLog("Accepted the refer, new call is trying on line ");
                        CallPlusApp.setCurrentSession(app, newLine);
                        currentLine.addLog("Now current line is set to: " + CallPlusApp.getCurrentSession(app).getLineName());
                    }
                }

                break;
            case DialogInterface.BUTTON_NEGATIVE:
                CallPlusApp.getSipSdkFrom(app).rejectRefer(referId);

                if (newLine != null) {
                    newLine.reset();
                }
                break;
            default:
                break;
        }
    }
}
