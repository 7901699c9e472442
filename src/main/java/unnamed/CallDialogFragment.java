package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.eltaria.plus.R;
import com.eltaria.plus.fragment.ContactDetailsFragment;

/**
 * A contact number's choices: call it or add it to quick dial.
 */
public class CallDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    final String phone;
    final ContactDetailsFragment fragment;

    public CallDialogFragment(String phone, ContactDetailsFragment fragment) {
        this.phone = phone;
        this.fragment = fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(phone)
                .setPositiveButton(R.string.quick_call_dialog_call, this)
                .setNegativeButton(R.string.call_dialog_add_quick_dial, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            fragment.returnCallNumber(phone);
        } else {
            fragment.openAddQuickDial(phone);
        }
    }
}
