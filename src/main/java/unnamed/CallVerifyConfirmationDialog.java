package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.eltaria.plus.R;
import com.eltaria.plus.fragment.SmsVerificationFragment;

/**
 * Asks before the code is requested by phone call; the other button only closes.
 */
public class CallVerifyConfirmationDialog extends DialogFragment implements DialogInterface.OnClickListener {

    final String number;
    final SmsVerificationFragment fragment;

    public CallVerifyConfirmationDialog(String number, SmsVerificationFragment fragment) {
        this.number = number;
        this.fragment = fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.call_verify_dialog_title)
                .setMessage(getString(R.string.call_verify_dialog_message, number))
                .setPositiveButton(R.string.dialog_button_confirm, this)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.requestVerifyByCall();
    }
}
