/*
 * AlertDialog fragment showing the number given by the login fragment; the positive button calls
 * that fragment's submitLogin, while the edit button has no listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.eltaria.plus.R;
import com.eltaria.plus.fragment.LoginFragment;

/**
 * Shows the full number; confirming sends the login, the other button only closes.
 */
public class NumberConfirmationDialog extends DialogFragment implements DialogInterface.OnClickListener {

    final String number;
    final LoginFragment fragment;

    public NumberConfirmationDialog(String number, LoginFragment fragment) {
        this.number = number;
        this.fragment = fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.number_confirmation_dialog_title)
                .setMessage(getString(R.string.number_confirmation_dialog_message, number))
                .setPositiveButton(R.string.dialog_button_confirm, this)
                .setNegativeButton(R.string.dialog_button_edit, null)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button is wired to this listener, so which is not checked.
        fragment.submitLogin();
    }
}
