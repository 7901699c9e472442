/*
 * Dialog button handler that cancels the dialog it belongs to, so any cancel listener registered
 * on that dialog also runs.
 */
package unnamed;

import android.content.DialogInterface;

import com.tapjoy.TJAdUnitView;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    final TJAdUnitView view;

    public CancelDialogListener(TJAdUnitView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
