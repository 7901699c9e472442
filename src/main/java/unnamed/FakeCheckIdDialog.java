/*
 * Builds a one-button AlertDialog from the title and message passed in at construction, and hands
 * control back to the given splash fragment when that button is pressed.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.eltaria.plus.fragment.SplashFragment;

/**
 * Tells the user the stored account failed its check; the button opens the login screen.
 */
public class FakeCheckIdDialog extends DialogFragment implements DialogInterface.OnClickListener {

    final String message;
    final String title;
    final SplashFragment fragment;

    public FakeCheckIdDialog(String message, String title, SplashFragment fragment) {
        this.message = message;
        this.title = title;
        this.fragment = fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button has this listener, so which is not checked; closing the dialog
        // any other way never reaches this method.
        fragment.openLoginScreen();
    }
}
