/*
 * AlertDialog titled with the number, whose two buttons share one listener that passes the number
 * back to the quick-dial fragment for either a call or a removal.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.eltaria.plus.R;

/**
 * A quick-dial entry's choices: call the number or remove it.
 */
public class QuickCallDialog extends DialogFragment implements DialogInterface.OnClickListener {

    final String phone;
    final QuickDialFragment fragment;

    QuickCallDialog(String phone, QuickDialFragment fragment) {
        this.phone = phone;
        this.fragment = fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(phone)
                .setPositiveButton(R.string.quick_call_dialog_call, this)
                .setNegativeButton(R.string.quick_call_dialog_remove, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog has only the positive and negative buttons, so anything other than positive
        // is the remove button.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            fragment.onCallNumber(phone);
        } else {
            fragment.onRemoveNumber(phone);
        }
    }
}
