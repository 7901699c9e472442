/*
 * Closes the dialog for whichever button is pressed and does nothing else.
 */
package unnamed;

import android.content.DialogInterface;

import com.eltaria.plus.CallPlusApp;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    final CallPlusApp app;

    public DismissDialogListener(CallPlusApp app) {
        this.app = app;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
