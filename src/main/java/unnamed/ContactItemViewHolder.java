/*
 * Caches a row's address and label text views so that recycled list rows skip repeated
 * findViewById lookups.
 */
package unnamed;

import com.eltaria.plus.fragment.ContactDetailsFragment;
import com.eltaria.plus.view.MyTextView;

public class ContactItemViewHolder {

    MyTextView title;
    MyTextView typeLabel;

    final ContactDetailsFragment fragment;

    ContactItemViewHolder(ContactDetailsFragment fragment) {
        this.fragment = fragment;
    }
}
