/*
 * Dialog button handler that dismisses the dialog; unlike cancel, dismiss does not run the
 * dialog's cancel listener.
 */
package unnamed;

import android.content.DialogInterface;

import com.tapjoy.TJAdUnitView;

public class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final TJAdUnitView view;

    public DismissDialogListener2(TJAdUnitView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
