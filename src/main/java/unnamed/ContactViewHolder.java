package unnamed;

import android.widget.TextView;

/**
 * Holds the views of a single contact list row.
 */
class ContactViewHolder {
    /**
     * Filled once in newView and reused for every contact bound to the row.
     */
    TextView nameView;
    TextView secondaryView;

    final ContactsAdapter adapter;

    ContactViewHolder(ContactsAdapter adapter) {
        this.adapter = adapter;
    }
}
