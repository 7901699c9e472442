/*
 * TextWatcher that rewrites the whole text after every change and moves the cursor to the end; the
 * two empty callbacks exist only because the interface requires them.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.WeakReference;

/**
 * Regroups the typed number in place as "555 123 4567": digits in groups of three, the rest after
 * the second group.
 */
public class PhoneNumberFormatter2 implements TextWatcher {

    final WeakReference<EditText> target;

    public PhoneNumberFormatter2(WeakReference<EditText> target) {
        this.target = target;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String digits = PhoneNumberFormatter.format(s.toString());
        StringBuilder grouped = new StringBuilder(digits);
        // The later space goes in first so that index 3 still points into the digits: 5551234567
        // becomes 555123 4567, then 555 123 4567.
        if (digits.length() > 6) {
            grouped.insert(6, ' ');
        }
        if (digits.length() > 3) {
            grouped.insert(3, ' ');
        }
        // Replacing calls this method again, which then finds the text already grouped.
        if (!grouped.toString().equals(s.toString())) {
            s.replace(0, s.length(), grouped);
            EditText editText = target.get();
            if (editText != null) {
                // The cursor goes to the end because old offsets no longer match once spaces move;
                // if the EditText has been collected, this step is skipped.
                editText.setSelection(s.length());
            }
        }
    }
}
